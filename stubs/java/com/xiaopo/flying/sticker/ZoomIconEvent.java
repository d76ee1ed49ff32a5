// Stand-in for the sticker library's zoom icon event: dragging scales and turns the current sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements BitmapStickerIcon.Event {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrent(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
