/*
 * Robolectric tests on a 360×780 dp screen that drive the app's activities and helpers and check
 * only what can be observed from outside: permission requests, started intents, toasts, preview
 * image order, animator state and decoded bitmap sizes. Each test first sets up the device through
 * JobsHost.device. Answers from the system and from other screens are fed back with receiveResult,
 * in the order the app would get them. The picker helper hides the permission-request intents that
 * Robolectric queues among started activities.
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.assertSize;
import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.idle;
import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.photo;
import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.sent;
import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.PhotoToVideoActivity;
import com.Evtezo.MVShowSlideShow.activities.SwapAndEditActivity;
import com.Evtezo.MVShowSlideShow.adapters.ImageSwapAdapter;
import com.Evtezo.MVShowSlideShow.helpers.BitmapMasker;
import com.Evtezo.MVShowSlideShow.helpers.FileUtils;
import com.Evtezo.MVShowSlideShow.helpers.SlideTransitions;
import com.Evtezo.MVShowSlideShow.models.Theme.AnimType;
import com.Evtezo.MVShowSlideShow.models.Transition;
import com.Evtezo.MVShowSlideShow.widgets.AnimFrameLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the slideshow jobs rest on: permission, picker and editor answers, photo resizing, sorting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SlideshowRulesTest {

    @Test
    public void pickerOpensOnlyWithStoragePermissionAndACancelledPickOpensNothing() throws Exception {
        // Storage permission is granted explicitly further down, so the first edit can only ask
        // for it.
        JobsHost.device(false);
        MainActivity home = JobsHost.home();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // Asked, and the system's dialog answers (on the next frame) with what the user allowed: nothing.
        JobsHost.edit(home);
        // assertArrayEquals also checks order: write storage first, then read.
        assertArrayEquals(storage, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Null means that nothing except the permission dialog was started, so the picker stayed
        // shut.
        assertNull(picker(home));

        // With both permissions granted on the application, the second edit skips the request and
        // goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        JobsHost.edit(home);
        Intent pick = picker(home);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled pick with null data must start no further screen.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void flipAndShuffleEndAFiniteRunWithoutACallback() throws Exception {
        JobsHost.device(true);
        // No screen builds a transition without a callback, so the builders are called as the preview calls them.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo("r.jpg", Color.RED, 300, 200).getPath()));
        // One photo path and a fresh, detached FrameLayout are enough for the builders, which are
        // called directly.
        SlideTransitions transitions = SlideTransitions.create(paths, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // The null callback is the case under test; the 400 ms duration is what the idles below
        // must outlast.
        AnimatorSet flip = transitions.buildFlipSequence(new Transition(true, AnimType.ANIM_7, 400), null);
        idle(16);
        idle(600);
        // 16 + 600 = 616 ms have passed, more than the 400 ms flip, so a set that restarted itself
        // would still report started.
        assertFalse(flip.isStarted());
        // Same check for the shuffle: 616 ms exceeds its 300 ms duration.
        AnimatorSet shuffle = transitions.buildFourImageShuffle(new Transition(true, AnimType.ANIM_16, 300), null);
        idle(16);
        idle(600);
        assertFalse(shuffle.isStarted());
    }

    /** The next screen home started, past the system's permission dialogs. */
    private static Intent picker(Activity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Robolectric records requestPermissions as a started activity with this action, so those
        // entries are skipped until a real screen or the end of the queue.
        while (next != null && next.getAction().equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
            next = shadowOf(home).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void resizedCopiesStandUprightFitTheLimitAndUndecodableFilesStay() throws Exception {
        JobsHost.device(true);
        // 3200×1200 pixels stored sideways; the rotate-90 tag makes it 1200×3200 when upright.
        File turned = photo("turned.jpg", Color.RED, 3200, 1200);
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Worked example for the limit of 1500: the scale is 1500 / 3200 = 0.46875, so the width
        // becomes 1200 × 0.46875 = 562.5 → 563 and the height becomes 1500.
        String upright = BitmapMasker.getInstance().resizeImage(turned.getPath(), 1500, 1500, 4);
        // The copy goes into the temp directory, not beside the original.
        assertEquals(new File(FileUtils.getTempDirectory()), new File(upright).getParentFile());
        // The last argument, 4, appears as the file name's suffix.
        assertTrue(upright.endsWith("_4.jpg"));
        assertSize(563, 1500, BitmapFactory.decodeFile(upright));

        // One level above the temp directory, so the input is not already inside it.
        File text = new File(FileUtils.getTempDirectory(), "../notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a photo".getBytes());
        }
        // Text bytes cannot be decoded, so resizeImage hands back the input path unchanged instead
        // of a copy.
        assertEquals(text.getPath(), BitmapMasker.getInstance().resizeImage(text.getPath(), 1500, 1500, 5));
    }

    @Test
    public void unansweredEditsLeaveThePhotosAndSortingEndsOnlyWithDone() throws Exception {
        JobsHost.device(true);
        PhotoToVideoActivity video = JobsHost.newVideo(photo("r.jpg", Color.RED, 300, 200),
                photo("g.jpg", Color.GREEN, 300, 200), photo("b.jpg", Color.BLUE, 300, 200));
        AnimFrameLayout preview = video.findViewById(R.id.animLayout);
        // A copy, so that a list changed in place would still show a difference at the end.
        List<String> before = new ArrayList<>(preview.getImageList());
        ((TabLayout) video.findViewById(R.id.tlcatLayout)).getTabAt(1).select();
        // Lets the selected tab's list lay out before its first item is tapped.
        idle(50);
        tap(video.findViewById(R.id.rv_imageList), 0, R.id.iv_edit);
        ShadowActivity.IntentForResult edit = shadowOf(video).getNextStartedActivityForResult();
        // Cancelling the editor for the first photo must leave that photo in place.
        shadowOf(video).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        ((TabLayout) video.findViewById(R.id.tlBottomLayout)).getTabAt(2).select();
        // The bottom tab at index 2 opens the add screen; cancelling it must add nothing.
        ShadowActivity.IntentForResult add = shadowOf(video).getNextStartedActivityForResult();
        shadowOf(video).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        // Same paths in the same order after both cancelled answers.
        assertEquals(before, preview.getImageList());

        ((TabLayout) video.findViewById(R.id.tlBottomLayout)).getTabAt(1).select();
        ShadowActivity.IntentForResult sort = shadowOf(video).getNextStartedActivityForResult();
        // The sort screen is built from the intent the slideshow screen started it with.
        SwapAndEditActivity swap = Robolectric.buildActivity(SwapAndEditActivity.class, sent(sort.intent)).setup().get();
        swap.onBackPressed();
        // Back alone must not finish the sort screen; it only shows the toast below.
        assertFalse(swap.isFinishing());
        assertEquals("Click done button to finish sorting", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = swap.findViewById(R.id.rv_image);
        ((ImageSwapAdapter) grid.getAdapter()).onItemMove(2, 0);
        // Done is the only way out, and it sets the result that is passed back next.
        swap.findViewById(R.id.iv_done).performClick();
        shadowOf(video).receiveResult(sort.intent, shadowOf(swap).getResultCode(), sent(shadowOf(swap).getResultIntent()));
        // Moving item 2 to position 0 turns [red, green, blue] into [blue, red, green].
        assertEquals(Arrays.asList(before.get(2), before.get(0), before.get(1)), preview.getImageList());
    }

    /** The camera's photo opens the editor with a copy of it, also when home was recreated meanwhile. */
    @Test
    public void aCameraPhotoOpensTheEditorAfterHomeIsRecreated() throws Exception {
        JobsHost.device(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The capture intent carries an EXTRA_OUTPUT uri that the camera would write to.
        controller.get().openCamera(null);
        ShadowActivity.IntentForResult shot = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        File photo = photo("shot.jpg", Color.RED, 300, 200);
        // Reading that uri now yields the test photo's bytes, as if the camera had saved it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(
                shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new FileInputStream(photo));
        Bundle state = new Bundle();
        // The first instance saves its state and is destroyed before the answer arrives.
        controller.pause().saveInstanceState(state).stop().destroy();
        // The recreated home must restore the output uri from the saved bundle to find the photo.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        // Null data: the photo can only be reached through the remembered uri.
        shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoToVideoActivity.class.getName(), editor.getComponent().getClassName());
        String copy = editor.getBundleExtra("bundle").getStringArrayList("SELECTED_IMAGES").get(0);
        // The editor gets a byte-for-byte copy of the shot, at its own path.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(copy).toPath()));
    }
}
