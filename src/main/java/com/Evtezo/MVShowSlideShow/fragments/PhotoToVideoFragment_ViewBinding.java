/*
 * Connects PhotoToVideoFragment to its layout: it finds the edit ImageView, stores it in iv_edit
 * and forwards its clicks to onClick through a debouncing listener. unbind reverses both steps.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.MVShowSlideShow.R;

public class PhotoToVideoFragment_ViewBinding implements Unbinder {
  private PhotoToVideoFragment target;

  private View ivEditView;

  @UiThread
  public PhotoToVideoFragment_ViewBinding(final PhotoToVideoFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the description names both uses
    // in the error raised if the view is absent.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'onClick'");
    target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    ivEditView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoToVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_edit = null;

    // The listener is removed before the reference is dropped, so later clicks cannot reach a
    // fragment whose bindings were cleared.
    ivEditView.setOnClickListener(null);
    ivEditView = null;
  }
}
