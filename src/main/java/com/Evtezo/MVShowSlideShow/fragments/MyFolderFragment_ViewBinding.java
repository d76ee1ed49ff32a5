/*
 * Looks up the RecyclerView and the empty-state TextView of a MyFolderFragment layout by id and
 * assigns them to the fragment's fields, failing at once if either is missing or has the wrong
 * type.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.MVShowSlideShow.R;

public class MyFolderFragment_ViewBinding implements Unbinder {
  private MyFolderFragment target;

  @UiThread
  public MyFolderFragment_ViewBinding(MyFolderFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFolderFragment target = this.target;
    // A second unbind throws; otherwise the target is dropped before its view fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtEmpty = null;
  }
}
