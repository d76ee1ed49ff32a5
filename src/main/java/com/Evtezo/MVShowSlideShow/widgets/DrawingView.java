/*
 * Keeps finished strokes as paths and their paints in parallel lists, plus a matching pair of
 * lists that acts as the redo stack. A touch-down starts currentPath with a paint built from the
 * shared size and colour and this view's brush or eraser mode at that moment. Moves extend the
 * path, and lift or cancel commits it. onDraw replays the committed strokes and then the one in
 * progress into an offscreen layer. Drawing starts enabled and in brush mode.
 */
package com.Evtezo.MVShowSlideShow.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Free drawing overlay. Each finger stroke becomes a path painted with the brush size and colour
 * shared by every DrawingView, or, in eraser mode, clears earlier strokes under it. Strokes can be
 * undone and redone; touches pass through while drawing is disabled.
 */
public class DrawingView extends View {
    /**
     * Static, so every DrawingView uses the same values; a 5 px wide black stroke until changed.
     */
    private static int brushSize = 5;
    private static int paintColor = Color.BLACK;

    /**
     * paints.get(i) draws paths.get(i); undo, redo and clear move or drop both lists together so
     * the indices stay paired.
     */
    private ArrayList<Path> paths = new ArrayList<>();
    private ArrayList<Paint> paints = new ArrayList<>();
    private ArrayList<Path> undonePaths = new ArrayList<>();
    private ArrayList<Paint> undonePaints = new ArrayList<>();
    private Path currentPath;
    private Paint currentPaint;
    private boolean drawingEnabled = true;
    private boolean brushMode = true;

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies to strokes started afterwards, in every DrawingView.
     */
    public static void setBrushSize(int size) {
        brushSize = size;
    }

    public static void setPaintColor(int color) {
        paintColor = color;
    }

    public void enableDrawing() {
        drawingEnabled = true;
    }

    public void disableDrawing() {
        drawingEnabled = false;
    }

    /**
     * True draws with the brush, false erases.
     */
    public void setBrushMode(boolean brush) {
        brushMode = brush;
    }

    /**
     * Moves the newest stroke onto the redo stack; with no strokes it does nothing.
     */
    public void undo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            invalidate();
        }
    }

    /**
     * Takes back the most recently undone stroke, in reverse order of undoing.
     */
    public void redo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            invalidate();
        }
    }

    public void clearCanvas() {
        paths.clear();
        paints.clear();
        undonePaths.clear();
        undonePaints.clear();
        invalidate();
    }

    /**
     * The paint is fixed when a stroke starts, so later size, colour or mode changes never restyle
     * strokes already made. An eraser paint has no colour; CLEAR wipes the layer's pixels wherever
     * it passes.
     */
    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushSize);
        if (brushMode) {
            paint.setColor(paintColor);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes go into their own layer, so the eraser clears only drawn strokes.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, currentPaint);
        }
        // Restoring composites the layer onto the view's canvas.
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views beneath.
        if (!drawingEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPaint = createPaint();
                currentPath.moveTo(x, y);
                // A dot for a tap without a move.
                currentPath.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can arrive without a stroke, for instance when the gesture's down came
                // while drawing was disabled.
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    paths.add(currentPath);
                    paints.add(currentPaint);
                    // A new stroke ends what can be redone.
                    undonePaths.clear();
                    undonePaints.clear();
                    currentPath = null;
                }
                break;
            default:
                // Other actions, such as extra fingers, are ignored and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }
}
