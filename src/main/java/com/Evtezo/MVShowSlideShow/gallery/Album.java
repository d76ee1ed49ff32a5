package com.Evtezo.MVShowSlideShow.gallery;

import java.util.ArrayList;

/**
 * A named group of images with a cover image path. The image list is kept by reference.
 */
public class Album {
    private String name;
    private String coverPath;
    private ArrayList<ImageItem> images;

    public Album(String name, String coverPath, ArrayList<ImageItem> images) {
        this.name = name;
        this.coverPath = coverPath;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void addImage(ImageItem image) {
        images.add(image);
    }
}
