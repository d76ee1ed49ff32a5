/*
 * Base for the animation wrappers; it holds the view each one animates.
 */
package com.Evtezo.MVShowSlideShow.animation;

import android.view.View;

public  abstract class AnimationTarget {
    View view;
}
