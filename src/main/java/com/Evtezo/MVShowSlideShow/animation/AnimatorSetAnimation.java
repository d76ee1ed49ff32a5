/*
 * Animation target that holds an AnimatorSet and a listener; setListener returns this, so calls
 * can be chained.
 */
package com.Evtezo.MVShowSlideShow.animation;

import android.animation.AnimatorSet;

public class AnimatorSetAnimation extends AnimationTarget {
    AnimatorSet animatorSet;
    AnimationListener listener;

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public AnimatorSetAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }
}
