/*
 * Connects HomeFragment's bound fields and click handler to the views of its inflated layout, in
 * the form ButterKnife's bind expects of a binding. The constructor looks up each required view,
 * fails at once if one is missing or of the wrong class, stores four of them on the fragment and
 * routes clicks on iv_edit, iv_folder and iv_privacy_policy to HomeFragment.onClick. The three
 * clickable views are also kept here so unbind can detach their listeners after clearing the
 * fragment's fields.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.MVShowSlideShow.R;
import com.google.android.gms.ads.AdView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;
    private View editView;
    private View folderView;
    private View privacyPolicyView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'onClick'");
        target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
        editView = view;
        // Debounced: a click that arrives while an earlier debounced click is still pending is
        // dropped, so a double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.animate = Utils.findRequiredViewAsType(source, R.id.animate, "field 'animate'", ViewGroup.class);
        target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", ViewGroup.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        // iv_folder and iv_privacy_policy have no field in the fragment; only this binding holds
        // them.
        view = Utils.findRequiredView(source, R.id.iv_folder, "method 'onClick'");
        folderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_privacy_policy, "method 'onClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws; target is cleared first so the guard holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_edit = null;
        target.animate = null;
        target.root_layout = null;
        target.adView = null;

        editView.setOnClickListener(null);
        editView = null;
        folderView.setOnClickListener(null);
        folderView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
    }
}
