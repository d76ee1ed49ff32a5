package com.Evtezo.MVShowSlideShow.jobs;

import static com.Evtezo.MVShowSlideShow.jobs.VideoJobHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.PhotoToVideoActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The background behind the slides: a colour, a texture or the blurred photos. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private final File temp = new File(Environment.getExternalStorageDirectory(), ".temp");

    /** A colour swatch fills the background. */
    @Test
    public void colourFillsTheBackground() throws Exception {
        grant();
        PhotoToVideoActivity activity = openBackgroundPanel();
        tap(activity.findViewById(R.id.rv_bg_color), 2);
        assertEquals(0xFFE53935, centre(activity.findViewById(R.id.iv_background)));
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_bg_color)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_bg_texture)).isChecked());
    }

    /** A texture is drawn to a file of the preview's size once, then shown; picking it again reuses the file. */
    @Test
    public void textureIsRenderedOnceAndShown() throws Exception {
        grant();
        PhotoToVideoActivity activity = openBackgroundPanel();
        View record = activity.findViewById(R.id.record_layout);
        View background = activity.findViewById(R.id.iv_background);
        RecyclerView textures = activity.findViewById(R.id.rv_bg_texture);
        tap(textures, 0);
        List<File> rendered = textureFiles(record);
        assertEquals(1, rendered.size());
        Bitmap texture = BitmapFactory.decodeFile(rendered.get(0).getPath());
        int colour = texture.getPixel(texture.getWidth() / 2, texture.getHeight() / 2);
        waitFor(() -> near(colour, centre(background)), 10_000);
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_bg_texture)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_bg_color)).isChecked());

        tap(textures, 1);
        waitFor(() -> !near(colour, centre(background)), 10_000);
        tap(textures, 0);
        waitFor(() -> near(colour, centre(background)), 10_000);
        assertEquals(2, textureFiles(record).size());
    }

    /** Blur blurs every photo in a background task and shows the first one's result behind the slides. */
    @Test
    public void blurShowsTheFirstBlurredPhotoBehindTheSlides() throws Exception {
        grant();
        PhotoToVideoActivity activity = openBackgroundPanel(Color.RED, Color.BLUE);
        View overlay = activity.findViewById(R.id.loading_indicator);
        ImageView background = activity.findViewById(R.id.iv_background);
        click(activity, R.id.cb_blur);
        assertEquals(activity.getString(R.string.blur_mode), ((TextView) activity.findViewById(R.id.title_main)).getText().toString());
        waitFor(() -> overlay.getVisibility() != View.VISIBLE && red(centre(background)), 20_000);
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_bg_color)).isChecked());

        // Unchecking blur falls back to the first colour on black.
        settle();
        click(activity, R.id.cb_blur);
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_bg_color)).isChecked());
        assertEquals(Color.BLACK, centre(background));
    }

    /**
     * Photos added while blur is on are blurred too and shown behind their slides; a colour picked
     * then replaces the blur (colour, texture and blur exclude each other) and stays.
     */
    @Test
    public void blurFollowsAddedPhotosAndGivesWayToAColour() throws Exception {
        grant();
        PhotoToVideoActivity activity = openBackgroundPanel(Color.RED);
        View overlay = activity.findViewById(R.id.loading_indicator);
        View background = activity.findViewById(R.id.iv_background);
        click(activity, R.id.cb_blur);
        waitFor(() -> overlay.getVisibility() != View.VISIBLE && red(centre(background)), 20_000);
        ((TabLayout) activity.findViewById(R.id.tlBottomLayout)).getTabAt(2).select();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(new File(photos(Color.GREEN).get(0)))));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        waitFor(() -> Color.green(centre(background)) > 200, 20_000);

        ((TabLayout) activity.findViewById(R.id.tlBottomLayout)).getTabAt(3).select();
        settle();
        tap(activity.findViewById(R.id.rv_bg_color), 2);
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_blur)).isChecked());
        idleFor(10_000);
        assertEquals(0xFFE53935, centre(background));
    }

    /** The colour the view shows in its middle. */
    private static int centre(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static boolean red(int colour) {
        return Color.red(colour) > 200 && Color.green(colour) < 60 && Color.blue(colour) < 60;
    }

    /** Lets image loads already under way land (real time, the looper's clock stands). */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the slides on for ms, with time for the image loads they start and their fades. */
    private static void idleFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static PhotoToVideoActivity openBackgroundPanel(int... colors) throws Exception {
        PhotoToVideoActivity activity = open(editorIntent(photos(colors.length == 0 ? new int[]{Color.RED} : colors)));
        ((TabLayout) activity.findViewById(R.id.tlcatLayout)).getTabAt(1).select();
        ((TabLayout) activity.findViewById(R.id.tlBottomLayout)).getTabAt(3).select();
        waitFor(() -> activity.findViewById(R.id.background).getVisibility() == View.VISIBLE, 1000);
        return activity;
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 6;
    }

    /** Image files in the temp folder with the preview's size: the rendered textures. */
    private List<File> textureFiles(View record) {
        List<File> found = new ArrayList<>();
        for (File file : temp.listFiles()) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            if (bounds.outWidth == record.getWidth() && bounds.outHeight == record.getHeight()) {
                found.add(file);
            }
        }
        return found;
    }
}
