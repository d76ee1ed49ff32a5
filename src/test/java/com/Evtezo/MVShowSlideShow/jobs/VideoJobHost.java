package com.Evtezo.MVShowSlideShow.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.PhotoToVideoActivity;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The device around the slideshow screen in the video job tests: granted permissions, picked
 * photos, media lengths, taps, the intent MainActivity starts the screen with, waiting on
 * background work, ffprobe.
 */
final class VideoJobHost {
    private static int photoCount;

    private VideoJobHost() {
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Small JPEG photos of the given colours on external storage, each under a new name. */
    static ArrayList<String> photos(int... colors) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int color : colors) {
            paths.add(JobsHost.photo("photo" + (photoCount++) + ".jpg", color, 160, 120).getAbsolutePath());
        }
        return paths;
    }

    /** The intent MainActivity starts the slideshow screen with after a pick (request 23). */
    static Intent editorIntent(ArrayList<String> paths) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("SELECTED_IMAGES", paths);
        return new Intent(RuntimeEnvironment.getApplication(), PhotoToVideoActivity.class).putExtra("bundle", bundle);
    }

    /** Starts the screen and waits until its photos are prepared (the loading overlay hides). */
    static PhotoToVideoActivity open(Intent intent) {
        PhotoToVideoActivity activity = Robolectric.buildActivity(PhotoToVideoActivity.class, intent).setup().get();
        View overlay = activity.findViewById(R.id.loading_indicator);
        waitFor(() -> overlay.getVisibility() != View.VISIBLE, 20_000);
        return activity;
    }

    /** Runs the main looper (and its clock) in small steps while other threads work. */
    static void waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records every MediaPlayer the app creates; the last one is the screen's current player. */
    static List<MediaPlayer> players() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** What a device's MediaPlayer reports for the file at path: the length of the given audio. */
    static void hostTrack(String path, String audio) throws Exception {
        int ms = (int) Math.round(Double.parseDouble(probe(audio, "-show_entries", "format=duration")) * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** A tap on the view; the next can only come a frame later (taps in one frame are debounced). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the music category, the track list, and taps the track at position. */
    static void tapTrack(PhotoToVideoActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tlcatLayout)).getTabAt(2).select();
        click(activity, R.id.cv_add_music);
        tap(activity.findViewById(R.id.rv_audio_list), position);
    }

    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What a device's MediaMetadataRetriever and MediaExtractor report for each video the save
     * writes into dir, as it appears: its length, and a video track (the first, frames only) or a
     * video and an audio track (the later ones, with the music).
     */
    static void hostVideos(File dir, Set<String> seen, int durationMs) {
        String[] names = dir.list();
        for (String name : names == null ? new String[0] : names) {
            String path = new File(dir, name).getAbsolutePath();
            if (!name.endsWith(".mp4") || !seen.add(path)) {
                continue;
            }
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
            MediaFormat video = MediaFormat.createVideoFormat("video/avc", 720, 720);
            video.setLong(MediaFormat.KEY_DURATION, durationMs * 1000L);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), video, new byte[0]);
            if (seen.size() > 1) {
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[0]);
            }
        }
    }

    /** ffprobe's values for the path, one a line, e.g. probe(path, "-show_entries", "format=duration"). */
    static String probe(String path, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("/usr/bin/ffprobe", "-v", "error"));
        command.addAll(Arrays.asList(args));
        command.addAll(Arrays.asList("-of", "default=nw=1:nk=1", path));
        return run(command.toArray(new String[0])).trim();
    }

    /** Runs a program to its end and returns its output; it must succeed. */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }
}
