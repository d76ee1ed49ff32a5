/*
 * Turns a list of photo paths into a slideshow video: the photos animate inside a recorded layout
 * whose look the user sets with themes, aspect ratios, a background color, texture or blurred
 * copies, and an optional music track. Saving grabs the recorded layout as numbered JPEG frames
 * every 70 ms while the animating flag is false, and counts each frame three ways: queued, save
 * finished and file written. A polling check starts ffmpeg once the counts agree. The frame video
 * then either goes straight to the share screen, or first passes through loop, mux and volume
 * stages, each started from the previous stage's success callback. One loading circle shows all
 * stages, and each stage adds its weighted share to the last shown value, progressBase.
 */
package com.Evtezo.MVShowSlideShow.activities;

import Jni.FFmpegCmd;

import encoder.VideoEncodeListener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.adapters.AudioAdapter;
import com.Evtezo.MVShowSlideShow.adapters.ColorsListAdapter2;
import com.Evtezo.MVShowSlideShow.adapters.ImageAdapter;
import com.Evtezo.MVShowSlideShow.adapters.RatioAdapter;
import com.Evtezo.MVShowSlideShow.adapters.TextureAdapter;
import com.Evtezo.MVShowSlideShow.adapters.ThemeAdapter;
import com.Evtezo.MVShowSlideShow.helpers.BitmapMasker;
import com.Evtezo.MVShowSlideShow.helpers.FFmpegCommands;
import com.Evtezo.MVShowSlideShow.helpers.FileNamer;
import com.Evtezo.MVShowSlideShow.helpers.FileUtils;
import com.Evtezo.MVShowSlideShow.helpers.RecyclerItemClickListener;
import com.Evtezo.MVShowSlideShow.helpers.ShareHelper;
import com.Evtezo.MVShowSlideShow.listeners.ActionListener;
import com.Evtezo.MVShowSlideShow.listeners.ItemSelectListener;
import com.Evtezo.MVShowSlideShow.listeners.PlaybackListener;
import com.Evtezo.MVShowSlideShow.permissions.PermissionCallback;
import com.Evtezo.MVShowSlideShow.permissions.PermissionManager;
import com.Evtezo.MVShowSlideShow.models.ImageItem;
import com.Evtezo.MVShowSlideShow.models.MusicTrack;
import com.Evtezo.MVShowSlideShow.models.Theme;
import com.Evtezo.MVShowSlideShow.fallingView.SnowfallView;
import com.Evtezo.MVShowSlideShow.fragments.ShareFragment;
import com.Evtezo.MVShowSlideShow.widgets.AnimFrameLayout;
import com.Evtezo.MVShowSlideShow.widgets.CustomFrameLayout;
import com.Evtezo.MVShowSlideShow.widgets.StartPointSeekBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.ringdroid.RingdroidSelectActivity;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

