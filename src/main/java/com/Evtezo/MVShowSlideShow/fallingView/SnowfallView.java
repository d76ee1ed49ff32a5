package com.Evtezo.MVShowSlideShow.fallingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Overlay of falling copies of one drawable. The flakes move only while falling is started; each
 * step is driven by updater, reposted on every animation frame. Without a falling image the view
 * is disabled and draws nothing.
 */
public class SnowfallView extends View {
    private static final int FLAKE_COUNT = 25;

    /**
     * True while no falling image is set (after reset), so callers skip starting the fall.
     */
    public boolean disabled = true;
    /**
     * Moves the flakes one step and reposts itself while falling. Null until initUpdater; the
     * screen creates it when it resumes, startFalling when the screen has not yet, and the screen
     * drops it when it closes.
     */
    public Runnable updater;

    private Drawable fallingImage;
    private float[] flakeX = new float[FLAKE_COUNT];
    private float[] flakeY = new float[FLAKE_COUNT];
    private float[] flakeSpeed = new float[FLAKE_COUNT];
    private int[] flakeSize = new int[FLAKE_COUNT];
    private int minSpeed = 4;
    private int maxSpeed = 12;
    private float speed = 1.0f;
    private boolean falling = false;
    private boolean flakesPending = false;
    private Random random = new Random();

    public SnowfallView(Context context) {
        super(context);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initUpdater() {
        updater = new Runnable() {
            @Override
            public void run() {
                // A replaced or dropped updater ends its own loop.
                if (!falling || updater != this) {
                    return;
                }
                moveFlakes();
                invalidate();
                postOnAnimation(this);
            }
        };
    }

    /**
     * Drops the falling image; nothing is drawn until the next one is set.
     */
    public void reset() {
        fallingImage = null;
        disabled = true;
        invalidate();
    }

    /**
     * Speeds in pixels per frame, before the speed factor.
     */
    public void setSpeedRange(int min, int max) {
        minSpeed = min;
        maxSpeed = max;
        resetFlakes();
    }

    /**
     * Factor on every flake's speed: 1 is normal, 0.5 half as fast.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Shows new flakes of the drawable and starts them falling.
     */
    public void setFallingImage(Drawable drawable) {
        fallingImage = drawable;
        disabled = drawable == null;
        resetFlakes();
        startFalling();
    }

    /**
     * Scatters the flakes over the view and above its top edge, each with a new size and speed.
     */
    public void resetFlakes() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            flakesPending = true;
            return;
        }
        flakesPending = false;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < FLAKE_COUNT; i++) {
            flakeSize[i] = (int) ((12 + random.nextInt(24)) * density);
            flakeX[i] = random.nextInt(width);
            flakeY[i] = random.nextInt(2 * height) - height;
            flakeSpeed[i] = minSpeed + random.nextFloat() * Math.max(0, maxSpeed - minSpeed);
        }
        invalidate();
    }

    public void startFalling() {
        if (updater == null) {
            initUpdater();
        }
        falling = true;
        removeCallbacks(updater);
        postOnAnimation(updater);
    }

    public void stopFalling() {
        falling = false;
        if (updater != null) {
            removeCallbacks(updater);
        }
    }

    private void moveFlakes() {
        if (flakesPending) {
            resetFlakes();
        }
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < FLAKE_COUNT; i++) {
            flakeY[i] += flakeSpeed[i] * speed;
            if (flakeY[i] > height && width > 0) {
                // A flake that left the bottom comes back above the top at a new place.
                flakeY[i] = -flakeSize[i];
                flakeX[i] = random.nextInt(width);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFlakes();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (disabled || fallingImage == null || flakesPending) {
            return;
        }
        for (int i = 0; i < FLAKE_COUNT; i++) {
            int x = (int) flakeX[i];
            int y = (int) flakeY[i];
            fallingImage.setBounds(x, y, x + flakeSize[i], y + flakeSize[i]);
            fallingImage.draw(canvas);
        }
    }
}
