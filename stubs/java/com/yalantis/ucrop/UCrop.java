// Stand-in for the uCrop image cropper: UCropActivity writes the source image, fitted within the
// max size, in the chosen format to the destination (no crop screen).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Only the source, destination, maximum size and compression format become intent extras, and
 * those are all UCropActivity here reads. The title, colour and icon setters in Options store
 * nothing, unlike uCrop, where they style the crop screen.
 */
public class UCrop {
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_MAX_WIDTH = "com.yalantis.ucrop.MaxWidth";
    static final String EXTRA_MAX_HEIGHT = "com.yalantis.ucrop.MaxHeight";
    static final String EXTRA_COMPRESSION_FORMAT = "com.yalantis.ucrop.CompressionFormat";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra(EXTRA_MAX_WIDTH, width);
        intent.putExtra(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The Uri the image was written to. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(EXTRA_COMPRESSION_FORMAT, format.name());
        }

        public void setToolbarTitle(String title) {
        }

        // Colours and icons of the crop screen; this stand-in has no screen.
        public void setToolbarColor(int color) {
        }

        public void setActiveControlsWidgetColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarCancelDrawable(int drawableRes) {
        }

        public void setToolbarCropDrawable(int drawableRes) {
        }

        public void setRootViewBackgroundColor(int color) {
        }
    }
}
