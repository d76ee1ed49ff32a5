/*
 * Extends the base activity's view binding with the banner ad field of SubActivity.
 */
package com.Evtezo.MVShowSlideShow.activities;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.internal.Utils;

import com.Evtezo.MVShowSlideShow.R;
import com.google.android.gms.ads.AdView;

public class SubActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SubActivity target;

  public SubActivity_ViewBinding(SubActivity target, View source) {
    // The parent binds the inherited fields first, so a missing id there fails before adView is
    // looked up.
    super(target, source);

    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;

    // The own field is cleared before the parent's, mirroring the constructor's order in reverse.
    super.unbind();
  }
}
