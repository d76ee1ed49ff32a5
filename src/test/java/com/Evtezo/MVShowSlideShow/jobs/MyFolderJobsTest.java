/*
 * Robolectric tests of the My Folder list of saved videos, run through the Flow helpers that save
 * files, open home and switch to the folder tab. Each saved file gets a number that orders it. The
 * tests expect the file with the larger number listed first, and only .mp4 files listed. They
 * cover ordering, the empty state, the tap into the share screen, long-press selection with delete
 * and back, and the same screen hosted by SubActivity.
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;
import com.Evtezo.MVShowSlideShow.fragments.HomeFragment;
import com.Evtezo.MVShowSlideShow.fragments.MyFolderFragment;
import com.Evtezo.MVShowSlideShow.fragments.ShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyFolderJobsTest {

    /**
     * Reads the title of the child view at the given index, which matches the adapter position
     * only while the rows are laid out from the top, as in the short lists here.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    /** My Folder lists the saved videos newest first; a tap opens the share screen for one. */
    @Test
    public void listsVideosNewestFirstAndTapOpensShareScreen() throws Exception {
        Flow.saved("old.mp4", 1_000_000L);
        File newest = Flow.saved("new.mp4", 3_000_000L);
        // Images and a text file get a middle value; if any of them were listed, both the count of
        // two and the order below would break.
        for (String other : new String[]{"a.jpg", "b.png", "c.gif", "d.txt"}) {
            Flow.saved(other, 2_000_000L);
        }
        MainActivity main = Flow.home();
        RecyclerView list = Flow.folder(main);
        assertTrue(Flow.fragment(main, MyFolderFragment.class).isVisible());
        // Idling lets the list load and bind before its count and titles are read.
        Flow.idle(100);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("new.mp4", title(list, 0));
        assertEquals("old.mp4", title(list, 1));
        assertEquals(View.GONE, main.findViewById(R.id.txtEmpty).getVisibility());

        // Row 0 is the newest file; the tap starts SubActivity with the share fragment's class
        // name as the action, and the path plus a video flag as extras.
        Flow.click(list.getChildAt(0));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ShareFragment.class.getName(), share.getAction());
        assertEquals(newest.getPath(), share.getStringExtra("result_path"));
        assertTrue(share.getBooleanExtra("is_video", false));
    }

    @Test
    public void showsEmptyTextWhenThereAreNoVideos() throws Exception {
        // With only an image saved there is nothing to list, so the empty text shows and the list
        // is GONE.
        Flow.saved("a.jpg", 1_000_000L);
        MainActivity main = Flow.home();
        RecyclerView list = Flow.folder(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtEmpty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Long press selects; done turns into delete, asks, deletes; back clears a selection, then leaves. */
    @Test
    public void selectDeleteAndBack() throws Exception {
        File first = Flow.saved("first.mp4", 1_000_000L);
        File second = Flow.saved("second.mp4", 2_000_000L);
        MainActivity main = Flow.home();
        // A media store row for the second file lets the test check, through Flow.store, that
        // delete removes the row as well as the file.
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, second.getPath());
        main.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        RecyclerView list = Flow.folder(main);
        Flow.idle(100);
        ImageView done = main.findViewById(R.id.iv_done);
        assertEquals(View.INVISIBLE, done.getVisibility());

        // Row 0 is second.mp4, the newer file; a long press starts selection and turns done into
        // the delete icon.
        assertTrue(list.getChildAt(0).performLongClick());
        Flow.idle(100);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(R.drawable.ic_img_delete, shadowOf(done.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());
        // with a selection, a tap selects too instead of opening the video
        Flow.click(list.getChildAt(1));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The second tap unselects row 1, leaving only row 0 selected.
        Flow.click(list.getChildAt(1));

        // back clears the selection and stays
        main.onBackPressed();
        Flow.idle(100);
        assertEquals(View.INVISIBLE, done.getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());
        assertTrue(Flow.fragment(main, MyFolderFragment.class).isVisible());

        // Row 0 is selected again; the file still exists until the dialog's positive button is
        // pressed.
        assertTrue(list.getChildAt(0).performLongClick());
        Flow.idle(100);
        Flow.click(done);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(second.exists());
        Flow.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The test waits for the list to shrink to one row before it checks the files and the
        // store.
        Flow.await(() -> list.getChildCount() == 1);
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertTrue(Flow.store.rows.isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("first.mp4", title(list, 0));
        assertEquals(View.INVISIBLE, done.getVisibility());

        // back without a selection leaves for home
        main.onBackPressed();
        Flow.idle(100);
        assertTrue(Flow.fragment(main, HomeFragment.class).isVisible());
    }

    /** My Folder in the sub screen, the host any screen can open it in: unselecting the last video hides done. */
    @Test
    public void unselectingInSubScreenHidesDone() throws Exception {
        Flow.saved("one.mp4", 1_000_000L);
        MainActivity main = Flow.home();
        // The intent's action names MyFolderFragment, the same form used above to open the share
        // screen.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class,
                new Intent(main, SubActivity.class).setAction(MyFolderFragment.class.getName())).setup().get();
        RecyclerView list = sub.findViewById(R.id.recycler_view);
        Flow.await(() -> list.getChildCount() == 1);
        assertTrue(list.getChildAt(0).performLongClick());
        Flow.idle(100);
        // Tapping the only selected row unselects it; with no selection left, done hides.
        Flow.click(list.getChildAt(0));
        assertEquals(View.INVISIBLE, sub.findViewById(R.id.iv_done).getVisibility());
    }
}
