/*
 * Runs a slideshow animation over a list of image paths. The layout stores the list, an AnimType
 * and a duration. startAnimation tears down whatever is running and, if needed, creates a
 * SlideTransitions controller bound to this layout and to the first child of its parent, cast to
 * ImageView. It then asks that controller for an AnimatorSet for the current type. pause and
 * resume do not suspend a running set; each sets the paused flag and rebuilds the animation with
 * that flag in the Transition. release stops everything and drops the controller, so the next
 * setImageList or startAnimation creates a new one.
 */
package com.Evtezo.MVShowSlideShow.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.helpers.SlideTransitions;
import com.Evtezo.MVShowSlideShow.listeners.PlaybackListener;
import com.Evtezo.MVShowSlideShow.models.Transition;
import com.Evtezo.MVShowSlideShow.models.Theme.AnimType;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import static com.Evtezo.MVShowSlideShow.models.Theme.AnimType.*;

public class AnimFrameLayout extends FrameLayout
{
    // holds reference to SlideTransitions, that contains the animation definitions
    SlideTransitions slideController;

    /**
     * Rebuilt on every startAnimation from the paused flag, current type and current duration,
     * then handed to the chosen builder.
     */
    Transition animConfig;

    // list of image paths
    ArrayList<String> imageList = null;

    /**
     * Starting value (4000) for currentDuration. setCurrentDuration changes only currentDuration,
     * which is read the next time startAnimation builds a Transition.
     */
    int defaultDuration = 4000;

    int currentDuration = defaultDuration;

    // current animation in use
    AnimType currentAnimation = ANIM_0;

    // animation set reference
    public AnimatorSet animatorSet;

    // true if the animation is paused
    boolean paused = false;

