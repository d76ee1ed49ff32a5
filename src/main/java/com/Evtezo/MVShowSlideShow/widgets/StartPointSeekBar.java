/*
 * Maps values in minValue..maxValue linearly onto the span from thumbRadius to width minus
 * thumbRadius, so the thumb circle stays inside the view at both ends. Touch positions are mapped
 * back the same way and routed through setProgress, so dragged and code-set values are both
 * clamped and both reach onValueChanged. Lifting or cancelling reports onTrackingStopped with the
 * last value. Sizes are given in dp and turned into pixels with the display density at
 * construction.
 */
package com.Evtezo.MVShowSlideShow.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal seek bar over a float range. The track is filled from the start point to the thumb.
 * Dragging reports each value, and lifting the finger reports the end of tracking.
 */
public class StartPointSeekBar extends View {

    public interface SeekBarChangeListener {
        void onValueChanged(StartPointSeekBar bar, float value);

        void onTrackingStopped(StartPointSeekBar bar, float value);
    }

    /**
     * Defaults are a 0..100 range starting at 0, so the fill grows from the left end.
     */
    private float minValue = 0;
    private float maxValue = 100;
    private float startValue = 0;
    private float value = 0;
    private SeekBarChangeListener listener;
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp; the track is inset by this at both ends and the view asks for a height of three
     * radii.
     */
    private float thumbRadius;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(3 * density);
        fillPaint.setStrokeWidth(3 * density);
        setThumbColor(Color.DKGRAY);
    }

    /**
     * The filled part of the track runs from startValue, kept inside min..max, to the thumb.
     */
    public void setRange(float min, float max, float startValue) {
        minValue = min;
        maxValue = max;
        this.startValue = Math.max(min, Math.min(max, startValue));
        // The current value is re-clamped to the new range without notifying the listener.
        value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    /**
     * Moves the thumb to the value, kept inside the range, and reports it like a drag.
     */
    public void setProgress(float progress) {
        // No check for an unchanged value, so the listener is called again even when the thumb
        // does not move.
        value = Math.max(minValue, Math.min(maxValue, progress));
        invalidate();
        if (listener != null) {
            listener.onValueChanged(this, value);
        }
    }

    /**
     * The filled part of the track always takes the thumb's colour.
     */
    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        fillPaint.setColor(color);
        invalidate();
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * With a width of 220 px, a radius of 10, and a range of -50..50, the span is 200 and the
     * value 0 maps to 10 + 200 * 50 / 100 = 110, the middle. An empty range puts everything at the
     * left end instead of dividing by zero.
     */
    private float valueToX(float v) {
        float width = getWidth() - 2 * thumbRadius;
        if (maxValue == minValue) {
            return thumbRadius;
        }
        return thumbRadius + width * (v - minValue) / (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes three radii of height within the parent's limit, and the usual default width.
        int height = resolveSize((int) (thumbRadius * 3), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, trackPaint);
        float thumbX = valueToX(value);
        canvas.drawLine(valueToX(startValue), y, thumbX, y, fillPaint);
        canvas.drawCircle(thumbX, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through to take the touched value
            case MotionEvent.ACTION_MOVE: {
                float width = getWidth() - 2 * thumbRadius;
                // Inverse of valueToX: in the example above, x = 110 gives 0.5 and the value 0. A
                // width of zero or less, as before layout, counts as the start.
                float fraction = width <= 0 ? 0 : (event.getX() - thumbRadius) / width;
                fraction = Math.max(0, Math.min(1, fraction));
                setProgress(minValue + fraction * (maxValue - minValue));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lets the parent intercept touches again.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onTrackingStopped(this, value);
                }
                return true;
        }
        // Other actions, such as extra fingers, get the default View handling.
        return super.onTouchEvent(event);
    }
}
