/*
 * Drives the image picker over three solid-colour photos that are seeded into the fake MediaStore
 * before each test. Every helper idles the main looper 100 ms before reading a RecyclerView, since
 * adapter changes land through posted work, and then reaches rows by adapter position. The tests
 * follow one selection through the album grid, an album's image grid and the strip of picked
 * images. They check the marks, the selected-count label, back from images to albums and out, and
 * the path list handed to the editor on done.
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.MediaStoreHost;
import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.SwapAndEditActivity;
import com.Evtezo.MVShowSlideShow.gallery.AlbumFragment;
import com.Evtezo.MVShowSlideShow.gallery.ImageItem;
import com.Evtezo.MVShowSlideShow.gallery.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The album picker: albums from MediaStore, picking across albums, the strip, back and done. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerJobsTest {
    /**
     * Absolute paths of the seeded images, set again by setUp for each test.
     */
    String a, b, c;

    @Before
    public void setUp() throws Exception {
        String[] paths = device();
        a = paths[0];
        b = paths[1];
        c = paths[2];
    }

    /** Device rows, oldest first: a and b in "Camera", c in the Trip folder without a bucket name. */
    static String[] device() throws Exception {
        // Inserts in the order a, b, c, and the fake provider answers newest first, so the picker
        // sees c, b, a. That puts Trip before Camera in the album grid, makes b Camera's cover,
        // and lists Camera's images as b at 0 and a at 1.
        MediaStoreHost.install();
        return new String[]{image("DCIM/Camera", "a.jpg", 0xFFFF0000, "Camera"),
                image("DCIM/Camera", "b.jpg", 0xFF00FF00, "Camera"), image("Trip", "c.jpg", 0xFF0000FF, null)};
    }

    static String image(String dir, String name, int color, String bucket) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        // One solid colour per file lets a test tell images apart by a single pixel, for example
        // green for b.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // c's bucket is null, yet the test expects its album to be titled Trip, the name of the
        // folder that holds it.
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View item(Activity activity, int listId, int position) {
        idle();
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, which
        // fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(Activity activity, int listId, int position, int viewId) {
        item(activity, listId, position).findViewById(viewId).performClick();
        idle();
    }

    static int count(Activity activity, int listId) {
        idle();
        // Counts the adapter's items, whether laid out or not, rather than child views.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    static boolean marked(Activity activity, int position) {
        // A picked image shows its iv_checked overlay in the image grid.
        return item(activity, R.id.rv_fr_image, position).findViewById(R.id.iv_checked).getVisibility() == View.VISIBLE;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void picksAcrossAlbumsAndHandsThePathsOnInPickOrder() {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        // Albums newest first, each with its name, count and its newest image as cover.
        assertEquals(2, count(picker, R.id.rv_fr_album));
        View trip = item(picker, R.id.rv_fr_album, 0), camera = item(picker, R.id.rv_fr_album, 1);
        assertEquals("Trip", ((TextView) trip.findViewById(R.id.title)).getText().toString());
        assertEquals("1", ((TextView) trip.findViewById(R.id.count)).getText().toString());
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) camera.findViewById(R.id.count)).getText().toString());
        Bitmap cover = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
        assertEquals(0xFF, (cover.getPixel(20, 15) >> 8) & 0xFF); // b, green

        tap(picker, R.id.rv_fr_album, 1, R.id.thumbnail);
        assertEquals("Select images", text(picker, R.id.tv_title));
        assertEquals(2, count(picker, R.id.rv_fr_image));
        // Picks a and then b, so the pick order is a, b, the reverse of their grid order.
        tap(picker, R.id.rv_fr_image, 1, R.id.thumbnail); // a
        tap(picker, R.id.rv_fr_image, 0, R.id.thumbnail); // b
        assertTrue(marked(picker, 0) && marked(picker, 1));
        // The pattern allows one or more spaces between the number and "images".
        assertTrue(text(picker, R.id.tv_count_selected_img).matches("Selected 2 +images"));

        picker.onBackPressed();
        assertEquals("Albums", text(picker, R.id.tv_title));
        assertEquals(2, count(picker, R.id.rv_fr_album));
        tap(picker, R.id.rv_fr_album, 0, R.id.thumbnail);
        tap(picker, R.id.rv_fr_image, 0, R.id.thumbnail); // c
        // The strip keeps picks from both albums in pick order: a, b, c.
        assertEquals(3, count(picker, R.id.rv_picked_image));
        assertTrue(text(picker, R.id.tv_count_selected_img).matches("Selected 3 +images"));

        // The strip's cancel on b removes it and unmarks it in its album.
        tap(picker, R.id.rv_picked_image, 1, R.id.iv_cancel);
        // Cancelling strip position 1, which is b in a, b, c, leaves a and c.
        assertEquals(2, count(picker, R.id.rv_picked_image));
        assertTrue(text(picker, R.id.tv_count_selected_img).matches("Selected 2 +images"));
        picker.onBackPressed();
        tap(picker, R.id.rv_fr_album, 1, R.id.thumbnail);
        // In Camera, b at position 0 is now unmarked, while a at position 1 keeps its mark.
        assertFalse(marked(picker, 0));
        assertTrue(marked(picker, 1));

        picker.findViewById(R.id.iv_done).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SwapAndEditActivity.class.getName(), next.getComponent().getClassName());
        // Done starts SwapAndEditActivity with the paths under SELECTED_IMAGES in the "bundle"
        // extra, in pick order: a before c, with b gone.
        assertEquals(Arrays.asList(a, c), next.getBundleExtra("bundle").getStringArrayList("SELECTED_IMAGES"));
    }

    @Test
    public void clearEmptiesTheStripAndBackLeavesAlbumsThenThePicker() {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        // Clear before any album is open: nothing to unmark, no image grid yet.
        picker.findViewById(R.id.btn_clear).performClick();
        tap(picker, R.id.rv_fr_album, 1, R.id.thumbnail);
        tap(picker, R.id.rv_fr_image, 0, R.id.thumbnail);
        tap(picker, R.id.rv_fr_image, 1, R.id.thumbnail);
        picker.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, count(picker, R.id.rv_picked_image));
        // With nothing picked, the label drops the number and reads just Selected.
        assertEquals("Selected", text(picker, R.id.tv_count_selected_img));
        assertFalse(marked(picker, 0) || marked(picker, 1));

        // The title works as back from the images; from the albums back finishes.
        picker.findViewById(R.id.tv_title).performClick();
        idle();
        assertEquals(2, count(picker, R.id.rv_fr_album));
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        // Back from the album grid finishes the picker.
        assertTrue(picker.isFinishing());
    }

    /** A new image list reaches the album grid: a rebuilt grid shows only the new list's albums. */
    @Test
    public void rebuiltAlbumGridGroupsTheNewImages() throws Exception {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        idle();
        // At this point the fragment in frame_image_picker is the album grid; setImages hands it a
        // single Pets image.
        AlbumFragment albums = (AlbumFragment) picker.getSupportFragmentManager().findFragmentById(R.id.frame_image_picker);
        albums.setImages(new ArrayList<>(Arrays.asList(new ImageItem(image("Pets", "d.jpg", 0xFFFFFF00, "Pets"), "Pets"))));
        tap(picker, R.id.rv_fr_album, 0, R.id.thumbnail);
        picker.onBackPressed();
        // The grid shows one album after an album is opened and back is pressed, not the three the
        // provider's four rows would form. So the rebuilt grid groups the list given to setImages.
        assertEquals(1, count(picker, R.id.rv_fr_album));
        assertEquals("Pets", ((TextView) item(picker, R.id.rv_fr_album, 0).findViewById(R.id.title)).getText().toString());
    }
}
