package com.Evtezo.MVShowSlideShow.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.Evtezo.MVShowSlideShow.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap and image file helpers: decoding, scaling, saving and copying picked images to files.
 */
public class BitmapMasker {
    private static BitmapMasker instance;
    /**
     * Counts files written in this process, so names made within the same second stay distinct.
     */
    private int fileCount = 0;

    private BitmapMasker() {
    }

    /**
     * @return the singleton instance.
     */
    public static BitmapMasker getInstance() {
        if (instance == null) {
            instance = new BitmapMasker();
        }
        return instance;
    }

    /**
     * The largest size of the given width-over-height ratio that fits inside box. A 1000x1000 box
     * and a ratio of 2 give 1000x500.
     */
    public static Point fitToRatio(float ratio, Point box) {
        if ((float) box.x / (float) box.y > ratio) {
            return new Point(Math.round(box.y * ratio), box.y);
        }
        return new Point(box.x, Math.round(box.x / ratio));
    }

    /**
     * The folder finished videos are saved in, named after the app on external storage. MyFolder
     * lists it.
     */
    public File getPhotoDirectory(Context context) {
        return new File(Environment.getExternalStorageDirectory(), "/" + context.getResources().getString(R.string.app_name));
    }

    /**
     * Copies the content behind uri into a new file in the app's cache directory, outside the temp
     * directory, so the slideshow still resizes it. Returns the file path, or null if the copy
     * fails.
     */
    public String copyUriToFile(Context context, Uri uri, String extension) {
        File file = new File(context.getCacheDir(), "IMG_" + FileUtils.getTimestamp() + "_" + (fileCount++) + extension);
        try {
            return FileNamer.copyToFile(context.getContentResolver().openInputStream(uri), file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a copy of the image no larger than width x height, turned upright by its EXIF
     * orientation, into the temp directory. Returns the new path, or the given path if it does not
     * decode.
     */
    public String resizeImage(String path, int width, int height, int index) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = decodeSampledBitmap(path, width, height, degrees);
        if (bitmap == null) {
            return path;
        }
        // Sampling only halves, so the result can still be up to twice the size asked for.
        if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
            Point size = fitToRatio((float) bitmap.getWidth() / bitmap.getHeight(), new Point(width, height));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size.x, size.y, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        String resizedPath = new File(FileUtils.getTempDirectory(), FileUtils.getIndexedImageName(index)).getAbsolutePath();
        saveBitmap(bitmap, resizedPath);
        bitmap.recycle();
        return resizedPath;
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps both sides at least
     * reqWidth x reqHeight, then turns it by rotation degrees (0 leaves it as decoded). Null if
     * the file does not decode.
     */
    public Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight, int rotation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Decodes the whole file. Null if it does not decode.
     */
    public Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes PNG for a .png path and JPEG otherwise, creating missing parent folders.
     */
    public void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (path.toLowerCase().endsWith(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the bitmap to cover width x height, keeping its proportions, and crops the overflow
     * evenly from both sides, so the result is exactly width x height.
     */
    public Bitmap scale(Bitmap bitmap, int width, int height) {
        float factor = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        matrix.postTranslate((width - bitmap.getWidth() * factor) / 2, (height - bitmap.getHeight() * factor) / 2);
        canvas.drawBitmap(bitmap, matrix, null);
        return result;
    }

    /**
     * Draws the drawable stretched over size.x x size.y and saves it into the temp directory.
     * Returns the saved path.
     */
    public String saveDrawable(Drawable drawable, Point size) {
        Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size.x, size.y);
        drawable.draw(canvas);
        String path = new File(FileUtils.getTempDirectory(), FileUtils.getIndexedImageName(fileCount++)).getAbsolutePath();
        saveBitmap(bitmap, path);
        bitmap.recycle();
        return path;
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Draws the view as it is laid out into a new bitmap of its size.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
