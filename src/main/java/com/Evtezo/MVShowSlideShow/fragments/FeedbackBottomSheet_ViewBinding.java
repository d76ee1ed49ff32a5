/*
 * Connects FeedbackBottomSheet's bound fields and click handler to the views under a given root.
 * The constructor looks up each required view by id, casts it to the field's type and assigns it,
 * then sets a debouncing listener on the bad, good, excellent and rateClick views that forwards to
 * target.onClick. It keeps the target and those four views so that unbind can null the fields and
 * remove the listeners; unbind works once, and a second call throws IllegalStateException.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.MVShowSlideShow.R;

public class FeedbackBottomSheet_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private FeedbackBottomSheet target;
    private View badView;
    private View goodView;
    private View excellentView;
    private View rateClickView;

    public FeedbackBottomSheet_ViewBinding(final FeedbackBottomSheet target, View view) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent from the inflated layout or the view
        // has another type, so a layout mismatch fails here at bind time rather than on later use.
        target.feedbackLayout = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
        target.badImage = (ImageView) Utils.findRequiredViewAsType(view, R.id.badImage, "field 'badImage'", ImageView.class);
        target.goodImage = (ImageView) Utils.findRequiredViewAsType(view, R.id.goodImage, "field 'goodImage'", ImageView.class);
        target.excellentImage = (ImageView) Utils.findRequiredViewAsType(view, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
        target.badText = (TextView) Utils.findRequiredViewAsType(view, R.id.badText, "field 'badText'", TextView.class);
        target.goodText = (TextView) Utils.findRequiredViewAsType(view, R.id.goodText, "field 'goodText'", TextView.class);
        target.excellentText = (TextView) Utils.findRequiredViewAsType(view, R.id.excellentText, "field 'excellentText'", TextView.class);
        target.information1 = (TextView) Utils.findRequiredViewAsType(view, R.id.information1, "field 'information1'", TextView.class);
        target.information2 = (TextView) Utils.findRequiredViewAsType(view, R.id.information2, "field 'information2'", TextView.class);
        target.ivRate = (ImageView) Utils.findRequiredViewAsType(view, R.id.rateimage, "field 'ivRate'", ImageView.class);
        target.tvRate = (TextView) Utils.findRequiredViewAsType(view, R.id.rateText, "field 'tvRate'", TextView.class);
        // rateClick is both a bound field and a click target, so it is looked up once, cast
        // separately for the field, and its view kept for clearing the listener.
        View clickView = Utils.findRequiredView(view, R.id.rateClick, "field 'rateclick' and method 'onClick'");
        target.rateclick = (LinearLayout) Utils.castView(clickView, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
        this.rateClickView = clickView;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
        // onClick once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The smileys' click ids differ from the badImage, goodImage and excellentImage field ids;
        // these views are click targets only, and clickView is reused for each lookup.
        clickView = Utils.findRequiredView(view, R.id.bad, "method 'onClick'");
        this.badView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.good, "method 'onClick'");
        this.goodView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.excellent, "method 'onClick'");
        this.excellentView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackBottomSheet feedbackBottomSheet = this.target;
        if (feedbackBottomSheet == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw; nulling the fields leaves the
        // fragment holding no views, and removing each stored listener stops the views from
        // referencing the target.
        this.target = null;
        feedbackBottomSheet.feedbackLayout = null;
        feedbackBottomSheet.badImage = null;
        feedbackBottomSheet.goodImage = null;
        feedbackBottomSheet.excellentImage = null;
        feedbackBottomSheet.badText = null;
        feedbackBottomSheet.goodText = null;
        feedbackBottomSheet.excellentText = null;
        feedbackBottomSheet.information1 = null;
        feedbackBottomSheet.information2 = null;
        feedbackBottomSheet.ivRate = null;
        feedbackBottomSheet.tvRate = null;
        feedbackBottomSheet.rateclick = null;
        this.rateClickView.setOnClickListener(null);
        this.rateClickView = null;
        this.badView.setOnClickListener(null);
        this.badView = null;
        this.goodView.setOnClickListener(null);
        this.goodView = null;
        this.excellentView.setOnClickListener(null);
        this.excellentView = null;
    }
}
