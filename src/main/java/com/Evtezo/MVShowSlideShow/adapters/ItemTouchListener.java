package com.Evtezo.MVShowSlideShow.adapters;

/**
 * Told by SlideSwipeCallback when an item is dragged onto another position or swiped away.
 */
public interface ItemTouchListener {
    /**
     * @return true if the item was moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
