/*
 * Robolectric tests of SwapAndEditActivity, the grid where picked photos are dragged, duplicated
 * and confirmed. pickAll drives the album picker to get its done intent. drag sends raw touch
 * sequences to the grid, tile reads a tile's colour, and selected reads the path list from an
 * intent. One test follows the screen opened from the picker, where done starts the editor. The
 * other follows the screen opened by the editor for a result with request code 35, where back is
 * refused and done returns the reordered list.
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static com.Evtezo.MVShowSlideShow.jobs.AlbumPickerJobsTest.idle;
import static com.Evtezo.MVShowSlideShow.jobs.AlbumPickerJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.PhotoToVideoActivity;
import com.Evtezo.MVShowSlideShow.activities.SwapAndEditActivity;
import com.Evtezo.MVShowSlideShow.gallery.ImagePickerActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** The reorder screen after the picker, and for the editor's result (request 35). */
@RunWith(RobolectricTestRunner.class)
public class ReorderJobsTest {
    /**
     * The first three device image paths, filled before each test; every expected order is written
     * in terms of them.
     */
    String a, b, c;

    @Before
    public void setUp() throws Exception {
        // Each test gets the same device images that AlbumPickerJobsTest.device() provides.
        String[] paths = AlbumPickerJobsTest.device();
        a = paths[0];
        b = paths[1];
        c = paths[2];
    }

    /** Picks a and b in "Camera", then c in "Trip": the picker's done intent. */
    Intent pickAll() {
        // Taps in order: album 1, its images 1 and 0, back to the albums, album 0, its image 0;
        // the first tile check below shows this yields a, b, c.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        tap(picker, R.id.rv_fr_album, 1, R.id.thumbnail);
        tap(picker, R.id.rv_fr_image, 1, R.id.thumbnail);
        tap(picker, R.id.rv_fr_image, 0, R.id.thumbnail);
        picker.onBackPressed();
        tap(picker, R.id.rv_fr_album, 0, R.id.thumbnail);
        tap(picker, R.id.rv_fr_image, 0, R.id.thumbnail);
        picker.findViewById(R.id.iv_done).performClick();
        // Done starts the next screen instead of returning a result, so the intent is read from
        // the started activities.
        return shadowOf(picker).getNextStartedActivity();
    }

    /**
     * A finger on the tile's drag handle (or a long press on its image), moved in steps onto
     * another tile, then lifted.
     */
    static void drag(Activity activity, int from, int to, boolean longPress) {
        // Idling first lets the grid lay out, so view holders exist for both positions.
        idle();
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        View source = grid.findViewHolderForAdapterPosition(from).itemView;
        View target = grid.findViewHolderForAdapterPosition(to).itemView;
        View handle = source.findViewById(longPress ? R.id.thumbnail : R.id.iv_drag);
        // Touch coordinates are in the grid's space: the tile's offset plus the centre of the
        // handle inside it.
        float x = source.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = source.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // A quarter tile past the target's edge, so the tile passes it.
        float dx = target.getLeft() - source.getLeft(), dy = target.getTop() - source.getTop();
        // Example: with tiles 100 px wide and the target 200 px to the right, dx = 200 + 25 = 225;
        // a target on the same row leaves dy at 0, since signum(0) is 0.
        dx += Math.signum(dx) * source.getWidth() / 4f;
        dy += Math.signum(dy) * source.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        // All events share the down time, which marks them as one gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Holding for a second on the main looper lets the long-press timeout fire before any
            // move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Ten moves, with an idle after each, let the grid react step by step as the finger passes
        // tiles.
        for (int i = 1; i <= 10; i++) {
            long now = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            idle();
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** The colour of the image a grid tile shows, once Glide has loaded it. */
    static String tile(Activity activity, int position) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        ImageView thumb = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
        // Polls up to 100 times, 50 ms apart (about 5 s), until the view holds a bitmap; if none
        // arrives, the cast below fails the test.
        for (int i = 0; i < 100 && !(thumb.getDrawable() instanceof BitmapDrawable); i++) {
            idle();
            Thread.sleep(50);
        }
        int pixel = ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0);
        // Only the corner pixel is read; the first channel above 200, tried red then green then
        // blue, names the colour, and anything else gives "?".
        return Color.red(pixel) > 200 ? "red" : Color.green(pixel) > 200 ? "green" : Color.blue(pixel) > 200 ? "blue" : "?";
    }

