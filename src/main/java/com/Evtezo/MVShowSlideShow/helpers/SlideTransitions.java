/*
 * Plays image slideshows as Android property animations inside one shared container. Each build
 * method clears the container, stacks image views that Glide fills from the static path list,
 * wires ObjectAnimators over them, starts the result and returns it. Moving to the next slide
 * happens in listeners, not in the builders: the shared animatorListener, or a listener local to a
 * builder, reacts to a repeat or end event by loading imagePaths at the index field into the
 * container's children by position, then incrementing index. The shared setListener, or a local
 * copy of it, pauses the PlaybackListener when a run starts and restarts and seeks it when the run
 * ends. Builders and listeners share the static container and list plus the instance fields index,
 * toggle, repeat, duration, animType, callback and maskBitmap, so a later build call changes what
 * the listeners of an earlier, still-running animation read.
 */
package com.Evtezo.MVShowSlideShow.helpers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.animation.AnimationListener;
import com.Evtezo.MVShowSlideShow.animation.AnimatorSetAnimation;
import com.Evtezo.MVShowSlideShow.animation.FadeScaleAnimation;
import com.Evtezo.MVShowSlideShow.animation.AnimationTarget;
import com.Evtezo.MVShowSlideShow.animation.TileSplitAnimation;
import com.Evtezo.MVShowSlideShow.listeners.PlaybackListener;
import com.Evtezo.MVShowSlideShow.models.FontList;
import com.Evtezo.MVShowSlideShow.models.Transition;
import com.Evtezo.MVShowSlideShow.widgets.MaskImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;

public class SlideTransitions
{
    /**
     * No method here assigns this field. releaseAnimators reads it behind a null check, so a null
     * value is simply skipped there.
     */
    AnimatorSetAnimation currentAnimator;
    /**
     * Created and started by buildFadeScale and reached from that builder's end listener through
     * this field. releaseAnimators clears its listener and sets the field back to null.
     */
    TileSplitAnimation tileSplitAnimation;
    /**
     * Created by buildTileSplit, whose own end listener both restarts and stops it through this
     * field. releaseAnimators detaches its listener, cancels it and nulls the field.
     */
    FadeScaleAnimation fadeScaleAnimation;
    /**
     * Static, so every build and every listener works on the same view group. Listeners address
     * views in it purely by child position, so a builder's order of addView calls is what its
     * listeners depend on. Child 0 is an ImageView in every builder except buildClickReveal,
     * buildStickerSlide and buildFrameStickerSlide, which put a FrameLayout there instead.
     */
    private static ViewGroup container;
    /**
     * Slide paths in play order, read by position. Every builder calls get(0) before any size
     * check, so an empty list makes the first build throw IndexOutOfBoundsException. The listeners
     * read get(index) and wrap index back to 0 once it reaches the list size.
     */
    private static ArrayList<String> imagePaths;
    /**
     * Optional second target for the generic branch of animatorListener. When both this view and
     * overlayPaths are set, it receives the overlay path at the same index as the slide,
     * center-cropped with the shared crossfade.
     */
    private static ImageView overlayView;
    /**
     * Milliseconds handed to callback.seek when a finite run ends. Most builders store
     * transition.duration unchanged, but buildTreeMaskSlide and buildTileSplit store half,
     * buildColorStripes a quarter, buildStripesWithCaption five quarters and buildFourImageShuffle
     * four thirds. For example, a 4000 ms transition gives 2000, 1000, 5000 and about 5333
     * respectively.
     */
    int duration;
    /**
     * Result of the last mask call: a square bitmap holding the photo cut to a mask shape. Callers
     * give Glide a copy and then recycle this one, so after that step it must not be drawn again.
     * The next mask call checks isRecycled before recycling it a second time.
     */
    Bitmap maskBitmap;

    /**
     * Public overlay list, set back to null by every create call. It is read with the same index
     * as imagePaths, so for the overlay to follow every slide it needs at least as many entries. A
     * shorter list makes get throw inside the listener's try block, and that swap is abandoned.
     */
    public ArrayList<String> overlayPaths;
    /**
     * Scratch holder for the decoded photo inside the two mask helpers. Each call recycles it
     * after drawing, so between calls it refers to an already recycled bitmap.
     */
    Bitmap overlayBitmap;

    /**
     * Copied from the transition by every builder. animatorListener reads it on each repeat to
     * choose how the container's children are refilled.
     */
    com.Evtezo.MVShowSlideShow.models.Theme.AnimType animType;

    /**
     * Position of the next path to load. Builders set it to 1 because element 0 is already on
     * screen. Each swap loads get(index), then increments it, wrapping to 0 once it reaches the
     * list size. With three paths in an endless run, successive swaps load 1, 2, 0, 1 and so on.
     */
    int index = 1;
    /**
     * Playback listener of the current run. Every use in this class checks it for null first, so a
     * build call given null plays the animation without driving any playback.
     */
    PlaybackListener callback = null;
    /**
     * Copy of transition.enabled. True selects a finite run: the animators get one pass per image,
     * and the listeners also stop the callback when the run starts and seek it by duration when it
     * ends. False selects animators that repeat forever.
     */
    boolean repeat = false;
    /**
     * One crossfade factory reused by every swap. With cross-fade enabled, Glide fades the old
     * drawable out while the new one fades in, rather than drawing the new one over the old.
     */
    DrawableCrossFadeFactory requestOptions = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
    /**
     * Selects the shape applyMaskFromFile cuts: 2 gives hexagon_mask, 1 gives star_mask and any
     * other value gives heart_mask. animatorListener advances it for some animation types, so the
     * shape can change from slide to slide.
     */
    int toggle = 0;
    private static int sequence = 1;
    /**
     * Created eagerly when the class loads and never replaced. create updates the static fields
     * and then returns this same object.
     */
    private static final SlideTransitions instance = new SlideTransitions();

    /**
     * Being private, it leaves the eager instance field as the sole instance. create hands that
     * one out.
     */
    private SlideTransitions()
    {
    }

    /**
     * Overwrites the static container, list and overlay and returns the one shared instance. A
     * later call redirects every holder of the instance to the new container. A builder called
     * before this throws on the null container. Overlay paths an earlier slideshow set are dropped.
     */
    public static SlideTransitions create(ArrayList<String> imagePaths,
                                          ImageView overlayView,
                                          ViewGroup container)
    {
        SlideTransitions.imagePaths = imagePaths;
        SlideTransitions.container = container;
        SlideTransitions.overlayView = overlayView;
        instance.overlayPaths = null;
        return instance;
    }

