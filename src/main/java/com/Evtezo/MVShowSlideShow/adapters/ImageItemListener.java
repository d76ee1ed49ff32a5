package com.Evtezo.MVShowSlideShow.adapters;

/**
 * Taps on a tile of ImageSwapAdapter: the image itself, or its duplicate button, by position.
 */
public interface ImageItemListener {
    void onImageClick(int position);

    void onItemDuplicate(int position);
}
