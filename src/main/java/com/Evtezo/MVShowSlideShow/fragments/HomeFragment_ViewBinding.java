package com.Evtezo.MVShowSlideShow.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.Evtezo.MVShowSlideShow.R;
import com.google.android.gms.ads.AdView;

/**
 * Binds HomeFragment's fields and sends clicks on iv_edit, iv_folder and iv_privacy_policy to
 * HomeFragment.onClick. The clickable views are kept in fields here.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;
    private View editView;
    private View folderView;
    private View privacyPolicyView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // iv_edit is both a field and a click source, so one lookup serves both.
        view = b_2.a(source, R.id.iv_edit, "field 'iv_edit' and method 'onClick'");
        target.iv_edit = b_2.b(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
        editView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clicked) {
                target.onClick(clicked);
            }
        });
        // animate and adView must be set here, since HomeFragment reads them as soon as the view
        // is bound.
        target.animate = b_2.a(source, R.id.animate, "field 'animate'", ViewGroup.class);
        target.root_layout = b_2.a(source, R.id.root_layout, "field 'root_layout'", ViewGroup.class);
        target.adView = b_2.a(source, R.id.adView, "field 'adView'", AdView.class);
        // iv_folder and iv_privacy_policy are click-only. HomeFragment has no field for them.
        view = b_2.a(source, R.id.iv_folder, "method 'onClick'");
        folderView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clicked) {
                target.onClick(clicked);
            }
        });
        view = b_2.a(source, R.id.iv_privacy_policy, "method 'onClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clicked) {
                target.onClick(clicked);
            }
        });
    }
}