    // record listener
    PlaybackListener animRecordListener;

    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.color.transparent);



    public AnimFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    /**
     * Clears the paused flag and rebuilds the current animation from scratch. setCurrentAnimation
     * also goes through here to apply a new type.
     */
    public void resume()
    {


        paused = false;

        startAnimation();
    }

    public void startAnimation() {
        // A null or empty list returns before stopAnimation, so whatever was already running keeps
        // running.
        if (imageList == null)
            return;

        if (imageList.size() == 0)
            return;

        // stop the current animation before starting a new one
        stopAnimation();

        // The controller is null after release() or before setImageList. Creating it needs the
        // parent to be a ViewGroup whose child 0 is an ImageView, otherwise the cast throws.
        if (slideController == null){

            ImageView imageView = (ImageView) ((ViewGroup) getParent()).getChildAt(0);
            slideController = SlideTransitions.create(imageList, imageView, this);

        }

            invalidate();

            // make the animation config
           animConfig = new Transition(paused, currentAnimation, currentDuration);

        // build the animation
        if (currentAnimation == ANIM_0) {

            // Each AnimType from ANIM_0 to ANIM_20 has exactly one builder. For any other value no
            // builder is called, and animatorSet keeps whatever stopAnimation left, normally null.
            animatorSet = slideController.buildFadeSlide(animConfig, animRecordListener);

        } else if (currentAnimation == ANIM_1) {

            animatorSet = slideController.buildColorSplit(animConfig, animRecordListener);

        } else if (currentAnimation == ANIM_2) {

            animatorSet = slideController.buildZoomPulse(animConfig, animRecordListener);

        } else if (currentAnimation == ANIM_3) {

            animatorSet = slideController.buildRotatingMask(animConfig, animRecordListener);

        } else if (currentAnimation == ANIM_4) {


            animatorSet = slideController.buildTreeMaskSlide(animConfig, animRecordListener);

        } else if (currentAnimation == ANIM_5) {

            animatorSet = slideController.buildZoomRotate(animConfig, animRecordListener);


        } else if (currentAnimation == ANIM_6) {

            animatorSet = slideController.buildCornerBurst(animConfig, animRecordListener);

        } else if (currentAnimation == ANIM_7) {


            animatorSet = slideController.buildFlipSequence(animConfig, animRecordListener);

        } else if (currentAnimation == ANIM_8) {


            animatorSet = slideController.buildColorStripes(animConfig, animRecordListener);


        } else if (currentAnimation == ANIM_9) {

            animatorSet = slideController.buildCrossSlide(animConfig, animRecordListener);

        } else if (currentAnimation == ANIM_10) {

             animatorSet = slideController.buildFourWaySlide(animConfig, animRecordListener);


        } else if (currentAnimation == ANIM_11) {

            animatorSet = slideController.buildStripesWithCaption(animConfig, animRecordListener);

        } else if (currentAnimation == ANIM_12) {

            animatorSet = slideController.buildContainerZoom(animConfig, animRecordListener);


        } else if (currentAnimation == ANIM_13) {

            animatorSet = slideController.buildTileSplit(animConfig, animRecordListener);


        } else if (currentAnimation == ANIM_14) {

            animatorSet = slideController.buildFadeScale(animConfig, animRecordListener);



        } else if (currentAnimation == ANIM_15) {

            animatorSet = slideController.buildClickReveal(animConfig, animRecordListener);


        } else if (currentAnimation == ANIM_16) {

            animatorSet = slideController.buildFourImageShuffle(animConfig, animRecordListener);


        } else if (currentAnimation == ANIM_17) {


            animatorSet = slideController.buildStickerSlide(animConfig, animRecordListener);


        } else if (currentAnimation == ANIM_18) {

            animatorSet = slideController.buildFrameStickerSlide(animConfig, animRecordListener);


        } else if (currentAnimation == ANIM_19) {

           animatorSet = slideController.buildStill(animConfig, animRecordListener);
        }
        else if (currentAnimation == ANIM_20) {

            animatorSet = slideController.buildStatic(animConfig, animRecordListener);
        }


    }

    /**
     * Does not freeze the running set. It sets paused and rebuilds, so the builder receives paused
     * = true in the Transition and decides what that means.
     */
    public void pause()
    {
        paused = true;

        startAnimation();
    }


    /**
     * Teardown order: controller animators first, then view animations on this layout and on each
     * child, then the AnimatorSet, then all child views are removed. Child animation listeners are
     * detached before clearing. Any exception is caught and ignored, so every step after the
     * throwing one is skipped.
     */
    public void stopAnimation()
    {

        try {

            if (slideController != null) {

                slideController.releaseAnimators();
            }

            this.clearAnimation();

            for (int i = 0; i < getChildCount(); i++) {

                View v = getChildAt(i);

                if (v.getAnimation() != null)
                    v.getAnimation().setAnimationListener(null);
                v.clearAnimation();
                v.animate().cancel();
            }

            if (animatorSet != null) {

                // end() jumps the set to its final values and fires its end callbacks before
                // removeAllListeners detaches the listeners.
                animatorSet.end();
                animatorSet.cancel();
                animatorSet.removeAllListeners();
                animatorSet = null;



                // A 1 ms set on this layout's scale, rotation and translation is started and then
                // cancelled at once. Its local animatorSet shadows the field, which stays null.
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, SCALE_X, 1f, 2f);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, SCALE_Y, 1f, 2f);
                ObjectAnimator rotate = ObjectAnimator.ofFloat(this, ROTATION, 0f, 270f);
                ObjectAnimator xLeft = ObjectAnimator.ofFloat(this, TRANSLATION_X, 1f, 200f);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether( scaleXAnim, scaleYAnim, rotate,xLeft);
                animatorSet.setDuration(1);
                animatorSet.start();
                animatorSet.cancel();


            }

            removeAllViews();

        }catch (Exception e){


        }
    }

    /**
     * Dropping the controller means the next setImageList or startAnimation binds a new one to the
     * parent's current first child.
     */
    public void release() {

        stopAnimation();

        slideController = null;
    }


    public AnimType getCurrentAnimation() {
        return currentAnimation;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public int getDEFAULT_DURATION() {
        return defaultDuration;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes both spec sizes as given, whatever the mode. Under EXACTLY or AT_MOST this fills
        // the offered space; under UNSPECIFIED the size may be 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setAnimRecordListener(PlaybackListener animRecordListener) {
        this.animRecordListener = animRecordListener;
    }

    /**
     * Has no effect until a controller exists. The previous overlay list is cleared in place
     * before being replaced, so any other holder of that list sees it emptied, including a caller
     * that passes the same instance.
     */
    public void setBlurImageList(ArrayList<String> overlayPaths){
        if(slideController != null) {

            if (slideController.overlayPaths != null) {
                slideController.overlayPaths.clear();
            }
            slideController.overlayPaths = overlayPaths;
        }
    }
    /**
     * Applies immediately, because resume() unpauses and restarts with the new type.
     */
    public void setCurrentAnimation(AnimType currentAnimation) {
        this.currentAnimation = currentAnimation;

        resume();
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }

    /**
     * The first call reaches into the parent, so the view must already be attached. Later calls
     * give the list to the existing controller without restarting; the change shows on the next
     * startAnimation.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;

        if (slideController == null){

            ImageView imageView = (ImageView) ((ViewGroup) getParent()).getChildAt(0);
            slideController = SlideTransitions.create(this.imageList, imageView, this);

        }   else {

            slideController.setImagePaths(this.imageList);

        }
    }




}
