/*
 * Application subclass that empties Glide's memory cache at startup and on low memory, and
 * publishes the application context in a static field.
 */
package com.Evtezo.MVShowSlideShow;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;

public class MVShowSlideShow extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        Glide.get(MVShowSlideShow.this).clearMemory();
        // Glide's disk-cache clearing must not run on the main thread, so it gets its own thread.
        new Thread(cleanupTask).start();

        appContext = getApplicationContext();
    }

    Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            Glide.get(MVShowSlideShow.this).clearDiskCache();
        }
    };

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }
}
