/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks without taking the
 * events away from the list. onInterceptTouchEvent hands events to a GestureDetector and reports a
 * click for the child under the finger when the detector accepts a tap. The detector's own
 * long-press hook looks up the child itself in the RecyclerView given to the constructor, so that
 * should be the list this listener is added to.
 */
package com.Evtezo.MVShowSlideShow.helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the items of a RecyclerView with the item's adapter position,
 * which is -1 while the item has none.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private ItemClickCallback callback;
    private GestureDetector gestureDetector;

    public interface ItemClickCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemClickCallback callback) {
        this.callback = callback;
        // Returning true from onSingleTapUp is what makes the detector's onTouchEvent return true
        // when a tap's finger lifts, which is the event that fires onItemClick.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press between items finds no child and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerItemClickListener.this.callback != null) {
                    RecyclerItemClickListener.this.callback.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    /**
     * Never intercepts, so the items and the list still get every event.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Because of the short-circuit, the detector only sees events that land on a child while a
        // callback is set.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && callback != null && gestureDetector.onTouchEvent(e)) {
            callback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }

    /**
     * Left empty because onInterceptTouchEvent always returns false, and the RecyclerView only
     * sends onTouchEvent to a listener after it has intercepted.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
