package com.Evtezo.MVShowSlideShow.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.MediaStoreHost;
import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SplashActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helper: walks the app from its launcher the way a user does. */
final class Flow {
    /** The device's MediaStore, installed by home(). */
    static MediaStoreHost store;

    private Flow() {
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper frame by frame (16 ms), as a device's display would. */
    static void frames(long ms) {
        for (long t = 0; t < ms; t += 16) {
            idle(16);
        }
    }

    /** Taps a view and runs one frame: what the tap posted waits behind the frame's layout. */
    static void click(View view) {
        assertTrue(view.performClick());
        idle(16);
    }

    /** Idles the main looper while work on other threads finishes. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** The launcher intent, as Android builds it from the manifest. */
    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** From the launcher to the home screen, on a device with a MediaStore, with the permissions the user grants. */
    static MainActivity home() throws Exception {
        // each test has its own external storage, but FileProvider keeps the roots it first read
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowChoreographer.setPaused(true); // frames follow the clock, as on a device
        store = MediaStoreHost.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        idle(3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle(100);
        return main;
    }

    /** A file in the app's video folder, last modified at the given time. */
    static File saved(String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(modified);
        return file;
    }

    /** Home, then My Folder, once its listing has been shown. */
    static RecyclerView folder(MainActivity main) throws Exception {
        click(main.findViewById(R.id.iv_folder));
        await(() -> {
            TextView empty = main.findViewById(R.id.txtEmpty);
            RecyclerView list = main.findViewById(R.id.recycler_view);
            return empty != null && (empty.getVisibility() == View.VISIBLE || list.getChildCount() > 0);
        });
        return main.findViewById(R.id.recycler_view);
    }

    /** Taps the first video in My Folder and opens the share screen it starts. */
    static SubActivity share(MainActivity main) throws Exception {
        RecyclerView list = folder(main);
        click(list.getChildAt(0));
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(50); // its first frame
        return sub;
    }

    /** The first view under root whose text is the given one, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
