package com.Evtezo.MVShowSlideShow.adapters;

/**
 * A view holder that shows when a drag or swipe picks it up (onItemSelected) and when it is let go
 * (onItemClear).
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
