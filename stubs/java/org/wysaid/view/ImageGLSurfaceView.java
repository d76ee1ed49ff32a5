// Stand-in for the GPU image filter view: a plain ImageView that shows its bitmap, calls the
// surface callback once after it is attached, records the filter config and hands back the shown
// bitmap.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageGLSurfaceView extends ImageView {

    /** Told once the surface is ready for an image. */
    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    /** Receives the rendered result. */
    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    private Bitmap bitmap;
    private String filterConfig;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (isAttachedToWindow()) {
            postSurfaceCreated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postSurfaceCreated();
    }

    private void postSurfaceCreated() {
        final OnSurfaceCreatedCallback callback = surfaceCreatedCallback;
        surfaceCreatedCallback = null;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.surfaceCreated();
                }
            });
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Records the filter config; no renderer applies it. */
    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    /** Hands back the shown bitmap. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(bitmap);
    }
}
