/*
 * Robolectric tests, on a fixed 360 by 780 dp screen, that make a slideshow from home through the
 * app's screens with the JobsHost helpers. Photos with known colours and sizes are picked through
 * the content request. They are then followed through the editor's preview, the theme list, the
 * photo list with crop and edit, the sort screen, adding photos, and the aspect ratios. The
 * preview is compared with built's compact description: its view tree, its count of property
 * animators and the first animator's target and property. assertPlays adds the check of the
 * falling overlay.
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.assertColor;
import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.assertSize;
import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.idle;
import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.photo;
import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.sent;
import static com.Evtezo.MVShowSlideShow.jobs.JobsHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.PhotoToVideoActivity;
import com.Evtezo.MVShowSlideShow.activities.SwapAndEditActivity;
import com.Evtezo.MVShowSlideShow.fallingView.SnowfallView;
import com.Evtezo.MVShowSlideShow.helpers.FileUtils;
import com.Evtezo.MVShowSlideShow.models.Theme;
import com.Evtezo.MVShowSlideShow.models.Theme.AnimType;
import com.Evtezo.MVShowSlideShow.widgets.AnimFrameLayout;
import com.Evtezo.MVShowSlideShow.widgets.CustomFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

/** A slideshow made from home through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SlideshowJobsTest {
    /**
     * What each builder of SlideTransitions puts up, by AnimType ordinal: the preview's views ("(..)" a group,
     * I ImageView, M MaskImageView, V View, T TextView), how many property animators it plays, and the first
     * one's target (A: the preview itself) and property.
     */
    private static final String[] BUILT = {
            "(IIIII) 12 I.translationX", "(III) 4 I.translationX", "(II) 2 I.scaleX", "(IM) 3 M.scaleX",
            "(II) 1 I.translationX", "(I) 4 I.scaleX", "(IIIII) 14 I.translationX", "(II) 12 I.rotation",
            "(IIIIIIIIII) 17 I.alpha", "(IIII) 3 I.translationX", "(IIIII) 4 I.translationY", "(IIVVVVT) 11 T.alpha",
            "(II) 2 A.scaleX", "(II) 0", "(I(((III)(III)(III)))) 0", "((III)) 2 I.translationY",
            "(IIII) 4 I.translationY", "((IIII)) 3 I.translationX", "((IIII)) 3 I.translationY", "(I) 0", "(I) 0"};
    /** The falling overlay CustomFrameLayout gives each AnimType (0: none). */
    private static final int[] OVERLAY = {R.drawable.snowflake, R.drawable.heart, R.drawable.heart2, R.drawable.heart,
            R.drawable.pink_rose2, R.drawable.snowflake, 0, R.drawable.white_flowers, R.drawable.color_flowers, 0, 0, 0,
            R.drawable.snowflakem, 0, 0, 0, 0, 0, 0, 0, 0};

    @Before
    public void setUp() {
        JobsHost.device(true);
    }

    @Test
    public void newVideoCopiesPickedPhotosAndPlaysThemResized() throws Exception {
        // A large photo and a small one, so both the resized and the untouched path are seen.
        File red = photo("red.jpg", Color.RED, 2000, 1600);
        File blue = photo("blue.jpg", Color.BLUE, 300, 200);
        MainActivity home = JobsHost.home();

        JobsHost.edit(home);
        // Editing from home asks for content with request code 23, with multiple selection
        // allowed.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(23, pick.requestCode);
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, JobsHost.picked(red, blue));

        // The editor gets copies of the picks: new paths with the same byte lengths.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoToVideoActivity.class.getName(), open.getComponent().getClassName());
        List<String> copies = open.getBundleExtra("bundle").getStringArrayList("SELECTED_IMAGES");
        assertEquals(2, copies.size());
        assertNotEquals(red.getPath(), copies.get(0));
        assertEquals(red.length(), new File(copies.get(0)).length());
        assertEquals(blue.length(), new File(copies.get(1)).length());

        PhotoToVideoActivity video = JobsHost.loaded(Robolectric.buildActivity(PhotoToVideoActivity.class, sent(open)).setup().get());
        AnimFrameLayout preview = video.findViewById(R.id.animLayout);
        List<String> played = preview.getImageList();
        Bitmap first = BitmapFactory.decodeFile(played.get(0));
        // Downscaled to fit 1500 on the longer side: 2000 x 1600 times 0.75 gives 1500 x 1200,
        // while the 300 x 200 photo keeps its size.
        assertSize(1500, 1200, first);
        assertColor(Color.RED, first.getPixel(700, 600));
        assertSize(300, 200, BitmapFactory.decodeFile(played.get(1)));
        // A new video starts on ANIM_0, whose built form is BUILT[0].
        assertEquals(AnimType.ANIM_0, preview.getCurrentAnimation());
        assertEquals(BUILT[0], built(preview));
        // The preview's image views fill in over time, so the test waits until every one has a
        // drawable, then expects all of them to show the first photo.
        assertTrue(JobsHost.await(() -> {
            for (int i = 0; i < preview.getChildCount(); i++) {
                if (((ImageView) preview.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        }));
        for (int i = 0; i < preview.getChildCount(); i++) {
            assertColor(Color.RED, JobsHost.shownColor((ImageView) preview.getChildAt(i)));
        }
        // One slide duration on, every view of the preview has moved to the second photo.
        idle(preview.getCurrentDuration());
        // The second photo loads too, so the wait repeats before the colours are checked.
        assertTrue(JobsHost.await(() -> IntStream.range(0, preview.getChildCount()).allMatch(i -> ((ImageView) preview.getChildAt(i)).getDrawable() != null)));
        for (int i = 0; i < preview.getChildCount(); i++) {
            assertColor(Color.BLUE, JobsHost.shownColor((ImageView) preview.getChildAt(i)));
        }
    }

    @Test
    public void eachThemePlaysItsTransitionUnderItsOverlay() throws Exception {
        PhotoToVideoActivity video = JobsHost.newVideo(photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        AnimFrameLayout preview = video.findViewById(R.id.animLayout);
        RecyclerView themes = video.findViewById(R.id.rv_theme);
        List<Theme> list = Theme.themes();
        assertEquals(list.size(), themes.getAdapter().getItemCount());
        // The first 21 types, the ones BUILT and OVERLAY describe; each type a theme plays is
        // struck off.
        List<AnimType> left = new ArrayList<>(Arrays.asList(AnimType.values()).subList(0, 21));
        for (int i = 0; i < list.size(); i++) {
            // The running set and type are captured before the tap so they can be checked
            // afterwards.
            AnimatorSet replaced = preview.animatorSet;
            String was = preview.getCurrentAnimation().name();
            tap(themes, i, 0);
            // The transition the theme replaces stays stopped (the flip and the shuffle restart themselves).
            assertFalse(was, replaced.isStarted());
            // A theme's label maps onto its type name as ANIM_ plus the label.
            assertEquals("ANIM_" + list.get(i).label, preview.getCurrentAnimation().name());
            assertPlays(video, preview.getCurrentAnimation());
            left.remove(preview.getCurrentAnimation());
        }
        // The builders no theme uses, reached the way a theme reaches them.
        CustomFrameLayout record = video.findViewById(R.id.record_layout);
        for (AnimType type : left) {
            // setAnimation on the record layout, then 50 ms of idling, starts the type.
            record.setAnimation(type);
            idle(50);
            assertPlays(video, type);
        }
    }

    @Test
    public void photoListRemovesCropsAndEditsPhotos() throws Exception {
        PhotoToVideoActivity video = JobsHost.newVideo(photo("r.jpg", Color.RED, 2000, 1600),
                photo("g.jpg", Color.GREEN, 300, 200), photo("b.jpg", Color.BLUE, 300, 200));
        AnimFrameLayout preview = video.findViewById(R.id.animLayout);
        // Copied, since the preview's list changes as photos are removed and replaced.
        List<String> before = new ArrayList<>(preview.getImageList());
        ((TabLayout) video.findViewById(R.id.tlcatLayout)).getTabAt(1).select();
        idle(50);
        RecyclerView photos = video.findViewById(R.id.rv_imageList);
        assertTrue(photos.isShown());

        // Removing row 1 drops the green photo from both the preview and the list.
        tap(photos, 1, R.id.iv_cancel);
        assertEquals(Arrays.asList(before.get(0), before.get(2)), preview.getImageList());
        assertEquals(2, photos.getAdapter().getItemCount());

        tap(photos, 0, R.id.tv_crop);
        // The crop button starts the crop activity with request code 32; the test runs that
        // activity on the sent intent and passes its result code and intent back.
        ShadowActivity.IntentForResult crop = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(32, crop.requestCode);
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, sent(crop.intent)).setup().get();
        shadowOf(video).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), sent(shadowOf(cropper).getResultIntent()));
        String cropped = preview.getImageList().get(0);
        // The crop writes a new file under the app's temp directory rather than over the source.
        assertTrue(cropped.startsWith(FileUtils.getTempDirectory()) && !cropped.equals(before.get(0)));
        try (FileInputStream in = new FileInputStream(cropped)) {
            // 0x89 then 'P' begin the PNG signature, so the crop is stored as PNG even though the
            // source is a JPEG.
            assertEquals(0x89, in.read());
            assertEquals('P', in.read());
        }
        // The 2000 x 1600 photo scaled to 1024 wide: 1600 x 1024 / 2000 = 819.2, which becomes
        // 819.
        assertSize(1024, 819, BitmapFactory.decodeFile(cropped));

        tap(photos, 1, R.id.iv_edit);
        // Row 1 is now the blue photo; its edit button starts MainActivity with request code 34
        // and the path of a copy.
        ShadowActivity.IntentForResult edit = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(34, edit.requestCode);
        assertEquals(MainActivity.class.getName(), edit.intent.getComponent().getClassName());
        String copy = edit.intent.getStringExtra("SELECTED_IMAGES");
        assertEquals(new File(before.get(2)).length(), new File(copy).length());
        // The image editor saves its result over the copy it was given and returns that path.
        Bitmap edited = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        edited.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(copy)) {
            edited.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(video).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(copy)));
        // The edited copy replaces the blue entry in place; the crop stays first and the count
        // stays two.
        assertEquals(Arrays.asList(cropped, copy), preview.getImageList());
        assertEquals(2, photos.getAdapter().getItemCount());
        // Changing the photos leaves the transition as it was.
        assertEquals(BUILT[0], built(preview));

        // With every photo removed, save records nothing and says what is missing.
        tap(photos, 0, R.id.iv_cancel);
        // The second removal at row 0 empties the list.
        tap(photos, 0, R.id.iv_cancel);
        video.findViewById(R.id.save).performClick();
        idle(16);
        assertEquals("Select images", ShadowToast.getTextOfLatestToast());
        // Not VISIBLE: save never entered its loading state.
        assertNotEquals(View.VISIBLE, video.findViewById(R.id.loading_indicator).getVisibility());
    }

    @Test
    public void sortReordersAndDuplicatesPhotos() throws Exception {
        PhotoToVideoActivity video = JobsHost.newVideo(photo("r.jpg", Color.RED, 300, 200),
                photo("g.jpg", Color.GREEN, 300, 200), photo("b.jpg", Color.BLUE, 300, 200));
        AnimFrameLayout preview = video.findViewById(R.id.animLayout);
        List<String> before = new ArrayList<>(preview.getImageList());
        ((TabLayout) video.findViewById(R.id.tlcatLayout)).getTabAt(1).select();
        idle(50);
        ((TabLayout) video.findViewById(R.id.tlBottomLayout)).getTabAt(1).select();
        // Sort, under the Edit tab, starts the reorder screen for a result with code 35.
        ShadowActivity.IntentForResult sort = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(35, sort.requestCode);
        SwapAndEditActivity swap = Robolectric.buildActivity(SwapAndEditActivity.class, sent(sort.intent)).setup().get();
        idle(100);

        RecyclerView grid = swap.findViewById(R.id.rv_image);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View handle = first.findViewById(R.id.iv_drag);
        float x = first.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // Far enough to pass the middle of the third tile: the gap from tile 0's left edge to tile
        // 2's left edge, plus half a tile.
        float distance = grid.findViewHolderForAdapterPosition(2).itemView.getLeft() - first.getLeft() + first.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, each after a 16 ms idle of about one frame; the 500 ms after lifting lets
        // the tiles settle.
        for (int step = 1; step <= 20; step++) {
            idle(16);
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + distance * step / 20, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + distance, y, 0));
        idle(500);
        // The drag gives g, b, r; duplicating tile 0 gives g, g, b, r, the sorted list below.
        tap(grid, 0, R.id.iv_duplicate);
        swap.findViewById(R.id.iv_done).performClick();
        assertTrue(swap.isFinishing());

        // The reorder screen's result is passed back to the editor as it would arrive.
        shadowOf(video).receiveResult(sort.intent, shadowOf(swap).getResultCode(), sent(shadowOf(swap).getResultIntent()));
        List<String> sorted = Arrays.asList(before.get(1), before.get(1), before.get(2), before.get(0));
        assertEquals(sorted, preview.getImageList());
        assertEquals(4, ((RecyclerView) video.findViewById(R.id.rv_imageList)).getAdapter().getItemCount());
        // The preview restarts on the new first photo, which is green.
        assertTrue(JobsHost.await(() -> ((ImageView) preview.getChildAt(0)).getDrawable() != null));
        assertColor(Color.GREEN, JobsHost.shownColor((ImageView) preview.getChildAt(0)));
    }

    @Test
    public void addAppendsPickedPhotos() throws Exception {
        PhotoToVideoActivity video = JobsHost.newVideo(photo("r.jpg", Color.RED, 300, 200), photo("b.jpg", Color.BLUE, 300, 200));
        AnimFrameLayout preview = video.findViewById(R.id.animLayout);
        List<String> before = new ArrayList<>(preview.getImageList());
        ((TabLayout) video.findViewById(R.id.tlcatLayout)).getTabAt(1).select();
        idle(50);
        ((TabLayout) video.findViewById(R.id.tlBottomLayout)).getTabAt(2).select();
        // Add, bottom tab 2, uses the same content request as home, with code 23.
        ShadowActivity.IntentForResult pick = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(23, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        shadowOf(video).receiveResult(pick.intent, Activity.RESULT_OK, JobsHost.picked(photo("g.jpg", Color.GREEN, 2400, 600)));
        JobsHost.loaded(video);
        List<String> played = preview.getImageList();
        assertEquals(3, played.size());
        // The new photo is appended after the existing two, which keep their order.
        assertEquals(before, played.subList(0, 2));
        Bitmap added = BitmapFactory.decodeFile(played.get(2));
        // 2400 x 600 fits 1500 on its longer side: a scale of 0.625 gives 1500 x 375, and (750,
        // 187) is about its centre.
        assertSize(1500, 375, added);
        assertColor(Color.GREEN, added.getPixel(750, 187));
        assertEquals(3, ((RecyclerView) video.findViewById(R.id.rv_imageList)).getAdapter().getItemCount());
    }

    @Test
    public void eachRatioResizesTheRecordAreaAndRestartsThePreview() throws Exception {
        PhotoToVideoActivity video = JobsHost.newVideo(photo("r.jpg", Color.RED, 300, 200));
        AnimFrameLayout preview = video.findViewById(R.id.animLayout);
        View record = video.findViewById(R.id.record_layout);
        View parent = (View) record.getParent();
        ((TabLayout) video.findViewById(R.id.tlcatLayout)).getTabAt(3).select();
        idle(50);
        RecyclerView ratios = video.findViewById(R.id.rv_crop);
        assertTrue(ratios.isShown());
        // Width over height for each ratio position: square, 9:16, 16:9, 3:4, 4:3.
        float[] expected = {1f, 9 / 16f, 16 / 9f, 3 / 4f, 4 / 3f};
        assertEquals(Theme.aspectRatios().size(), expected.length);
        for (int i = expected.length - 1; i >= 0; i--) {
            // Each tap must replace the animator set, which shows the preview restarted, and the
            // new set must match BUILT[0].
            AnimatorSet playing = preview.animatorSet;
            tap(ratios, i, 0);
            idle(100);
            assertEquals(Theme.aspectRatios().get(i), ((CustomFrameLayout) record).getLayoutFormat());
            assertEquals(expected[i], record.getWidth() / (float) record.getHeight(), 0.01f);
            // The largest such area inside the parent: it spans the parent's width or its height.
            assertTrue(record.getWidth() <= parent.getWidth() && record.getHeight() <= parent.getHeight());
            assertTrue(record.getWidth() == parent.getWidth() || record.getHeight() == parent.getHeight());
            assertNotSame(playing, preview.animatorSet);
            assertEquals(BUILT[0], built(preview));
        }
    }

    /** The preview plays the builder of the type and shows the type's overlay. */
    private static void assertPlays(PhotoToVideoActivity video, AnimType type) {
        AnimFrameLayout preview = video.findViewById(R.id.animLayout);
        SnowfallView overlay = video.findViewById(R.id.snowview);
        // The type's name is the failure message, so a failure names its type.
        assertEquals(type.name(), BUILT[type.ordinal()], built(preview));
        int falling = OVERLAY[type.ordinal()];
        assertEquals(type.name(), falling != 0 ? View.VISIBLE : View.INVISIBLE, overlay.getVisibility());
        // ANIM_1's overlay is flipped upside down with scaleY -1; every other type keeps 1.
        assertEquals(type == AnimType.ANIM_1 ? -1f : 1f, overlay.getScaleY(), 0f);
        if (falling != 0) {
            Bitmap flake = BitmapFactory.decodeResource(video.getResources(), falling);
            Bitmap shown = frame(overlay);
            // The drawable's centre pixel must appear somewhere in a rendered frame, which shows
            // the overlay draws that drawable.
            assertTrue(type.name(), draws(shown, flake.getPixel(flake.getWidth() / 2, flake.getHeight() / 2)));
            // The flakes fall: the next frames show them elsewhere.
            idle(50);
            assertFalse(type.name(), shown.sameAs(frame(overlay)));
        }
    }

    private static Bitmap frame(View view) {
        // Renders the view at its current size; a view with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean draws(Bitmap bitmap, int color) {
        // Whole ARGB values are compared, alpha included, so only an exact match counts.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Arrays.stream(pixels).anyMatch(p -> p == color);
    }

    /** The views the preview holds, its animators and the first of them (target kind and property). */
    private static String built(AnimFrameLayout preview) {
        // Example: a preview with two image views, whose set holds two ObjectAnimators with the
        // first scaling an ImageView on x, gives "(II) 2 I.scaleX"; with no ObjectAnimators the
        // suffix is left off, as in "(II) 0".
        List<ObjectAnimator> animators = new ArrayList<>();
        collect(preview.animatorSet, animators);
        return tree(preview) + " " + animators.size() + (animators.isEmpty() ? ""
                : " " + animators.get(0).getTarget().getClass().getSimpleName().charAt(0) + "." + animators.get(0).getPropertyName());
    }

    private static String tree(View view) {
        if (!(view instanceof ViewGroup)) {
            // A leaf view gives the first letter of its class name, such as M for MaskImageView;
            // any ViewGroup, the preview included, becomes parentheses around its children.
            return view.getClass().getSimpleName().substring(0, 1);
        }
        StringBuilder out = new StringBuilder("(");
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(tree(((ViewGroup) view).getChildAt(i)));
        }
        return out.append(")").toString();
    }

    private static void collect(Animator animator, List<ObjectAnimator> out) {
        // Flattens nested sets depth first in the order getChildAnimations returns them; animators
        // that are neither sets nor ObjectAnimators are not counted.
        if (animator instanceof AnimatorSet) {
            for (Animator child : ((AnimatorSet) animator).getChildAnimations()) {
                collect(child, out);
            }
        } else if (animator instanceof ObjectAnimator) {
            out.add((ObjectAnimator) animator);
        }
    }
}
