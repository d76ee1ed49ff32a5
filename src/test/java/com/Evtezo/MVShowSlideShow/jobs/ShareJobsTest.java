/*
 * Robolectric tests of the share screen, opened through Flow on a saved clip. They check that the
 * video view loads the clip and toggles playback on taps. They also check that each app button
 * either sends the clip to its package or shows a not-found snackbar, and that the share-to and
 * done buttons open the system chooser and return home. The clip is shared as a FileProvider
 * content URI under the authority of the package name plus ".provider".
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;
import com.Evtezo.MVShowSlideShow.fragments.ShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * A raw down and up 50 ms apart at (10, 10) in the view's coordinates, followed by 500 ms of
     * idling before the caller asserts.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Flow.idle(500);
    }

    /** The share screen plays the tapped video; a tap pauses and resumes it. */
    @Test
    public void playsTheVideoAndTapTogglesPlayback() throws Exception {
        File video = Flow.saved("clip.mp4", 1_000_000L);
        SubActivity sub = Flow.share(Flow.home());
        assertTrue(Flow.fragment(sub, ShareFragment.class).isVisible());
        Flow.idle(50);
        VideoView player = sub.findViewById(R.id.video_loader);
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(video.getPath(), shadow.getVideoPath());
        // The show case card stays INVISIBLE while the clip plays.
        assertEquals(View.INVISIBLE, sub.findViewById(R.id.cv_show_case).getVisibility());

        // The test calls the prepared listener itself with a fresh MediaPlayer; playback starts
        // from there.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.isPlaying());
        View play = sub.findViewById(R.id.icon_video_play);
        assertEquals(View.INVISIBLE, play.getVisibility());
        tap(player);
        assertFalse(player.isPlaying());
        // Paused, the play icon is VISIBLE.
        assertEquals(View.VISIBLE, play.getVisibility());
        tap(player);
        assertTrue(player.isPlaying());
        // After resuming, the icon is GONE, not INVISIBLE as it was before the first tap.
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void eachShareButtonSendsToItsAppOrTellsItIsMissing() throws Exception {
        File video = Flow.saved("clip.mp4", 1_000_000L);
        SubActivity sub = Flow.share(Flow.home());
        Uri content = FileProvider.getUriForFile(sub, sub.getPackageName() + ".provider", video);
        int[] buttons = {R.id.ll_insta, R.id.ll_fb, R.id.ll_whatsapp, R.id.ll_tweet, R.id.ll_google};
        String[] apps = {"com.instagram.android", "com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.google.android.apps.plus"};
        int[] missing = {R.string.instagram_not_found, R.string.facebook_not_found, R.string.whatsapp_not_found, R.string.twitter_not_found, R.string.g_plus_not_found};
        View root = sub.getWindow().getDecorView();
        // The three arrays run in parallel: a button, the package it targets and its not-found
        // message.
        for (int i = 0; i < buttons.length; i++) {
            Flow.click(sub.findViewById(buttons[i]));
            // Before its package is installed, the button starts nothing and shows its message in
            // the view tree.
            assertNull(shadowOf(sub).getNextStartedActivity());
            String told = sub.getString(missing[i]);
            Flow.await(() -> Flow.text(root, told) != null); // the snackbar
            // It leaves before the next button shows its own: the snackbar manager holds a waiting one only weakly.
            Flow.frames(3500);
            assertNull(Flow.text(root, told));

            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            // A package entry holding only its name is enough for the button to send to it.
            shadowOf(sub.getPackageManager()).installPackage(app);
            Flow.click(sub.findViewById(buttons[i]));
            Intent sent = shadowOf(sub).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals(content, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // The grant flag lets the receiving package read the content URI.
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void shareToOpensTheChooserAndDoneReturnsHome() throws Exception {
        File video = Flow.saved("clip.mp4", 1_000_000L);
        SubActivity sub = Flow.share(Flow.home());
        Flow.click(sub.findViewById(R.id.ll_share_to));
        Intent chooser = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // No package is set, so the chooser offers every app that handles the send.
        assertNull(sent.getPackage());
        assertEquals(FileProvider.getUriForFile(sub, sub.getPackageName() + ".provider", video), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        Flow.click(sub.findViewById(R.id.iv_done));
        Intent home = shadowOf(sub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to the existing home activity, and the share screen finishes as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(sub.isFinishing());
    }
}