    /**
     * Moves four darkened copies of the first image apart from each other,
     * scaling some of them in and out.
     *
     * @return AnimatorSet
     */
    public AnimatorSet buildFadeSlide(Transition transition, PlaybackListener callback)
    {
        // With n paths, n-1 repeats plus the first pass give n passes, one per slide; 5 paths give
        // 4 repeats. An empty list gives 0, though get(0) below then throws before any animator is
        // built.
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size()-1 : 0;
        // Clearing first keeps child positions predictable. The listeners refill children by
        // index, and views left over from an earlier builder would shift those positions.
        container.removeAllViews();
        animType = transition.animType;
        // Half the container width in pixels, for example 540 for a width of 1080. Before the
        // container is laid out getWidth returns 0, and every end point below that uses center
        // collapses to 0.
        int center = (container.getWidth() / 2);
        index=1;
        SlideTransitions.this.callback = callback;
        repeat = transition.enabled;
        duration = transition.duration;

        ImageView initView = new ImageView(container.getContext());
        initView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide loads asynchronously, so the view is added and animated before its bitmap arrives
        // and stays empty until the load completes.
        Glide.with(container.getContext()).load(imagePaths.get(0))
                .into(initView);
        container.addView(initView);
        // Child 0, drawn at 70% opacity and never animated. The four views added next stack above
        // it in add order, each covering the whole container.
        initView.setAlpha(0.7f);

        ImageView masterImage = new ImageView(container.getContext());
        masterImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        masterImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0))
                .into(masterImage);
        masterImage.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);

        container.addView(masterImage);
        ImageView animatedImage1 = new ImageView(container.getContext());
        animatedImage1.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0))
                .into(animatedImage1);
        container.addView(animatedImage1);
        animatedImage1.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);

        ImageView animatedImage2 = new ImageView(container.getContext());
        animatedImage2.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0))
                .into(animatedImage2);
        container.addView(animatedImage2);
        animatedImage2.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);

        ImageView animatedImage3 = new ImageView(container.getContext());
        animatedImage3.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0))
                .into(animatedImage3);
        container.addView(animatedImage3);
        animatedImage3.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);

        AnimatorSet set = new AnimatorSet();
        // animatedImage3 moves diagonally from (-32, -32) to (center, center). With the default
        // RESTART repeat mode it jumps back to the start for each pass instead of retracing its
        // path.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(animatedImage3, "translationX", -32, center);
        if(!transition.enabled) {
            translateX.setRepeatCount(ValueAnimator.INFINITE);
        }else translateX.setRepeatCount(repeatCount);
        ObjectAnimator animator14 = ObjectAnimator.ofFloat(animatedImage3, "translationY", -32, center);
        if(!transition.enabled) {
            animator14.setRepeatCount(ValueAnimator.INFINITE);
        }else animator14.setRepeatCount(repeatCount);
        // Given a single value, ObjectAnimator animates from the property's current value, here
        // 1.0, to 0.5. REVERSE makes each following pass run backwards, so the copy alternates
        // between full and half size pass by pass.
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(animatedImage3, "scaleX", 0.5f);
        animator11.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator11.setRepeatCount(ValueAnimator.INFINITE);
        }else animator11.setRepeatCount(repeatCount);
        ObjectAnimator animator13 = ObjectAnimator.ofFloat(animatedImage3, "scaleY", 0.5f);
        animator13.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator13.setRepeatCount(ValueAnimator.INFINITE);
        }else animator13.setRepeatCount(repeatCount);

        // Only this one animator carries the swap listener, so each pass of the whole group causes
        // exactly one swap. Attaching the listener to more than one animator would swap several
        // times per pass.
        animator13.addListener(animatorListener);

        // setDuration on an AnimatorSet overrides the duration of each child it holds, so all four
        // animators share one pass length.
        set.playTogether(translateX, animator14, animator11, animator13);
        set.setDuration(duration);

        AnimatorSet set2 = new AnimatorSet();
        // animatedImage2 mirrors animatedImage3 toward the top left, ending at (-center, -center).
        translateX = ObjectAnimator.ofFloat(animatedImage2, "translationX", -32, -center);
        if(!transition.enabled) {
            translateX.setRepeatCount(ValueAnimator.INFINITE);
        }else translateX.setRepeatCount(repeatCount);
        animator14 = ObjectAnimator.ofFloat(animatedImage2, "translationY", -32, -center);
        if(!transition.enabled) {
            animator14.setRepeatCount(ValueAnimator.INFINITE);
        }else animator14.setRepeatCount(repeatCount);
        animator11 = ObjectAnimator.ofFloat(animatedImage2, "scaleX", 0.5f);
        animator11.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator11.setRepeatCount(ValueAnimator.INFINITE);
        }else animator11.setRepeatCount(repeatCount);
        animator13 = ObjectAnimator.ofFloat(animatedImage2, "scaleY", 0.5f);
        animator13.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator13.setRepeatCount(ValueAnimator.INFINITE);
        }else animator13.setRepeatCount(repeatCount);

        set2.playTogether(translateX, animator14, animator11, animator13);
        set2.setDuration(duration);


        AnimatorSet set3 = new AnimatorSet();
        // animatedImage1 starts at its own position and heads toward the top right, ending at
        // (center, -center).
        translateX = ObjectAnimator.ofFloat(animatedImage1, "translationX", 0, center);
        if(!transition.enabled) {
            translateX.setRepeatCount(ValueAnimator.INFINITE);
        }else translateX.setRepeatCount(repeatCount);
        animator14 = ObjectAnimator.ofFloat(animatedImage1, "translationY", 0, -center);
        if(!transition.enabled) {
            animator14.setRepeatCount(ValueAnimator.INFINITE);
        }else animator14.setRepeatCount(repeatCount);
        animator11 = ObjectAnimator.ofFloat(animatedImage1, "scaleX", 0.5f);
        animator11.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator11.setRepeatCount(ValueAnimator.INFINITE);
        }else animator11.setRepeatCount(repeatCount);
        animator13 = ObjectAnimator.ofFloat(masterImage, "scaleY", 0.5f);
        animator13.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator13.setRepeatCount(ValueAnimator.INFINITE);
        }else animator13.setRepeatCount(repeatCount);

        set3.playTogether(translateX, animator14);
        set3.setDuration(duration);

        AnimatorSet set4 = new AnimatorSet();
        // masterImage heads toward the bottom left, ending at (-center, center). Together with the
        // three copies above, the four views spread toward the four corners.
        translateX = ObjectAnimator.ofFloat(masterImage, "translationX", 0, -center);
        if(!transition.enabled) {
            translateX.setRepeatCount(ValueAnimator.INFINITE);
        }else translateX.setRepeatCount(repeatCount);
        animator14 = ObjectAnimator.ofFloat(masterImage, "translationY", 0, center);
        if(!transition.enabled) {
            animator14.setRepeatCount(ValueAnimator.INFINITE);
        }else animator14.setRepeatCount(repeatCount);

        set4.playTogether(translateX, animator14);
        set4.setDuration(duration);

        AnimatorSet fullset = new AnimatorSet();
        // play(set4).with(...) starts all four sets at once. Since the sets share one pass length
        // and one repeat count, the outer set ends after n passes: three paths at 2000 ms per pass
        // give 6000 ms before setListener's end handler runs.
        fullset.play(set4)
                .with(set3)
                .with(set2)
                .with(set);
        // setListener sits on the outer set, so it sees one start and one end for the whole run,
        // while the swap listener sees every repeat.
        fullset.addListener(setListener);

        // Started here, so callers receive a set that is already running.
        fullset.start();

        return fullset;
    }

    /**
     * Swap handler shared by the builders that do not install their own. Each builder attaches it
     * to exactly one animator, so its repeat event fires once per pass. Its start, end and cancel
     * events only log.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            Log.e("Animator", "onAnimationStart");
        }

        // Newer Android versions call this two-argument overload, whose default body forwards to
        // the one-argument form. Overriding both means the logging runs once per event whichever
        // form the platform calls.
        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            Log.e("Animator", "onAnimationStartRev");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Log.e("Animator", "onAnimationEnd");
        }

        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
            Log.e("Animator", "onAnimationEndRev");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Log.e("Animator", "onAnimationCancel");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Runs at the start of each repeat, not after the final pass. With n paths and n-1
            // repeats it therefore fires n-1 times and loads paths 1 to n-1. With three paths, the
            // first repeat loads 1 and sets index to 2, the second loads 2 and sets 3, and the run
            // then ends without wrapping.
            Log.e("Animator", "onAnimationRepeat");

            try{
                // reset is called before the swap on every repeat, whichever branch follows.
                if(callback != null)
                    callback.reset();
                // Wrapping on equality is enough while index grows by one per swap and the list
                // keeps its size.
                if(index == imagePaths.size())
                    index = 0;

                // Child 0 decides the layout: either a stack of plain views, or a FrameLayout
                // whose first two children are the current and next image. An empty container
                // matches neither branch, so only index advances.
                if(container.getChildAt(0) instanceof ImageView) {
                    if(container.getChildCount() != 0) {
                        // These two types refill only children 0 and 1 and cast child 1 to
                        // ImageView. A layout without a second ImageView therefore ends up in the
                        // catch below.
                        if(animType == com.Evtezo.MVShowSlideShow.models.Theme.AnimType.ANIM_11 ||
                                animType == com.Evtezo.MVShowSlideShow.models.Theme.AnimType.ANIM_17){
                            if(animType == com.Evtezo.MVShowSlideShow.models.Theme.AnimType.ANIM_11){
                                // Resetting toggle to 0 makes applyMaskFromFile pick heart_mask on
                                // every swap of this type.
                                toggle = 0;
                                Glide.with(container)
                                        .load(imagePaths.get(index))
                                        .transition(DrawableTransitionOptions.withCrossFade(requestOptions))
                                        .centerCrop()
                                        .into((ImageView) container.getChildAt(0));
                                // applyMaskFromFile sizes the mask from the container, as a square
                                // whose side is the container's shorter dimension.
                                applyMaskFromFile(container, imagePaths.get(index));
                                if(maskBitmap != null && !maskBitmap.isRecycled()) {
                                    // Glide gets a copy because maskBitmap is recycled right after
                                    // this call. dontAnimate drops the crossfade for the mask
                                    // view, so it switches at once.
                                    Glide.with(container.getContext())
                                            .load(maskBitmap.copy(maskBitmap.getConfig(), true))
                                            .dontAnimate()
                                            .into((ImageView) container.getChildAt(1));
                                    maskBitmap.recycle();
                                }
                            } else if(animType == com.Evtezo.MVShowSlideShow.models.Theme.AnimType.ANIM_17) {
                                // For this type, child 1 is reloaded with the shape9 drawable
                                // rather than a masked photo, so only child 0 follows the slide
                                // list.
                                Glide.with(container)
                                        .load(imagePaths.get(index))
                                        .transition(DrawableTransitionOptions.withCrossFade(requestOptions))
                                        .centerCrop()
                                        .into((ImageView) container.getChildAt(0));

                                Glide.with(container.getContext()).load(R.drawable.shape9)
                                        .transition(DrawableTransitionOptions.withCrossFade(requestOptions))
                                        .into((ImageView) container.getChildAt(1));
                            }
                        } else {
                            // Every other type walks all children and refills each ImageView.
                            // Views of other classes, such as plain stripes or a caption, are
                            // passed over.
                            for (int i=0;i<container.getChildCount();i++) {
                                if(container.getChildAt(i) instanceof ImageView) {
                                    // For these two types, child 0 gets the plain photo and each
                                    // later ImageView child gets the photo cut to a mask shape
                                    // chosen by toggle.
                                    if (animType == com.Evtezo.MVShowSlideShow.models.Theme.AnimType.ANIM_3 ||
                                            animType == com.Evtezo.MVShowSlideShow.models.Theme.AnimType.ANIM_8) {
                                        // toggle advances once per child, the plain child 0
                                        // included, and wraps once it passes 2. With two ImageView
                                        // children and toggle starting at 1, successive repeats
                                        // draw hexagon, star, heart, then hexagon again.
                                        if(toggle > 2)
                                            toggle = 0;
                                        if(i == 0){
                                            Glide.with(container)
                                                    .load(imagePaths.get(index))
                                                    .transition(DrawableTransitionOptions.withCrossFade(requestOptions))
                                                    .centerCrop()
                                                    .into((ImageView) container.getChildAt(0));
                                        } else {
                                            applyMaskFromFile(container, imagePaths.get(index));
                                            if(maskBitmap != null && !maskBitmap.isRecycled()) {
                                                Glide.with(container)
                                                        .load(maskBitmap.copy(maskBitmap.getConfig(), true))
                                                        .fitCenter()
                                                        .into((ImageView) container.getChildAt(i));
                                                maskBitmap.recycle();
                                            }
                                        }
                                        // ANIM_8 sets toggle back to 0 after every child, so each
                                        // mask it draws in this branch is the heart.
                                        if(animType == com.Evtezo.MVShowSlideShow.models.Theme.AnimType.ANIM_8)
                                            toggle = 0;
                                        else
                                            toggle++;
                                    } else {
                                        // The remaining types load the same path into every
                                        // ImageView child without a crop option, so each view
                                        // keeps its own scale type.
                                        Glide.with(container)
                                                .load(imagePaths.get(index))
                                                .transition(DrawableTransitionOptions.withCrossFade(requestOptions))
                                                .into((ImageView) container.getChildAt(i));
                                        // The overlay is reloaded inside the loop, once for each
                                        // ImageView child, always with the same path.
                                        if(overlayView != null && overlayPaths != null && overlayPaths.size() != 0){
                                            Glide.with(container.getContext()).load(overlayPaths.get(index))
                                                    .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).centerCrop()
                                                    .into(overlayView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (container.getChildAt(0) instanceof FrameLayout) {
                    // Frame child 0 takes the slide at index, and frame child 1, the view the
                    // builder slides in, takes the one after it, wrapping at the end. With three
                    // paths and index 2 they get 2 and 0. Frame children after the first two, such
                    // as the sticker views, are left untouched.
                    FrameLayout frameLayout = (FrameLayout) container.getChildAt(0);
                    Glide.with(container)
                            .load(imagePaths.get(index))
                            .transition(DrawableTransitionOptions.withCrossFade(requestOptions))
                            .centerCrop()
                            .into((ImageView) frameLayout.getChildAt(0));
                    int nextIndex = index + 1;
                    if (nextIndex >= imagePaths.size()) {
                        nextIndex = 0;
                    }
                    Glide.with(container)
                            .load(imagePaths.get(nextIndex))
                            .transition(DrawableTransitionOptions.withCrossFade(requestOptions))
                            .centerCrop()
                            .into((ImageView) frameLayout.getChildAt(1));
                }

                // Advances only after a successful swap. An exception above skips this line, so
                // the same index is tried again on the next repeat.
                index++;
            } catch (Exception e) {
                if(index >= imagePaths.size())
                    index--;
            }
        }
    };

    /**
     * Start and end handler shared by the builders without their own. On start it pauses the
     * callback, and in a finite run also stops it. On end it restarts the callback and, in a
     * finite run, seeks it by duration. Repeat events are ignored here; swaps belong to
     * animatorListener.
     */
    private Animator.AnimatorListener setListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            Log.e("Aniiiim", "save");
            if(callback != null) {
                callback.pause();
                if(repeat)
                    callback.stop();
            }
        }

        // Newer Android versions call this two-argument overload, whose default body forwards to
        // the one-argument form. Both forms carry the same code, so the callback sees the same
        // calls whichever form the platform uses, once per start.
        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            Log.e("Aniiiim", "saveRep");
            if(callback != null) {
                callback.pause();
                if(repeat)
                    callback.stop();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Log.e("Aniiiim", "end");
            if(callback != null) {
                // seek receives the duration field exactly as the last builder set it. For
                // example, buildStripesWithCaption with a 4000 ms transition seeks by 5000.
                callback.start();
                if(repeat)
                    callback.seek(duration);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
            Log.e("Aniiiim", "reverse-end");
            if(callback != null) {
                callback.start();
                if(repeat)
                    callback.seek(duration);
            }
        }

        // Cancelling needs nothing here. Android follows onAnimationCancel with onAnimationEnd, so
        // the end handler above still restarts the callback.
        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Clears the callbacks held by the current, tile and fade-scale players, stops the fade-scale one,
     * and drops the tile and fade-scale references. Animators built directly by the other builders
     * are not touched here.
     */
    public void releaseAnimators() {
        if(currentAnimator != null && currentAnimator.getAnimatorSet() != null) {
            this.currentAnimator.getAnimatorSet().addListener(null);
            this.currentAnimator.setListener(null);
        }
        if(tileSplitAnimation != null) {
            tileSplitAnimation.setListener(null);
            // reloadImage(null) is the same call buildFadeScale's end listener makes after the
            // last slide of a finite run.
            this.tileSplitAnimation.reloadImage(null);
            this.tileSplitAnimation = null;
        }
        if(fadeScaleAnimation != null) {
            fadeScaleAnimation.setListener(null);
            // cancelAnimation(false) is the form buildTileSplit's listener uses to stop the player
            // at the end of a finite run; that listener uses true to restart it.
            this.fadeScaleAnimation.cancelAnimation(false);
            this.fadeScaleAnimation = null;
        }
    }

    /**
     * Cuts the image at the given path into a heart, star or hexagon shape,
     * chosen by the current toggle, and keeps the result in maskBitmap.
     */
    public void applyMaskFromFile(View view, String path) {
        // The previous result is recycled first unless a caller already did so; the isRecycled
        // check prevents recycling twice.
        Bitmap previous = maskBitmap;
        if(previous != null && !previous.isRecycled()) {
            maskBitmap.recycle();
        }
        Resources resources;
        int maskRes;
        // toggle 2 gives the hexagon and 1 the star; every other value, 3 or negative included,
        // falls through to the heart.
        if(toggle == 2) {
            resources = view.getContext().getResources();
            maskRes = R.drawable.hexagon_mask;
        } else if(toggle == 1) {
            resources = view.getContext().getResources();
            maskRes = R.drawable.star_mask;
        } else {
            resources = view.getContext().getResources();
            maskRes = R.drawable.heart_mask;
        }
        // decodeResource can return an immutable bitmap. Without the mutable copy, a mask already
        // at the target size would come back from createScaledBitmap as that same immutable
        // bitmap, and the Canvas below would throw.
        maskBitmap = BitmapFactory.decodeResource(resources, maskRes);
        if(!maskBitmap.isMutable()) {
            Bitmap immutable = maskBitmap;
            maskBitmap = immutable.copy(immutable.getConfig(), true);
        }
        Bitmap source;
        int width;
        int height;
        // The side of the square is the view's shorter dimension: a 1080 by 1920 view gives 1080
        // by 1080. A view not yet laid out reports 0 for both, and createScaledBitmap rejects a
        // size of 0 with IllegalArgumentException.
        if(view.getWidth() > view.getHeight()) {
            source = maskBitmap;
            width = view.getHeight();
            height = view.getHeight();
        } else {
            source = maskBitmap;
            width = view.getWidth();
            height = view.getWidth();
        }
        maskBitmap = Bitmap.createScaledBitmap(source, width, height, true);
        // decodeFile returns null when the file cannot be decoded. The photo is scaled to the
        // mask's size so that drawing it at the origin covers the whole square.
        overlayBitmap = BitmapFactory.decodeFile(path);
        overlayBitmap = BitmapMasker.getInstance().scale(overlayBitmap, maskBitmap.getWidth(), maskBitmap.getHeight());
        Canvas canvas = new Canvas(maskBitmap);
        Paint paint = new Paint();
        // SRC_IN keeps photo pixels only where the mask has alpha, weighted by that alpha. Where
        // the mask is transparent the result stays transparent, which gives the cut-out its shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, paint);
        // Once drawn, the photo's pixels live in maskBitmap, so the decoded photo is no longer
        // needed.
        overlayBitmap.recycle();
    }

    /**
     * Cuts the image at the given path into the shape of the given mask drawable
     * and keeps the result in maskBitmap.
     */
    public void applyMaskResource(View view, String path, int maskRes) {
        Bitmap previous = maskBitmap;
        if(previous != null && !previous.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = BitmapFactory.decodeResource(view.getContext().getResources(), maskRes);
        if(!maskBitmap.isMutable()) {
            Bitmap immutable = maskBitmap;
            maskBitmap = immutable.copy(immutable.getConfig(), true);
        }
        Bitmap source;
        int width;
        int height;
        if(view.getWidth() > view.getHeight()) {
            source = maskBitmap;
            width = view.getHeight();
            height = view.getHeight();
        } else {
            source = maskBitmap;
            width = view.getWidth();
            height = view.getWidth();
        }
        // As in applyMaskFromFile, a 1080 by 1920 view yields a 1080 pixel square, and a view of
        // size 0 makes this call throw.
        maskBitmap = Bitmap.createScaledBitmap(source, width, height, true);
        // Unlike applyMaskFromFile, a still-live overlayBitmap is recycled here before the new
        // photo is decoded.
        if(overlayBitmap != null && !overlayBitmap.isRecycled()) {
            this.overlayBitmap.recycle();
        }
        this.overlayBitmap = BitmapFactory.decodeFile(path);
        this.overlayBitmap = BitmapMasker.getInstance().scale(this.overlayBitmap, maskBitmap.getWidth(), maskBitmap.getHeight());
        Canvas canvas = new Canvas(maskBitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(this.overlayBitmap, 0.0f, 0.0f, paint);
        this.overlayBitmap.recycle();
    }

    /**
     * Replaces the static list without resetting index or any other field. Listeners of an
     * animation that is already running then read the new list at their current position.
     */
    public void setImagePaths(ArrayList<String> imagePaths) {
        SlideTransitions.imagePaths = imagePaths;
    }

    /**
     * Three copies of the first slide: a blue-tinted child 0, a red-tinted child 1 and a 70%
     * opaque child 2 on top. The two tinted copies slide apart sideways by fixed pixel amounts
     * while fading, and the alpha animator of the blue copy triggers the swaps.
     */
    public AnimatorSet buildColorSplit(Transition transition, PlaybackListener callback) {
        index = 1;
        toggle = 0;
        animType = transition.animType;
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        this.callback = callback;
        repeat = transition.enabled;

        ImageView blueImage = new ImageView(container.getContext());
        blueImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).fitCenter().into(blueImage);
        // With DARKEN, each channel of an opaque pixel becomes the smaller of the pixel and the
        // tint, so the blue copy keeps only its blue channel: a pixel (200, 150, 100) becomes (0,
        // 0, 100). The red copy below keeps only its red channel in the same way.
        blueImage.setColorFilter(Color.BLUE, PorterDuff.Mode.DARKEN);
        container.addView(blueImage);

        ImageView redImage = new ImageView(container.getContext());
        redImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).fitCenter().into(redImage);
        container.addView(redImage);
        redImage.setColorFilter(Color.RED, PorterDuff.Mode.DARKEN);

        ImageView topImage = new ImageView(container.getContext());
        topImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).fitCenter().into(topImage);
        container.addView(topImage);
        topImage.setAlpha(0.7f);

        AnimatorSet redSet = new AnimatorSet();
        AnimatorSet blueSet = new AnimatorSet();
        // The offsets are in pixels and do not depend on the container size. Blue goes from -32 to
        // 122 and red from -32 to -122, so the two end each pass 244 pixels apart.
        ObjectAnimator animator = ObjectAnimator.ofFloat(blueImage, View.TRANSLATION_X, -32.0f, 122.0f);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }else animator.setRepeatCount(repeatCount);
        // Alpha falls from 1.0 to 0.3 each pass and, in the default RESTART mode, jumps back to
        // full at the start of the next.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(blueImage, View.ALPHA, 1.0f, 0.3f);
        if(!transition.enabled) {
            animator1.setRepeatCount(ValueAnimator.INFINITE);
        }else animator1.setRepeatCount(repeatCount);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(redImage, View.TRANSLATION_X, -32.0f, -122.0f);
        if(!transition.enabled) {
            animator2.setRepeatCount(ValueAnimator.INFINITE);
        }else animator2.setRepeatCount(repeatCount);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(redImage, View.ALPHA, 1.0f, 0.3f);
        if(!transition.enabled) {
            animator3.setRepeatCount(ValueAnimator.INFINITE);
        }else animator3.setRepeatCount(repeatCount);
        // The listener refills children in add order: blue 0, red 1, top copy 2.
        animator1.addListener(animatorListener);
        duration = transition.duration;
        // setDuration returns the same set, which allows the chained call; as elsewhere, it sets
        // the duration of each child.
        blueSet.setDuration(duration).playTogether(animator, animator1);
        redSet.setDuration(duration).playTogether(animator2, animator3);

        AnimatorSet fullset = new AnimatorSet();
        fullset.playTogether(blueSet, redSet);
        fullset.addListener(setListener);
        fullset.start();
        return fullset;
    }

    /**
     * Two copies of the first slide, a fitted background and a centered copy above it that shrinks
     * to half size and grows back on alternate passes.
     */
    public AnimatorSet buildZoomPulse(Transition transition, PlaybackListener callback) {
        index = 1;
        // toggle starts at 1 here. If animType sends animatorListener into its mask branch, child
        // 0 moves toggle to 2 before child 1 is cut, so the first mask drawn is the hexagon.
        toggle = 1;
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(backgroundImage);
        container.addView(backgroundImage);

        ImageView zoomImage = new ImageView(container.getContext());
        zoomImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        zoomImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(zoomImage);
        container.addView(zoomImage);

        // Each pass reverses direction. With three paths there are three passes, 1.0 to 0.5, back
        // to 1.0, then to 0.5 again, so a finite run with an odd count ends at half size.
        ObjectAnimator animator = ObjectAnimator.ofFloat(zoomImage, "scaleX", 0.5f);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }else animator.setRepeatCount(repeatCount);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(zoomImage, "scaleY", 0.5f);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator1.setRepeatCount(ValueAnimator.INFINITE);
        }else animator1.setRepeatCount(repeatCount);
        animator1.addListener(animatorListener);
        duration = transition.duration;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator1);
        set.setDuration(duration);
        set.addListener(setListener);
        set.start();
        return set;
    }

    /**
     * A center-cropped background with a heart-shaped cut of the same slide above it. The cut-out
     * shrinks and regrows on alternate passes and turns a full circle on every pass.
     */
    public AnimatorSet buildRotatingMask(Transition transition, PlaybackListener callback) {
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        index = 1;
        toggle = 0;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop().into(backgroundImage);
        container.addView(backgroundImage);

        MaskImageView maskImage = new MaskImageView(container.getContext());
        maskImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With toggle 0 the first mask is the heart. The call reads the container's size, so it
        // throws if the container has not been laid out yet.
        applyMaskFromFile(container, imagePaths.get(0));
        Bitmap mask = maskBitmap;
        if(mask != null && !mask.isRecycled()) {
            RequestManager manager = Glide.with(container);
            Bitmap source = maskBitmap;
            // Glide gets a copy because the original is recycled on the next line.
            manager.load(source.copy(source.getConfig(), true)).fitCenter().into(maskImage);
            maskBitmap.recycle();
        }
        // Moving toggle to 1 lets the listener's mask cycle continue past the heart instead of
        // repeating it.
        toggle++;
        container.addView(maskImage);

        ObjectAnimator animator = ObjectAnimator.ofFloat(maskImage, "scaleX", 0.5f);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }else animator.setRepeatCount(repeatCount);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(maskImage, "scaleY", 0.5f);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator1.setRepeatCount(ValueAnimator.INFINITE);
        }else animator1.setRepeatCount(repeatCount);
        // One full turn per pass. RESTART jumps from 360 back to 0, which is the same orientation,
        // so the spin looks continuous.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(maskImage, "rotation", 0.0f, 360.0f);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        if(!transition.enabled) {
            animator2.setRepeatCount(ValueAnimator.INFINITE);
        }else animator2.setRepeatCount(repeatCount);
        animator2.addListener(animatorListener);
        duration = transition.duration;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator1, animator2);
        set.setDuration(duration);
        set.addListener(setListener);
        set.start();
        return set;
    }

    /**
     * The slide, cut to the tree_mask1 shape, slides in from the left over a background of the
     * same slide. This builder installs its own listeners instead of the shared ones.
     */
    public AnimatorSet buildTreeMaskSlide(Transition transition, PlaybackListener callback) {
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        index = 1;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop().into(backgroundImage);
        container.addView(backgroundImage);

        ImageView maskImage = new ImageView(container.getContext());
        maskImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        applyMaskResource(container, imagePaths.get(0), R.drawable.tree_mask1);
        Bitmap mask = maskBitmap;
        if(mask != null && !mask.isRecycled()) {
            RequestManager manager = Glide.with(container);
            Bitmap source = maskBitmap;
            manager.load(source.copy(source.getConfig(), true)).into(maskImage);
            maskBitmap.recycle();
        }
        container.addView(maskImage);

        // maskImage has no layout yet, so getLeft returns 0 and the start value is minus the
        // container width. For a 1080-pixel container the cut-out travels from -1080 to 0 each
        // pass, restarting off screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(maskImage, "translationX",
                -container.getWidth() - maskImage.getLeft(), 0.0f);
        animator.setRepeatMode(ValueAnimator.RESTART);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }else animator.setRepeatCount(repeatCount);
        // Local repeat handler: refills child 1 with the next masked slide and child 0 with the
        // plain one, then advances index.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if(callback != null)
                    callback.reset();
                // This wrap uses >=, so an index already past the end also returns to 0.
                if(index >= imagePaths.size())
                    index = 0;
                // Together the two conditions require at least two children, since child 1 is cast
                // to ImageView below.
                if(container.getChildCount() != 0 && container.getChildCount() > 1) {
                    applyMaskResource(container, imagePaths.get(index), R.drawable.tree_mask1);
                    if(maskBitmap != null && !maskBitmap.isRecycled()) {
                        Glide.with(container).load(maskBitmap.copy(maskBitmap.getConfig(), true))
                                .into((ImageView) container.getChildAt(1));
                        maskBitmap.recycle();
                    }
                    Glide.with(container).load(imagePaths.get(index))
                            .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).centerCrop()
                            .into((ImageView) container.getChildAt(0));
                }
                index++;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }
        });
        // Half the transition sets both the pass length and the seek: a 3000 ms transition gives
        // 1500 ms passes, so three paths play for 4500 ms.
        duration = transition.duration / 2;

        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        // Local copy of setListener's start and end logic. It overrides only the one-argument
        // forms, which the two-argument defaults forward to.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(callback != null) {
                    callback.start();
                    if(repeat)
                        callback.seek(duration);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if(callback != null) {
                    callback.pause();
                    if(repeat)
                        callback.stop();
                }
            }
        });
        set.setDuration(duration);
        set.start();
        return set;
    }

    /**
     * One copy of the first slide zooms to double size, turns to 270 degrees and drifts right to
     * 200 pixels, then retraces all of that on the next pass.
     */
    public AnimatorSet buildZoomRotate(Transition transition, PlaybackListener callback) {
        index = 1;
        this.callback = callback;
        repeat = transition.enabled;
        animType = transition.animType;
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        // Of the builders here, only this one calls releaseAnimators. That detaches the listeners
        // of any tile or fade-scale player from an earlier run, so they stop refilling the
        // container cleared above.
        releaseAnimators();

        ImageView zoomImage = new ImageView(container.getContext());
        zoomImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        zoomImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0))
                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(zoomImage);
        container.addView(zoomImage);

        AnimatorSet set = new AnimatorSet();
        // REVERSE on all four animators makes odd passes go out and even passes come back, all in
        // step.
        ObjectAnimator animator = ObjectAnimator.ofFloat(zoomImage, View.SCALE_X, 1.0f, 2.0f);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }else animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(zoomImage, View.SCALE_Y, 1.0f, 2.0f);
        if(!transition.enabled) {
            animator1.setRepeatCount(ValueAnimator.INFINITE);
        }else animator1.setRepeatCount(repeatCount);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(zoomImage, View.ROTATION, 0.0f, 270.0f);
        if(!transition.enabled) {
            animator2.setRepeatCount(ValueAnimator.INFINITE);
        }else animator2.setRepeatCount(repeatCount);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(zoomImage, View.TRANSLATION_X, 1.0f, 200.0f);
        if(!transition.enabled) {
            animator3.setRepeatCount(ValueAnimator.INFINITE);
        }else animator3.setRepeatCount(repeatCount);
        animator3.setRepeatMode(ValueAnimator.REVERSE);
        // The container holds a single ImageView, so the generic branch of the listener just loads
        // the next path into it.
        animator3.addListener(animatorListener);
        set.playTogether(animator, animator1, animator2, animator3);
        duration = transition.duration;
        set.setDuration(duration);
        set.addListener(setListener);
        set.start();
        return set;
    }

    /**
     * Five views: a pulsing background as child 0, then a master view and three copies that fly
     * toward the four corners by the full container width along both axes. Repeats of one animator
     * on animatedImage3 drive the swaps.
     */
    public AnimatorSet buildCornerBurst(Transition transition, PlaybackListener callback) {
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        animType = transition.animType;
        // Full width, not half as in buildFadeSlide: for a 1080-pixel container each moving view
        // ends 1080 pixels from its start along each axis.
        int width = container.getWidth();
        index = 1;
        this.callback = callback;
        repeat = transition.enabled;
        duration = transition.duration;

        ImageView pulseImage = new ImageView(container.getContext());
        pulseImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pulseImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(pulseImage);
        container.addView(pulseImage);

        ImageView masterImage = new ImageView(container.getContext());
        masterImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        masterImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(masterImage);
        masterImage.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);
        container.addView(masterImage);

        ImageView animatedImage1 = new ImageView(container.getContext());
        animatedImage1.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(animatedImage1);
        container.addView(animatedImage1);
        animatedImage1.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);

        ImageView animatedImage2 = new ImageView(container.getContext());
        animatedImage2.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(animatedImage2);
        animatedImage2.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);
        container.addView(animatedImage2);

        ImageView animatedImage3 = new ImageView(container.getContext());
        animatedImage3.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(animatedImage3);
        container.addView(animatedImage3);
        animatedImage3.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(animatedImage3, View.TRANSLATION_X, -32.0f, width);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }else animator.setRepeatCount(repeatCount);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(animatedImage3, View.TRANSLATION_Y, -32.0f, width);
        if(!transition.enabled) {
            animator1.setRepeatCount(ValueAnimator.INFINITE);
        }else animator1.setRepeatCount(repeatCount);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(animatedImage3, "scaleX", 0.5f);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator2.setRepeatCount(ValueAnimator.INFINITE);
        }else animator2.setRepeatCount(repeatCount);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(animatedImage3, "scaleY", 0.5f);
        animator3.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator3.setRepeatCount(ValueAnimator.INFINITE);
        }else animator3.setRepeatCount(repeatCount);
        animator3.addListener(animatorListener);
        set.playTogether(animator, animator1, animator2, animator3);
        set.setDuration(duration);

        AnimatorSet set2 = new AnimatorSet();
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(animatedImage2, View.TRANSLATION_X, -32.0f, -width);
        if(!transition.enabled) {
            animator4.setRepeatCount(ValueAnimator.INFINITE);
        }else animator4.setRepeatCount(repeatCount);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(animatedImage2, View.TRANSLATION_Y, -32.0f, -width);
        if(!transition.enabled) {
            animator5.setRepeatCount(ValueAnimator.INFINITE);
        }else animator5.setRepeatCount(repeatCount);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(animatedImage2, "scaleX", 0.5f);
        animator6.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator6.setRepeatCount(ValueAnimator.INFINITE);
        }else animator6.setRepeatCount(repeatCount);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(animatedImage2, "scaleY", 0.5f);
        animator7.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator7.setRepeatCount(ValueAnimator.INFINITE);
        }else animator7.setRepeatCount(repeatCount);
        set2.playTogether(animator4, animator5, animator6, animator7);
        set2.setDuration(duration);

        AnimatorSet set4 = new AnimatorSet();
        ObjectAnimator animator8 = ObjectAnimator.ofFloat(animatedImage1, View.TRANSLATION_X, 0.0f, width);
        if(!transition.enabled) {
            animator8.setRepeatCount(ValueAnimator.INFINITE);
        }else animator8.setRepeatCount(repeatCount);
        ObjectAnimator animator9 = ObjectAnimator.ofFloat(animatedImage1, View.TRANSLATION_Y, 0.0f, -width);
        if(!transition.enabled) {
            animator9.setRepeatCount(ValueAnimator.INFINITE);
        }else animator9.setRepeatCount(repeatCount);
        ObjectAnimator animator10 = ObjectAnimator.ofFloat(animatedImage1, "scaleX", 0.5f);
        animator10.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator10.setRepeatCount(ValueAnimator.INFINITE);
        }else animator10.setRepeatCount(repeatCount);
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(masterImage, "scaleY", 0.5f);
        animator11.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator11.setRepeatCount(ValueAnimator.INFINITE);
        }else animator11.setRepeatCount(repeatCount);
        set4.playTogether(animator8, animator9);
        set4.setDuration(transition.duration);

        AnimatorSet set6 = new AnimatorSet();
        ObjectAnimator animator12 = ObjectAnimator.ofFloat(masterImage, View.TRANSLATION_X, 0.0f, -width);
        if(!transition.enabled) {
            animator12.setRepeatCount(ValueAnimator.INFINITE);
        }else animator12.setRepeatCount(repeatCount);
        ObjectAnimator animator13 = ObjectAnimator.ofFloat(masterImage, View.TRANSLATION_Y, 0.0f, width);
        if(!transition.enabled) {
            animator13.setRepeatCount(ValueAnimator.INFINITE);
        }else animator13.setRepeatCount(repeatCount);
        set6.playTogether(animator12, animator13);
        set6.setDuration(duration);

        AnimatorSet set8 = new AnimatorSet();
        // Three keyframes run 1.0 to 1.1 to 1.0, so the background swells and settles within one
        // 200 ms pass. These two animators get no repeat count, so the pulse plays once at the
        // start of the run.
        ObjectAnimator animator14 = ObjectAnimator.ofFloat(pulseImage, "scaleY", 1.0f, 1.1f, 1.0f);
        ObjectAnimator animator15 = ObjectAnimator.ofFloat(pulseImage, "scaleX", 1.0f, 1.1f, 1.0f);
        if(!transition.enabled) {
            animator13.setRepeatCount(ValueAnimator.INFINITE);
        }else animator13.setRepeatCount(repeatCount);
        set8.playTogether(animator14, animator15);
        set8.setDuration(200L);

        AnimatorSet fullset = new AnimatorSet();
        // The outer set ends when its longest child does, so the short pulse does not shorten the
        // run.
        fullset.playTogether(set6, set4, set2, set, set8);
        fullset.addListener(setListener);
        fullset.start();
        return fullset;
    }

    /**
     * The slide pulses, spins, blinks, folds out about its bottom-left corner and folds back in.
     * After that, the builder's own end listener swaps the image and restarts the chain.
     */
    public AnimatorSet buildFlipSequence(Transition transition, PlaybackListener callback) {
        if(imagePaths.size() != 0) {
            imagePaths.size();
        }
        container.removeAllViews();
        this.index = 1;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(backgroundImage);
        container.addView(backgroundImage);

        ImageView flipImage = new ImageView(container.getContext());
        flipImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        flipImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(flipImage);
        container.addView(flipImage);

        // Declared final so that the anonymous listener below can call start on it to loop.
        final AnimatorSet fullset = new AnimatorSet();
        AnimatorSet pulseSet = new AnimatorSet();
        pulseSet.playTogether(ObjectAnimator.ofFloat(flipImage, "scaleX", 1.0f, 1.1f, 1.0f),
                ObjectAnimator.ofFloat(flipImage, "scaleY", 1.0f, 1.1f, 1.0f));
        // Each stage gets a quarter of the transition; a 4000 ms transition gives 1000 ms stages.
        pulseSet.setDuration(transition.duration / 4);

        AnimatorSet spinSet = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(flipImage, "rotation", 0.0f, 360.0f);
        ObjectAnimator blink = ObjectAnimator.ofFloat(flipImage, "alpha", 1.0f, 0.0f, 1.0f, 0.0f, 1.0f);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        // setDuration on spinSet gives each of its two animators a quarter. The spin and the blink
        // play one after the other, half the transition in total.
        spinSet.play(rotation).before(blink);
        spinSet.setDuration(transition.duration / 4);

        AnimatorSet foldOutSet = new AnimatorSet();
        // The pivot animators hold constant values, pinning the pivot at (0, container height),
        // the bottom-left corner, while the view turns 90 degrees and fades out.
        // container.getHeight() is read now, so a container not yet laid out gives a pivot height
        // of 0.
        foldOutSet.playTogether(ObjectAnimator.ofFloat(flipImage, "alpha", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(flipImage, "rotation", 0.0f, 90.0f),
                ObjectAnimator.ofFloat(flipImage, "pivotX", 0.0f, 0.0f),
                ObjectAnimator.ofFloat(flipImage, "pivotY", container.getHeight(), container.getHeight()));
        foldOutSet.setDuration(transition.duration / 4);

        AnimatorSet foldInSet = new AnimatorSet();
        foldInSet.playTogether(ObjectAnimator.ofFloat(flipImage, "rotation", 90.0f, 0.0f),
                ObjectAnimator.ofFloat(flipImage, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(flipImage, "pivotX", 0.0f, 0.0f),
                ObjectAnimator.ofFloat(flipImage, "pivotY", container.getHeight(), container.getHeight()));
        foldInSet.setDuration(transition.duration / 4);

        AnimatorSet introSet = new AnimatorSet();
        // The full order is pulse, rotation, blink, fold out, fold in: five quarter-length stages.
        // A 4000 ms transition therefore plays 5000 ms per slide, while duration stays at 4000.
        introSet.play(spinSet).after(pulseSet);
        AnimatorSet foldSet = new AnimatorSet();
        foldSet.play(foldInSet).after(foldOutSet);
        duration = transition.duration;
        fullset.play(foldSet).after(introSet);
        fullset.addListener(new Animator.AnimatorListener() {
            boolean canceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            // This chain has no repeat count. Each end loads the next image into every child and
            // restarts the whole set by hand. After the last image, a finite run seeks the
            // callback and returns without restarting, which ends the slideshow. A cancelled set
            // is not restarted.
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("AnimatorANIM_7", "onAnimationRepeat");
                ViewGroup group = container;
                if(group.getChildAt(0) instanceof ImageView) {
                    // With three paths, the first end loads 1, the second loads 2, and the third
                    // finds index at 3. A finite run then seeks and stops, while an endless one
                    // wraps to 0 and goes on.
                    if(index == imagePaths.size()) {
                        if(repeat) {
                            if(callback != null)
                                callback.seek(duration);
                            return;
                        }
                        index = 0;
                    }
                    // canceled is never cleared, so after one cancel every later end of this set
                    // returns here as well.
                    if(canceled)
                        return;
                    if(callback != null)
                        callback.reset();
                    if(container.getChildCount() != 0) {
                        // Every child gets the same path, with no crop option, so each keeps its
                        // own scale type.
                        for(int i = 0; i < container.getChildCount(); i++) {
                            Glide.with(container).load(imagePaths.get(index))
                                    .into((ImageView) container.getChildAt(i));
                        }
                    }
                    index++;
                    // Replays the whole sequence for the next image
                    fullset.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if(callback != null) {
                    callback.pause();
                    if(repeat)
                        callback.stop();
                }
            }
        });
        // Started here; the listener above restarts it for each later slide.
        fullset.start();
        return fullset;
    }

    /**
     * Over a center-cropped slide and a heart-cut copy, eight quarter-width colour stripes move
     * vertically, four from above and four from below, while the cut-out shrinks on every pass.
     */
    public AnimatorSet buildColorStripes(Transition transition, PlaybackListener callback) {
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        this.animType = transition.animType;
        // A quarter of the width, for example 270 for 1080, which puts the stripes at x 0, 270,
        // 540 and 810.
        int stripeWidth = container.getWidth() / 4;
        Log.e("hhh", "" + container.getHeight() / 4);
        Log.e("www", "" + stripeWidth);
        Log.e("hhhxy", container.getX() + ":" + container.getY());
        index = 1;
        toggle = 0;
        // Integer division, so both 1000 and 1003 give 250. duration takes the same value, so the
        // end seek moves by a quarter of the transition.
        long stepDuration = transition.duration / 4;
        duration = Math.round(stepDuration);
        this.callback = callback;
        repeat = transition.enabled;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(backgroundImage);
        container.addView(backgroundImage);

        // Child 1. The stripes become children 2 to 9 in add order, top ones first; the local
        // listener touches only children 0 and 1.
        ImageView maskImage = new ImageView(container.getContext());
        maskImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        maskImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        applyMaskFromFile(container, imagePaths.get(0));
        Bitmap mask = maskBitmap;
        if(mask != null && !mask.isRecycled()) {
            RequestManager manager = Glide.with(container);
            Bitmap source = maskBitmap;
            manager.load(source.copy(source.getConfig(), true)).dontAnimate().into(maskImage);
            maskBitmap.recycle();
        }
        container.addView(maskImage);

        ImageView topStripe1 = new ImageView(container.getContext());
        topStripe1.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        topStripe1.setBackgroundColor(container.getContext().getResources().getColor(R.color.red));
        // Every stripe starts invisible; the animators below fade each one up to 0.3.
        topStripe1.setAlpha(0.0f);
        topStripe1.setX(0.0f);
        container.addView(topStripe1);

        ImageView topStripe2 = new ImageView(container.getContext());
        topStripe2.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        topStripe2.setBackgroundColor(container.getContext().getResources().getColor(R.color.blue));
        float secondX = stripeWidth;
        topStripe2.setX(secondX);
        topStripe2.setAlpha(0.0f);
        container.addView(topStripe2);

        ImageView topStripe3 = new ImageView(container.getContext());
        topStripe3.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        topStripe3.setBackgroundColor(container.getContext().getResources().getColor(R.color.bright_pink));
        float thirdX = stripeWidth * 2;
        topStripe3.setX(thirdX);
        topStripe3.setAlpha(0.0f);
        container.addView(topStripe3);

        ImageView topStripe4 = new ImageView(container.getContext());
        topStripe4.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        topStripe4.setBackgroundColor(container.getContext().getResources().getColor(R.color.yellow));
        float fourthX = stripeWidth * 3;
        topStripe4.setX(fourthX);
        topStripe4.setAlpha(0.0f);
        container.addView(topStripe4);

        ImageView bottomStripe1 = new ImageView(container.getContext());
        bottomStripe1.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomStripe1.setBackgroundColor(container.getContext().getResources().getColor(R.color.red));
        bottomStripe1.setAlpha(0.0f);
        bottomStripe1.setX(0.0f);
        container.addView(bottomStripe1);

        ImageView bottomStripe2 = new ImageView(container.getContext());
        bottomStripe2.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomStripe2.setBackgroundColor(container.getContext().getResources().getColor(R.color.blue));
        bottomStripe2.setX(secondX);
        bottomStripe2.setAlpha(0.0f);
        container.addView(bottomStripe2);

        ImageView bottomStripe3 = new ImageView(container.getContext());
        bottomStripe3.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomStripe3.setBackgroundColor(container.getContext().getResources().getColor(R.color.bright_pink));
        bottomStripe3.setX(thirdX);
        bottomStripe3.setAlpha(0.0f);
        container.addView(bottomStripe3);

        ImageView bottomStripe4 = new ImageView(container.getContext());
        bottomStripe4.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomStripe4.setBackgroundColor(container.getContext().getResources().getColor(R.color.yellow));
        bottomStripe4.setX(fourthX);
        bottomStripe4.setAlpha(0.0f);
        container.addView(bottomStripe4);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(topStripe1, "alpha", 0.0f, 0.3f);
        // Top stripes start one container height above and drop into place while fading to 0.3.
        // With REVERSE, the next pass lifts them away again.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(topStripe1, "translationY", -container.getHeight(), 0.0f);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator.setRepeatCount(repeatCount);
            animator1.setRepeatCount(repeatCount);
        }
        set.setDuration(stepDuration);
        set.playTogether(animator, animator1);

        AnimatorSet set2 = new AnimatorSet();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(topStripe2, "alpha", 0.0f, 0.3f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(topStripe2, "translationY", -container.getHeight(), 0.0f);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator3.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animator3.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator2.setRepeatCount(repeatCount);
            animator3.setRepeatCount(repeatCount);
        }
        set2.setDuration(stepDuration);
        set2.playTogether(animator2, animator3);

        AnimatorSet set4 = new AnimatorSet();
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(topStripe3, "alpha", 0.0f, 0.3f);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(topStripe3, "translationY", -container.getHeight(), 0.0f);
        animator4.setRepeatMode(ValueAnimator.REVERSE);
        animator5.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator4.setRepeatCount(ValueAnimator.INFINITE);
            animator5.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator4.setRepeatCount(repeatCount);
            animator5.setRepeatCount(repeatCount);
        }
        set4.setDuration(stepDuration);
        set4.playTogether(animator4, animator5);

        AnimatorSet set6 = new AnimatorSet();
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(topStripe4, "alpha", 0.0f, 0.3f);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(topStripe4, "translationY", -container.getHeight(), 0.0f);
        animator6.setRepeatMode(ValueAnimator.REVERSE);
        animator7.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator6.setRepeatCount(ValueAnimator.INFINITE);
            animator7.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator6.setRepeatCount(repeatCount);
            animator7.setRepeatCount(repeatCount);
        }
        set6.setDuration(stepDuration);
        set6.playTogether(animator6, animator7);

        AnimatorSet set8 = new AnimatorSet();
        ObjectAnimator animator8 = ObjectAnimator.ofFloat(bottomStripe4, "alpha", 0.0f, 0.3f);
        // Bottom stripes start in place and rise by one container height while fading to 0.3, then
        // come back down on the next pass.
        ObjectAnimator animator9 = ObjectAnimator.ofFloat(bottomStripe4, "translationY", 0.0f, -container.getHeight());
        animator8.setRepeatMode(ValueAnimator.REVERSE);
        animator9.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator8.setRepeatCount(ValueAnimator.INFINITE);
            animator9.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator8.setRepeatCount(repeatCount);
            animator9.setRepeatCount(repeatCount);
        }
        set8.setDuration(stepDuration);
        set8.playTogether(animator8, animator9);

        AnimatorSet set10 = new AnimatorSet();
        ObjectAnimator animator10 = ObjectAnimator.ofFloat(bottomStripe3, "alpha", 0.0f, 0.3f);
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(bottomStripe3, "translationY", 0.0f, -container.getHeight());
        animator10.setRepeatMode(ValueAnimator.REVERSE);
        animator11.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator10.setRepeatCount(ValueAnimator.INFINITE);
            animator11.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator10.setRepeatCount(repeatCount);
            animator11.setRepeatCount(repeatCount);
        }
        set10.setDuration(stepDuration);
        set10.playTogether(animator10, animator11);

        AnimatorSet set12 = new AnimatorSet();
        ObjectAnimator animator12 = ObjectAnimator.ofFloat(bottomStripe2, "alpha", 0.0f, 0.3f);
        ObjectAnimator animator13 = ObjectAnimator.ofFloat(bottomStripe2, "translationY", 0.0f, -container.getHeight());
        animator12.setRepeatMode(ValueAnimator.REVERSE);
        animator13.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator12.setRepeatCount(ValueAnimator.INFINITE);
            animator13.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator12.setRepeatCount(repeatCount);
            animator13.setRepeatCount(repeatCount);
        }
        set4.setDuration(stepDuration);
        set4.playTogether(animator12, animator13);

        AnimatorSet set14 = new AnimatorSet();
        ObjectAnimator animator14 = ObjectAnimator.ofFloat(bottomStripe1, "alpha", 0.0f, 0.3f);
        ObjectAnimator animator15 = ObjectAnimator.ofFloat(bottomStripe1, "translationY", 0.0f, -container.getHeight());
        animator14.setRepeatMode(ValueAnimator.REVERSE);
        animator15.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator14.setRepeatCount(ValueAnimator.INFINITE);
            animator15.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator14.setRepeatCount(repeatCount);
            animator15.setRepeatCount(repeatCount);
        }
        set14.setDuration(stepDuration);
        set14.playTogether(animator14, animator15);

        // One animator shrinks both axes from their current value to 0.5. RESTART snaps the
        // cut-out back to full size at each pass.
        ObjectAnimator animator16 = ObjectAnimator.ofPropertyValuesHolder(maskImage,
                PropertyValuesHolder.ofFloat("scaleX", 0.5f), PropertyValuesHolder.ofFloat("scaleY", 0.5f));
        animator16.setRepeatCount(ValueAnimator.INFINITE);
        if(!transition.enabled) {
            animator16.setRepeatCount(ValueAnimator.INFINITE);
        }else animator16.setRepeatCount(repeatCount);
        animator16.setDuration(stepDuration);
        animator16.setRepeatMode(ValueAnimator.RESTART);
        animator16.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }

            // Local repeat handler: reloads the plain slide into child 0 and a heart cut of it
            // into child 1, since toggle is reset to 0 on each swap.
            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.e("Anim8", "Rep");
                if(callback != null)
                    callback.reset();
                if(container.getChildAt(0) instanceof ImageView) {
                    if(index == imagePaths.size())
                        index = 0;
                    if(container.getChildCount() != 0) {
                        toggle = 0;
                        Glide.with(container).load(imagePaths.get(index))
                                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).centerCrop()
                                .into((ImageView) container.getChildAt(0));
                        applyMaskFromFile(container, imagePaths.get(index));
                        if(maskBitmap != null && !maskBitmap.isRecycled()) {
                            Glide.with(container)
                                    .load(maskBitmap.copy(maskBitmap.getConfig(), true)).dontAnimate()
                                    .into((ImageView) container.getChildAt(1));
                            maskBitmap.recycle();
                        }
                    }
                }
                index++;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }
        });

        AnimatorSet fullset = new AnimatorSet();
        // The outer set ends when its longest child finishes.
        fullset.playTogether(set, set2, set4, set6, set14, set12, set10, set8, animator16);
        fullset.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            // Same end logic as setListener, overriding only the one-argument forms.
            @Override
            public void onAnimationEnd(Animator animation) {
                if(callback != null) {
                    callback.start();
                    if(repeat) {
                        Log.e("Anim8", "save-end-reverse");
                        callback.seek(duration);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("Anim8", "start-rev");
                if(callback != null) {
                    callback.pause();
                    if(repeat)
                        callback.stop();
                }
            }
        });
        fullset.start();
        return fullset;
    }

    /**
     * Three darkened copies over a fitted background: one moves down by the container width, one
     * left and one right, each retracing its path on the next pass.
     */
    public AnimatorSet buildCrossSlide(Transition transition, PlaybackListener callback) {
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        animType = transition.animType;
        int width = container.getWidth();
        index = 1;
        this.callback = callback;
        repeat = transition.enabled;
        duration = transition.duration;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(backgroundImage);
        container.addView(backgroundImage);

        ImageView animatedImage1 = new ImageView(container.getContext());
        animatedImage1.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(animatedImage1);
        container.addView(animatedImage1);
        animatedImage1.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);

        ImageView animatedImage2 = new ImageView(container.getContext());
        animatedImage2.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(animatedImage2);
        animatedImage2.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);
        container.addView(animatedImage2);

        ImageView animatedImage3 = new ImageView(container.getContext());
        animatedImage3.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(animatedImage3);
        container.addView(animatedImage3);
        animatedImage3.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);

        AnimatorSet set = new AnimatorSet();
        // Vertical travel uses the width, so in a 1080 by 1920 container this copy ends 1080
        // pixels lower.
        ObjectAnimator animator = ObjectAnimator.ofFloat(animatedImage3, View.TRANSLATION_Y, -32.0f, width);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }else animator.setRepeatCount(repeatCount);
        set.playTogether(animator);
        set.setDuration(duration);

        AnimatorSet set2 = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(animatedImage2, View.TRANSLATION_X, -32.0f, -width);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator1.setRepeatCount(ValueAnimator.INFINITE);
        }else animator1.setRepeatCount(repeatCount);
        // The swap listener sits on the left-moving copy.
        animator1.addListener(animatorListener);
        set2.playTogether(animator1);
        set2.setDuration(duration);

        AnimatorSet set4 = new AnimatorSet();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(animatedImage1, View.TRANSLATION_X, 0.0f, width);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator2.setRepeatCount(ValueAnimator.INFINITE);
        }else animator2.setRepeatCount(repeatCount);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(animatedImage1, "scaleX", 0.5f);
        animator3.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator3.setRepeatCount(ValueAnimator.INFINITE);
        }else animator3.setRepeatCount(repeatCount);
        set4.playTogether(animator2);
        set4.setDuration(duration);

        AnimatorSet fullset = new AnimatorSet();
        fullset.playTogether(set4, set2, set);
        fullset.addListener(setListener);
        fullset.start();
        return fullset;
    }

    /**
     * Four copies of the slide over a 70% opaque background move out toward four sides by the
     * container width, right, left, up and down, restarting from the middle on each pass.
     */
    public AnimatorSet buildFourWaySlide(Transition transition, PlaybackListener callback) {
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        animType = transition.animType;
        duration = transition.duration;
        int width = container.getWidth();
        index = 1;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(backgroundImage);
        container.addView(backgroundImage);
        backgroundImage.setAlpha(0.7f);

        ImageView animatedImage1 = new ImageView(container.getContext());
        animatedImage1.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(animatedImage1);
        animatedImage1.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);
        container.addView(animatedImage1);

        ImageView animatedImage2 = new ImageView(container.getContext());
        animatedImage2.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(animatedImage2);
        container.addView(animatedImage2);
        animatedImage2.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);

        ImageView animatedImage3 = new ImageView(container.getContext());
        animatedImage3.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(animatedImage3);
        animatedImage3.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);
        container.addView(animatedImage3);

        ImageView animatedImage4 = new ImageView(container.getContext());
        animatedImage4.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animatedImage4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(animatedImage4);
        container.addView(animatedImage4);
        animatedImage4.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(animatedImage4, View.TRANSLATION_X, -32.0f, width);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }else animator.setRepeatCount(repeatCount);
        // The swap listener sits on the right-moving copy. With five ImageView children, the
        // generic branch loads the next path into all five.
        animator.addListener(animatorListener);
        set.playTogether(animator);
        set.setDuration(duration);

        AnimatorSet set2 = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(animatedImage3, View.TRANSLATION_X, -32.0f, -width);
        if(!transition.enabled) {
            animator1.setRepeatCount(ValueAnimator.INFINITE);
        }else animator1.setRepeatCount(repeatCount);
        set2.playTogether(animator1);
        set2.setDuration(duration);

        AnimatorSet set4 = new AnimatorSet();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(animatedImage2, View.TRANSLATION_Y, 0.0f, -width);
        if(!transition.enabled) {
            animator2.setRepeatCount(ValueAnimator.INFINITE);
        }else animator2.setRepeatCount(repeatCount);
        set4.playTogether(animator2);
        set4.setDuration(duration);

        AnimatorSet set6 = new AnimatorSet();
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(animatedImage1, View.TRANSLATION_Y, 0.0f, width);
        if(!transition.enabled) {
            animator3.setRepeatCount(ValueAnimator.INFINITE);
        }else animator3.setRepeatCount(repeatCount);
        set6.playTogether(animator3);
        set6.setDuration(duration);

        AnimatorSet fullset = new AnimatorSet();
        fullset.play(set6)
                .with(set4)
                .with(set2)
                .with(set);
        fullset.addListener(setListener);
        fullset.start();
        return fullset;
    }

    /**
     * A heart-cut slide over its background, then four stripes dropping in one after another, a
     * fixed caption sliding in from the right, and finally the cut-out pulsing. Slides change only
     * during that final pulse.
     */
    public AnimatorSet buildStripesWithCaption(Transition transition, PlaybackListener callback) {
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        this.animType = transition.animType;
        int stripeWidth = container.getWidth() / 4;
        Log.e("hhh", "" + container.getHeight() / 4);
        Log.e("www", "" + stripeWidth);
        Log.e("hhhxy", container.getX() + ":" + container.getY());
        index = 1;
        toggle = 0;
        long stepDuration = transition.duration / 4;
        // Four stripe steps plus one caption step. A 4000 ms transition gives 1000 ms steps and
        // 5000 ms before the pulse starts, which is also the value handed to seek at the end.
        duration = Math.round(transition.duration + stepDuration);
        this.callback = callback;
        repeat = transition.enabled;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(backgroundImage);
        container.addView(backgroundImage);

        ImageView maskImage = new ImageView(container.getContext());
        maskImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        maskImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        applyMaskFromFile(container, imagePaths.get(0));
        Bitmap mask = maskBitmap;
        if(mask != null && !mask.isRecycled()) {
            RequestManager manager = Glide.with(container.getContext());
            Bitmap source = maskBitmap;
            manager.load(source.copy(source.getConfig(), true)).dontAnimate().into(maskImage);
            maskBitmap.recycle();
        }
        container.addView(maskImage);

        // Plain Views, not ImageViews, so the generic branch of animatorListener passes over the
        // stripes.
        View redStripe = new View(container.getContext());
        redStripe.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        redStripe.setBackgroundColor(container.getContext().getResources().getColor(R.color.red));
        redStripe.setAlpha(0.0f);
        redStripe.setX(0.0f);
        container.addView(redStripe);

        View blueStripe = new View(container.getContext());
        blueStripe.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        blueStripe.setBackgroundColor(container.getContext().getResources().getColor(R.color.blue));
        blueStripe.setX(stripeWidth);
        blueStripe.setAlpha(0.0f);
        container.addView(blueStripe);

        View pinkStripe = new View(container.getContext());
        pinkStripe.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        pinkStripe.setBackgroundColor(container.getContext().getResources().getColor(R.color.bright_pink));
        pinkStripe.setX(stripeWidth * 2);
        pinkStripe.setAlpha(0.0f);
        container.addView(pinkStripe);

        View yellowStripe = new View(container.getContext());
        yellowStripe.setLayoutParams(new ViewGroup.LayoutParams(stripeWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        yellowStripe.setBackgroundColor(container.getContext().getResources().getColor(R.color.yellow));
        yellowStripe.setX(stripeWidth * 3);
        yellowStripe.setAlpha(0.0f);
        container.addView(yellowStripe);

        TextView caption = new TextView(container.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        caption.setLayoutParams(params);
        int padding = ShareHelper.getInstance().dpToPx(container.getContext(), 5.0f);
        caption.setPadding(padding, padding, padding, padding);
        caption.setText("\"You make my heart beat again\"");
        caption.setTextColor(Color.WHITE);
        caption.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The text size is 9% of the container width in pixels: 97.2 px for a 1080-pixel
        // container.
        caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, container.getWidth() * 9.0f / 100.0f);
        caption.setAlpha(0.0f);
        // Uses the font at position 2 of FontList.fontPaths, so that list must hold at least three
        // entries.
        caption.setTypeface(Typeface.createFromAsset(container.getContext().getAssets(), FontList.fontPaths.get(2)));
        container.addView(caption);

        AnimatorSet set = new AnimatorSet();
        // The stripe animators have no repeat count or REVERSE, so each stripe drops in once and
        // stays at alpha 0.3.
        ObjectAnimator animator = ObjectAnimator.ofFloat(redStripe, "alpha", 0.0f, 0.3f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(redStripe, "translationY", -container.getHeight(), 0.0f);
        set.setDuration(stepDuration);
        set.playTogether(animator, animator1);

        AnimatorSet set2 = new AnimatorSet();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(blueStripe, "alpha", 0.0f, 0.3f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(blueStripe, "translationY", -container.getHeight(), 0.0f);
        set2.setDuration(stepDuration);
        set2.playTogether(animator2, animator3);

        AnimatorSet set4 = new AnimatorSet();
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(pinkStripe, "alpha", 0.0f, 0.3f);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(pinkStripe, "translationY", -container.getHeight(), 0.0f);
        set4.setDuration(stepDuration);
        set4.playTogether(animator4, animator5);

        AnimatorSet set6 = new AnimatorSet();
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(yellowStripe, "alpha", 0.0f, 0.3f);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(yellowStripe, "translationY", -container.getHeight(), 0.0f);
        set6.setDuration(stepDuration);
        set6.playTogether(animator6, animator7);

        // animator8 carries the repeats and the swap listener. It shrinks the cut-out to 0.9 and
        // grows it back on alternate passes.
        ObjectAnimator animator8 = ObjectAnimator.ofPropertyValuesHolder(maskImage,
                PropertyValuesHolder.ofFloat("scaleX", 0.9f), PropertyValuesHolder.ofFloat("scaleY", 0.9f));
        if(!transition.enabled) {
            animator8.setRepeatCount(ValueAnimator.INFINITE);
        }else animator8.setRepeatCount(repeatCount);
        animator8.setDuration(stepDuration);
        animator8.setRepeatMode(ValueAnimator.REVERSE);
        animator8.addListener(animatorListener);
        AnimatorSet set8 = new AnimatorSet();
        set8.playTogether(animator8);

        AnimatorSet set9 = new AnimatorSet();
        set9.playSequentially(set, set2, set4, set6);

        AnimatorSet set10 = new AnimatorSet();
        ObjectAnimator animator10 = ObjectAnimator.ofFloat(caption, "alpha", 0.0f, 1.0f);
        // The caption is not laid out yet, so getLeft returns 0 and it starts one container width
        // to the right.
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(caption, "translationX",
                container.getWidth() - caption.getLeft(), 0.0f);
        set10.setDuration(stepDuration);
        set10.playTogether(animator10, animator11);

        AnimatorSet set12 = new AnimatorSet();
        set12.play(set10).after(set9);

        AnimatorSet fullset = new AnimatorSet();
        // playSequentially means the pulse, and with it every swap, begins only once the stripes
        // and caption have finished.
        fullset.playSequentially(set12, set8);
        fullset.addListener(setListener);
        fullset.start();
        return fullset;
    }

    /**
     * Grows the whole container to 2.5 times and back, with a heart-cut slide over a
     * center-cropped background.
     */
    public AnimatorSet buildContainerZoom(Transition transition, PlaybackListener callback) {
        index = 1;
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        animType = transition.animType;
        duration = transition.duration;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(backgroundImage);
        container.addView(backgroundImage);

        ImageView maskImage = new ImageView(container.getContext());
        maskImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        maskImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        applyMaskFromFile(container, imagePaths.get(0));
        Bitmap mask = maskBitmap;
        if(mask != null && !mask.isRecycled()) {
            RequestManager manager = Glide.with(container.getContext());
            Bitmap source = maskBitmap;
            manager.load(source.copy(source.getConfig(), true)).dontAnimate().into(maskImage);
            maskBitmap.recycle();
        }
        container.addView(maskImage);

        AnimatorSet set = new AnimatorSet();
        // Targets the container itself, so its scale outlives the run. After a finite run the last
        // pass decides it: 1.0 for two paths, 2.5 for three. removeAllViews in a later builder
        // does not change it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "scaleY", 1.0f, 2.5f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(container, "scaleX", 1.0f, 2.5f);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator.setRepeatCount(repeatCount);
            animator1.setRepeatCount(repeatCount);
        }
        // The swap listener sits on the X animator.
        animator1.addListener(animatorListener);
        set.playTogether(animator1, animator);
        set.setDuration(transition.duration);
        set.addListener(setListener);
        set.start();
        return set;
    }

    public AnimatorSet buildTileSplit(Transition transition, PlaybackListener callback) {
        // Both the fade-scale animation and the callback seek use half the transition length.
        duration = transition.duration / 2;
        toggle = 0;
        if(imagePaths.size() != 0) {
            imagePaths.size();
        }
        container.removeAllViews();
        index = 1;
        toggle = 0;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).fitCenter().into(backgroundImage);
        container.addView(backgroundImage);

        ImageView tileImage = new ImageView(container.getContext());
        tileImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).fitCenter().into(tileImage);
        container.addView(tileImage);

        // The fade-scale animation drives itself via its own callback. The AnimatorSet returned at
        // the end is empty and exists only to match the other builders.
        fadeScaleAnimation = new FadeScaleAnimation(tileImage, duration);
        // The listener is attached after playAnimation, so any event raised during playAnimation
        // itself does not reach it.
        fadeScaleAnimation.playAnimation();
        fadeScaleAnimation.setListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(AnimationTarget animation) {
                try {
                    if(callback != null)
                        callback.start();
                    // At the end of a finite run, index is reset to 0 and repeat is cleared, and
                    // the fade-scale player is stopped and its listener cleared so it does not keep
                    // running after the last image. This happens only when a callback is present.
                    if(repeat && index >= imagePaths.size()) {
                        index = 0;
                        if(callback != null) {
                            repeat = false;
                            callback.seek(duration);
                            fadeScaleAnimation.setListener(null);
                            fadeScaleAnimation.cancelAnimation(false);
                        }
                    } else {
                        // In an endless run the wrap happens here instead, and swapping continues
                        // from element 0.
                        if(index == imagePaths.size())
                            index = 0;
                        if(container.getChildCount() != 0) {
                            if(callback != null)
                                callback.reset();
                            for(int i = 0; i < container.getChildCount(); i++) {
                                RequestBuilder<Drawable> request;
                                View child;
                                // Each ImageView child, and the first child of any FrameLayout
                                // child, gets the same path fit-centered; other children are
                                // skipped. Here both children are ImageViews.
                                if(container.getChildAt(i) instanceof ImageView) {
                                    request = Glide.with(container)
                                            .load(imagePaths.get(index))
                                            .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).fitCenter();
                                    child = container.getChildAt(i);
                                } else {
                                    if(!(container.getChildAt(i) instanceof FrameLayout)
                                            || !(((FrameLayout) container.getChildAt(i)).getChildAt(0) instanceof ImageView)) {
                                        continue;
                                    }
                                    request = Glide.with(container)
                                            .load(imagePaths.get(index))
                                            .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).fitCenter();
                                    child = ((FrameLayout) container.getChildAt(i)).getChildAt(0);
                                }
                                request.into((ImageView) child);
                            }
                        }
                        index++;
                        // The player is restarted after each successful swap, so it continues
                        // with the next image.
                        fadeScaleAnimation.cancelAnimation(true);
                    }
                } catch (Exception e) {
                    // Failures while swapping slides are ignored
                }
            }

            @Override
            public void onAnimationStart(AnimationTarget animation) {
                if(callback != null) {
                    callback.pause();
                    if(repeat)
                        callback.stop();
                }
            }
        });
        return new AnimatorSet();
    }

    /**
     * A center-cropped background as child 0 and a square tile region centered above it. The
     * TileSplitAnimation plays on that region and reports each end to the listener below.
     */
    public AnimatorSet buildFadeScale(Transition transition, PlaybackListener callback) {
        duration = transition.duration;
        toggle = 0;
        if(imagePaths.size() != 0) {
            imagePaths.size();
        }
        container.removeAllViews();
        index = 1;
        toggle = 0;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop().into(backgroundImage);
        container.addView(backgroundImage);

        ImageView scaleImage = new ImageView(container.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        scaleImage.setLayoutParams(new ViewGroup.LayoutParams(params));
        // The tile target sits in a centered, wrap-content FrameLayout added as child 1. Child 0
        // is the background that the listener refills.
        FrameLayout layout = new FrameLayout(container.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        layout.addView(scaleImage);
        container.addView(layout);

        // Point(width, width) describes a square with the container width as its side, 1080 by
        // 1080 for a 1080-pixel container.
        tileSplitAnimation = new TileSplitAnimation(scaleImage, imagePaths.get(0),
                new Point(container.getWidth(), container.getWidth()), duration);
        index = 1;
        tileSplitAnimation.setListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(AnimationTarget animation) {
                // The callback restarts at every end, before the list position is checked.
                if(callback != null)
                    callback.start();
                // In a finite run, the animation is cancelled after the last image instead of a new
                // path being set. Otherwise the background is reloaded and the next path is handed
                // to the animation, followed by index++.
                if(repeat && index >= imagePaths.size()) {
                    if(callback != null)
                        callback.seek(duration);
                    tileSplitAnimation.reloadImage(null);
                } else {
                    if(index == imagePaths.size())
                        index = 0;
                    if(container.getChildCount() != 0) {
                        if(callback != null)
                            callback.reset();
                        // Child 0 shows the slide plainly, while reloadImage hands the same path
                        // to the tile animation.
                        Glide.with(container).load(imagePaths.get(index))
                                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).fitCenter()
                                .into((ImageView) container.getChildAt(0));
                    }
                    tileSplitAnimation.reloadImage(imagePaths.get(index));
                    index++;
                }
            }

            @Override
            public void onAnimationStart(AnimationTarget animation) {
                if(callback != null) {
                    callback.pause();
                    if(repeat)
                        callback.stop();
                }
            }
        });
        tileSplitAnimation.split();
        // The tile-split animation runs itself. The returned AnimatorSet is empty.
        return new AnimatorSet();
    }

    /**
     * A FrameLayout holding the current slide, the next slide and a blinking click drawable. The
     * next slide drops in from above on each pass, and the shared listener's FrameLayout branch
     * refills the first two.
     */
    public AnimatorSet buildClickReveal(Transition transition, PlaybackListener callback) {
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        index = 1;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView currentImage = new ImageView(container.getContext());
        currentImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop().into(currentImage);
        ImageView nextImage = new ImageView(container.getContext());
        nextImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop().into(currentImage);
        RequestManager manager;
        String nextPath;
        // With a single path, both views get element 0.
        if(imagePaths.size() > 1) {
            manager = Glide.with(container.getContext());
            nextPath = imagePaths.get(1);
        } else {
            manager = Glide.with(container.getContext());
            nextPath = imagePaths.get(0);
        }
        manager.load(nextPath).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(nextImage);
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(currentImage);

        ImageView clickImage = new ImageView(container.getContext());
        clickImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(R.drawable.click).dontAnimate().into(clickImage);

        FrameLayout layout = new FrameLayout(container.getContext());
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(currentImage);
        layout.addView(nextImage);
        layout.addView(clickImage);
        container.addView(layout);

        AnimatorSet set = new AnimatorSet();
        // The slide starts above the container by its top plus its height; with top 0 and height
        // 1920 it starts at -1920.
        ObjectAnimator animator = ObjectAnimator.ofFloat(nextImage, "translationY",
                -(container.getTop() + container.getHeight()), 0.0f);
        animator.setDuration(transition.duration);
        // The blink keeps its own 500 ms duration, since the set is given none. With three paths
        // the blink finishes after 1500 ms, while 3000 ms slides run 9000 ms.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(clickImage, "alpha", 1.0f, 0.0f, 1.0f, 0.0f, 1.0f);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        animator2.setDuration(500L);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator.setRepeatCount(repeatCount);
            animator2.setRepeatCount(repeatCount);
        }
        // The swap listener sits on the slide animator, so each drop-in brings the next pair of
        // images.
        animator.addListener(animatorListener);
        duration = transition.duration;
        set.playTogether(animator, animator2);
        set.addListener(setListener);
        set.start();
        return set;
    }

    /**
     * A background and three full-size views, each showing a different slide. They move off one
     * after another, and the builder's own end listener refills all four and restarts the
     * sequence.
     */
    public AnimatorSet buildFourImageShuffle(Transition transition, PlaybackListener callback) {
        if(imagePaths.size() != 0) {
            imagePaths.size();
        }
        container.removeAllViews();
        this.index = 1;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;
        duration = transition.duration;

        ImageView backgroundImage = new ImageView(container.getContext());
        backgroundImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop().into(backgroundImage);
        container.addView(backgroundImage);

        ImageView firstImage = new ImageView(container.getContext());
        firstImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView secondImage = new ImageView(container.getContext());
        secondImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView thirdImage = new ImageView(container.getContext());
        thirdImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RequestManager manager;
        String thirdPath;
        // The initial fill depends on the list size. Four or more paths give 1, 2, 3 to the three
        // moving views; three give 0, 1, 2; two give 1, 0, 1; one gives 0, 0, 0.
        if(imagePaths.size() > 3) {
            Glide.with(container.getContext()).load(imagePaths.get(1)).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(firstImage);
            Glide.with(container.getContext()).load(imagePaths.get(2)).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(secondImage);
            manager = Glide.with(container.getContext());
            thirdPath = imagePaths.get(3);
        } else if(imagePaths.size() > 2) {
            Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(firstImage);
            Glide.with(container.getContext()).load(imagePaths.get(1)).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(secondImage);
            manager = Glide.with(container.getContext());
            thirdPath = imagePaths.get(2);
        } else if(imagePaths.size() > 1) {
            Glide.with(container.getContext()).load(imagePaths.get(1)).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(firstImage);
            Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(secondImage);
            manager = Glide.with(container.getContext());
            thirdPath = imagePaths.get(1);
        } else {
            Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(firstImage);
            Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(secondImage);
            manager = Glide.with(container.getContext());
            thirdPath = imagePaths.get(0);
        }
        manager.load(thirdPath).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(thirdImage);
        container.addView(firstImage);
        container.addView(secondImage);
        container.addView(thirdImage);

        // thirdImage, on top, slides in from the left and then lifts off by the container's bottom
        // coordinate. Next, secondImage drops by the height and firstImage slides right by the
        // width, each distance reduced by the container's own offset in its parent.
        ObjectAnimator animator = ObjectAnimator.ofFloat(thirdImage, "translationX",
                -(container.getWidth() - container.getLeft()), 0.0f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(thirdImage, "translationY", 0.0f, -container.getBottom());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(secondImage, "translationY",
                0.0f, container.getHeight() - container.getTop());
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(firstImage, "translationX",
                0.0f, container.getWidth() - container.getLeft());
        // Four thirds because four moves of a third each play in turn: a 3000 ms transition gives
        // four 1000 ms moves and a seek of 4000.
        duration = Math.round(transition.duration * 4.0f / 3.0f);

        AnimatorSet set = new AnimatorSet();
        set.play(animator1).after(animator);
        // setDuration on each two-step set applies to both of its animators.
        set.setDuration(transition.duration / 3);
        AnimatorSet set2 = new AnimatorSet();
        set2.play(animator3).after(animator2);
        set2.setDuration(transition.duration / 3);

        final AnimatorSet fullset = new AnimatorSet();
        fullset.playSequentially(set, set2);
        fullset.addListener(new Animator.AnimatorListener() {
            boolean canceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            // Children 0 to 3 are the background and the three moving views. Each end loads four
            // consecutive images into them, wrapping at the end. With 3 images and index 2, they
            // get 2, 0, 1, 2. The set is then restarted by hand, since it has no repeat count of
            // its own, unless it was cancelled.
            @Override
            public void onAnimationEnd(Animator animation) {
                if(callback != null)
                    callback.start();
                // In a finite run, reaching the end of the list seeks and stops restarting. An
                // endless run never takes this path, because repeat is false there.
                if(repeat && index >= imagePaths.size()) {
                    if(callback != null)
                        callback.seek(duration);
                } else if(!canceled) {
                    if(index >= imagePaths.size())
                        index = 0;
                    if(container.getChildCount() != 0) {
                        int current = index;
                        Glide.with(container).load(imagePaths.get(current))
                                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).centerCrop()
                                .into((ImageView) container.getChildAt(0));
                        int second = current + 1;
                        if(second >= imagePaths.size())
                            second = 0;
                        Glide.with(container).load(imagePaths.get(second))
                                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).centerCrop()
                                .into((ImageView) container.getChildAt(1));
                        int third = second + 1;
                        if(third >= imagePaths.size())
                            third = 0;
                        Glide.with(container).load(imagePaths.get(third))
                                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).centerCrop()
                                .into((ImageView) container.getChildAt(2));
                        int fourth = third + 1;
                        if(fourth >= imagePaths.size())
                            fourth = 0;
                        Glide.with(container).load(imagePaths.get(fourth))
                                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).centerCrop()
                                .into((ImageView) container.getChildAt(3));
                        int afterFourth = fourth + 1;
                        imagePaths.size();
                    }
                    index++;
                    // Replays the whole sequence for the next images
                    fullset.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if(callback != null) {
                    callback.pause();
                    if(repeat)
                        callback.stop();
                }
            }
        });
        fullset.start();
        return fullset;
    }

    /**
     * Inside an inset FrameLayout, the next slide slides in from the right over the current one,
     * while a shape spins in beside a fixed sticker in the bottom-right corner.
     */
    public AnimatorSet buildStickerSlide(Transition transition, PlaybackListener callback) {
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        index = 1;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView currentImage = new ImageView(container.getContext());
        currentImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop().into(currentImage);
        ImageView nextImage = new ImageView(container.getContext());
        nextImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop().into(currentImage);
        RequestManager manager;
        String nextPath;
        if(imagePaths.size() > 1) {
            manager = Glide.with(container.getContext());
            nextPath = imagePaths.get(1);
        } else {
            manager = Glide.with(container.getContext());
            nextPath = imagePaths.get(0);
        }
        manager.load(nextPath).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(nextImage);
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(currentImage);

        ImageView stickerImage = new ImageView(container.getContext());
        // The sticker is width divided by 4.5: 240 pixels for a 1080-pixel container.
        int size = Math.round(container.getWidth() / 4.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Margins are raw pixels, not converted from dp.
        params.bottomMargin = 8;
        params.rightMargin = 8;
        stickerImage.setLayoutParams(params);
        Glide.with(container.getContext()).load(R.drawable.sticker45).fitCenter().into(stickerImage);
        ImageView shapeImage = new ImageView(container.getContext());
        // The sticker and the shape share this one params object, so both occupy the same
        // bottom-right square, and changing it moves both.
        shapeImage.setLayoutParams(params);
        Glide.with(container.getContext()).load(R.drawable.shape9).fitCenter().into(shapeImage);

        FrameLayout layout = new FrameLayout(container.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ShareHelper displayUtils = ShareHelper.getInstance();
        // Insets are 50 dp left and right and 15 dp top and bottom, converted to pixels through
        // dpToPx.
        layoutParams.setMargins(displayUtils.dpToPx(container.getContext(), 50.0f),
                displayUtils.dpToPx(container.getContext(), 15.0f),
                displayUtils.dpToPx(container.getContext(), 50.0f),
                displayUtils.dpToPx(container.getContext(), 15.0f));
        layout.setLayoutParams(layoutParams);
        layout.addView(currentImage);
        layout.addView(nextImage);
        layout.addView(stickerImage);
        layout.addView(shapeImage);
        container.addView(layout);

        AnimatorSet set = new AnimatorSet();
        // nextImage is not laid out yet, so getLeft returns 0 and it starts one container width to
        // the right.
        ObjectAnimator animator = ObjectAnimator.ofFloat(nextImage, "translationX",
                container.getWidth() - nextImage.getLeft(), 0.0f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(shapeImage, "translationX",
                -(shapeImage.getWidth() - shapeImage.getPaddingLeft() - shapeImage.getPaddingRight()), 0.0f);
        // The shape turns from -120 to 0 degrees on each pass, restarting every time.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(shapeImage, "rotation", -120.0f, 0.0f);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator.setRepeatCount(repeatCount);
            animator1.setRepeatCount(repeatCount);
            animator2.setRepeatCount(repeatCount);
        }
        // Child 0 is the FrameLayout, so the listener's FrameLayout branch refills frame children
        // 0 and 1 and leaves the sticker and shape alone.
        animator.addListener(animatorListener);
        duration = transition.duration;
        set.playTogether(animator, animator1, animator2);
        set.addListener(setListener);
        set.setDuration(duration);
        set.start();
        return set;
    }

    /**
     * Same layout as buildStickerSlide, but the next slide rises from below and the sticker is a
     * quarter of the width with 5 pixels of padding.
     */
    public AnimatorSet buildFrameStickerSlide(Transition transition, PlaybackListener callback) {
        int repeatCount = imagePaths.size() != 0 ? imagePaths.size() - 1 : 0;
        container.removeAllViews();
        index = 1;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;

        ImageView currentImage = new ImageView(container.getContext());
        currentImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop().into(currentImage);
        ImageView nextImage = new ImageView(container.getContext());
        nextImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop().into(currentImage);
        RequestManager manager;
        String nextPath;
        if(imagePaths.size() > 1) {
            manager = Glide.with(container.getContext());
            nextPath = imagePaths.get(1);
        } else {
            manager = Glide.with(container.getContext());
            nextPath = imagePaths.get(0);
        }
        manager.load(nextPath).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(nextImage);
        Glide.with(container.getContext()).load(imagePaths.get(0)).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(requestOptions)).into(currentImage);

        ImageView stickerImage = new ImageView(container.getContext());
        // A quarter of the width: 270 pixels for a 1080-pixel container.
        int size = Math.round(container.getWidth() / 4.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = 8;
        params.rightMargin = 8;
        stickerImage.setLayoutParams(params);
        stickerImage.setPadding(5, 5, 5, 5);
        Glide.with(container.getContext()).load(R.drawable.mother4).fitCenter().into(stickerImage);
        ImageView shapeImage = new ImageView(container.getContext());
        shapeImage.setLayoutParams(params);
        Glide.with(container.getContext()).load(R.drawable.shape13).fitCenter().into(shapeImage);

        FrameLayout layout = new FrameLayout(container.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ShareHelper displayUtils = ShareHelper.getInstance();
        layoutParams.setMargins(displayUtils.dpToPx(container.getContext(), 50.0f),
                displayUtils.dpToPx(container.getContext(), 15.0f),
                displayUtils.dpToPx(container.getContext(), 50.0f),
                displayUtils.dpToPx(container.getContext(), 15.0f));
        layout.setLayoutParams(layoutParams);
        layout.addView(currentImage);
        layout.addView(nextImage);
        layout.addView(stickerImage);
        layout.addView(shapeImage);
        container.addView(layout);

        AnimatorSet set = new AnimatorSet();
        // getTop returns 0 before layout, so the slide starts one container height below its
        // place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(nextImage, "translationY",
                container.getHeight() - nextImage.getTop(), 0.0f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(shapeImage, "translationX",
                -(shapeImage.getWidth() - shapeImage.getPaddingLeft() - shapeImage.getPaddingRight()), 0.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(shapeImage, "rotation", -120.0f, 0.0f);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        if(!transition.enabled) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator.setRepeatCount(repeatCount);
            animator1.setRepeatCount(repeatCount);
            animator2.setRepeatCount(repeatCount);
        }
        animator.addListener(animatorListener);
        duration = transition.duration;
        set.playTogether(animator, animator1, animator2);
        set.addListener(setListener);
        set.setDuration(duration);
        set.start();
        return set;
    }

    /**
     * Shows the first slide fitted inside the container and returns an empty set. No listener is
     * attached, so index never moves past 1, and the callback is stored here without being called.
     */
    public AnimatorSet buildStill(Transition transition, PlaybackListener callback) {
        if(imagePaths.size() != 0) {
            imagePaths.size();
        }
        container.removeAllViews();
        index = 1;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;
        duration = transition.duration;

        ImageView stillImage = new ImageView(container.getContext());
        stillImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        stillImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(stillImage);
        container.addView(stillImage);
        return new AnimatorSet();
    }

    /**
     * Same steps as buildStill: one centered image, no animators and no listeners.
     */
    public AnimatorSet buildStatic(Transition transition, PlaybackListener callback) {
        if(imagePaths.size() != 0) {
            imagePaths.size();
        }
        container.removeAllViews();
        index = 1;
        animType = transition.animType;
        this.callback = callback;
        repeat = transition.enabled;
        duration = transition.duration;

        ImageView stillImage = new ImageView(container.getContext());
        stillImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        stillImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(container.getContext()).load(imagePaths.get(0)).into(stillImage);
        container.addView(stillImage);
        return new AnimatorSet();
    }
}
