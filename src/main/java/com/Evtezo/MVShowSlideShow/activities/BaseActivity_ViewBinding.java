/*
 * Generated ButterKnife binding that fills BaseActivity's view fields from the layout and sends
 * clicks on the done and back icons to its onClick. unbind clears both the fields and the
 * listeners, and it can run only once.
 */
package com.Evtezo.MVShowSlideShow.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.MVShowSlideShow.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;
    private View ivDoneView;
    private View ivBackView;

    /**
     * Each lookup throws if the id is missing from source or the view has the wrong type, so the
     * layout must contain every bound view.
     */
    public BaseActivity_ViewBinding(final BaseActivity target, View source) {
        this.target = target;

        View view;
        target.present_action_bar = Utils.findRequiredViewAsType(source, R.id.present_action_bar, "field 'present_action_bar'", ConstraintLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_done, "field 'iv_done' and method 'onClick'");
        target.iv_done = Utils.castView(view, R.id.iv_done, "field 'iv_done'", ImageView.class);
        ivDoneView = view;
        // The debouncing listener ignores repeat clicks until the main thread runs its posted
        // reset, so rapid taps on done or back reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.stop_all_actions = Utils.findRequiredViewAsType(source, R.id.stop_all_actions, "field 'stop_all_actions'", RelativeLayout.class);
        target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // The back icon has no field; its view is kept only so unbind can detach the listener.
        ivBackView = view;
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
        BaseActivity target = this.target;
        // Because target is cleared first, a second unbind throws instead of touching views that
        // are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.present_action_bar = null;
        target.tv_title = null;
        target.iv_done = null;
        target.stop_all_actions = null;
        target.main_layout = null;

        ivDoneView.setOnClickListener(null);
        ivDoneView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
