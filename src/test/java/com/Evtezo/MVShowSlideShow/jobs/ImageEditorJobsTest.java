/*
 * Tests for the image editor. Each writes a solid blue JPEG, starts MainActivity with its path and
 * drives the editor through clicks, RecyclerView taps and synthetic touch strokes. Every action is
 * followed by 100 ms of main-looper time. Results are read by drawing views into bitmaps and
 * comparing pixels, with a tolerance for JPEG loss, or by reading private fields through
 * reflection. The done test checks that the photo file is rewritten in place with the overlays
 * merged.
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.effects.FilterPresets;
import com.Evtezo.MVShowSlideShow.fragments.ImageEditFragment;
import com.Evtezo.MVShowSlideShow.models.ToolItem;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The image editor's jobs, each from MainActivity's own start with the intent PhotoToVideoActivity
 * builds for request 34 (SELECTED_IMAGES = the path of a photo copy), driven through the views.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorJobsTest {
    private MainActivity activity;
    private ImageEditFragment editor;
    /**
     * The photo under edit, which is also the file the done action must rewrite and return.
     */
    private File image;

    /** A blue photo of the given size on external storage, opened in the editor. */
    private void start(int width, int height) throws Exception {
        image = new File(Environment.getExternalStorageDirectory(), "IMG_edit.jpg");
        image.getParentFile().mkdirs();
        // Quality 95 JPEG is lossy, so decoded colours are near blue rather than exact; this is
        // why checks on the photo use near().
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("SELECTED_IMAGES", image.getAbsolutePath());
        // setup() runs the activity through create, start and resume; the idle that follows lets
        // posted work run.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // The fragment is looked up by its class-name tag; without that tag this yields null and
        // later steps fail.
        editor = (ImageEditFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ImageEditFragment.class.getName());
    }

    private static void idle() {
        // A fixed 100 ms per action, enough for posted work and the following layout in these
        // tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        assertTrue(view(id).performClick());
        idle();
    }

    private void tap(int listId, int position) {
        RecyclerView list = view(listId);
        // Idling first lets the list lay out. findViewHolderForAdapterPosition returns null for an
        // item that is not laid out, which would throw here.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void touch(View v, int action, float x, float y, long downTime, long time) {
        // Meta state 0. The event comes from a pool, so it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger stroke over the editor's layers (fl_sub), in its coordinates. */
    private void stroke(float x0, float y0, float x1, float y1) {
        View layers = view(R.id.fl_sub);
        long t = SystemClock.uptimeMillis();
        touch(layers, MotionEvent.ACTION_DOWN, x0, y0, t, t);
        // Ten moves at even tenths of the path, 10 ms apart. For example, 50→250 at y=100 moves to
        // 70, 90, …, 250, and UP follows at t+110.
        for (int i = 1; i <= 10; i++) {
            touch(layers, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, t, t + i * 10);
        }
        // When the start equals the end, every move stays on one point, which gives a single dot
        // or stamp.
        touch(layers, MotionEvent.ACTION_UP, x1, y1, t, t + 110);
        idle();
    }

    private void tapAt(View v, float x, float y, long t) {
        touch(v, MotionEvent.ACTION_DOWN, x, y, t, t);
        // Down and up 20 ms apart at the same point; two such taps 100 ms apart are used as a
        // double tap.
        touch(v, MotionEvent.ACTION_UP, x, y, t, t + 20);
    }

    private static Bitmap shot(View v) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** State a stand-in keeps without a getter (the recorded filter config, a text's alpha). */
    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only a class's own fields, so the search walks up from the runtime
        // class. The first match wins, and a subclass field hides a same-named one above it.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static boolean near(int expected, int actual) {
        // Each RGB channel must differ by less than 40; alpha is ignored. For example, a decoded
        // (3,0,248) passes as blue (0,0,255).
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    private int color(int index) {
        // These indexes are the positions tapped in the colour lists (2 and 3).
        return activity.getResources().getIntArray(R.array.color_list)[index];
    }

    /** The middle of the second sticker's art. */
    private int heartColor() {
        // The art is decoded from its resource so drawn pixels can be compared with its centre
        // pixel.
        Bitmap heart = BitmapFactory.decodeResource(activity.getResources(), ToolItem.getStickers().get(1).drawableRes);
        return heart.getPixel(heart.getWidth() / 2, heart.getHeight() / 2);
    }

    private StickerView stickers() {
        return view(R.id.stickerHolderView);
    }

    @Test
    public void filterListHandsThePresetConfigToTheImageView() throws Exception {
        start(300, 200);
        ImageGLSurfaceView imageView = view(R.id.ivMain);
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // A 300x200 photo is shown at its full width, with its centre (150,100) blue.
        assertEquals(300, shown.getWidth());
        assertTrue(near(Color.BLUE, shown.getPixel(150, 100)));
        // The done button is shown while no text is being edited.
        assertEquals(View.VISIBLE, view(R.id.iv_done).getVisibility());

        click(R.id.filter);
        RecyclerView list = view(R.id.rv_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list holds exactly one item per preset.
        assertEquals(FilterPresets.presets.length, list.getAdapter().getItemCount());
        tap(R.id.rv_list, 2);
        // Tapping item 2 must record preset 2's text form on the image view.
        assertEquals(FilterPresets.presets[2].buildText(), field(imageView, "filterConfig"));
    }

    @Test
    public void stickerListAddsTheTappedSticker() throws Exception {
        start(300, 200);
        click(R.id.sticker);
        assertEquals(ToolItem.getStickers().size(), ((RecyclerView) view(R.id.rv_list)).getAdapter().getItemCount());
        tap(R.id.rv_list, 1);
        // The tapped sticker becomes the current one.
        assertTrue(stickers().getCurrentSticker() instanceof com.xiaopo.flying.sticker.DrawableSticker);
        // the second sticker (a red heart) is drawn in the middle of the sticker view
        assertEquals(heartColor(), shot(stickers()).getPixel(stickers().getWidth() / 2, stickers().getHeight() / 2));
    }

    @Test
    public void textToolAddsEditsAndStylesTheTextSticker() throws Exception {
        start(300, 200);
        click(R.id.texSticker);
        TextSticker demo = (TextSticker) stickers().getCurrentSticker();
        assertEquals(activity.getString(R.string.demoText), demo.getText());
        // Pressing the text tool again while a text sticker is current adds nothing; the same
        // sticker stays current.
        click(R.id.texSticker);
        assertSame(demo, stickers().getCurrentSticker());

        click(R.id.tv_font);
        android.graphics.Typeface before = demo.getTypeface();
        tap(R.id.rv_font, 1);
        // Only a change of Typeface object is checked, not a specific font.
        assertNotSame(before, demo.getTypeface());
        click(R.id.tv_text_color);
        tap(R.id.rv_color, 2);
        assertEquals(color(2), demo.getTextColor());
        click(R.id.tv_shadow_color);
        tap(R.id.rv_shadow_color, 3);
        assertEquals(color(3), demo.getShadowColor());
        click(R.id.tv_opacity);
        View opacity = view(R.id.sb_text_opacity);
        long t = SystemClock.uptimeMillis();
        // A touch at x=0 moves the opacity bar to its far left.
        touch(opacity, MotionEvent.ACTION_DOWN, 0, 10, t, t);
        touch(opacity, MotionEvent.ACTION_UP, 0, 10, t, t + 10);
        // the far left is the floor of 40, not 0
        assertEquals(40, field(demo, "alpha"));

        // double tap on the sticker (centred in the view once drawn) opens the text box
        shot(view(R.id.fl_sub));
        View layers = view(R.id.fl_sub);
        t = SystemClock.uptimeMillis();
        tapAt(layers, layers.getWidth() / 2f, layers.getHeight() / 2f, t);
        // The second tap lands 100 ms after the first, at the centre where the sticker was drawn
        // by the shot above.
        tapAt(layers, layers.getWidth() / 2f, layers.getHeight() / 2f, t + 100);
        idle();
        EditText box = view(R.id.textSelected);
        assertEquals(View.VISIBLE, view(R.id.llViewText).getVisibility());
        assertEquals(demo.getText(), box.getText().toString());
        // Done is hidden while the text box is open.
        assertEquals(View.INVISIBLE, view(R.id.iv_done).getVisibility());

        box.setText("Hello");
        click(R.id.iv_text_done);
        TextSticker edited = (TextSticker) stickers().getCurrentSticker();
        // Confirming replaces the sticker with a new instance.
        assertNotSame(demo, edited);
        assertEquals("Hello", edited.getText());
        // The new instance keeps the typeface and colours chosen on the old one.
        assertSame(demo.getTypeface(), edited.getTypeface());
        assertEquals(color(2), edited.getTextColor());
        assertEquals(color(3), edited.getShadowColor());
        // Exactly one sticker remains, so the old one is replaced rather than kept beside the new
        // one.
        assertEquals(1, ((List<?>) field(stickers(), "stickers")).size());
        assertEquals(View.INVISIBLE, view(R.id.llViewText).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.containerMainTools).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_done).getVisibility());
    }

    @Test
    public void drawToolDrawsErasesUndoesAndClears() throws Exception {
        start(300, 200);
        click(R.id.draw);
        click(R.id.cv_draw_color);
        tap(R.id.rv_draw_color, 2);
        click(R.id.cv_brush_size);
        View size = view(R.id.sb_brush_size);
        long t = SystemClock.uptimeMillis();
        // A touch at half the bar's width sets the brush to about the middle of its range.
        touch(size, MotionEvent.ACTION_DOWN, size.getWidth() / 2f, 10, t, t);
        touch(size, MotionEvent.ACTION_UP, size.getWidth() / 2f, 10, t, t + 10);
        View drawing = view(R.id.drawing);
        stroke(50, 100, 250, 100);
        Bitmap drawn = shot(drawing);
        // The horizontal stroke at y=100 is painted in list colour 2.
        assertEquals(color(2), drawn.getPixel(150, 100));
        // half way on the 5..150 bar: a stroke about 77 px wide
        assertEquals(color(2), drawn.getPixel(150, 130));
        // About 77 px wide means about 38 px either side of y=100. So y=130 (30 px off) is painted
        // and y=150 (50 px off) is transparent.
        assertEquals(0, drawn.getPixel(150, 150));

        click(R.id.cv_eraser);
        // In eraser mode the brush button is shown in its place, and the reverse holds at 518.
        assertEquals(View.VISIBLE, view(R.id.cv_brush).getVisibility());
        stroke(150, 20, 150, 190);
        assertEquals(0, shot(drawing).getPixel(150, 100));
        // The vertical erase at x=150 clears the centre, while x=60 lies 90 px away and survives.
        assertEquals(color(2), shot(drawing).getPixel(60, 100));
        click(R.id.cv_brush);
        assertEquals(View.VISIBLE, view(R.id.cv_eraser).getVisibility());

        click(R.id.iv_draw_undo);
        // Undo restores what the erase removed, and redo (523) erases it again.
        assertEquals(color(2), shot(drawing).getPixel(150, 100));
        click(R.id.iv_draw_redo);
        assertEquals(0, shot(drawing).getPixel(150, 100));
        click(R.id.cv_draw_clear);
        // Clear empties the canvas, including the part that was never erased.
        assertEquals(0, shot(drawing).getPixel(60, 100));
    }

    @Test
    public void graffitiStampsTheChosenBrushUndoesAndClears() throws Exception {
        start(300, 200);
        click(R.id.graffiti);
        assertEquals(ToolItem.getBrushes().size(), ((RecyclerView) view(R.id.rv_list)).getAdapter().getItemCount());
        tap(R.id.rv_list, 1);
        View graffiti = view(R.id.graffitiview);
        stroke(60, 60, 200, 60);
        // A stroke with equal start and end leaves one stamp at (60,150).
        stroke(60, 150, 60, 150);
        // the first stamp of the first stroke is the second brush, scaled to brush_size
        int px = activity.getResources().getDimensionPixelOffset(R.dimen.brush_size);
        Bitmap brush = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                ToolItem.getBrushes().get(1).brushRes), px, px, true);
        Bitmap drawn = shot(graffiti);
        int matches = 0;
        for (int y = 0; y < px; y++) {
            for (int x = 0; x < px; x++) {
                // Compares opaque masks (alpha over 128) over a px-by-px square centred on
                // (60,60). A cell counts when both are opaque or both are not.
                if ((Color.alpha(brush.getPixel(x, y)) > 128) == (Color.alpha(drawn.getPixel(60 - px / 2 + x, 60 - px / 2 + y)) > 128)) {
                    matches++;
                }
            }
        }
        // More than 95% of cells must agree, using integer division; if px were 40, more than 1520
        // of 1600.
        assertTrue(matches > px * px * 95 / 100);
        // (180,60) lies on the first stroke's path and (60,150) is the single stamp.
        assertTrue(Color.alpha(drawn.getPixel(180, 60)) > 0);
        assertTrue(Color.alpha(drawn.getPixel(60, 150)) > 0);

        click(R.id.iv_draw_undo);
        // Undo removes only the last stroke, the single stamp, and leaves the first.
        assertEquals(0, shot(graffiti).getPixel(60, 150));
        assertTrue(Color.alpha(shot(graffiti).getPixel(60, 60)) > 0);
        click(R.id.iv_clear_all);
        assertEquals(0, shot(graffiti).getPixel(60, 60));
    }

    @Test
    public void backClosesThePanelThenExitsOnASecondPressWithinTwoSeconds() throws Exception {
        start(300, 200);
        click(R.id.filter);
        activity.onBackPressed();
        // The first back press only closes the open panel and shows the main tools again.
        assertEquals(View.INVISIBLE, view(R.id.containerOptionsList).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.containerMainTools).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The second back press only warns with a toast.
        assertEquals(activity.getString(R.string.pressBackAgainToExit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        // 2100 ms passed since the warning, beyond the two-second window, so this press warns
        // again instead of exiting.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.onBackPressed();
        // This press comes 1500 ms after the last warning, within the window, so the activity
        // finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneSavesTheOverlaysIntoThePhotoAndReturnsItsPath() throws Exception {
        start(200, 300);
        View frame = view(R.id.fl_image);
        // the frame takes the photo's shape
        assertEquals(200f / 300f, frame.getWidth() / (float) frame.getHeight(), 0.02f);
        // Maps frame pixels to photo pixels. For example, a 400 px wide frame gives 0.5, so frame
        // y=20 lands on photo y=10.
        float scale = 200f / frame.getWidth();
        click(R.id.draw);
        click(R.id.cv_draw_color);
        tap(R.id.rv_draw_color, 2);
        // A line in colour 2 across the frame near the top.
        stroke(10, 20, frame.getWidth() - 10, 20);
        click(R.id.graffiti);
        // A single graffiti stamp near the bottom left, with the brush list left at its default;
        // it is expected to come out white.
        stroke(30, frame.getHeight() - 30, 30, frame.getHeight() - 30);
        click(R.id.sticker);
        tap(R.id.rv_list, 1);

        click(R.id.iv_done);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result data points back at the original file, which is overwritten in place.
        assertEquals(image.getAbsolutePath(), shadowOf(activity).getResultIntent().getData().getPath());
        Bitmap saved = BitmapFactory.decodeFile(image.getAbsolutePath());
        assertEquals(200, saved.getWidth());
        // The saved file keeps the photo's 200x300 size, not the frame's.
        assertEquals(300, saved.getHeight());
        assertTrue(near(color(2), saved.getPixel(100, (int) (20 * scale))));
        assertTrue(near(Color.WHITE, saved.getPixel((int) (30 * scale), (int) ((frame.getHeight() - 30) * scale))));
        // The heart sticker was placed at the centre, which is (100,150) in photo pixels.
        assertTrue(near(heartColor(), saved.getPixel(100, 150)));
        // y=240 is covered by no overlay, so it stays blue.
        assertTrue(near(Color.BLUE, saved.getPixel(100, 240)));
    }

    @Test
    public void strokesReachOnlyTheOpenToolAndUndoFollowsIt() throws Exception {
        start(300, 200);
        View drawing = view(R.id.drawing);
        View graffiti = view(R.id.graffitiview);
        click(R.id.draw);
        stroke(20, 30, 280, 30);
        click(R.id.graffiti);
        stroke(150, 150, 150, 150);
        // The graffiti stroke must not reach the drawing layer.
        assertEquals(0, shot(drawing).getPixel(150, 150));
        assertTrue(Color.alpha(shot(graffiti).getPixel(150, 150)) > 0);
        // undo in graffiti mode takes the graffiti stroke, not the drawing
        click(R.id.iv_draw_undo);
        assertEquals(0, shot(graffiti).getPixel(150, 150));
        assertTrue(Color.alpha(shot(drawing).getPixel(150, 30)) > 0);

        // with another panel open, strokes draw nowhere
        click(R.id.filter);
        stroke(150, 100, 150, 100);
        // With the filter panel open, the stroke reaches neither layer.
        assertEquals(0, shot(drawing).getPixel(150, 100));
        assertEquals(0, shot(graffiti).getPixel(150, 100));

        click(R.id.draw);
        click(R.id.iv_draw_undo);
        // Back in draw mode, undo removes the earlier drawing stroke.
        assertEquals(0, shot(drawing).getPixel(150, 30));
    }

    @Test
    public void tapOutsideClosesTheTextToolsAndCancelKeepsTheText() throws Exception {
        start(300, 200);
        View layers = view(R.id.fl_sub);
        click(R.id.texSticker);
        shot(layers);
        // A tap at (5,5) misses the centred sticker. This deselects it, closes the text tools and
        // restores the main tools.
        tapAt(layers, 5, 5, SystemClock.uptimeMillis());
        idle();
        assertEquals(null, stickers().getCurrentSticker());
        assertEquals(View.INVISIBLE, view(R.id.llTextTools).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.containerMainTools).getVisibility());

        // with no text sticker current, the text tool adds another one
        click(R.id.texSticker);
        // Two stickers are now present: the deselected one and the new one.
        assertEquals(2, ((List<?>) field(stickers(), "stickers")).size());
        Sticker second = stickers().getCurrentSticker();
        shot(layers);
        long t = SystemClock.uptimeMillis();
        tapAt(layers, layers.getWidth() / 2f, layers.getHeight() / 2f, t);
        tapAt(layers, layers.getWidth() / 2f, layers.getHeight() / 2f, t + 100);
        idle();
        ((EditText) view(R.id.textSelected)).setText("Bye");
        click(R.id.iv_text_cancel);
        // Cancel keeps the same sticker current.
        assertSame(second, stickers().getCurrentSticker());
        // Cancel also keeps the sticker's text, so the typed "Bye" is discarded.
        assertEquals(activity.getString(R.string.demoText), ((TextSticker) second).getText());
        assertEquals(View.INVISIBLE, view(R.id.llViewText).getVisibility());
    }
}
