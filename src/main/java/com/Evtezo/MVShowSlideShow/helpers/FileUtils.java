/*
 * Manages a hidden .temp folder under external storage, makes timestamped JPEG names, and copies
 * or deletes files. clearTempDirectory combines getTempDirectory with removeFromMediaStore so that
 * deleted files also lose their media index rows; the other helpers stand alone.
 */
package com.Evtezo.MVShowSlideShow.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers for the temporary directory and image file names.
 */
public class FileUtils {
    /**
     * Returns an empty string when the directory neither exists nor can be created, so callers get
     * no exception.
     */
    public static String getTempDirectory() {
        String path = "";
        File directory = new File(Environment.getExternalStorageDirectory(), "/.temp");
        if (directory.exists()) {
            path = directory.getAbsolutePath();
        } else {
            // Another thread may create it between the two checks.
            if (directory.mkdirs() || directory.isDirectory()) {
                path = directory.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * The timestamp has one-second resolution, so the index keeps names distinct among images made
     * within the same second.
     */
    public static String getIndexedImageName(int index) {
        return "IMG_" + getTimestamp() + "_" + index + ".jpg";
    }

    /**
     * Media rows are matched on the DATA column by exact path. The canonical path is tried first,
     * and the absolute path only if nothing was deleted and the two differ, as when a symbolic
     * link leads to the file.
     */
    public static void removeFromMediaStore(ContentResolver resolver, File file) {
        String filePath;
        try {
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            filePath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");

        int itemsDeleted = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{filePath});
        if (itemsDeleted == 0) {
            String otherPath = file.getAbsolutePath();
            if (otherPath.equals(filePath) == false) {
                resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{otherPath});
            }
        }
    }

    /**
     * Only direct children are deleted before the directory itself. Any exception is printed and
     * swallowed, so the caller cannot tell whether cleanup succeeded.
     */
    public static void clearTempDirectory(Context context) {
        try {
            File tempDirectory = new File(FileUtils.getTempDirectory());
            if (tempDirectory.exists()) {
                if (tempDirectory.isDirectory()) {
                    for (File aFile : tempDirectory.listFiles()) {
                        aFile.delete();
                        FileUtils.removeFromMediaStore(context.getContentResolver(), aFile);
                    }
                }
                tempDirectory.delete();
                FileUtils.removeFromMediaStore(context.getContentResolver(), tempDirectory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates missing parent directories, then copies the whole source through channels from
     * position 0; both channels are closed in finally even when the copy throws. With
     * deleteSource, the source is only marked for deletion at VM exit, not removed now.
     */
    public static void copyFile(File sourceFile, File destFile, boolean deleteSource) throws IOException {

        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
            if (deleteSource) {
                sourceFile.deleteOnExit();
            }
        }
    }

    /**
     * Deletes the children now but the directory itself only at VM exit, and returns true whatever
     * happened.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }

        dir.deleteOnExit();
        return true;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, giving names that sort by time.
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(new Date());
    }

    public static String getImageFileName() {
        return "IMG_" + getTimestamp() + ".jpg";
    }
}
