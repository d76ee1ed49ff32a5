package com.Evtezo.MVShowSlideShow.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads every image on the device from MediaStore once, newest first, with the album (folder)
 * each one is in.
 */
public class MediaLoader {
    private ArrayList<ImageItem> allImages = new ArrayList<>();
    private ArrayList<String> albumNames = new ArrayList<>();

    public MediaLoader(Context context) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A device without a media provider answers null: the lists stay empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            String album = cursor.getString(1);
            // Images at the top of a volume have no bucket name; the folder name stands in.
            if (album == null) {
                album = new File(path).getParentFile().getName();
            }
            allImages.add(new ImageItem(path, album));
            if (!albumNames.contains(album)) {
                albumNames.add(album);
            }
        }
        cursor.close();
    }

    /**
     * The live list; its items are the ones the albums hold, so flags set on one show in both.
     */
    public ArrayList<ImageItem> getAllImages() {
        return allImages;
    }

    /**
     * Distinct album names in order of first appearance.
     */
    public ArrayList<String> getAlbumNames() {
        return albumNames;
    }
}
