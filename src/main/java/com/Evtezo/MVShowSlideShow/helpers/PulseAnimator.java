/*
 * Plays an endlessly repeating pulse animation on a view through the YoYo library, and records in
 * the single shared instance whether a pulse is running. The inner listener sets animating on
 * start and clears it on end or cancel; on end it also calls the ItemSelectListener with a null
 * item.
 */
package com.Evtezo.MVShowSlideShow.helpers;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.Evtezo.MVShowSlideShow.listeners.ItemSelectListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class PulseAnimator {
    private static PulseAnimator instance;
    /**
     * A single flag serves the whole instance, so with two pulsing views it reflects whichever
     * callback ran last.
     */
    public boolean animating;

    private PulseAnimator() {
    }

    public static PulseAnimator getInstance() {
        if (instance == null) {
            instance = new PulseAnimator();
        }
        return instance;
    }

    public void startPulse(View view, ItemSelectListener listener) {
        YoYo.with(Techniques.Pulse)
                .duration(1000L)
                .repeatMode(ValueAnimator.REVERSE)
                .repeat(com.daimajia.androidanimations.library.YoYo.INFINITE)
                .withListener(new PulseListener(listener))
                .playOn(view);
    }

    private class PulseListener implements Animator.AnimatorListener {
        private ItemSelectListener callback;

        public PulseListener(ItemSelectListener listener) {
            callback=listener;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            animating = false;
            if (callback != null) {
                callback.onItemSelected(null);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }
}
