/*
 * Home screen fragment that refreshes the host's ad visibility, inflates the home layout and binds
 * its edit button. When MainActivity is the host, it also hides the present action bar. Clicks on
 * the edit button arrive through the binding's click listener in onClick.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;
import com.Evtezo.MVShowSlideShow.helpers.PulseAnimator;

/**
 * Home screen fragment whose single edit button passes "Grid Collage", 1 and 23 to
 * MainActivity.pickImages.
 */
public class PhotoToVideoFragment extends Fragment {

    private Handler handler;
    private PulseAnimator pulseAnimator;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Ad visibility is refreshed before inflation for either of the two known host activities;
        // any other host skips it.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateAdVisibility();
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility();
        }

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(PhotoToVideoFragment.this, view);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hidePresentActionBar();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pulseAnimator = PulseAnimator.getInstance();
        handler = new Handler();
    }

    /**
     * Requires the host to be MainActivity, because getActivity() is cast without a check.
     */
    @OnClick(R.id.iv_edit)
    public void onClick(View view) {
        // Only iv_edit is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.iv_edit:
                ((MainActivity) getActivity()).pickImages("Grid Collage", 1, 23);


                break;
        }
    }

}
