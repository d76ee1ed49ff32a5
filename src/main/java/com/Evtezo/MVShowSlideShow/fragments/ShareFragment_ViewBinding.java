/*
 * Connects ShareFragment to its layout: it assigns seven view fields by id and attaches a
 * debouncing click listener to each of the six share targets, all forwarding to the fragment's
 * onClick. Each clicked view is also kept in its own field so unbind can detach its listener
 * later. unbind clears the fragment's fields, removes each listener and drops the references, and
 * calling it twice throws.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.MVShowSlideShow.R;

public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  private View shareToView;

  private View instaView;

  private View whatsappView;

  private View fbView;

  private View googleView;

  private View tweetView;

  @UiThread
  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error that names the field if the id is missing from the layout or
    // the view has another type.
    target.iv_show_case = Utils.findRequiredViewAsType(source, R.id.iv_show_case, "field 'iv_show_case'", ImageView.class);
    target.cv_show_case = Utils.findRequiredViewAsType(source, R.id.cv_show_case, "field 'cv_show_case'", CardView.class);
    // bottom is bound as a plain View, so no type check is made for it.
    target.bottom = Utils.findRequiredView(source, R.id.basic_button2, "field 'bottom'");
    target.rlShowCase = Utils.findRequiredViewAsType(source, R.id.rl_show_case, "field 'rlShowCase'", RelativeLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_view, "field 'videoLayout'", RelativeLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_loader, "field 'mVideoView'", VideoView.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.icon_video_play, "field 'mPlayView'", ImageView.class);
    // The description names only the method, because these six views are not stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.ll_share_to, "method 'onClick'");
    shareToView = view;
    // Debouncing drops a click that arrives right after another, so a quick double tap on a share
    // target calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The local view variable is reused for each target, while the field for each target keeps the
    // reference that unbind needs.
    view = Utils.findRequiredView(source, R.id.ll_insta, "method 'onClick'");
    instaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_whatsapp, "method 'onClick'");
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fb, "method 'onClick'");
    fbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_google, "method 'onClick'");
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tweet, "method 'onClick'");
    tweetView = view;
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
    ShareFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment's views be released while the fragment itself lives
    // on.
    target.iv_show_case = null;
    target.cv_show_case = null;
    target.bottom = null;
    target.rlShowCase = null;
    target.videoLayout = null;
    target.mVideoView = null;
    target.mPlayView = null;

    // Listeners are removed before the references are dropped, so a late click cannot call onClick
    // on a fragment whose views are null.
    shareToView.setOnClickListener(null);
    shareToView = null;
    instaView.setOnClickListener(null);
    instaView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    fbView.setOnClickListener(null);
    fbView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    tweetView.setOnClickListener(null);
    tweetView = null;
  }
}
