// Stand-in for the sticker library's corner icon: a drawable drawn at one corner of the current
// sticker (0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom) that runs its event when touched.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class BitmapStickerIcon {
    /** What a touch on an icon does to the current sticker. */
    public interface Event {
        void onActionMove(StickerView view, MotionEvent event);

        void onActionUp(StickerView view, MotionEvent event);
    }

    private final Drawable drawable;
    final int position;
    Event event;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(Event event) {
        this.event = event;
    }

    void draw(Canvas canvas, float x, float y, float radius) {
        drawable.setBounds(Math.round(x - radius), Math.round(y - radius), Math.round(x + radius), Math.round(y + radius));
        drawable.draw(canvas);
    }
}
