/*
 * Runs the app's home screen: a looping slideshow in the animate container, a banner ad, and
 * buttons that hand off to the host activity or a browser. onCreate prepares helpers. onCreateView
 * hides the host's own ad and, for MainActivity, its action bar, then binds the layout's views.
 * onViewCreated waits for the container's first layout before calling startSlideshow, because the
 * fly-out distances depend on its width. startSlideshow stacks five image views, sends the top
 * four off towards the corners on an endless loop, and keeps the combined set in slideshowAnimator
 * for onDestroyView to cancel; on each loop animatorListener reloads every image with the next of
 * three drawables.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.BaseActivity;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;
import com.Evtezo.MVShowSlideShow.helpers.PulseAnimator;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HomeFragment extends Fragment {

    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.animate)
    ViewGroup animate;
    @BindView(R.id.root_layout)
    ViewGroup root_layout;
    @BindView(R.id.adView)
    AdView adView;

    Toast toast = null;

    private Handler handler;
    /**
     * slideIndex picks the drawable loaded on the next loop and is wrapped to 0, 1 or 2 in
     * onAnimationRepeat; it starts at 1, so the first swap goes from the initial img1 to img2.
     * slideDuration is in milliseconds and is applied to every moving set, so it is also the time
     * between image swaps.
     */
    private int slideIndex = 1, slideDuration = 4000;
    private boolean animationRunning;
    private PulseAnimator pulseAnimator;
    /**
     * Outermost set built by the latest startSlideshow, null until the first run; it never ends on
     * its own, so it is held here for onDestroyView.
     */
    private AnimatorSet slideshowAnimator;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The slideshow repeats forever, so it is cancelled with the views it moves; a new view starts
     * a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (slideshowAnimator != null) {
            slideshowAnimator.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The activity's own ad is hidden while this screen shows; hosts other than MainActivity
        // and SubActivity are left as they are.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAdVisible(false);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).setAdVisible(false);
        }
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must follow inflation: it fills iv_edit, animate, root_layout and adView from
        // this view and wires the click handler, all of which onViewCreated relies on.
        ButterKnife.bind(this, view);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hidePresentActionBar();
        }
        return view;
    }

    /**
     * The result of getActivity() is cast to BaseActivity, so the host must extend it. adView must
     * already be bound when this runs. Without a network the ad is removed from the layout (GONE),
     * not just made invisible.
     */
    public void updateAdVisibility() {
        if (((BaseActivity) getActivity()).isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Start the slideshow once the container has been measured
        animate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before starting, because startSlideshow adds child views and so triggers
                // another layout pass; left in place, each pass would rebuild the slideshow and
                // reset it.
                animate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startSlideshow();
            }
        });

        // The device id string marks that device as a test device for this request. The ad is
        // requested whatever the network state; updateAdVisibility then only decides whether it is
        // shown.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.deviceId))
                .build();
        adView.loadAd(adRequest);

        updateAdVisibility();
    }

    /**
     * With no ids in the annotation, the binding class decides which views call this: iv_edit,
     * iv_folder and iv_privacy_policy, each through a debounced listener.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            // Casts the host to MainActivity, so this button needs that host or a
            // ClassCastException follows; the arguments go to pickImages as they stand.
            case R.id.iv_edit:
                ((MainActivity) getActivity()).pickImages("Grid Collage", 200, 23);
                break;
            // Asks the host, which must extend BaseActivity, to replace this screen with
            // MyFolderFragment, passing this class's name as the second argument and null as the
            // third.
            case R.id.iv_folder:
                ((BaseActivity) getActivity()).switchFragmentZoom(MyFolderFragment.class.getName(), HomeFragment.class.getName(), null);
                break;
            case R.id.iv_privacy_policy:
                Uri uri = Uri.parse(getString(R.string.privacyPolicyUrl));
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                // With no app able to handle ACTION_VIEW for the URI, startActivity would throw
                // ActivityNotFoundException; this check turns that case into doing nothing.
                if (launchBrowser.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(launchBrowser);
                }
                break;
        }
    }

    /**
     * Needs the fragment to be attached: getActivity() returns null otherwise and this call throws
     * a NullPointerException.
     */
    public void finishHost() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-argument Handler binds to the Looper of the calling thread, here the main thread
        // since onCreate runs there.
        pulseAnimator = PulseAnimator.getInstance();
        handler = new Handler();
    }

    /**
     * Must run after animate has a width: mWidth is read once, so a later resize does not change
     * the paths. Children are added bottom to top, so iv5 is drawn over iv4 and so on down to iv1,
     * which the others uncover as they leave. A repeat call first removes the earlier image views.
     */
    public void startSlideshow() {
        animate.removeAllViews();
        int mWidth = animate.getWidth();

        final ImageView iv1 = new ImageView(animate.getContext());
        iv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(animate.getContext()).load(R.drawable.img1).centerCrop().into(iv1);
        animate.addView(iv1);

        final ImageView iv2 = new ImageView(animate.getContext());
        iv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(animate.getContext()).load(R.drawable.img1).centerCrop().into(iv2);
        animate.addView(iv2);

        final ImageView iv3 = new ImageView(animate.getContext());
        iv3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(animate.getContext()).load(R.drawable.img1).centerCrop().into(iv3);
        animate.addView(iv3);

        final ImageView iv4 = new ImageView(animate.getContext());
        iv4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(animate.getContext()).load(R.drawable.img1).centerCrop().into(iv4);
        animate.addView(iv4);

        final ImageView iv5 = new ImageView(animate.getContext());
        iv5.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(animate.getContext()).load(R.drawable.img1).centerCrop().into(iv5);
        animate.addView(iv5);

        AnimatorSet animatorSet1 = new AnimatorSet();
        // With a 1080 px wide container, iv5 moves from (-32, -32) to (1080, 1080), off the
        // bottom-right corner, then jumps back and repeats, since translation animators keep the
        // default RESTART mode.
        ObjectAnimator flyInAnimation5 = ObjectAnimator.ofFloat(iv5, View.TRANSLATION_X, -32.0f, mWidth);
        flyInAnimation5.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator flyInAnimation15 = ObjectAnimator.ofFloat(iv5, View.TRANSLATION_Y, -32.0f, mWidth);
        flyInAnimation15.setRepeatCount(ValueAnimator.INFINITE);
        // A single value means the scale animates from its current 1 to 0.5; REVERSE with INFINITE
        // brings it back to 1 on the next pass, so the view alternates shrinking and growing every
        // slideDuration.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(iv5, "scaleX", .5f);
        objectAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(iv5, "scaleY", .5f);
        objectAnimatorY.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        // The listener sits on this one animator, so onAnimationRepeat fires once per 4000 ms
        // pass; in REVERSE mode both the shrinking and the growing passes count as repeats.
        objectAnimatorY.addListener(animatorListener);
        animatorSet1.playTogether(flyInAnimation5, flyInAnimation15, objectAnimatorX, objectAnimatorY);
        // An AnimatorSet duration overrides each child's own duration, so all four animators share
        // slideDuration and stay in step.
        animatorSet1.setDuration(slideDuration);

        AnimatorSet animatorSet2 = new AnimatorSet();
        // iv5 mirrored: for a 1080 px width iv4 goes from (-32, -32) to (-1080, -1080), off the
        // top-left corner.
        ObjectAnimator flyInAnimation4 = ObjectAnimator.ofFloat(iv4, View.TRANSLATION_X, -32.0f, -mWidth);
        flyInAnimation4.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator flyInAnimation14 = ObjectAnimator.ofFloat(iv4, View.TRANSLATION_Y, -32.0f, -mWidth);
        flyInAnimation14.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(iv4, "scaleX", .5f);
        objectAnimatorX1.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimatorX1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(iv4, "scaleY", .5f);
        objectAnimatorY1.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimatorY1.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet2.playTogether(flyInAnimation4, flyInAnimation14, objectAnimatorX1, objectAnimatorY1);
        animatorSet2.setDuration(slideDuration);

        AnimatorSet animatorSet3 = new AnimatorSet();
        // iv3 starts at its laid-out position and, for a 1080 px width, ends at (1080, -1080), off
        // the top-right corner.
        ObjectAnimator flyInAnimation3 = ObjectAnimator.ofFloat(iv3, View.TRANSLATION_X, 0.0f, mWidth);
        flyInAnimation3.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator flyInAnimation13 = ObjectAnimator.ofFloat(iv3, View.TRANSLATION_Y, 0.0f, -mWidth);
        flyInAnimation13.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(iv3, "scaleX", .5f);
        objectAnimatorX2.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimatorX2.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(iv2, "scaleY", .5f);
        objectAnimatorY2.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimatorY2.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet3.playTogether(flyInAnimation3, flyInAnimation13);
        animatorSet3.setDuration(slideDuration);

        AnimatorSet animatorSet4 = new AnimatorSet();
        // iv2 ends at (-1080, 1080) for a 1080 px width, off the bottom-left corner, so the four
        // top images leave towards four different corners.
        ObjectAnimator flyInAnimation2 = ObjectAnimator.ofFloat(iv2, View.TRANSLATION_X, 0.0f, -mWidth);
        flyInAnimation2.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator flyInAnimation12 = ObjectAnimator.ofFloat(iv2, View.TRANSLATION_Y, 0.0f, +mWidth);
        flyInAnimation12.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet4.playTogether(flyInAnimation2, flyInAnimation12);
        animatorSet4.setDuration(slideDuration);

        AnimatorSet animatorSet5 = new AnimatorSet();
        // iv1 stays in place and pulses to 110% size and back once, over 200 ms, when the
        // slideshow starts.
        ObjectAnimator objectAnimatorX5 = ObjectAnimator.ofFloat(iv1, "scaleY", 1f, 1.1f, 1f);
        ObjectAnimator objectAnimatorY5 = ObjectAnimator.ofFloat(iv1, "scaleX", 1f, 1.1f, 1f);
        flyInAnimation12.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet5.playTogether(objectAnimatorX5, objectAnimatorY5);
        animatorSet5.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        // All five sets start at the same moment; the outer set cannot finish while a child
        // repeats forever, so it runs until cancelled.
        animatorSet.playTogether(animatorSet4, animatorSet3, animatorSet2, animatorSet1, animatorSet5);
        animatorSet.start();
        slideshowAnimator = animatorSet;
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            Log.e("Animator", "onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Log.e("Animator", "onAnimationEnd");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Log.e("Animator", "onAnimationCancel");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Swap every slide image to the next one in the cycle
            try {
                // Wraps before use, so only 0, 1 and 2 are loaded. From the start value 1: the
                // first repeat loads img2 (index becomes 2), the second img3 (3), the third wraps
                // to 0 and loads img1 (index 1), and the cycle repeats.
                if (slideIndex > 2)
                    slideIndex = 0;
                // Every ImageView child gets the same drawable, including iv1 beneath the moving
                // ones; Glide replaces any pending load into a view with the new request.
                for (int i = 0; i < animate.getChildCount(); i++) {

                    if (animate.getChildAt(i) instanceof ImageView) {
                        if (slideIndex == 0) {

                            Glide.with(animate).load(R.drawable.img1).centerCrop().into((ImageView) animate.getChildAt(i));
                        } else if (slideIndex == 1) {
                            Glide.with(animate).load(R.drawable.img2).centerCrop().into((ImageView) animate.getChildAt(i));
                        } else {
                            Glide.with(animate).load(R.drawable.img3).centerCrop().into((ImageView) animate.getChildAt(i));
                        }
                    }
                }
                slideIndex++;
            } catch (Exception e) {
            }
        }


        // These two-argument callbacks are API 26 default methods of Animator.AnimatorListener;
        // overriding them here only adds logging.
        @Override
        public void onAnimationStart(Animator animator, boolean reverse) {
            Log.e("Animator", "onAnimationStartRev");
        }

        @Override
        public void onAnimationEnd(Animator animator, boolean reverse) {
            Log.e("Animator", "onAnimationEndRev");
        }
    };

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            animationRunning = false;
        }
    };
}
