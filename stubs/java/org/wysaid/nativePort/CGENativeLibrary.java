// Stand-in for the GPU image filter library's entry point: no GPU renderer here, so a filtered
// image is a plain copy of its source.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    /** Callback the library is set up with. */
    public interface LoadImageCallback {
    }

    private static LoadImageCallback callback;
    private static Object callbackArg;

    /** Sets up the library with its callback and the argument handed to it. */
    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        CGENativeLibrary.callback = callback;
        CGENativeLibrary.callbackArg = arg;
    }

    /** Applies the filter config with the given intensity: returns a mutable copy of the bitmap. */
    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        return bitmap.copy(bitmap.getConfig(), true);
    }
}
