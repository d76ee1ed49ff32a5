/*
 * Walks the app from its launcher entry to the share screen under Robolectric and saves a PNG of
 * each screen on the way. Robolectric records started activities without launching them. Each next
 * screen is therefore built from the intent the previous one recorded, after the paused main
 * looper is advanced so delayed or posted work can run. An empty video file is placed in a folder
 * named by the app_name string before My Folder opens, so its list has a row to tap.
 */
package com.Evtezo.MVShowSlideShow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SplashActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (not part of the test suite): launches the app in Robolectric from its
 * launcher activity, follows it to the home screen, My Folder and the share screen and writes a
 * PNG of each screen under target/screens/. Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screenshot(splash, "splash");
        // The main looper is paused under Robolectric; moving its clock 3 s runs the splash
        // screen's delayed work, so the next started intent is there to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(home, "home");

        // My Folder, holding one saved video, then the share screen its tap opens
        File video = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_name) + "/sample.mp4");
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        home.findViewById(R.id.iv_folder).performClick();
        RecyclerView list = null;
        // Polls up to 300 rounds of 20 ms looper time plus 10 ms real sleep, at most 6 s of looper
        // clock, so listing done off the main thread can finish. The view is looked up again each
        // round, and the loop ends as soon as it has a child.
        for (int i = 0; i < 300 && (list == null || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            list = home.findViewById(R.id.recycler_view);
        }
        screenshot(home, "folder");
        list.getChildAt(0).performClick();
        Activity share = Robolectric.buildActivity(SubActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(share, "share");
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB bitmap and writes it to
     * target/screens/<name>.png relative to the working directory, replacing any earlier file of
     * that name; a zero-sized view makes createBitmap throw.
     */
    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
