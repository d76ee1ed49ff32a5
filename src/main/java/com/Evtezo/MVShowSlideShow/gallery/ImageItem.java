package com.Evtezo.MVShowSlideShow.gallery;

/**
 * One device image: its file path, the album (folder) it is in, and whether it is picked.
 */
public class ImageItem {
    private String path;
    private String albumName;
    private boolean selected;

    public ImageItem(String path, String albumName) {
        this.path = path;
        this.albumName = albumName;
    }

    public String getPath() {
        return path;
    }

    public String getAlbumName() {
        return albumName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
