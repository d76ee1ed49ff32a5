/*
 * Wraps an AnimFrameLayout and a SnowfallView, both found by id among its descendants, and keeps a
 * chosen aspect ratio. setAnimation first puts the falling-particle overlay into a neutral hidden
 * state. It then forwards the type to the animation layout, which restarts it. For some types it
 * finally shows the overlay with a type-specific drawable and speed.
 */
package com.Evtezo.MVShowSlideShow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.fallingView.SnowfallView;
import com.Evtezo.MVShowSlideShow.models.Theme.AnimType;
import com.Evtezo.MVShowSlideShow.models.Theme.AspectRatio;

import java.util.ArrayList;

import static com.Evtezo.MVShowSlideShow.models.Theme.AnimType.*;

public class CustomFrameLayout extends FrameLayout
{
    AnimFrameLayout animLayout;

    ArrayList<String> imageList = null;

    public AspectRatio layoutFormat = AspectRatio.SQUARE;

    boolean pendingFlag = false;

    SnowfallView snowfallView;

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        findViews();
    }

    /**
     * Called from the constructor, where inflated children are usually not yet added, so both
     * fields can still be null. setAnimation repeats the lookup when either one is missing.
     */
    public void findViews()
    {
        snowfallView =  findViewById(R.id.snowview);

        animLayout = findViewById(R.id.animLayout);
    }

    public AspectRatio getLayoutFormat() {

        return layoutFormat;
    }


    public void setAnimation(AnimType animType){
        if (snowfallView == null || animLayout == null)findViews();

        // Undoes any rotation, flip or scale left by an earlier type and hides the overlay. The
        // branches below then only need to set what differs from this neutral state.
        snowfallView.setRotation(0);
        animLayout.setAlpha(1);
        snowfallView.setScaleX(1);
        snowfallView.setScaleY(1);
        snowfallView.reset();
        snowfallView.setVisibility(INVISIBLE);

        // Restarts the slideshow immediately, before the overlay is configured.
        animLayout.setCurrentAnimation(animType);

        // Default falling speed range for every visible overlay; only ANIM_2 overrides it, with 2
        // to 4.
        snowfallView.setSpeedRange(4, 12);

        // ANIM_0 and ANIM_5 share the snowflake drawable. Any type not matched by a branch below
        // keeps the overlay hidden.
        if (animType == ANIM_0 || animType == ANIM_5)
        {


            if (snowfallView != null) {
                snowfallView.setVisibility(VISIBLE);
                snowfallView.setFallingImage(getResources().getDrawable(R.drawable.snowflake));
            }



        }
        else if (animType == ANIM_1){

            if (snowfallView != null) {
                snowfallView.setVisibility(VISIBLE);
                snowfallView.setFallingImage(getResources().getDrawable(R.drawable.heart));
                // A Y scale of -1 mirrors the overlay vertically, so the heart drawable is drawn
                // upside down. The reset at the top restores 1 for the next type.
                snowfallView.setScaleY(-1);
            }
        }
        else if (animType == ANIM_2){

            if (snowfallView != null) {
                snowfallView.setVisibility(VISIBLE);
                snowfallView.setSpeedRange(2, 4);
                snowfallView.setFallingImage(getResources().getDrawable(R.drawable.heart2));
            }
        }
        else if (animType == ANIM_3){

            if (snowfallView != null) {
                snowfallView.setVisibility(VISIBLE);
                snowfallView.setFallingImage(getResources().getDrawable(R.drawable.heart));
            }
        }
        else if (animType == ANIM_4){

            if (snowfallView != null) {
                snowfallView.setVisibility(VISIBLE);
                snowfallView.setFallingImage(getResources().getDrawable(R.drawable.pink_rose2));


            }
        }
        else if (animType == ANIM_7){

            if (snowfallView != null) {
                snowfallView.setVisibility(VISIBLE);
                snowfallView.setFallingImage(getResources().getDrawable(R.drawable.white_flowers));


            }
        }
        else if (animType == ANIM_8){

            if (snowfallView != null) {
                snowfallView.setVisibility(VISIBLE);
                snowfallView.setFallingImage(getResources().getDrawable(R.drawable.color_flowers));


            }
        }
        else if (animType == ANIM_12){

            if (snowfallView != null) {
                snowfallView.setVisibility(VISIBLE);
                snowfallView.setFallingImage(getResources().getDrawable(R.drawable.snowflakem));


            }
        }



    }


    /**
     * Besides storing the ratio, this class only returns it from getLayoutFormat. The invalidate
     * and requestLayout calls make a new draw and layout pass run after the change.
     */
    public void setLayoutFormat(AspectRatio layoutFormat)
    {

        this.layoutFormat = layoutFormat;

        // redraw and re-measure with the new layout format
        invalidate();

        requestLayout();
    }


}
