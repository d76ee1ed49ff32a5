// Stand-in for the sticker library's view: keeps and draws stickers over its children, knows the
// current one, selects one by tap, moves it by drag, and tells its listener of taps outside,
// clicks and double taps.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        /** A tap that hit no sticker. */
        void onStickerTouchedOutside();

        // Added, deleted, drag finished, touched down, zoom finished and flipped: other sticker
        // events; this stand-in does not raise them.
        void onStickerAdded(Sticker sticker);

        /** A sticker was clicked. */
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        /** A sticker was double-tapped. */
        void onStickerDoubleTapped(Sticker sticker);
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private final int touchSlop;
    private Sticker current;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean showIcons = true;

    private int mode = NONE;
    private Sticker touched;
    private BitmapStickerIcon touchedIcon;
    private float downX;
    private float downY;
    private Sticker lastTapped;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
        iconRadius = 12f * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Locked: touches pass through and no sticker is selected. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Whether the current sticker shows its border and icons. */
    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** Puts the given sticker in place of the current one, keeping its placement, and redraws. */
    public void replace(Sticker sticker) {
        int index = stickers.indexOf(current);
        if (index >= 0 && sticker != current) {
            sticker.matrix.set(current.matrix);
            sticker.placed = true;
            stickers.set(index, sticker);
            current = sticker;
        }
        invalidate();
    }

    /** Removes a sticker. */
    public boolean remove(Sticker sticker) {
        boolean removed = stickers.remove(sticker);
        if (current == sticker) {
            current = null;
        }
        invalidate();
        return removed;
    }

    /** Adds a sticker, centred, and makes it the current one. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** Makes the given sticker (or none) the current one. */
    public void setCurrentSticker(Sticker sticker) {
        current = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (!sticker.placed) {
                place(sticker);
            }
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (current != null && showIcons && stickers.contains(current)) {
            float[] c = current.corners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, c[icon.position * 2], c[icon.position * 2 + 1], iconRadius);
            }
        }
    }

    /** Centres the sticker, shrunk to fit within 80 % of the view if it is larger. */
    private void place(Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0 || sticker.getWidth() == 0 || sticker.getHeight() == 0) {
            return;
        }
        // The stub only shrinks a sticker, to 80 % of the view; the library scales each added
        // sticker to half the size that fits the view, up or down.
        float scale = Math.min(1f, Math.min(getWidth() * 0.8f / sticker.getWidth(), getHeight() * 0.8f / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
        sticker.placed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // The library also gives the touched icon an action-down event; here an icon hears
                // only move and up.
                touchedIcon = findIcon(x, y);
                touched = touchedIcon != null ? current : findSticker(x, y);
                mode = touchedIcon != null ? ICON : touched != null ? DRAG : NONE;
                if (touched != null) {
                    downMatrix.set(touched.matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    touched.matrix.set(downMatrix);
                    touched.matrix.postTranslate(x - downX, y - downY);
                    invalidate();
                } else if (mode == ICON && touchedIcon.event != null) {
                    touchedIcon.event.onActionMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean tap = Math.hypot(x - downX, y - downY) < touchSlop;
                if (mode == ICON) {
                    if (touchedIcon.event != null) {
                        touchedIcon.event.onActionUp(this, event);
                    }
                } else if (mode == DRAG) {
                    current = touched;
                    if (tap && listener != null) {
                        // A quick second tap gives only onStickerDoubleTapped here; the library's
                        // StickerView reports it as a click too, then also as a double tap.
                        if (touched == lastTapped && event.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                            lastTapped = null;
                            listener.onStickerDoubleTapped(touched);
                        } else {
                            lastTapped = touched;
                            lastTapTime = event.getEventTime();
                            listener.onStickerClicked(touched);
                        }
                    }
                } else if (tap) {
                    current = null;
                    lastTapped = null;
                    if (listener != null) {
                        listener.onStickerTouchedOutside();
                    }
                }
                mode = NONE;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            // A second finger lands here and does nothing, so the stub only drags with one finger;
            // the library pinches with two fingers to zoom and turn the sticker.
            default:
                return true;
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (current == null || !showIcons || !stickers.contains(current)) {
            return null;
        }
        float[] c = current.corners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - c[icon.position * 2], y - c[icon.position * 2 + 1]) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under the point. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Scales and turns the current sticker about its centre as the touch moves from where it went down. */
    void zoomAndRotateCurrent(MotionEvent event) {
        if (touched == null) {
            return;
        }
        touched.matrix.set(downMatrix);
        float[] center = touched.center();
        double downDistance = Math.hypot(downX - center[0], downY - center[1]);
        if (downDistance == 0) {
            return;
        }
        float scale = (float) (Math.hypot(event.getX() - center[0], event.getY() - center[1]) / downDistance);
        double degrees = Math.toDegrees(Math.atan2(event.getY() - center[1], event.getX() - center[0])
                - Math.atan2(downY - center[1], downX - center[0]));
        touched.matrix.postScale(scale, scale, center[0], center[1]);
        touched.matrix.postRotate((float) degrees, center[0], center[1]);
        invalidate();
    }

    /** Mirrors the current sticker left to right about its own middle. */
    void flipCurrent() {
        if (current != null) {
            current.matrix.preScale(-1f, 1f, current.getWidth() / 2f, current.getHeight() / 2f);
            invalidate();
        }
    }
}
