/*
 * Binds the banner ad view of SwapAndEditActivity by id and clears it on unbind.
 */
package com.Evtezo.MVShowSlideShow.activities;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.MVShowSlideShow.R;
import com.google.android.gms.ads.AdView;

public class SwapAndEditActivity_ViewBinding implements Unbinder {
  private SwapAndEditActivity target;

  public SwapAndEditActivity_ViewBinding(SwapAndEditActivity target, View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwapAndEditActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
  }
}
