/*
 * Single-method selection callback. SlideAdapter passes it the tapped cell's ToolItem.
 */
package com.Evtezo.MVShowSlideShow.listeners;

public interface ItemSelectListener {
    void onItemSelected(Object object);
}
