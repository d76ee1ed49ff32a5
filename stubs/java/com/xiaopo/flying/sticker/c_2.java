// Stand-in for the sticker library's delete icon event: removes the current sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class c_2 implements b_2.Event {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.d(view.getCurrentSticker());
    }
}
