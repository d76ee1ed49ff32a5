/*
 * Shows a finished project and lets the user share it. onCreate reads the path and the video flag
 * from the arguments built by createArguments. onCreateView sets up the host's action bar, may
 * schedule a feedback sheet, and then prepares either video playback or a scaled still image. Both
 * branches wait for the first layout pass, so the containers have real sizes before anything is
 * fitted. Clicks on the six share targets go through onClick to handleShareClick and ShareHelper,
 * and clearSharingFlag then resets sharing.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.BaseActivity;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;
import com.Evtezo.MVShowSlideShow.helpers.BitmapMasker;
import com.Evtezo.MVShowSlideShow.helpers.RatingPreferences;
import com.Evtezo.MVShowSlideShow.helpers.ShareHelper;

public class ShareFragment extends Fragment {
    @BindView(R.id.iv_show_case)
    ImageView iv_show_case;
    @BindView(R.id.cv_show_case)
    CardView cv_show_case;
    @BindView(R.id.basic_button2)
    View bottom;
    @BindView(R.id.rl_show_case)
    RelativeLayout rlShowCase;
    @BindView(R.id.layout_video_view)
    RelativeLayout videoLayout;
    @BindView(R.id.video_loader)
    VideoView mVideoView;
    @BindView(R.id.icon_video_play)
    ImageView mPlayView;


    /**
     * Path of the file to show and share, read from the "result_path" argument in onCreate.
     */
    private String resultPath;
    private ShareHelper shareHelper;
    /**
     * Read from "is_video"; true takes the VideoView branch in onCreateView and false takes the
     * image preview.
     */
    boolean isVideo;

    /**
     * Set back to false 500 ms after each share click by clearSharingFlag.
     */
    boolean sharing = false;

    /**
     * The keys must match the ones read in onCreate; a fragment created without this bundle fails
     * there, because getArguments() is null.
     */
    public static Bundle createArguments(String resultPath, boolean isVideo) {
        Bundle args = new Bundle();
        args.putString("result_path", resultPath);
        args.putBoolean("is_video", isVideo);
        return args;
    }

    /**
     * Scales the VideoView to fit inside videoLayout while keeping the video's aspect ratio.
     * Example: a 1920x1080 video (ratio 1.78) in a 1000x1000 container (ratio 1.0) gets width 1000
     * and height 562.
     */
    private void fitVideoToContainer(MediaPlayer mp) {
        // For a tall 1080x1920 video (ratio 0.5625) in a 1000x1000 container the else branch runs,
        // which gives width 562 and height 1000.
        float videoProportion = (float) mp.getVideoWidth() / mp.getVideoHeight();
        int width = videoLayout.getWidth();
        int height = videoLayout.getHeight();
        float screenProportion = (float) width / height;

        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();


        if (videoProportion > screenProportion) {
            lp.width = width;
            lp.height = (int) (width / videoProportion);
        } else {
            lp.width = (int) (videoProportion * height);
            lp.height = height;
        }
        mVideoView.setLayoutParams(lp);

        // The play icon hides and playback starts as soon as the video is prepared, so the video
        // plays on its own once it is shown.
        mPlayView.setVisibility(View.INVISIBLE);

        mVideoView.start();
    }

    /**
     * Called on a confirmed single tap; the play icon is shown when playback pauses and hidden
     * when it resumes.
     */
    private void togglePlayback() {
        if (mVideoView.isPlaying()) {
            mPlayView.setVisibility(View.VISIBLE);
            mVideoView.pause();
        } else {
            mPlayView.setVisibility(View.GONE);
            mVideoView.start();
        }
    }

    /**
     * On completion the video rewinds to the start but stays stopped with the play icon shown, so
     * the next tap replays it from the beginning.
     */
    private void resetPlayback() {
        mPlayView.setVisibility(View.VISIBLE);
        mVideoView.seekTo(0);
    }

    private void handleShareClick(View view) {

        // Each named service is shared through the ShareHelper instance with the result path and
        // the bottom view, while ll_share_to uses the static ShareHelper.shareImage.
        switch (view.getId()) {
            case R.id.ll_insta:
                shareHelper.shareToInstagram(getActivity(), resultPath, bottom);
                break;
            case R.id.ll_fb:
                shareHelper.shareToFacebook(getActivity(), resultPath, bottom);
                break;
            case R.id.ll_whatsapp:
                shareHelper.shareToWhatsApp(getActivity(), resultPath, bottom);
                break;
            case R.id.ll_tweet:
                shareHelper.shareToTwitter(getActivity(), resultPath, bottom);
                break;
            case R.id.ll_google:
                shareHelper.shareToGooglePlus(getActivity(), resultPath, bottom);
                break;
            case R.id.ll_share_to:
                try {
                    // Errors from the generic share are logged instead of propagating, and
                    // String.valueOf keeps the logged text non-null.
                    ShareHelper.shareImage(getActivity(), resultPath, null);
                } catch (Exception e) {
                    Log.e("share_error", String.valueOf(e.getMessage()));
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateAdVisibility();
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility();
        }
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        ButterKnife.bind(this, view);
        // A BaseActivity host gets the "Share" title, a home icon in the done slot and the
        // share-page background.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showPresentActionBar();
            ((BaseActivity) getActivity()).setTitleText("Share");
            ((BaseActivity) getActivity()).setDoneIcon(R.drawable.ic_home);
            ((BaseActivity) getActivity()).main_layout.setBackground(getResources().getDrawable(R.drawable.sharepage));
        }

        // The feedback sheet is posted 100 ms later rather than shown inline, and it is skipped if
        // the fragment has lost its activity by then.
        if (!RatingPreferences.getInstance().hasRated(getActivity())) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }

                    FragmentManager manager = getFragmentManager();
                    FeedbackBottomSheet sheet = new FeedbackBottomSheet();
                    sheet.show(manager, FeedbackBottomSheet.class.getName());
                }
            }, 100);

        }

        if (isVideo) {
            // INVISIBLE hides the still-image card but keeps its space in the layout while the
            // video is shown.
            cv_show_case.setVisibility(View.INVISIBLE);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    fitVideoToContainer(mp);
                }
            });
            mVideoView.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            resetPlayback();
                        }
                    }
            );
            mVideoView.setOnErrorListener(
                    new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                            // Returning false leaves the error unhandled by this listener, so
                            // VideoView's own error handling applies.
                            return false;
                        }
                    }
            );
            // onSingleTapConfirmed fires only after the detector rules out a double tap, so a
            // double tap does not toggle playback twice.
            final GestureDetector gd = new GestureDetector(getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            togglePlayback();
                            return true;
                        }
                    }
            );
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent e) {
                    gd.onTouchEvent(e);
                    // Consuming every event gives the detector the full down and up sequence it
                    // needs to recognise a tap.
                    return true;
                }
            });
            // The path is set after the first layout so that videoLayout already has its real
            // size when onPrepared calls fitVideoToContainer. The listener removes itself, so this
            // runs once.
            ViewTreeObserver observer = videoLayout.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // Before Jelly Bean the removal method had the older name
                    // removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        videoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    mVideoView.setVideoPath(resultPath);
                    mVideoView.requestFocus();
                }
            });
        } else {
            cv_show_case.setVisibility(View.VISIBLE);
            ViewTreeObserver observer = rlShowCase.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        rlShowCase.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        rlShowCase.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // Measured sizes are zero before the first layout, which is why the fitting
                    // waits for this callback.
                    int containerWidth = rlShowCase.getMeasuredWidth();
                    int containerHeight = rlShowCase.getMeasuredHeight();
                    Bitmap bitmap = BitmapMasker.getInstance().loadBitmap(resultPath);

                    if (bitmap != null) {
                        final float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                        // The target size comes from BitmapMasker.fitToRatio, given the image's
                        // aspect ratio and the container's measured size.
                        Point size = BitmapMasker.fitToRatio(aspectRatio, new Point(containerWidth, containerHeight));

                        // A mutable copy is shown because the loaded bitmap is recycled right
                        // after, and a recycled bitmap cannot be drawn.
                        iv_show_case.setImageBitmap(bitmap.copy(bitmap.getConfig(), true));
                        // release the bitmap object
                        bitmap.recycle();

                        // The container is resized to the fitted size and laid out again; if the
                        // bitmap failed to load, the container keeps its size and shows no image.
                        rlShowCase.getLayoutParams().width = size.x;
                        rlShowCase.getLayoutParams().height = size.y;
                        rlShowCase.requestLayout();
                    }
                }
            });
        }

        return view;
    }

    public void clearSharingFlag() {
        // reset the sharing flag after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sharing = false;
            }
        }, 500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle from createArguments; a missing "is_video" key reads as
        // false.
        resultPath = getArguments().getString("result_path");
        isVideo = getArguments().getBoolean("is_video");
        shareHelper = ShareHelper.getInstance();
    }

    public void closeAndReturnHome() {
        // clear the back stack and return to the home page
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and removes the
        // activities above it; the current activity is then finished if the fragment is still
        // attached.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Shared handler for all six share targets; each click dispatches the share first and then
     * schedules the flag reset.
     */
    @OnClick({R.id.ll_share_to, R.id.ll_insta, R.id.ll_whatsapp, R.id.ll_fb, R.id.ll_google,
            R.id.ll_tweet})
    protected void onClick(View view) {
        handleShareClick(view);
        clearSharingFlag();

    }
}
