/*
 * Shatters a view into a grid of image tiles that fly apart and fade. split decodes the image
 * file, scales it to size and cuts it into columns by rows bitmaps, shown in ImageViews inside row
 * LinearLayouts. It puts that grid into the parent at the view's index and starts every tile's
 * move-and-fade. When the first tile finishes, the original view returns to its slot invisible and
 * the listener hears the end. reloadImage cancels, frees the old bitmap and splits again from a
 * new file.
 */
package com.Evtezo.MVShowSlideShow.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Evtezo.MVShowSlideShow.helpers.BitmapMasker;
import com.bumptech.glide.Glide;

public class TileSplitAnimation extends AnimationTarget {

    private int columns;
    private int rows;
    long duration;
    String imagePath;
    int code;
    Point size;
    TimeInterpolator interpolator;
    AnimationListener listener;

    ViewGroup parent;
    Bitmap bitmap;

    /**
     * Defaults to code 33, a 3 by 3 grid; the image is scaled to size.x by size.y before cutting.
     */
    public TileSplitAnimation(View v, String path, Point size, long dur) {
        view = v;
        this.size = size;
        this.imagePath = path;
        setCode(33);
        interpolator = new AccelerateDecelerateInterpolator();
        duration = dur;
        listener = null;
    }

    /**
     * Gives the move for an edge tile of row i: the top row goes up by h, the bottom row down, and
     * the middle row of an odd count only sideways. Callers flip x to the right by passing -w.
     * With 3 rows: row 0 gets (-w, -h), row 2 gets (-w, h), row 1 gets (-w, 0). With 4 rows, rows
     * 1 and 2 get (0, 0). With a single row the middle check wins, giving (-w, 0).
     */
    private int[] computeOffsets(int i, int w, int h, int columns, int rows) {
        int[] retVals = new int[2];
        int middlePoint = (rows - 1) / 2;
        if (i == 0) {
            retVals[0] = -w;
            retVals[1] = -h;
        } else if (i == rows - 1) {
            retVals[0] = -w;
            retVals[1] = h;
        }

        if (rows % 2 != 0) //odd number of rows
            if (i == middlePoint) {
                retVals[0] = -w;
                retVals[1] = 0;
            }
        return retVals;
    }

    /**
     * The tens digit is the column count and the units digit the row count, so 42 gives 4 columns
     * and 2 rows. Both must be at least 1, or split divides by zero.
     */
    public TileSplitAnimation setCode(int code) {
        this.code = code;
        columns = code / 10;
        rows = code % 10;
        return this;
    }

    public  TileSplitAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public void split() {
        final LinearLayout tilesGroup = new LinearLayout(view.getContext());
        LinearLayout[] rowLayouts = new LinearLayout[rows];
        parent = (ViewGroup) view.getParent();
        tilesGroup.setLayoutParams(view.getLayoutParams());
        tilesGroup.setOrientation(LinearLayout.VERTICAL);

        // The path must decode to a bitmap; a null result throws on the next line.
        bitmap = BitmapFactory.decodeFile(imagePath);
        if (!bitmap.isMutable()) bitmap = bitmap.copy(bitmap.getConfig(), true);

        bitmap = BitmapMasker.getInstance().scale(bitmap, size.x, size.y);

        final int numViews = columns * rows;
        // Integer division drops leftover pixels: a 1000-pixel width in 3 columns gives w = 333
        // and leaves the last pixel out.
        final int w = bitmap.getWidth() / columns;
        final int h = bitmap.getHeight() / rows;
        final int middlePoint = (columns - 1) / 2;
        int bCount = 0, r = 0;
        final int viewIndex;
        final ImageView[] views = new ImageView[numViews];

        for (int i = 0; i < numViews; i++) {
            int translateX = 0;
            int translateY = 0;
            // The first tile of a row opens a new row layout and takes computeOffsets' move for
            // that row. Clipping is off so tiles are not cut at the row's edges.
            if (i % columns == 0) { //is it the start of a new row
                if (i != 0) {
                    bCount = 0;
                    r++;
                }
                rowLayouts[r] = new LinearLayout(view.getContext());
                rowLayouts[r].setClipChildren(false);
                int[] arr = computeOffsets(r, w, h, columns, rows);
                translateX = arr[0];
                translateY = arr[1];
            } else if (i % columns == columns - 1) { //is the last column of a row
                int[] arr = computeOffsets(r, -w, h, columns, rows);
                translateX = arr[0];
                translateY = arr[1];
            } else { //is not the last column of a row
                // The middle tile moves straight up in the top row and down in the bottom row.
                // With a single row it stays put, and every other inner tile only fades.
                if (bCount == middlePoint) {
                    if (r == 0) {
                        if (rows != 1) {
                            translateY = -h;
                        }
                    } else if (r == rows - 1) {
                        translateY = h;
                    }
                }
            }

            // A single column passes w = 0, so each tile moves only vertically by row; this
            // overrides the branches above.
            if (columns == 1) {
                int[] arr = computeOffsets(r, 0, h, columns, rows);
                translateX = arr[0];
                translateY = arr[1];
            }
            views[i] = new ImageView(view.getContext());
            views[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            Glide.with(view)
                    .load(Bitmap.createBitmap(bitmap, bCount * w, r * h, w, h))
                    .into(views[i]);


            final int finalTranslateY = translateY;
            final int finalTranslateX = translateX;

                views[i].animate()
                        .translationXBy(finalTranslateX)
                        .translationYBy(finalTranslateY)
                        .alpha(0f)
                        .setInterpolator(interpolator).setDuration(duration);


            rowLayouts[r].addView(views[i]);
            bCount++;
        }
        for (int k = 0; k < rowLayouts.length; k++) {
            tilesGroup.addView(rowLayouts[k]);
        }


        viewIndex = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(tilesGroup, viewIndex);

        //put the original view back in place once the tiles have finished animating
        views[0].animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // parent is read again because the grid may have been detached meanwhile; in that
                // case nothing is restored and no end is reported.
                parent = (ViewGroup) tilesGroup.getParent();
                if (parent == null || view == null) return;
                view.setLayoutParams(tilesGroup.getLayoutParams());
                view.setVisibility(View.INVISIBLE);
                parent.removeView(tilesGroup);
                parent.addView(view, viewIndex);
                if (getListener() != null) getListener().onAnimationEnd(TileSplitAnimation.this);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (getListener() != null) getListener().onAnimationStart(TileSplitAnimation.this);
            }
        });
    }

    /**
     * Stops animations on the original view, not on the tiles; a null path only stops them. The
     * old bitmap is recycled before split decodes the new file.
     */
    public void reloadImage(String newPath) {

        if (view != null) {
            view.animate().setListener(null);
            view.animate().cancel();
            view.clearAnimation();
        }
        if (newPath == null) return;

        imagePath = newPath;
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();

        split();
    }

    public AnimationListener getListener() {
        return listener;
    }

}
