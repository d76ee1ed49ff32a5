/*
 * Callbacks an animation target sends when its animation starts and ends.
 */
package com.Evtezo.MVShowSlideShow.animation;

public interface AnimationListener {
    void onAnimationStart(AnimationTarget animationTarget);

    void onAnimationEnd(AnimationTarget animationTarget);
}
