/*
 * Callback told when an item is added or removed, passed as a plain Object.
 */
package com.Evtezo.MVShowSlideShow.listeners;

public interface ItemChangeListener {
    void onItemRemoved(Object object);
    void onItemAdded(Object object);
}