    static List<String> selected(Intent intent) {
        // The list sits under SELECTED_IMAGES in a bundle extra named "bundle", the form used both
        // for the editor intent and for the reorder result.
        return intent.getBundleExtra("bundle").getStringArrayList("SELECTED_IMAGES");
    }

    @Test
    public void dragAndDuplicateThenDoneOpensTheEditorInTheNewOrder() throws Exception {
        Intent picked = pickAll();
        SwapAndEditActivity swap = Robolectric.buildActivity(SwapAndEditActivity.class, picked).setup().get();
        idle();
        // Three tiles in picking order: a red, b green, c blue.
        assertEquals(3, ((RecyclerView) swap.findViewById(R.id.rv_image)).getAdapter().getItemCount());
        assertEquals("red green blue", tile(swap, 0) + " " + tile(swap, 1) + " " + tile(swap, 2));
        // Moving tile 0 onto position 2 turns a, b, c into b, c, a; duplicating tile 0 then gives
        // b, b, c, a.
        drag(swap, 0, 2, false); // a behind c
        tap(swap, R.id.rv_image, 0, R.id.iv_duplicate); // a copy of b
        swap.findViewById(R.id.iv_done).performClick();
        Intent next = shadowOf(swap).getNextStartedActivity();
        assertEquals(PhotoToVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(b, b, c, a), selected(next));
        // Done opens the editor but keeps this screen; only back finishes it.
        assertFalse(swap.isFinishing());
        swap.onBackPressed();
        assertTrue(swap.isFinishing());
    }

    @Test
    public void forTheEditorBackIsRefusedAndDoneReturnsTheList() throws Exception {
        // The editor works on storage, so both permissions are granted before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        SwapAndEditActivity first = Robolectric.buildActivity(SwapAndEditActivity.class, pickAll()).setup().get();
        first.findViewById(R.id.iv_done).performClick();
        PhotoToVideoActivity editor = Robolectric.buildActivity(PhotoToVideoActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        // The editor copies the images in an AsyncTask: wait for it, as a user waits for the screen.
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Up to 100 rounds of 50 ms, ending once the shared AsyncTask pool has no active task and
        // an empty queue.
        for (int i = 0; i < 100 && (background.getActiveCount() > 0 || !background.getQueue().isEmpty()); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        ((TabLayout) editor.findViewById(R.id.tlcatLayout)).getTabAt(1).view.performClick(); // Edit
        idle();
        ((TabLayout) editor.findViewById(R.id.tlBottomLayout)).getTabAt(1).view.performClick(); // Sort
        idle();
        ShadowActivity.IntentForResult sort = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(35, sort.requestCode);
        // Copied before the reorder screen runs, so the expected order does not depend on that
        // screen leaving the intent's list unchanged.
        List<String> given = new ArrayList<>(selected(sort.intent)); // the editor's copies of a, b, c

        SwapAndEditActivity swap = Robolectric.buildActivity(SwapAndEditActivity.class, sort.intent).setup().get();
        // When the screen is opened for a result, back shows a toast and the screen stays open.
        swap.onBackPressed();
        assertEquals("Click done button to finish sorting", ShadowToast.getTextOfLatestToast());
        assertFalse(swap.isFinishing());
        // Moving c from 2 to 0 turns a, b, c into c, a, b.
        drag(swap, 2, 0, true); // c first, by a long press
        swap.findViewById(R.id.iv_done).performClick();
        assertTrue(swap.isFinishing());
        // Done sets RESULT_OK and finishes, carrying the list in the same bundle form it received.
        assertEquals(Activity.RESULT_OK, shadowOf(swap).getResultCode());
        assertEquals(Arrays.asList(given.get(2), given.get(0), given.get(1)), selected(shadowOf(swap).getResultIntent()));
    }
}
