/*
 * Binds the photo-to-video editing screen's views into the fields of a PhotoToVideoActivity, and
 * routes clicks on six of those views to the activity's single onClick method, using ButterKnife's
 * lookup helpers. The constructor must run against the inflated layout before the activity touches
 * any bound field. unbind reverses everything: it clears the activity's fields and detaches the
 * click listeners. After unbind, the object cannot be reused.
 */
package com.Evtezo.MVShowSlideShow.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.fallingView.SnowfallView;
import com.Evtezo.MVShowSlideShow.widgets.AnimFrameLayout;
import com.Evtezo.MVShowSlideShow.widgets.CustomFrameLayout;
import com.Evtezo.MVShowSlideShow.widgets.StartPointSeekBar;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the activity only between construction and unbind; the null target field is how a second
 * unbind is detected.
 */
public class PhotoToVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind, so a non-null value means the
   * bindings are live.
   */
  private PhotoToVideoActivity target;

  /**
   * Keeps each view that received a click listener, including save, back and ib_hide, which have
   * no field on the activity, so unbind can remove the listeners without looking the views up
   * again.
   */
  private View viewVolume, viewAddMusic, viewDeleteMusic, viewSave, viewHide, viewBack;

  /**
   * Every lookup is "required": a layout without one of these ids, or with a view of the wrong
   * type, makes construction throw, and the quoted description names the missing field or method
   * in the error message. The source view must therefore be the root that contains all of these
   * ids.
   */
  public PhotoToVideoActivity_ViewBinding(PhotoToVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class in one step;
    // fields that need no click handling are bound this way.
    target.snowview = Utils.findRequiredViewAsType(source, R.id.snowview, "field 'snowview'", SnowfallView.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", CustomFrameLayout.class);
    target.mainCover = Utils.findRequiredViewAsType(source, R.id.mainCover, "field 'mainCover'", ViewGroup.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", ViewGroup.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.animFrameLayout = Utils.findRequiredViewAsType(source, R.id.animLayout, "field 'animFrameLayout'", AnimFrameLayout.class);

    // categories
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", ViewGroup.class);
    target.catTheme = Utils.findRequiredViewAsType(source, R.id.theme, "field 'catTheme'", ViewGroup.class);
    target.catEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'catEdit'", ViewGroup.class);
    target.catMusic = Utils.findRequiredViewAsType(source, R.id.music, "field 'catMusic'", ViewGroup.class);
    target.catSettings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'catSettings'", ViewGroup.class);
    target.subcatBg = Utils.findRequiredViewAsType(source, R.id.background, "field 'subcatBg'", ViewGroup.class);

    target.bottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottomToolbar, "field 'bottomToolbar'", ViewGroup.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tlBottomLayout, "field 'tabLayout'", TabLayout.class);
    target.tlcatLayout = Utils.findRequiredViewAsType(source, R.id.tlcatLayout, "field 'tlcatLayout'", TabLayout.class);
    target.tab_content = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'tab_content'", ViewGroup.class);
    target.rv_theme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'rv_theme'", RecyclerView.class);
    target.rv_imageList = Utils.findRequiredViewAsType(source, R.id.rv_imageList, "field 'rv_imageList'", RecyclerView.class);
    target.rv_crop = Utils.findRequiredViewAsType(source, R.id.rv_crop, "field 'rv_crop'", RecyclerView.class);

    // Views that are both a field and a click target are looked up once as a plain View, then cast
    // for the field, so the same instance gets the listener. The description mentions both the
    // field and 'onClick' so a failure reports either use.
    View view = Utils.findRequiredView(source, R.id.cv_volume, "field 'cv_volume' and method 'onClick'");
    target.cv_volume = Utils.castView(view, R.id.cv_volume, "field 'cv_volume'", ViewGroup.class);
    viewVolume = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // double tap triggers onClick once. Every bound click goes to the same target.onClick, which
    // must tell the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_add_music, "field 'cv_add_music' and method 'onClick'");
    target.cv_add_music = Utils.castView(view, R.id.cv_add_music, "field 'cv_add_music'", ViewGroup.class);
    viewAddMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_delete_music, "field 'cv_delete_music' and method 'onClick'");
    target.cv_delete_music = Utils.castView(view, R.id.cv_delete_music, "field 'cv_delete_music'", ViewGroup.class);
    viewDeleteMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Trim is bound as a field only; it gets no listener here, so any click handling for it has to
    // be set up by the activity itself.
    target.cv_trim_music = Utils.findRequiredViewAsType(source, R.id.cv_trim_music, "field 'cv_trim_music'", ViewGroup.class);

    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sbVolume, "field 'sbVolume'", StartPointSeekBar.class);
    target.rv_audio = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'rv_audio'", RecyclerView.class);
    target.rlSubTool = Utils.findRequiredViewAsType(source, R.id.rlSubTool, "field 'rlSubTool'", ViewGroup.class);
    target.llMusicOptions = Utils.findRequiredViewAsType(source, R.id.llMusicOptions, "field 'llMusicOptions'", ViewGroup.class);
    target.rv_bg_texture = Utils.findRequiredViewAsType(source, R.id.rv_bg_texture, "field 'rv_bg_texture'", RecyclerView.class);
    target.rv_bg_color = Utils.findRequiredViewAsType(source, R.id.rv_bg_color, "field 'rv_bg_color'", RecyclerView.class);
    target.cb_bg_color = Utils.findRequiredViewAsType(source, R.id.cb_bg_color, "field 'cb_bg_color'", CheckBox.class);
    target.cb_bg_texture = Utils.findRequiredViewAsType(source, R.id.cb_bg_texture, "field 'cb_bg_texture'", CheckBox.class);
    target.cb_blur = Utils.findRequiredViewAsType(source, R.id.cb_blur, "field 'cb_blur'", CheckBox.class);
    target.loading_indicator_view = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loading_indicator_view'", RelativeLayout.class);
    target.animatedCircleLoadingView = Utils.findRequiredViewAsType(source, R.id.circle_loading_view, "field 'animatedCircleLoadingView'", AnimatedCircleLoadingView.class);
    target.title_main = Utils.findRequiredViewAsType(source, R.id.title_main, "field 'title_main'", TextView.class);
    target.title_sub = Utils.findRequiredViewAsType(source, R.id.title_sub, "field 'title_sub'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);

    // Save, back and hide are bound only for clicks, so the activity has no field for them; the
    // local variable and the view* fields are their only references.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_hide, "method 'onClick'");
    viewHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Must be called at most once, after the constructor, to clear the activity's references to the
   * view tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    PhotoToVideoActivity target = this.target;
    // A second call finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step throws, the bindings count as
    // released.
    this.target = null;

    target.snowview = null;
    target.recordLayout = null;
    target.mainCover = null;
    target.main = null;
    target.iv_background = null;
    target.animFrameLayout = null;
    target.category = null;
    target.catTheme = null;
    target.catEdit = null;
    target.catMusic = null;
    target.catSettings = null;
    target.subcatBg = null;
    target.bottomToolbar = null;
    target.tabLayout = null;
    target.tlcatLayout = null;
    target.tab_content = null;
    target.rv_theme = null;
    target.rv_imageList = null;
    target.rv_crop = null;
    target.cv_volume = null;
    target.cv_add_music = null;
    target.cv_delete_music = null;
    target.cv_trim_music = null;
    target.sbVolume = null;
    target.rv_audio = null;
    target.rlSubTool = null;
    target.llMusicOptions = null;
    target.rv_bg_texture = null;
    target.rv_bg_color = null;
    target.cb_bg_color = null;
    target.cb_bg_texture = null;
    target.cb_blur = null;
    target.loading_indicator_view = null;
    target.animatedCircleLoadingView = null;
    target.title_main = null;
    target.title_sub = null;
    target.adView = null;

    // Removing the listeners matters because each anonymous listener captures target. Otherwise
    // the views would keep the activity reachable after its fields are cleared.
    viewVolume.setOnClickListener(null);
    viewVolume = null;
    viewAddMusic.setOnClickListener(null);
    viewAddMusic = null;
    viewDeleteMusic.setOnClickListener(null);
    viewDeleteMusic = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewHide.setOnClickListener(null);
    viewHide = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
