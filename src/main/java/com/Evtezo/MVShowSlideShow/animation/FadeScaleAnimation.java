/*
 * Plays a burst animation on one view. The view grows to four times its scale while fading out,
 * then snaps back to the scale and alpha captured at construction. An optional listener is told
 * when the burst starts and ends. cancelAnimation stops a running burst and can restart it.
 */
package com.Evtezo.MVShowSlideShow.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FadeScaleAnimation extends AnimationTarget {
    long duration;
    float startScaleX, startScaleY, startAlpha;
    TimeInterpolator interpolator;
    AnimationListener listener;

    /**
     * Start values are read once, here, so build this while the view is at rest. A view caught
     * mid-burst would later be restored to those mid values.
     */
    public FadeScaleAnimation(View v, long dur) {
        view = v;
        this.startScaleX = v.getScaleX();
        this.startScaleY = v.getScaleY();
        this.startAlpha = v.getAlpha();

        interpolator = new AccelerateDecelerateInterpolator();
        duration = dur;
        listener = null;
    }

    public FadeScaleAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public void playAnimation() {
        view.animate()
                .scaleX(4f)
                .scaleY(4f)
                .alpha(0f)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        if (getListener() != null) getListener().onAnimationStart(FadeScaleAnimation.this);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Resets the view so the same burst can be played again from its original
                        // look.
                        view.setVisibility(View.VISIBLE);

                        view.setScaleX(startScaleX);
                        view.setScaleY(startScaleY);

                        view.setAlpha(startAlpha);
                        if (getListener() != null)
                            getListener().onAnimationEnd(FadeScaleAnimation.this);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    public void cancelAnimation(boolean playAgain) {
        try {
            if (view != null) {
                // Detaching the listener first keeps the cancel from reaching onAnimationEnd, so
                // the view is not reset and the listener hears no end. With playAgain, a new burst
                // starts from wherever the cancel left the view. Any exception is swallowed.
                view.animate().setListener(null);
                view.animate().cancel();
                view.clearAnimation();
                if (playAgain) playAnimation();
            }
        } catch (Exception e) {
        }
    }

    public AnimationListener getListener() {
        return listener;
    }

}