public class PhotoToVideoActivity extends AppCompatActivity {
    final int accentColor = R.color.colorAccent;
    final int selectedColor = R.color.selected;
    /**
     * Progress points each photo adds during the frame stage. Save sets it to frameProgressWeight
     * divided by the photo count, and the playback listener's reset callback adds it to the
     * circle.
     */
    int framesPerImage = 0;
    /**
     * Progress shares of the stages. Frame capture gets up to 40, frame encoding 60 without music
     * or 30 with it (encodeVideo sets this), and the audio passes 30, so either path sums to 100.
     */
    int frameProgressWeight = 40; // %
    int encodeProgressWeight = 30; // %
    int audioProgressWeight = 30; // %
    /**
     * Last percent shown on the loading circle. updateProgress overwrites it, every stage adds its
     * weighted share to this value, and onVideoSaved puts it back to 0.
     */
    int progressBase = 0; // %
    /**
     * The view drawn into every captured frame; its current size gives the frame size and the size
     * of rendered texture files.
     */
    @BindView(R.id.record_layout)
    CustomFrameLayout recordLayout;
    TextureAdapter textureAdapter;
    /**
     * Index of the photo sent to the editor with request 34, -1 until one is chosen;
     * onActivityResult puts the edited copy back at this index.
     */
    int selectedImageIndex = -1;
    @BindView(R.id.animLayout)
    AnimFrameLayout animFrameLayout;
    ImageAdapter imageAdapter;
    @BindView(R.id.tlBottomLayout)
    TabLayout tabLayout;
    @BindView(R.id.snowview)
    SnowfallView snowview;
    /**
     * Duration taken from the playback listener: seek stores the value it reports when recording
     * ends, and pause stores the layout's current duration. encodeVideo turns it into the video
     * length.
     */
    int recordDuration;
    @BindView(R.id.title_main)
    TextView title_main;
    @BindView(R.id.title_sub)
    TextView title_sub;
    @BindView(R.id.loading_indicator)
    RelativeLayout loading_indicator_view;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.bottomToolbar)
    ViewGroup bottomToolbar;
    /**
     * Runs frameCaptureTask; its pending posts are dropped in onDestroy.
     */
    Handler handler;
    @BindView(R.id.tab_content)
    ViewGroup tab_content;
    @BindView(R.id.circle_loading_view)
    AnimatedCircleLoadingView animatedCircleLoadingView;
    /**
     * frameStageDone is set when the stop callback starts capturing, so a second stop cannot start
     * a second capture loop. recordingStarted is set by the first seek that finds queued frames,
     * so only one encode check is scheduled. Both are cleared after each save, whether it succeeds
     * or fails.
     */
    boolean frameStageDone = false;
    boolean recordingStarted = false;
    InterstitialAd interstitialAd;
    /**
     * Temp copy of the photo sent to the editor; on success its path replaces the original entry
     * in imagePaths.
     */
    File tempImageFile = null;
    @BindView(R.id.rv_crop)
    RecyclerView rv_crop;
    @BindView(R.id.rv_bg_color)
    RecyclerView rv_bg_color;
    @BindView(R.id.cb_bg_color)
    CheckBox cb_bg_color;
    @BindView(R.id.cb_bg_texture)
    CheckBox cb_bg_texture;
    @BindView(R.id.rv_bg_texture)
    RecyclerView rv_bg_texture;
    @BindView(R.id.iv_background)
    ImageView iv_background;
    @BindView(R.id.rv_imageList)
    RecyclerView rv_imageList;
    @BindView(R.id.rv_theme)
    RecyclerView rv_theme;
    ColorsListAdapter2 colorAdapter;
    boolean blurEnabled = false;
    /**
     * Measured size of mainCover, read once during the first layout pass in onCreate; coverWidth
     * also sets the preview scale.
     */
    int coverWidth = 0, coverHeight = 0;
    @BindView(R.id.mainCover)
    ViewGroup mainCover;
    @BindView(R.id.main)
    ViewGroup main;
    /**
     * Width over height of the recorded layout, 1 until a ratio is picked.
     */
    float aspectRatio = 1.0f;
    @BindView(R.id.cb_blur)
    CheckBox cb_blur;
    BitmapMasker imageUtil;
    /**
     * Seconds each photo is shown. Save sets it to 2, and encodeVideo uses it to turn
     * recordDuration into a length in seconds.
     */
    float secondsPerImage = 2;
    /**
     * Path of the chosen track, or null when no music is used; the music stages run only when this
     * is neither null nor empty.
     */
    String musicPath = null;
    /**
     * framesSaved counts frames handed to a save task, framesCompleted counts save tasks that have
     * finished, and frameIndex numbers the frame files from 0. Save resets all three, and
     * scheduleEncodeCheck compares the first two.
     */
    int framesSaved, framesCompleted, frameIndex = 0;
    /**
     * Maps a raw texture resource id to the file rendered for it, so each texture is drawn to disk
     * only once.
     */
    HashMap<Integer, String> textureCache = new HashMap<>();
    /**
     * While false, frameCaptureTask captures a frame and reposts itself. The playback callbacks
     * start, seek and pause set it, and so does stop before it posts the first capture.
     */
    boolean animating = false;
    File videoDir;
    File framesDir;
    /**
     * Photo paths in show order, shared by the strip adapter, the animation layout and every task.
     * Edits replace an entry at the same index, so the positions stay stable.
     */
    private ArrayList<String> imagePaths;
    /**
     * Blurred copies, index for index with imagePaths as long as every decode succeeds. The blur
     * checkbox reruns BlurImagesTask whenever the two sizes differ.
     */
    private ArrayList<String> blurImagePaths = new ArrayList<>();
    @BindView(R.id.tlcatLayout)
    TabLayout tlcatLayout;
    @BindView(R.id.category)
    ViewGroup category;
    @BindView(R.id.settings)
    ViewGroup catSettings;
    @BindView(R.id.edit)
    ViewGroup catEdit;
    @BindView(R.id.music)
    ViewGroup catMusic;
    @BindView(R.id.theme)
    ViewGroup catTheme;
    @BindView(R.id.background)
    ViewGroup subcatBg;
    ThemeAdapter themeAdapter;
    /**
     * Paths of frame files that were actually written. saveFrameToFile adds them from the save
     * task's background thread, and encodeVideo derives the framerate from the list's size.
     */
    ArrayList<String> savedFrames = new ArrayList<>();
    /**
     * Preview player. resetMusicPlayer swaps it for a fresh instance, and encodeWithMusic reads
     * its duration for the mux.
     */
    private MediaPlayer musicPlayer;
    /**
     * Playback position stored when music is paused, and 0 after a reset.
     */
    int musicPosition;
    @BindView(R.id.rlSubTool)
    public ViewGroup rlSubTool;
    @BindView(R.id.llMusicOptions)
    public ViewGroup llMusicOptions;
    @BindView(R.id.cv_add_music)
    public ViewGroup cv_add_music;
    @BindView(R.id.cv_volume)
    public ViewGroup cv_volume;
    @BindView(R.id.cv_delete_music)
    public ViewGroup cv_delete_music;
    @BindView(R.id.cv_trim_music)
    public ViewGroup cv_trim_music;
    @BindView(R.id.rv_audio_list)
    public RecyclerView rv_audio;
    /**
     * Default tracks. Entry 0 is the picker slot, and setMusicPath replaces its title with the
     * chosen path.
     */
    List<MusicTrack> audioTracks = MusicTrack.defaultTracks();
    AudioAdapter audioAdapter;
    RatioAdapter ratioAdapter;
    boolean navigatingToShare = false;
    /**
     * Index into Theme.patternResources of the chosen texture, or -1 after color or blur is
     * picked.
     */
    int selectedTexture = -1;
    /**
     * Runs the encode checks; its posts are dropped in onDestroy.
     */
    Handler delayHandler = new Handler();
    int pendingCount = 0;
    @BindView(R.id.sbVolume)
    public StartPointSeekBar sbVolume;
    /**
     * Music gain from 0 to 1, taken from the slider; 1 by default.
     */
    float volume = 1;
    /**
     * Slider values are percents: 50 gives a gain of 0.5 on both channels. The value is kept only
     * while the player reports a non-zero duration, and encodeWithVolume uses it in the final mix.
     */
    private StartPointSeekBar.SeekBarChangeListener volumeChangeListener = new StartPointSeekBar.SeekBarChangeListener() {
        @Override
        public void onValueChanged(StartPointSeekBar startPointSeekBar, float v) {
            if (startPointSeekBar == sbVolume && musicPlayer != null && musicPlayer.getDuration() != 0) {
                volume = v / 100;
                musicPlayer.setVolume(volume, volume);
            }
        }

        @Override
        public void onTrackingStopped(StartPointSeekBar startPointSeekBar, float v) {
        }
    };
    /**
     * Capture loop. Each run while animating is false grabs one frame and schedules the next run
     * 70 ms later. Once animating turns true, a run does nothing and does not repost itself, so
     * the loop ends.
     */
    private Runnable frameCaptureTask = new Runnable() {
        @Override
        public void run() {
            if (!PhotoToVideoActivity.this.animating) {
                PhotoToVideoActivity.this.captureFrame();
                PhotoToVideoActivity.this.postFrameCapture(70);
            }
        }
    };
    /**
     * Set after the first loading overlay is shown, so startDeterminate runs on the circle only
     * once; later overlays only reset the percent to 0.
     */
    boolean loadingActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_to_video);
        ButterKnife.bind(this);
        // The banner request marks the deviceId string resource as a test device, and
        // updateAdVisibility then hides the banner when no network is connected.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.deviceId))
                .build();
        adView.loadAd(adRequest);
        updateAdVisibility();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));
        // Closing an interstitial loads the next one at once, so a later save's showInterstitialAd
        // finds one ready if that load has finished.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                PhotoToVideoActivity.this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(PhotoToVideoActivity.this.getString(R.string.deviceId)).build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build());
        // Three one-shot layout passes, each removing its own listener. The first measures
        // mainCover and sets its height to its width, making it square. The second fixes main at
        // 720x720. The third scales main by coverWidth/720, so the 720 px canvas fills the cover;
        // a 1080 px cover gives a scale of 1.5. Each step needs the layout that the previous step
        // requested.
        mainCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                PhotoToVideoActivity.this.mainCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PhotoToVideoActivity.this.coverWidth = PhotoToVideoActivity.this.mainCover.getWidth();
                PhotoToVideoActivity.this.coverHeight = PhotoToVideoActivity.this.mainCover.getHeight();
                PhotoToVideoActivity.this.mainCover.getLayoutParams().height = PhotoToVideoActivity.this.coverWidth;
                PhotoToVideoActivity.this.mainCover.getLayoutParams().width = PhotoToVideoActivity.this.coverWidth;
                PhotoToVideoActivity.this.mainCover.invalidate();
                PhotoToVideoActivity.this.mainCover.requestLayout();
                // imageUtil is assigned only here, after the first layout. Texture picks, blur
                // saving and picked-photo copies all call it, so they rely on this pass having
                // run.
                PhotoToVideoActivity.this.imageUtil = BitmapMasker.getInstance();
                PhotoToVideoActivity.this.main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        PhotoToVideoActivity.this.main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        PhotoToVideoActivity.this.main.getLayoutParams().width = 720;
                        PhotoToVideoActivity.this.main.getLayoutParams().height = 720;
                        PhotoToVideoActivity.this.main.invalidate();
                        PhotoToVideoActivity.this.main.requestLayout();
                        PhotoToVideoActivity.this.main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                PhotoToVideoActivity.this.main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                PhotoToVideoActivity.this.main.setScaleX(((float) PhotoToVideoActivity.this.coverWidth) / 720f);
                                PhotoToVideoActivity.this.main.setScaleY(((float) PhotoToVideoActivity.this.coverWidth) / 720f);
                                PhotoToVideoActivity.this.main.invalidate();
                            }
                        });
                    }
                });
            }
        });
        handler = new Handler();
        // The launching intent must carry a bundle named "bundle" holding the SELECTED_IMAGES
        // list; without that bundle, the next call throws a NullPointerException.
        Bundle argumentsBundle = getIntent().getBundleExtra("bundle");
        imagePaths = argumentsBundle.getStringArrayList("SELECTED_IMAGES");
        // Resizing runs in the background while the animation layout already holds the same list
        // object, whose entries the task replaces in place.
        new LoadImagesTask().execute();
        animFrameLayout.setImageList(imagePaths);
        // The frame and video folders are set up only once storage access is granted. On denial
        // nothing is set, so framesDir and videoDir stay null.
        PermissionManager.getInstance().requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                // Frames are written under the temp directory; the folder is created if missing
                // and then handed to FileUtils.deleteDirectory, the same call made after each
                // finished or failed save.
                PhotoToVideoActivity.this.framesDir = new File(FileUtils.getTempDirectory(), "/images");
                if (!PhotoToVideoActivity.this.framesDir.exists()) {
                    PhotoToVideoActivity.this.framesDir.mkdir();
                }
                // Finished videos go into a folder named after the app in external storage; mkdir
                // just returns false when the folder already exists.
                PhotoToVideoActivity.this.videoDir = new File(Environment.getExternalStorageDirectory(), "/" + PhotoToVideoActivity.this.getResources().getString(R.string.app_name));
                PhotoToVideoActivity.this.videoDir.mkdir();
                FileUtils.deleteDirectory(PhotoToVideoActivity.this.framesDir.getAbsolutePath());
                // The animation resumes only after the next layout pass of recordLayout, and the
                // listener removes itself after that one call.
                recordLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recordLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        animFrameLayout.resume();
                    }
                });
            }

            @Override
            public void onDenied(String permission) {
            }
        });
        // The animation layout drives capture through these callbacks: stop starts the capture
        // loop once per save, a seek after frames were queued ends it and schedules the encode
        // check, and reset raises the frame-stage progress.
        animFrameLayout.setAnimRecordListener(new PlaybackListener() {
            @Override
            public void start() {
                PhotoToVideoActivity.this.animating = true;
            }

            // The first seek after frames were queued ends recording. Its duration becomes
            // recordDuration, animating turns true so frameCaptureTask stops reposting, the snow
            // stops, and the encode check runs one second later. A seek with no queued frames only
            // clears the two flags.
            @Override
            public void seek(int duration) {
                if (!PhotoToVideoActivity.this.recordingStarted && PhotoToVideoActivity.this.framesSaved != 0) {
                    PhotoToVideoActivity.this.recordingStarted = true;
                    PhotoToVideoActivity.this.recordDuration = duration;
                    PhotoToVideoActivity.this.animating = true;
                    PhotoToVideoActivity.this.snowview.stopFalling();
                    PhotoToVideoActivity.this.scheduleEncodeCheck(1000);
                } else if (PhotoToVideoActivity.this.framesSaved == 0) {
                    PhotoToVideoActivity.this.frameStageDone = false;
                    PhotoToVideoActivity.this.recordingStarted = false;
                }
            }

            @Override
            public void pause() {
                PhotoToVideoActivity.this.recordDuration = PhotoToVideoActivity.this.animFrameLayout.getCurrentDuration();
                PhotoToVideoActivity.this.animating = false;
            }

            // Starts capture only once per save. It returns early when the frame stage has already
            // begun, or when no frame was queued yet (in that case it clears both flags).
            // Otherwise it marks the frame stage, sets the circle to 0, clears animating and posts
            // the first capture with no delay.
            @Override
            public void stop() {
                if (PhotoToVideoActivity.this.frameStageDone || PhotoToVideoActivity.this.framesSaved == 0) {
                    if (PhotoToVideoActivity.this.framesSaved == 0) {
                        PhotoToVideoActivity.this.frameStageDone = false;
                        PhotoToVideoActivity.this.recordingStarted = false;
                        return;
                    }
                    return;
                }
                PhotoToVideoActivity.this.frameStageDone = true;
                PhotoToVideoActivity.this.updateProgress(0);
                PhotoToVideoActivity.this.animating = false;
                PhotoToVideoActivity.this.postFrameCapture(0);
            }

            // Each call adds framesPerImage to the shown percent, but only while the result stays
            // within 40. With 6 photos framesPerImage is 6, so the circle goes 6, 12 and so on up
            // to 36, and the next step, 42, is skipped.
            @Override
            public void reset() {
                int newProgress = PhotoToVideoActivity.this.progressBase + PhotoToVideoActivity.this.framesPerImage;
                if (newProgress > PhotoToVideoActivity.this.progressBase && newProgress <= 40) {
                    PhotoToVideoActivity.this.updateProgress(newProgress);
                }
            }
        });
        // Reselecting a category runs its action again but does not restyle the tab.
        tlcatLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                PhotoToVideoActivity.this.onCategoryTabSelected(tab);
                PhotoToVideoActivity.this.styleCategoryTab(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                PhotoToVideoActivity.this.styleCategoryTab(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                PhotoToVideoActivity.this.onCategoryTabSelected(tab);
            }
        });
        addCategoryTabs();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                PhotoToVideoActivity.this.onEditTabSelected(tab);
                PhotoToVideoActivity.this.styleEditTab(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                PhotoToVideoActivity.this.styleEditTab(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                PhotoToVideoActivity.this.onEditTabSelected(tab);
            }
        });
        rv_theme.setLayoutManager(new GridLayoutManager(this, 2));
        setupThemeList();
        setupAudioList();
        rv_imageList.setLayoutManager(new LinearLayoutManager(this));
        setupImageList();
        rv_crop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        setupCropList();
        sbVolume.setOnSeekBarChangeListener(volumeChangeListener);
        sbVolume.setThumbColor(ContextCompat.getColor(this, R.color.colorAccent));
        sbVolume.setProgress(100.0f);
        // Starts with no music, so only the add button is clickable.
        resetMusic();
        setupBackgroundOptions();
        // The color, texture and blur checkboxes exclude one another: checking one unchecks the
        // others and clears the matching adapter selections.
        cb_bg_color.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PhotoToVideoActivity.this.selectedTexture = -1;
                    PhotoToVideoActivity.this.cb_bg_texture.setChecked(false);
                    PhotoToVideoActivity.this.cb_blur.setChecked(false);
                    PhotoToVideoActivity.this.textureAdapter.setSelectedPosition(-1);
                }
            }
        });
        cb_bg_texture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PhotoToVideoActivity.this.cb_bg_color.setChecked(false);
                    PhotoToVideoActivity.this.cb_blur.setChecked(false);
                    PhotoToVideoActivity.this.colorAdapter.setSelectedPosition(-1);
                }
            }
        });
        cb_blur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PhotoToVideoActivity.this.selectedTexture = -1;
                    PhotoToVideoActivity.this.cb_bg_color.setChecked(false);
                    PhotoToVideoActivity.this.colorAdapter.setSelectedPosition(-1);
                    PhotoToVideoActivity.this.textureAdapter.setSelectedPosition(-1);
                    PhotoToVideoActivity.this.cb_bg_texture.setChecked(false);
                    // Blur reruns only when both lists exist and their sizes differ. With 5 photos
                    // and 5 blurred copies nothing is redone; after a sixth photo is added, the
                    // task clears the list and blurs all six again.
                    if (!(PhotoToVideoActivity.this.blurImagePaths == null || PhotoToVideoActivity.this.imagePaths == null || PhotoToVideoActivity.this.imagePaths.size() == PhotoToVideoActivity.this.blurImagePaths.size())) {
                        new BlurImagesTask().execute();
                        return;
                    }
                    return;
                }
                // Picking a color or a texture unchecks blur and keeps that pick. Unchecking blur
                // itself falls back to the first color with a black background.
                if (PhotoToVideoActivity.this.cb_bg_color.isChecked() || PhotoToVideoActivity.this.cb_bg_texture.isChecked()) {
                    return;
                }
                PhotoToVideoActivity.this.cb_bg_color.setChecked(true);
                PhotoToVideoActivity.this.colorAdapter.setSelectedPosition(0);
                PhotoToVideoActivity.this.iv_background.setImageBitmap(null);
                PhotoToVideoActivity.this.iv_background.setBackgroundColor(PhotoToVideoActivity.this.getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * A picked theme index selects the matching Theme.themes() animation for the recorded layout.
     */
    private void setupThemeList() {
        themeAdapter = new ThemeAdapter(this, Theme.themes(), new ItemSelectListener() {
            @Override
            public void onItemSelected(Object item) {
                recordLayout.setAnimation(Theme.themes().get((Integer) item).animation);
            }
        });
        rv_theme.setAdapter(themeAdapter);
    }

    /**
     * Each action receives the photo's index as an Integer. Preview and apply both work on a fresh
     * temp copy, so the original file is never handed to the editor or the cropper.
     */
    private void setupImageList() {
        imageAdapter = new ImageAdapter(this, imagePaths, new ActionListener() {
            @Override
            public void onPreview(Object item) {
                PhotoToVideoActivity.this.selectedImageIndex = (Integer) item;
                File sourceFile = new File(PhotoToVideoActivity.this.imagePaths.get(PhotoToVideoActivity.this.selectedImageIndex));
                PhotoToVideoActivity.this.tempImageFile = new File(FileUtils.getTempDirectory(), FileUtils.getImageFileName());
                try {
                    FileUtils.copyFile(sourceFile, PhotoToVideoActivity.this.tempImageFile, false);
                    if (PhotoToVideoActivity.this.tempImageFile.exists()) {
                        Intent intent = new Intent(PhotoToVideoActivity.this, MainActivity.class);
                        intent.putExtra("SELECTED_IMAGES", PhotoToVideoActivity.this.tempImageFile.getAbsolutePath());
                        // Request 34. On success, onActivityResult puts tempImageFile in place of
                        // the photo at selectedImageIndex.
                        PhotoToVideoActivity.this.startActivityForResult(intent, 34);
                    }
                } catch (Exception e) {
                    Toast.makeText(PhotoToVideoActivity.this, "Can't edit this picture", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApply(Object item) {
                int index = (Integer) item;
                File sourceFile = new File(PhotoToVideoActivity.this.imagePaths.get(index));
                File tempFile = new File(FileUtils.getTempDirectory(), FileUtils.getImageFileName());
                try {
                    FileUtils.copyFile(sourceFile, tempFile, false);
                    if (tempFile.exists()) {
                        // The temp copy replaces the photo before cropping, and the crop writes
                        // back into that same file (source and destination are both tempFile). The
                        // list therefore keeps the same path after cropping, and result 32 only
                        // rescans it.
                        PhotoToVideoActivity.this.imagePaths.remove(index);
                        PhotoToVideoActivity.this.imagePaths.add(index, tempFile.getAbsolutePath());
                        PhotoToVideoActivity.this.imageAdapter.setImages(PhotoToVideoActivity.this.imagePaths);
                        if (PhotoToVideoActivity.this.animFrameLayout != null) {
                            PhotoToVideoActivity.this.animFrameLayout.setImageList(PhotoToVideoActivity.this.imagePaths);
                        }
                        PhotoToVideoActivity.this.startCrop(PhotoToVideoActivity.this, Uri.fromFile(tempFile), Uri.fromFile(tempFile), 32);
                    }
                } catch (Exception e) {
                    Toast.makeText(PhotoToVideoActivity.this, "Can't edit this picture", Toast.LENGTH_SHORT).show();
                }
            }

            // Removes the photo and, when one exists at that index, its blurred copy, which keeps
            // the two lists aligned.
            @Override
            public void onCancel(Object item) {
                int index = (Integer) item;
                PhotoToVideoActivity.this.imagePaths.remove(index);
                if (!(PhotoToVideoActivity.this.blurImagePaths == null || index >= PhotoToVideoActivity.this.blurImagePaths.size())) {
                    PhotoToVideoActivity.this.blurImagePaths.remove(index);
                }
                PhotoToVideoActivity.this.rv_imageList.invalidate();
                PhotoToVideoActivity.this.imageAdapter.setImages(PhotoToVideoActivity.this.imagePaths);
                if (PhotoToVideoActivity.this.animFrameLayout != null) {
                    PhotoToVideoActivity.this.animFrameLayout.setImageList(PhotoToVideoActivity.this.imagePaths);
                }
            }
        });
        rv_imageList.setAdapter(imageAdapter);
    }

    /**
     * Tints the tab's drawables and text, and sets whether its parent container is clickable.
     * onClick checks that container's isClickable, so a gray music button also does nothing when
     * tapped.
     */
    private void tintTab(TextView tab, int color, boolean clickable) {
        for (Drawable d : tab.getCompoundDrawables()) {
            if (d != null) {
                d.setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN);
            }
        }
        tab.setTextColor(getResources().getColor(color));
        ((ViewGroup) tab.getParent()).setClickable(clickable);
    }

    /**
     * Muxes the frame video with the track, passing the preview player's duration. On failure it
     * shows the failed overlay; on success it hands the muxed file and the same track to
     * encodeWithVolume.
     */
    private void encodeWithMusic(final String inputVideoPath, final String audioPath) {
        final String finalVideoPath = this.videoDir + "/Video_" + FileUtils.getTimestamp() + "_audio.mp4";
        // Second audio stage: writes its own timestamped file in videoDir, marked "_audio" so it is
        // never named like the first or the last stage's file of the same second (ffmpeg will not
        // write over its input). On success, the volume pass reads that file and writes another;
        // only the last path goes to the share screen.
        FFmpegCommands.muxVideoWithAudio(inputVideoPath, audioPath, finalVideoPath, musicPlayer.getDuration(), new VideoEncodeListener() {
            @Override
            public void onFailure() {
                try {
                    PhotoToVideoActivity.this.showProcessFailed();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess() {
                try {
                    PhotoToVideoActivity.this.encodeWithVolume(finalVideoPath, audioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(float fractionComplete) {
                // The audio stages share 30 points. With progressBase 70 and a report of 50% done,
                // 70 + 15 = 85 is shown, and 85 becomes the new base that the next report adds to.
                // Results at or below the base, or at 100 and above, are dropped.
                int percent = Math.round(fractionComplete * 100.0f);
                if (percent > 0 && percent < 100) {
                    percent = (PhotoToVideoActivity.this.audioProgressWeight * percent) / 100;
                    percent = PhotoToVideoActivity.this.progressBase + percent;
                    if (percent > PhotoToVideoActivity.this.progressBase && percent <= (PhotoToVideoActivity.this.frameProgressWeight + PhotoToVideoActivity.this.encodeProgressWeight) + PhotoToVideoActivity.this.audioProgressWeight && percent < 100) {
                        PhotoToVideoActivity.this.updateProgress(percent);
                    }
                }
            }
        });
    }

    /**
     * Last audio pass: mixes the track into the muxed video, passing 0 and the slider volume, into
     * a new timestamped file. Only this file reaches onVideoSaved and the share screen.
     */
    private void encodeWithVolume(String inputVideoPath, String audioPath) {
        final String finalVideoPath = this.videoDir + "/Video_" + FileUtils.getTimestamp() + ".mp4";
        FFmpegCommands.mixAudioTracks(inputVideoPath, audioPath, finalVideoPath, 0.0f, volume, new VideoEncodeListener() {
            @Override
            public void onFailure() {
                try {
                    PhotoToVideoActivity.this.showProcessFailed();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess() {
                PhotoToVideoActivity.this.onVideoSaved(finalVideoPath);
            }

            @Override
            public void onProgress(float fractionComplete) {
                int percent = Math.round(fractionComplete * 100.0f);
                if (percent > 0 && percent < 100) {
                    percent = (PhotoToVideoActivity.this.audioProgressWeight * percent) / 100;
                    percent = PhotoToVideoActivity.this.progressBase + percent;
                    if (percent > PhotoToVideoActivity.this.progressBase && percent <= (PhotoToVideoActivity.this.frameProgressWeight + PhotoToVideoActivity.this.encodeProgressWeight) + PhotoToVideoActivity.this.audioProgressWeight && percent < 100) {
                        PhotoToVideoActivity.this.updateProgress(percent);
                    }
                }
            }
        });
    }

    /**
     * First audio pass: writes a looped version of musicPath, fitted to the frame video, into the
     * temp directory. The chain continues either way: on failure the original track is muxed, on
     * success the looped one is.
     */
    private void encodeLoopedMusic(final String inputVideoPath) {
        final String loopedAudioPath = FileNamer.createFilePath(FileUtils.getTempDirectory(), "_loop");
        FFmpegCommands.loopAudioTrack(inputVideoPath, this.musicPath, loopedAudioPath, new VideoEncodeListener() {
            @Override
            public void onFailure() {
                try {
                    PhotoToVideoActivity.this.encodeWithMusic(inputVideoPath, PhotoToVideoActivity.this.musicPath);
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess() {
                try {
                    PhotoToVideoActivity.this.encodeWithMusic(inputVideoPath, loopedAudioPath);
                } catch (Exception e) {
                }
            }

            @Override
            public void onProgress(float fractionComplete) {
                Math.round(fractionComplete * 100.0f);
            }
        });
    }

    /**
     * Hides all four category panels; callers then show the one that matches the selected tab.
     */
    void hideCategoryViews() {
        this.catTheme.setVisibility(View.INVISIBLE);
        this.catEdit.setVisibility(View.INVISIBLE);
        this.catMusic.setVisibility(View.INVISIBLE);
        this.catSettings.setVisibility(View.INVISIBLE);
    }

    public void setupBackgroundOptions() {
        rv_bg_color.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorsListAdapter2(this, ColorsListAdapter2.ColorMode.RECT, getResources().getIntArray(R.array.color_list), 0, new ItemSelectListener() {
            @Override
            public void onItemSelected(Object item) {
                // The item is a packed color int from R.array.color_list. The background bitmap is
                // cleared first so that the color shows through.
                int color = (Integer) item;
                PhotoToVideoActivity.this.iv_background.setImageBitmap(null);
                PhotoToVideoActivity.this.iv_background.setBackgroundColor(color);
                PhotoToVideoActivity.this.cb_bg_texture.setChecked(false);
                PhotoToVideoActivity.this.cb_bg_color.setChecked(true);
            }
        });
        rv_bg_color.setAdapter(colorAdapter);
        rv_bg_texture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textureAdapter = new TextureAdapter(this, Theme.patternResources(), new ItemSelectListener() {
            @Override
            public void onItemSelected(Object item) {
                PhotoToVideoActivity.this.selectedTexture = (Integer) item;
                int rawId = Theme.patternResources().get(PhotoToVideoActivity.this.selectedTexture);
                if (PhotoToVideoActivity.this.textureCache == null) {
                    PhotoToVideoActivity.this.textureCache = new HashMap<>();
                }
                PhotoToVideoActivity.this.cb_bg_color.setChecked(false);
                PhotoToVideoActivity.this.cb_bg_texture.setChecked(true);
                if (PhotoToVideoActivity.this.selectedTexture != -1) {
                    RequestBuilder<Drawable> requestBuilder;
                    // The first pick of a texture renders its drawable to a file at the current
                    // recordLayout size and caches the path by resource id. Later picks load the
                    // cached file, which keeps the size of that first render even if the aspect
                    // ratio has changed since.
                    if (PhotoToVideoActivity.this.textureCache.size() == 0 || !PhotoToVideoActivity.this.textureCache.containsKey(rawId)) {
                        Drawable patternDrawable = PhotoToVideoActivity.this.getResources().getDrawable(Theme.patternResources().get(PhotoToVideoActivity.this.selectedTexture));
                        String path = PhotoToVideoActivity.this.imageUtil.saveDrawable(patternDrawable, new Point(PhotoToVideoActivity.this.recordLayout.getWidth(), PhotoToVideoActivity.this.recordLayout.getHeight()));
                        PhotoToVideoActivity.this.textureCache.put(rawId, path);
                        requestBuilder = Glide.with(PhotoToVideoActivity.this).load(path);
                    } else {
                        requestBuilder = Glide.with(PhotoToVideoActivity.this).load(PhotoToVideoActivity.this.textureCache.get(rawId));
                    }
                    requestBuilder.into(PhotoToVideoActivity.this.iv_background);
                }
            }
        });
        rv_bg_texture.setAdapter(textureAdapter);
    }

    /**
     * Does nothing until recordLayout has a size. framesSaved rises before the capture and drops
     * again when no bitmap could be made, so it counts only frames handed to SaveFrameTask.
     */
    public void captureFrame() {
        if (this.recordLayout.getHeight() > 0 && this.recordLayout.getWidth() > 0) {
            String indexStr;
            this.framesSaved++;
            Bitmap bitmap = captureView(this.recordLayout);
            if (bitmap != null) {
                // Pads the index to three digits: 7 gives image007.jpg, 42 gives image042.jpg and
                // 123 gives image123.jpg. From 1000 on the name has four digits.
                if (this.frameIndex > 99) {
                    indexStr = "" + this.frameIndex;
                } else if (this.frameIndex > 9) {
                    indexStr = "0" + this.frameIndex;
                } else {
                    indexStr = "00" + this.frameIndex;
                }
                this.frameIndex++;
                // The save task gets its own mutable copy, and the captured bitmap is recycled at
                // once; saveFrameToFile recycles the copy after writing it.
                ImageItem item = new ImageItem(bitmap.copy(bitmap.getConfig(), true), this.framesDir + "/image" + indexStr + ".jpg");
                bitmap.recycle();
                new SaveFrameTask().execute(new ImageItem[]{item});
                return;
            }
            this.framesSaved--;
        }
    }

    /**
     * Drops the track and the player's source, grays out volume, trim and delete, and leaves only
     * add clickable.
     */
    public void resetMusic() {
        this.musicPath = null;
        resetMusicPlayer();
        tintTab((TextView) this.cv_volume.getChildAt(0), R.color.graylight, false);
        tintTab((TextView) this.cv_trim_music.getChildAt(0), R.color.graylight, false);
        tintTab((TextView) this.cv_delete_music.getChildAt(0), R.color.graylight, false);
        tintTab((TextView) this.cv_add_music.getChildAt(0), R.color.black, true);
    }

    /**
     * Runs once the encode check finds every queued frame written. It turns the numbered frame
     * files into an mp4 in videoDir at a framerate derived from the frame count and the show
     * length.
     */
    public void encodeVideo() {
        // video length in seconds
        float duration = this.recordDuration / (this.secondsPerImage * 1000.0f) * this.imagePaths.size();
        // For example, recordDuration 2000 with 2 s per photo and 5 photos gives 2000 / 2000 * 5 =
        // 5 s, and 100 saved frames give round(100 / 5) = 20 fps. Only a framerate above 2 starts
        // ffmpeg, which receives the expected length in microseconds (5 s gives 5,000,000).
        int framerate = Math.round(this.savedFrames.size() / duration);
        if (framerate > 2) {
            String framePattern = this.framesDir + "/image%3d.jpg";
            final String outputPath = this.videoDir + "/Video_" + FileUtils.getTimestamp() + ".mp4";
            if (this.musicPath == null || this.musicPath.equals("")) {
                // Frame encoding gets the points the audio passes would otherwise take: 60 with no
                // music, 30 with music.
                this.encodeProgressWeight = 60;
            } else {
                this.encodeProgressWeight = 30;
            }
            FFmpegCmd.exec(FFmpegCommands.buildFrameSequenceCommand(framePattern, outputPath, framerate), (long) (duration * 1000.0f * 1000.0f), new VideoEncodeListener() {
                @Override
                public void onProgress(float fractionComplete) {
                    // Same scheme as the audio stages, capped at frameProgressWeight +
                    // encodeProgressWeight (100 without music, 70 with it) and kept below 100.
                    // With a base of 36, weight 60 and 50% done, 36 + 30 = 66 is shown.
                    int percent = Math.round(fractionComplete * 100.0f);
                    if (percent > 0 && percent < 100) {
                        percent = (PhotoToVideoActivity.this.encodeProgressWeight * percent) / 100;
                        percent = PhotoToVideoActivity.this.progressBase + percent;
                        if (percent > PhotoToVideoActivity.this.progressBase && percent <= PhotoToVideoActivity.this.frameProgressWeight + PhotoToVideoActivity.this.encodeProgressWeight && percent < 100) {
                            PhotoToVideoActivity.this.updateProgress(percent);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // As after a success, the next save starts from no frames.
                    PhotoToVideoActivity.this.savedFrames.clear();
                    PhotoToVideoActivity.this.recordingStarted = false;
                    PhotoToVideoActivity.this.frameStageDone = false;
                    PhotoToVideoActivity.this.showProcessFailed();
                    FileUtils.deleteDirectory(PhotoToVideoActivity.this.framesDir.getAbsolutePath());
                }

                @Override
                public void onSuccess() {
                    try {
                        PhotoToVideoActivity.this.savedFrames.clear();
                        PhotoToVideoActivity.this.framesCompleted = PhotoToVideoActivity.this.framesSaved = 0;
                        PhotoToVideoActivity.this.recordingStarted = false;
                        PhotoToVideoActivity.this.frameStageDone = false;
                        if (PhotoToVideoActivity.this.musicPath == null || PhotoToVideoActivity.this.musicPath.equals("")) {
                            PhotoToVideoActivity.this.onVideoSaved(outputPath);
                        } else {
                            PhotoToVideoActivity.this.encodeLoopedMusic(outputPath);
                        }
                        Log.e("process", "success");
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Hides the overlay, which also lets back presses work again and lets onResume restart music
     * and snow.
     */
    public void hideLoading() {
        try {
            if (this.loading_indicator_view != null) {
                this.loading_indicator_view.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public void showProcessFailed() {
        // ffmpeg reports from its own thread: the overlay is shown from the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoToVideoActivity.this.showProcessFailed();
                }
            });
            return;
        }
        // Shows the failure text with the circle at 0 for 1.5 s, then hides the overlay, which
        // lets back presses work again because onBackPressed checks its visibility.
        try {
            if (this.title_main != null) {
                this.title_main.setText("Process failed!");
            }
            if (this.title_sub != null) {
                this.title_sub.setText("Please try again");
            }
            this.loading_indicator_view.setVisibility(View.VISIBLE);
            if (!this.loadingActive) {
                this.animatedCircleLoadingView.startDeterminate();
            }
            this.animatedCircleLoadingView.setPercent(0, false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PhotoToVideoActivity.this.loading_indicator_view != null) {
                        PhotoToVideoActivity.this.loading_indicator_view.setVisibility(View.INVISIBLE);
                    }
                }
            }, 1500);
        } catch (Exception e) {
        }
    }

    /**
     * Overlay for the blur task. loadingActive is set even if showing the overlay throws.
     */
    public void showBlurLoading() {
        try {
            if (this.animatedCircleLoadingView != null) {
                if (this.title_main != null) {
                    this.title_main.setText(R.string.blur_mode);
                }
                if (this.title_sub != null) {
                    this.title_sub.setText(R.string.please_wait);
                }
                this.loading_indicator_view.setVisibility(View.VISIBLE);
                if (!this.loadingActive) {
                    this.animatedCircleLoadingView.startDeterminate();
                }
                this.animatedCircleLoadingView.setPercent(0, false);
            }
        } catch (Exception e) {
        }
        this.loadingActive = true;
    }

    /**
     * Overlay shown while LoadImagesTask resizes photos. Unlike the other overlays, it becomes
     * visible before the circle check.
     */
    public void showPrepLoading() {
        try {
            this.loading_indicator_view.setVisibility(View.VISIBLE);
            if (this.animatedCircleLoadingView != null) {
                if (this.title_main != null) {
                    this.title_main.setText(R.string.prep_for_anim);
                }
                if (this.title_sub != null) {
                    this.title_sub.setText(R.string.please_wait);
                }
                if (!this.loadingActive) {
                    this.animatedCircleLoadingView.startDeterminate();
                }
                this.animatedCircleLoadingView.setPercent(0, false);
            }
        } catch (Exception e) {
        }
        this.loadingActive = true;
    }

    /**
     * Overlay for saving. With more than 10 photos, the subtitle shows note_more_images instead of
     * please_wait.
     */
    public void showSavingLoading() {
        try {
            if (this.animatedCircleLoadingView != null) {
                if (this.title_main != null) {
                    this.title_main.setText(R.string.saving_video);
                }
                if (this.title_sub != null) {
                    if (this.imagePaths.size() > 10) {
                        this.title_sub.setText(R.string.note_more_images);
                    } else {
                        this.title_sub.setText(R.string.please_wait);
                    }
                }
                this.loading_indicator_view.setVisibility(View.VISIBLE);
                if (!this.loadingActive) {
                    this.animatedCircleLoadingView.startDeterminate();
                }
                this.animatedCircleLoadingView.setPercent(0, false);
            }
        } catch (Exception e) {
        }
        this.loadingActive = true;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. Any exception, such as one
     * from a zero size, returns null, which captureFrame treats as a frame not taken.
     */
    public Bitmap captureView(View view) {
        try {
            Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screenshot));
            return screenshot;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the frame as a JPEG at quality 100 to the path held in its name, recycles the bitmap
     * and records the path in savedFrames. It returns null and records nothing when the bitmap is
     * missing or recycled, or when the write fails. SaveFrameTask still counts such a frame as
     * completed.
     */
    public String saveFrameToFile(ImageItem frame) {
        if (frame == null || frame.getBitmap() == null || frame.getBitmap().isRecycled()) {
            return null;
        }
        try {
            File imageFile = new File(frame.getName());
            // try-with-resources closes the stream before the bitmap is recycled, on success or on
            // error.
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            frame.getBitmap().recycle();
            this.savedFrames.add(imageFile.toString());
            return imageFile.toString();
        } catch (Exception e) {
            if (!(frame.getBitmap() == null || frame.getBitmap().isRecycled())) {
                frame.getBitmap().recycle();
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the cropper with PNG output capped at 1024x1024 and the app's colors. The result
     * returns to onActivityResult with the given request code, which is 32 from the photo list.
     */
    public void startCrop(Activity context, Uri sourceUri, Uri destUri, int type) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.transparent));
        options.setToolbarCancelDrawable(R.drawable.ic_effect_back);
        options.setToolbarCropDrawable(R.drawable.ic_done);
        options.setRootViewBackgroundColor(getResources().getColor(R.color.image_bg));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(context, R.color.colorAccent));
        options.setToolbarTitle(getString(R.string.crop));
        UCrop.of(sourceUri, destUri).withMaxResultSize(1024, 1024).withOptions(options).start(context, type);
    }

    /**
     * Width over height: 3:4 gives 0.75, 16:9 about 1.78. A ratio not listed keeps the previous
     * value. The recorded layout is then resized to the point BitmapMasker.fitToRatio returns for
     * that ratio and the parent's size, and the animation resumes.
     */
    public void applyAspectRatio(Theme.AspectRatio ratio) {
        switch (ratio) {
            case SQUARE:
                this.aspectRatio = 1.0f;
                break;
            case RATIO_3by4:
                this.aspectRatio = 0.75f;
                break;
            case RATIO_4by3:
                this.aspectRatio = 1.3333f;
                break;
            case RATIO_16by9:
                this.aspectRatio = 1.7777778f;
                break;
            case RATIO_9by16:
                this.aspectRatio = 0.56333f;
                break;
            default:
                break;
        }
        Point p = BitmapMasker.fitToRatio(this.aspectRatio, new Point(((ViewGroup) this.recordLayout.getParent()).getWidth(), ((ViewGroup) this.recordLayout.getParent()).getHeight()));
        this.recordLayout.getLayoutParams().width = p.x;
        this.recordLayout.getLayoutParams().height = p.y;
        this.recordLayout.requestLayout();
        if (this.animFrameLayout != null) {
            this.animFrameLayout.resume();
        }
    }

    /**
     * Tags are matched against Theme.mainCategories by position: 0 shows themes, 1 rebuilds the
     * edit tool tabs, 2 the music tabs, and 3 the settings panel. The bottom toolbar is hidden
     * first, and only the edit path shows it again.
     */
    void onCategoryTabSelected(TabLayout.Tab tab) {
        if (tab != null && tab.getTag() != null) {
            String tag = tab.getTag().toString();
            this.bottomToolbar.setVisibility(View.GONE);
            hideCategoryViews();
            if (Theme.mainCategories().size() > 0 && tag.equals(Theme.mainCategories().get(0).tag)) {
                this.catTheme.setVisibility(View.VISIBLE);
            } else if (Theme.mainCategories().size() > 1 && tag.equals(Theme.mainCategories().get(1).tag)) {
                addEditTabs();
            } else if (Theme.mainCategories().size() > 2 && tag.equals(Theme.mainCategories().get(2).tag)) {
                addMusicTabs();
            } else if (Theme.mainCategories().size() > 3 && tag.equals(Theme.mainCategories().get(3).tag)) {
                this.catSettings.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Expects the tab's custom view to hold ivTab and tvTab, as the view_tab_item layout built by
     * addEditTab does.
     */
    void tintTabIcon(TabLayout.Tab tab, int color) {
        ImageView tabIcon = (ImageView) tab.getCustomView().findViewById(R.id.ivTab);
        ((TextView) tab.getCustomView().findViewById(R.id.tvTab)).setTextColor(color);
        tabIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * A null path changes nothing. Otherwise the volume slider goes back to 100, delete, volume
     * and trim become clickable, the picker slot shows the path as its title, and the track starts
     * looping in the preview.
     */
    public void setMusicPath(String path) {
        if (path != null) {
            this.musicPath = path;
            this.sbVolume.setProgress(100.0f);
            tintTab((TextView) this.cv_delete_music.getChildAt(0), R.color.black, true);
            tintTab((TextView) this.cv_volume.getChildAt(0), R.color.black, true);
            tintTab((TextView) this.cv_trim_music.getChildAt(0), R.color.black, true);
            this.audioTracks.get(0).title = path;
            this.audioAdapter.setTracks(this.audioTracks);
            playMusic(this.musicPath, true);
        }
    }

    /**
     * The title is stored only as the tab's tag, which onCategoryTabSelected matches; the icon
     * starts in the unselected color.
     */
    void addCategoryTab(String title, int iconRes) {
        TabLayout.Tab tab = this.tlcatLayout.newTab();
        tab.setCustomView(R.layout.view_cat_tab_item);
        View root = tab.getCustomView();
        if (root != null) {
            ImageView icon = (ImageView) root.findViewById(R.id.cv_image);
            icon.setColorFilter(getResources().getColor(R.color.catNormal), PorterDuff.Mode.SRC_IN);
            icon.setImageResource(iconRes);
            tab.setTag(title);
            this.tlcatLayout.addTab(tab);
        }
    }

    /**
     * The id becomes the tag that onEditTabSelected matches, and the title is the visible label.
     */
    void addEditTab(String title, String id, int iconRes) {
        TabLayout.Tab tab = this.tabLayout.newTab();
        tab.setCustomView(R.layout.view_tab_item);
        View root = tab.getCustomView();
        if (root != null) {
            ImageView tabIcon = (ImageView) root.findViewById(R.id.ivTab);
            TextView tvTab = (TextView) root.findViewById(R.id.tvTab);
            tabIcon.setColorFilter(ContextCompat.getColor(this, R.color.selected), PorterDuff.Mode.SRC_IN);
            tvTab.setText(title);
            tabIcon.setImageResource(iconRes);
            tab.setTag(id);
            this.tabLayout.addTab(tab);
        }
    }

    /**
     * resetMusicPlayer releases the current player and puts a new one in its place, so the source
     * is always set on a fresh player. Errors leave that player unprepared: an IOException is
     * printed, and an IllegalStateException is ignored.
     */
    public void playMusic(String audioPath, boolean autoPlay) {
        try {
            if (this.musicPlayer == null) {
                this.musicPlayer = new MediaPlayer();
            }
            resetMusicPlayer();
            this.musicPlayer.setDataSource(this, Uri.parse(audioPath));
            // Looping keeps the preview playing for any video
            // length.
            this.musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.musicPlayer.prepare();
            this.musicPlayer.setLooping(true);
            if (autoPlay) {
                this.musicPlayer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Appends the picked photos, then reruns LoadImagesTask, which reloads the strip, the
     * animation and, if it is checked, the blur.
     */
    public void addImages(ArrayList<String> images) {
        if (!(images == null || images.size() == 0)) {
            for (int i = 0; i < images.size(); i++) {
                if (this.imagePaths != null) {
                    this.imagePaths.add(images.get(i));
                }
            }
        }
        new LoadImagesTask().execute();
    }

    /**
     * Highlights or resets a category tab. The icon's parent container gets the same background as
     * the tab's root view.
     */
    void styleCategoryTab(boolean isHighlight, TabLayout.Tab platformTab) {
        ImageView catIcon = (ImageView) platformTab.getCustomView().findViewById(R.id.cv_image);
        ViewGroup container = (ViewGroup) catIcon.getParent();
        if (isHighlight) {
            platformTab.getCustomView().setBackgroundColor(getResources().getColor(R.color.catSelectedBg));
            container.setBackgroundColor(getResources().getColor(R.color.catSelectedBg));
            catIcon.setColorFilter(getResources().getColor(R.color.catSelected));
            return;
        }
        platformTab.getCustomView().setBackgroundColor(getResources().getColor(R.color.catNormalBg));
        container.setBackgroundColor(getResources().getColor(R.color.catNormalBg));
        catIcon.setColorFilter(getResources().getColor(R.color.catNormal));
    }

    /**
     * Tool tags by position in Theme.editTools: 0 shows the photo strip, 1 stops the animation and
     * snow and opens the reorder screen (request 35), 2 opens the image picker (request 23), and 3
     * shows the background panel in place of the strip.
     */
    void onEditTabSelected(TabLayout.Tab tab) {
        if (tab != null && tab.getTag() != null) {
            String tag = tab.getTag().toString();
            hideCategoryViews();
            if (Theme.editTools().size() > 0 && tag.equals(Theme.editTools().get(0).tag)) {
                this.catEdit.setVisibility(View.VISIBLE);
                this.subcatBg.setVisibility(View.INVISIBLE);
                this.rv_imageList.setVisibility(View.VISIBLE);
            } else if (Theme.editTools().size() > 1 && tag.equals(Theme.editTools().get(1).tag)) {
                this.catEdit.setVisibility(View.VISIBLE);
                if (this.animFrameLayout != null) {
                    this.animFrameLayout.stopAnimation();
                }
                this.snowview.stopFalling();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("SELECTED_IMAGES", this.imagePaths);
                Intent i = new Intent(this, SwapAndEditActivity.class);
                i.putExtra("bundle", bundle);
                i.putExtra("isResultingActivity", true);
                startActivityForResult(i, 35);
            } else if (Theme.editTools().size() > 2 && tag.equals(Theme.editTools().get(2).tag)) {
                this.catEdit.setVisibility(View.VISIBLE);
                ShareHelper.getInstance().pickImages(this, 200, 23);
            } else if (Theme.editTools().size() > 3 && tag.equals(Theme.editTools().get(3).tag)) {
                this.catEdit.setVisibility(View.VISIBLE);
                this.subcatBg.setVisibility(View.VISIBLE);
                this.rv_imageList.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Broadcasts a media scan request for the file so the media store indexes it; null is ignored
     * and failures are swallowed.
     */
    public void scanMediaFile(String mediaFile) {
        if (mediaFile != null) {
            try {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(mediaFile)));
                sendBroadcast(scanIntent);
            } catch (Exception e) {
            }
        }
    }

    void styleEditTab(boolean isHighlight, TabLayout.Tab platformTab) {
        tintTabIcon(platformTab, ContextCompat.getColor(this, isHighlight ? R.color.colorAccent : R.color.selected));
    }

    /**
     * Can be called from an ffmpeg callback, so the state reset and the navigation run on the UI
     * thread. The flags and progress go back to zero, the animation returns to its default
     * duration, the frames are deleted, the preview resumes and the share screen opens.
     */
    public void onVideoSaved(String videoPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhotoToVideoActivity.this.progressBase = 0;
                PhotoToVideoActivity.this.recordDuration = 0;
                PhotoToVideoActivity.this.recordingStarted = false;
                PhotoToVideoActivity.this.frameStageDone = false;
                PhotoToVideoActivity.this.animFrameLayout.setCurrentDuration(PhotoToVideoActivity.this.animFrameLayout.getDEFAULT_DURATION());
                try {
                    FileUtils.deleteDirectory(PhotoToVideoActivity.this.framesDir.getAbsolutePath());
                    PhotoToVideoActivity.this.animFrameLayout.resume();
                    PhotoToVideoActivity.this.snowview.setSpeed(2.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PhotoToVideoActivity.this.openShareScreen(videoPath);
            }
        });
        hideLoading();
    }

    /**
     * Polls until every frame save has finished: the first check comes after ms, and later ones
     * every 20 ms.
     */
    public void scheduleEncodeCheck(int ms) {
        this.delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Encoding starts only when three counts agree: frames queued (framesSaved), save
                // tasks finished (framesCompleted) and files actually written (savedFrames). A
                // frame whose write fails still counts as completed but never enters savedFrames:
                // once every task has finished, the save fails and the next one starts afresh.
                if (PhotoToVideoActivity.this.framesSaved == PhotoToVideoActivity.this.framesCompleted && PhotoToVideoActivity.this.framesSaved == PhotoToVideoActivity.this.savedFrames.size()) {
                    PhotoToVideoActivity.this.encodeVideo();
                    return;
                }
                if (PhotoToVideoActivity.this.framesSaved == PhotoToVideoActivity.this.framesCompleted) {
                    PhotoToVideoActivity.this.savedFrames.clear();
                    PhotoToVideoActivity.this.recordingStarted = false;
                    PhotoToVideoActivity.this.frameStageDone = false;
                    PhotoToVideoActivity.this.showProcessFailed();
                    FileUtils.deleteDirectory(PhotoToVideoActivity.this.framesDir.getAbsolutePath());
                    return;
                }
                // Saves are still running, so check again in 20 ms.
                PhotoToVideoActivity.this.scheduleEncodeCheck(20);
            }
        }, ms);
    }

    /**
     * Opens SubActivity hosting ShareFragment with the video path, then shows an interstitial if
     * one has loaded.
     */
    public void openShareScreen(String videoFile) {
        hideLoading();
        this.navigatingToShare = true;
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(ShareFragment.class.getName());
        Bundle bundle = ShareFragment.createArguments(videoFile, true);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        showInterstitialAd();
    }

    /**
     * Queues the capture loop on the UI handler; stop uses delay 0 for the first frame, and the
     * loop itself uses 70.
     */
    public void postFrameCapture(int delayMs) {
        this.handler.postDelayed(this.frameCaptureTask, delayMs);
    }

    /**
     * Shows the percent and stores it as progressBase, the base that every later stage adds to.
     * Without the circle view neither happens.
     */
    public void updateProgress(int percent) {
        try {
            if (this.animatedCircleLoadingView != null) {
                this.progressBase = percent;
                this.animatedCircleLoadingView.setPercent(percent, false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Whatever the result, the edit tabs are restyled with the first one highlighted, and the
     * photo strip is refreshed at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.tabLayout.getTabAt(0) != null) {
            styleEditTab(true, this.tabLayout.getTabAt(0));
        }
        if (this.tabLayout.getTabAt(1) != null) {
            styleEditTab(false, this.tabLayout.getTabAt(1));
        }
        if (this.tabLayout.getTabAt(2) != null) {
            styleEditTab(false, this.tabLayout.getTabAt(2));
        }
        if (this.tabLayout.getTabAt(3) != null) {
            styleEditTab(false, this.tabLayout.getTabAt(3));
        }
        // 34 is the image edit copy, 32 is the crop, 35 is the reorder screen, 23 is the image
        // picker and 1 is the audio picker.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            if (!(this.tempImageFile == null || this.selectedImageIndex == -1)) {
                this.imagePaths.remove(this.selectedImageIndex);
                this.imagePaths.add(this.selectedImageIndex, this.tempImageFile.getAbsolutePath());
                this.imageAdapter.setImages(this.imagePaths);
                if (this.animFrameLayout != null) {
                    this.animFrameLayout.release();
                    this.animFrameLayout.setImageList(this.imagePaths);
                    this.animFrameLayout.resume();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 32) {
            // The crop wrote into the temp copy that is already in the list, so only a media scan
            // of the output remains.
            scanMediaFile(UCrop.getOutput(data).getPath());
        } else if (requestCode == 35 && resultCode == RESULT_OK) {
            // The reorder screen returns a new list that replaces imagePaths, after clear() runs
            // on the old list object. Blur is redone when it is checked, because the blurred
            // copies follow the old order.
            Bundle bundles = data.getBundleExtra("bundle");
            this.imagePaths.clear();
            this.imagePaths = bundles.getStringArrayList("SELECTED_IMAGES");
            if (this.animFrameLayout != null) {
                this.animFrameLayout.release();
                this.animFrameLayout.setImageList(this.imagePaths);
                this.animFrameLayout.resume();
            }
            this.snowview.startFalling();
            this.snowview.resetFlakes();
            if (this.cb_blur.isChecked()) {
                new BlurImagesTask().execute();
            }
        } else if (requestCode == 23 && resultCode == RESULT_OK) {
            // Each picked URI is first copied into a .jpg file, so the new entries are file paths.
            List<Uri> mSelected = Matisse.obtainResult(data);
            ArrayList<String> images = new ArrayList<>();
            for (Uri uri : mSelected) {
                images.add(this.imageUtil.copyUriToFile(this, uri, ".jpg"));
            }
            if (images.size() > 0) {
                addImages(images);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            setMusicPath(data.getStringExtra("path"));
        }
        this.imageAdapter.setImages(this.imagePaths);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay is visible, so leaving during
        // capture or encoding is blocked.
        if (this.loading_indicator_view != null && this.loading_indicator_view.getVisibility() != View.VISIBLE) {
            if (this.animFrameLayout != null) {
                this.animFrameLayout.stopAnimation();
            }
            if (this.snowview != null) {
                this.snowview.stopFalling();
                // With the updater dropped, onResume builds a new one when the activity returns.
                if (this.snowview.updater != null) {
                    this.snowview.updater = null;
                }
            }
            super.onBackPressed();
        }
    }

    @OnClick({R.id.back, R.id.save, R.id.cv_add_music, R.id.cv_volume, R.id.cv_delete_music, R.id.ib_hide})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                return;
            case R.id.cv_add_music:
                // Gray music buttons are not clickable (see tintTab), so these taps do nothing
                // until a track is set.
                if (this.cv_add_music.isClickable()) {
                    this.llMusicOptions.setVisibility(View.INVISIBLE);
                    this.rlSubTool.setVisibility(View.VISIBLE);
                    this.rv_audio.setVisibility(View.VISIBLE);
                    this.sbVolume.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case R.id.cv_delete_music:
                if (this.cv_delete_music.isClickable()) {
                    resetMusic();
                    this.audioAdapter.setSelectedPosition(-1);
                    return;
                }
                return;
            case R.id.cv_volume:
                if (this.cv_volume.isClickable()) {
                    this.llMusicOptions.setVisibility(View.INVISIBLE);
                    this.rlSubTool.setVisibility(View.VISIBLE);
                    this.rv_audio.setVisibility(View.INVISIBLE);
                    this.sbVolume.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.ib_hide:
                this.llMusicOptions.setVisibility(View.VISIBLE);
                this.rlSubTool.setVisibility(View.INVISIBLE);
                return;
            case R.id.save:
                // With every image removed there is nothing to record.
                if (this.imagePaths.isEmpty()) {
                    Toast.makeText(this, R.string.select_image, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counters restart from zero for this save.
                this.frameIndex = 0;
                this.framesSaved = 0;
                this.framesCompleted = 0;
                this.secondsPerImage = 2.0f;
                // Integer division by the image count (at least one, see above). For example,
                // 40 / 6 = 6, so the frame stage tops out at 36.
                this.framesPerImage = this.frameProgressWeight / this.imagePaths.size();
                pauseMusic();
                // Shows each photo for 2 s: twice the layout's default duration.
                this.animFrameLayout.setCurrentDuration(this.animFrameLayout.getDEFAULT_DURATION() * ((int) this.secondsPerImage));
                if (!this.snowview.disabled) {
                    // Snow falls at half speed while recording, unless it is disabled.
                    this.snowview.setSpeed(1.0f / this.secondsPerImage);
                    this.snowview.resetFlakes();
                    this.snowview.startFalling();
                }
                // The overlay goes up first, which blocks back presses. The first frame is
                // captured before the animation is paused, so the playback callbacks find
                // framesSaved non-zero.
                showSavingLoading();
                captureFrame();
                this.animFrameLayout.pause();
                return;
            default:
                return;
        }
    }

    /**
     * Pending captures and encode checks are dropped so that none runs after the activity is gone,
     * and the preview player is released.
     */
    @Override
    protected void onDestroy() {
        if (this.loading_indicator_view.getVisibility() != View.VISIBLE && this.snowview != null) {
            this.snowview.stopFalling();
            if (this.snowview.updater != null) {
                this.snowview.updater = null;
            }
        }
        if (this.musicPlayer != null) {
            this.musicPlayer.release();
        }
        this.handler.removeCallbacksAndMessages(null);
        this.delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseMusic();
    }

    /**
     * Forwards the results to PermissionManager, which made the request in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().handleResult(permissions, grantResults);
    }

    /**
     * Only while no overlay is visible: music resumes and, if the snow view has no updater, a new
     * one is built and the snow restarts unless it is disabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.loading_indicator_view.getVisibility() != View.VISIBLE) {
            if (this.musicPlayer != null && !this.musicPlayer.isPlaying()) {
                this.musicPlayer.start();
            }
            if (this.snowview != null && this.snowview.updater == null) {
                this.snowview.initUpdater();
                if (!this.snowview.disabled) {
                    this.snowview.resetFlakes();
                    this.snowview.startFalling();
                }
            }
        }
    }

    /**
     * Shows the interstitial only if one has finished loading; otherwise nothing happens.
     */
    public void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either the mobile or the wifi network being connected counts.
        if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }

    public void updateAdVisibility() {
        // The banner is GONE when offline.
        this.adView.setVisibility(isNetworkConnected() ? View.VISIBLE : View.GONE);
    }

    /**
     * Stops and releases the player, then replaces it with a new, unprepared MediaPlayer, so
     * musicPlayer stays non-null once created. Nothing happens if no player was ever created.
     */
    public void resetMusicPlayer() {
        if (this.musicPlayer != null) {
            if (this.musicPlayer.isPlaying()) {
                this.musicPlayer.stop();
            }
            this.musicPlayer.release();
            this.musicPosition = 0;
            this.musicPlayer = null;
            this.musicPlayer = new MediaPlayer();
        }
    }

    /**
     * Resets every sibling of the view, each of which must be a ViewGroup, to the normal colors,
     * then gives the view itself the selected colors. ImageViews are tinted and every other child
     * gets a background color.
     */
    public void showCategorySelected(View view) {
        ViewGroup layout = (ViewGroup) view.getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            ViewGroup iconParent = (ViewGroup) layout.getChildAt(i);
            iconParent.setBackgroundColor(getResources().getColor(R.color.catNormalBg));
            for (int j = 0; j < iconParent.getChildCount(); j++) {
                if (iconParent.getChildAt(j) instanceof ImageView) {
                    ((ImageView) iconParent.getChildAt(j)).setColorFilter(getResources().getColor(R.color.catNormal));
                } else if (iconParent.getChildAt(j) instanceof View) {
                    iconParent.getChildAt(j).setBackgroundColor(getResources().getColor(R.color.catNormalBg));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.setBackgroundColor(getResources().getColor(R.color.catSelectedBg));
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof ImageView) {
                    ((ImageView) viewGroup.getChildAt(i)).setColorFilter(getResources().getColor(R.color.catSelected));
                } else if (viewGroup.getChildAt(i) instanceof View) {
                    viewGroup.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.catSelected));
                }
            }
        }
    }

    /**
     * Stores the position before pausing; does nothing when no track is playing.
     */
    public void pauseMusic() {
        if (this.musicPlayer != null && this.musicPlayer.isPlaying()) {
            this.musicPosition = this.musicPlayer.getCurrentPosition();
            this.musicPlayer.pause();
        }
    }

    /**
     * A tap on entry 0 opens the audio picker (request 1). Any other tap copies that track's raw
     * resource into the temp folder, named by its position, and uses the copy as the music.
     * Position -1 is ignored.
     */
    public void setupAudioList() {
        this.rv_audio.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.audioAdapter = new AudioAdapter(this, this.audioTracks, ShareHelper.getInstance().dpToPx(this, 120.0f));
        this.rv_audio.setAdapter(this.audioAdapter);
        this.rv_audio.addOnItemTouchListener(new RecyclerItemClickListener(this, this.rv_audio, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != -1) {
                    PhotoToVideoActivity.this.audioAdapter.setSelectedPosition(position);
                    if (position == 0) {
                        PhotoToVideoActivity.this.openAudioPicker();
                    } else {
                        PhotoToVideoActivity.this.setMusicPath(FileNamer.copyRawResource(PhotoToVideoActivity.this, PhotoToVideoActivity.this.audioTracks.get(position).audioRes, FileUtils.getTempDirectory(), position + ""));
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    public void openAudioPicker() {
        startActivityForResult(new Intent(this, RingdroidSelectActivity.class), 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * A picked ratio is passed to the recorded layout and then applied to its size.
     */
    public void setupCropList() {
        this.ratioAdapter = new RatioAdapter(this, Theme.aspectRatios(), ShareHelper.getInstance().dpToPx(this, 120.0f), new ItemSelectListener() {
            @Override
            public void onItemSelected(Object ratio) {
                if (ratio instanceof Theme.AspectRatio) {
                    Theme.AspectRatio aspectRatio = (Theme.AspectRatio) ratio;
                    PhotoToVideoActivity.this.recordLayout.setLayoutFormat(aspectRatio);
                    PhotoToVideoActivity.this.applyAspectRatio(aspectRatio);
                }
            }
        });
        this.rv_crop.setAdapter(this.ratioAdapter);
    }

    void addCategoryTabs() {
        this.tlcatLayout.removeAllTabs();
        for (int i = 0; i < Theme.mainCategories().size(); i++) {
            addCategoryTab(Theme.mainCategories().get(i).tag, Theme.mainCategories().get(i).iconRes);
        }
    }

    /**
     * Rebuilds tabLayout with the edit tools and shows the bottom toolbar and the edit panel.
     */
    void addEditTabs() {
        this.bottomToolbar.setVisibility(View.VISIBLE);
        this.tabLayout.removeAllTabs();
        for (int i = 0; i < Theme.editTools().size(); i++) {
            addEditTab(Theme.editTools().get(i).title, Theme.editTools().get(i).tag, Theme.editTools().get(i).iconRes);
        }
        this.catEdit.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses tabLayout for the music sources and leaves the bottom toolbar as
     * onCategoryTabSelected left it, hidden.
     */
    void addMusicTabs() {
        this.tabLayout.removeAllTabs();
        for (int i = 0; i < Theme.musicSources().size(); i++) {
            addEditTab(Theme.musicSources().get(i).title, Theme.musicSources().get(i).tag, Theme.musicSources().get(i).iconRes);
        }
        this.catMusic.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the prep overlay, resizes photos off the UI thread, then reloads the animation and the
     * strip with the list, restarts blur if it is checked and hides the overlay. The named helper
     * methods are called from the AsyncTask overrides below.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        protected Void loadInBackground(Void... voids) {
            if (!(PhotoToVideoActivity.this.imagePaths == null || PhotoToVideoActivity.this.imagePaths.size() == 0)) {
                for (int i = 0; i < PhotoToVideoActivity.this.imagePaths.size(); i++) {
                    String imagePath = PhotoToVideoActivity.this.imagePaths.get(i);
                    Log.e("im,mc", imagePath);
                    // Only paths outside the temp directory are resized to at most 1500x1500 and
                    // replaced at the same index, in place: the photo strip shows this same list
                    // meanwhile. Earlier results are skipped, so adding images only processes the
                    // new ones.
                    if (!imagePath.contains(FileUtils.getTempDirectory())) {
                        PhotoToVideoActivity.this.imagePaths.set(i, BitmapMasker.getInstance().resizeImage(imagePath, 1500, 1500, i));
                    }
                }
            }
            return null;
        }

        protected void onLoadProgress(Void... voids) {
        }

        protected void onImagesLoaded(Void aVoid) {
            if (!(PhotoToVideoActivity.this.imagePaths == null || PhotoToVideoActivity.this.imagePaths.size() == 0 || PhotoToVideoActivity.this.animFrameLayout == null)) {
                PhotoToVideoActivity.this.animFrameLayout.release();
                PhotoToVideoActivity.this.animFrameLayout.setImageList(PhotoToVideoActivity.this.imagePaths);
                PhotoToVideoActivity.this.animFrameLayout.resume();
            }
            if (PhotoToVideoActivity.this.imageAdapter != null) {
                PhotoToVideoActivity.this.imageAdapter.setImages(PhotoToVideoActivity.this.imagePaths);
            }
            if (!(PhotoToVideoActivity.this.cb_blur == null || !PhotoToVideoActivity.this.cb_blur.isChecked())) {
                new BlurImagesTask().execute();
            }
            PhotoToVideoActivity.this.hideLoading();
        }

        @Override
        protected void onPreExecute() {
            PhotoToVideoActivity.this.showPrepLoading();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onLoadProgress(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            onImagesLoaded(result);
        }
    }

    /**
     * Rebuilds blurImagePaths from scratch: each photo is decoded, made mutable, run through the
     * CGE filter with the given effect string, and saved as a blurred file in the temp folder.
     * Running out of memory stops the task, which returns false and shows a toast instead of
     * applying blur.
     */
    private class BlurImagesTask extends AsyncTask<Void, Void, Boolean> {
        Bitmap blurSource, blurResult;

        protected Boolean blurInBackground(Void... voids) {
            String filePath;
            try {
                if (PhotoToVideoActivity.this.blurImagePaths == null) {
                    PhotoToVideoActivity.this.blurImagePaths = new ArrayList<>();
                } else {
                    PhotoToVideoActivity.this.blurImagePaths.clear();
                }
                if (!(PhotoToVideoActivity.this.imagePaths == null || PhotoToVideoActivity.this.imagePaths.size() == 0)) {
                    for (int i = 0; i < PhotoToVideoActivity.this.imagePaths.size(); i++) {
                        if (!(this.blurSource == null || this.blurSource.isRecycled())) {
                            this.blurSource.recycle();
                        }
                        this.blurSource = BitmapFactory.decodeFile(PhotoToVideoActivity.this.imagePaths.get(i));
                        // Downsampling happens only when both sides exceed 1500: a 3000x2000 photo
                        // is decoded again with sampling, while a 3000x1000 one stays at full
                        // size.
                        if (this.blurSource != null && this.blurSource.getWidth() > 1500 && this.blurSource.getHeight() > 1500) {
                            this.blurSource.recycle();
                            this.blurSource = BitmapMasker.getInstance().decodeSampledBitmap(PhotoToVideoActivity.this.imagePaths.get(i), 1500, 1500, 0);
                        }
                        // A photo that cannot be decoded gets no blurred copy, which leaves
                        // blurImagePaths shorter than imagePaths; the next time blur is checked,
                        // the sizes differ and the task reruns.
                        if (this.blurSource != null) {
                            if (!this.blurSource.isMutable()) {
                                this.blurSource = this.blurSource.copy(this.blurSource.getConfig(), true);
                            }
                            if (!(this.blurResult == null || this.blurResult.isRecycled())) {
                                this.blurResult.recycle();
                            }
                            this.blurResult = CGENativeLibrary.filterImage_MultipleEffects(this.blurSource.copy(this.blurSource.getConfig(), true), "#unpack @blur lerp 0.75", 1.0f);
                            // Named by index, apart from the resized photos: several photos are
                            // blurred within one second.
                            filePath = new File(FileUtils.getTempDirectory(), "blur_" + FileUtils.getIndexedImageName(i)).getAbsolutePath();
                            PhotoToVideoActivity.this.imageUtil.saveBitmap(this.blurResult.copy(this.blurResult.getConfig(), true), filePath);
                            PhotoToVideoActivity.this.blurImagePaths.add(filePath);
                        }
                    }
                }
                return true;
            } catch (OutOfMemoryError e) {
                return false;
            }
        }

        protected void onBlurProgress(Void... voids) {
        }

        /**
         * The overlay is hidden either way, and the last source and result bitmaps are recycled.
         * On success the animation gets the blurred list, and the first blurred photo fills the
         * background, center-cropped.
         */
        protected void onBlurDone(Boolean done) {
            PhotoToVideoActivity.this.hideLoading();
            if (!(this.blurResult == null || this.blurResult.isRecycled())) {
                this.blurResult.recycle();
            }
            if (!(this.blurSource == null || this.blurSource.isRecycled())) {
                this.blurSource.recycle();
            }
            if (done) {
                if (!(PhotoToVideoActivity.this.blurImagePaths == null || PhotoToVideoActivity.this.blurImagePaths.size() == 0 || PhotoToVideoActivity.this.animFrameLayout == null)) {
                    PhotoToVideoActivity.this.animFrameLayout.setBlurImageList(PhotoToVideoActivity.this.blurImagePaths);
                    Glide.with(PhotoToVideoActivity.this).load(PhotoToVideoActivity.this.blurImagePaths.get(0)).centerCrop().into(PhotoToVideoActivity.this.iv_background);
                }
            } else {
                Toast.makeText(PhotoToVideoActivity.this, "Can't apply blur mode on these pictures", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            PhotoToVideoActivity.this.showBlurLoading();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return blurInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onBlurProgress(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onBlurDone(result);
        }
    }

    /**
     * Writes one frame per task. Completion is counted in onPostExecute on the UI thread whatever
     * the result, so scheduleEncodeCheck can tell when all saves have finished, even if some
     * failed.
     */
    private class SaveFrameTask extends AsyncTask<ImageItem, Void, Boolean> {
        @Override
        protected Boolean doInBackground(ImageItem... items) {
            return saveInBackground(items);
        }

        protected Boolean saveInBackground(ImageItem... items) {
            // A missing or recycled bitmap returns false without writing, and the frame still
            // counts as completed.
            if (items == null || items.length == 0 || items[0].getBitmap() == null || items[0].getBitmap().isRecycled()) {
                return false;
            }
            PhotoToVideoActivity.this.saveFrameToFile(items[0]);
            return true;
        }

        protected void onSaveProgress(Void... voids) {
        }

        protected void onFrameSaved(Boolean s) {
            PhotoToVideoActivity.this.framesCompleted++;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onSaveProgress(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onFrameSaved(result);
        }
    }
}
