package com.Evtezo.MVShowSlideShow.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.MediaStoreHost;
import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.PhotoToVideoActivity;
import com.Evtezo.MVShowSlideShow.activities.SplashActivity;
import com.Evtezo.MVShowSlideShow.helpers.FileUtils;
import com.Evtezo.MVShowSlideShow.widgets.AnimFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The device under the slideshow jobs: permissions, MediaStore, picked photos, frames and time. */
final class JobsHost {
    private JobsHost() {
    }

    /**
     * Frames come at the display's pace (each idleFor tick), not all at once: the preview's
     * animations and the falling overlay keep running, so a free-running choreographer would
     * never let the looper idle.
     */
    static void device(boolean granted) {
        ShadowChoreographer.setPaused(true);
        MediaStoreHost.install();
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }

    /** Launches the app as Android does and follows the splash to the home screen. */
    static MainActivity home() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3000);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, sent(shadowOf(splash).getNextStartedActivity())).setup().get();
        idle(300);
        return home;
    }

    /** The slideshow path: home, edit, pick the photos, then the editor as MainActivity opens it. */
    static PhotoToVideoActivity newVideo(File... photos) throws Exception {
        MainActivity home = home();
        edit(home);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, picked(photos));
        return loaded(Robolectric.buildActivity(PhotoToVideoActivity.class, sent(shadowOf(home).getNextStartedActivity())).setup().get());
    }

    /** Taps home's edit button, then lets the click guard's re-enabling post run, as the next frame would. */
    static void edit(MainActivity home) {
        home.findViewById(R.id.iv_edit).performClick();
        idle(16);
    }

    /** Waits until the editor has resized every photo into the temp folder and restarted the preview. */
    static PhotoToVideoActivity loaded(PhotoToVideoActivity video) throws Exception {
        AnimFrameLayout preview = video.findViewById(R.id.animLayout);
        View loading = video.findViewById(R.id.loading_indicator);
        String temp = FileUtils.getTempDirectory();
        assertTrue(await(() -> loading.getVisibility() != View.VISIBLE
                && preview.getImageList().stream().allMatch(p -> p.startsWith(temp)) && preview.getChildCount() > 0));
        idle(300);
        return video;
    }

    /** A w x h JPEG of one colour on external storage, as a camera or gallery would leave it. */
    static File photo(String name, int color, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The picker's answer: the chosen files as file:// Uris in ClipData. */
    static Intent picked(File... files) {
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    /** An intent as the receiving screen gets it: marshalled by the system, sharing no objects. */
    static Intent sent(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Scrolls the list to the item and taps the view with the id inside it (0: the item itself). */
    static void tap(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idle(50);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
        idle(50);
    }

    /** The colour in the middle of the bitmap the view shows (the incoming one while Glide cross-fades). */
    static int shownColor(ImageView view) {
        Drawable shown = view.getDrawable() instanceof TransitionDrawable ? ((TransitionDrawable) view.getDrawable()).getDrawable(1) : view.getDrawable();
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void assertColor(int expected, int actual) {
        assertTrue(String.format("#%08x is not #%08x", actual, expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    static void assertSize(int w, int h, Bitmap bitmap) {
        assertEquals(w + "x" + h, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while background work (AsyncTasks, Glide) runs, until done or 60 s. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            idle(16);
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
