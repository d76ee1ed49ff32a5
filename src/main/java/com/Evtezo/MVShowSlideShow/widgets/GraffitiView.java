/*
 * Draws strokes made of repeated copies of a brush bitmap. Each Stroke records its brush and the
 * list of stamp centres; onDraw draws the brush at every centre. A touch-down takes brushList at
 * activeBrush and adds the stroke at once, so it shows while the finger is still down. Moves add
 * stamps at fixed spacing, and lift or cancel ends the stroke. Drawing starts off, and brushes
 * must be supplied through setBrushList before touches are taken.
 */
package com.Evtezo.MVShowSlideShow.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stamps the active brush bitmap along the finger's path, centred on it. Each stroke is kept so
 * undo removes the last one and clearAll removes all; touches pass through while drawing is off.
 */
public class GraffitiView extends View {
    /**
     * Replaced by reference; the list passed in is the one read on each touch-down.
     */
    private List<Bitmap> brushList = new ArrayList<>();
    private int activeBrush = 0;
    private boolean draw = false;
    private ArrayList<Stroke> strokes = new ArrayList<>();
    private Stroke currentStroke;
    /**
     * Centre of the last stamp, not of the last touch event, so spacing is measured from where the
     * last image was placed.
     */
    private float lastX, lastY;

    private static class Stroke {
        Bitmap brush;
        ArrayList<float[]> points = new ArrayList<>();
    }

    public GraffitiView(Context context) {
        super(context);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushList(List<Bitmap> brushes) {
        brushList = brushes;
    }

    /**
     * Used by strokes started afterwards; earlier strokes keep their brush.
     */
    public void setActiveBrush(int index) {
        activeBrush = index;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public void undo() {
        if (strokes.size() > 0) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clearAll() {
        strokes.clear();
        invalidate();
    }

    private void stamp(float x, float y) {
        currentStroke.points.add(new float[]{x, y});
        lastX = x;
        lastY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            // The same half-width offset is applied on both axes.
            float half = stroke.brush.getWidth() / 2f;
            for (float[] point : stroke.points) {
                canvas.drawBitmap(stroke.brush, point[0] - half, point[1] - half, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activeBrush outside brushList, including an empty list, also lets touches pass
        // through.
        if (!draw || activeBrush < 0 || activeBrush >= brushList.size()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Stroke();
                currentStroke.brush = brushList.get(activeBrush);
                // Added on touch-down, so undo during a drag removes the stroke being drawn.
                strokes.add(currentStroke);
                stamp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke == null) {
                    break;
                }
                // Stamps are spaced by the brush width, so the brush images lie side by side.
                float spacing = Math.max(1, currentStroke.brush.getWidth());
                float dx = x - lastX;
                float dy = y - lastY;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                // Walks from the last stamp toward the finger in steps of spacing. With spacing
                // 40, last stamp at (0,0) and the finger at (100,0): stamps at (40,0) and (80,0),
                // then 20 px remain, which is under 40, so the loop stops and that gap carries
                // over to the next move.
                while (distance >= spacing) {
                    stamp(lastX + dx * spacing / distance, lastY + dy * spacing / distance);
                    dx = x - lastX;
                    dy = y - lastY;
                    distance = (float) Math.sqrt(dx * dx + dy * dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No stamp is added at the lift point; the stroke ends at its last full step.
                currentStroke = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
