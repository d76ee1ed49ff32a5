package com.Evtezo.MVShowSlideShow.jobs;

import static com.Evtezo.MVShowSlideShow.jobs.VideoJobHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.Evtezo.MVShowSlideShow.MediaStoreHost;
import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.PhotoToVideoActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;
import com.Evtezo.MVShowSlideShow.fragments.ShareFragment;
import com.Evtezo.MVShowSlideShow.helpers.FFmpegCommands;
import com.Evtezo.MVShowSlideShow.widgets.StartPointSeekBar;

import encoder.VideoEncodeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Save the slideshow as an MP4 (frames → ffmpeg → share screen), with and without music. */
@RunWith(RobolectricTestRunner.class)
public class VideoSaveJobsTest {
    private final File videos = new File(Environment.getExternalStorageDirectory(), "MV Show Slide Show");
    private final File frames = new File(Environment.getExternalStorageDirectory(), ".temp/images");

    /** Home → edit → picker → the slideshow screen; save records, encodes and opens the share screen. */
    @Test
    public void saveRecordsThePreviewEncodesAnMp4AndOpensTheShareScreen() throws Exception {
        grant();
        MediaStoreHost.install();
        String photo = photos(Color.RED).get(0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(home, R.id.iv_edit);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(new File(photo))));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoToVideoActivity.class.getName(), editor.getComponent().getClassName());
        shadowOf(home).clearNextStartedActivities();

        PhotoToVideoActivity activity = open(editor);
        View record = activity.findViewById(R.id.record_layout);
        click(activity, R.id.save);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_indicator).getVisibility());
        int[] framesSeen = {0};
        waitFor(() -> {
            String[] names = frames.list((dir, name) -> name.matches("image\\d{3}\\.jpg"));
            framesSeen[0] = Math.max(framesSeen[0], names == null ? 0 : names.length);
            return shadowOf(activity).peekNextStartedActivity() != null;
        }, 60_000);
        // One photo at 2 s per image: the preview runs 8 s (4 s x 2) and is recorded every 70 ms.
        assertTrue("frames " + framesSeen[0], framesSeen[0] > 80);
        assertEquals(0, frames.list().length);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ShareFragment.class.getName(), share.getAction());
        assertTrue(share.getBooleanExtra("is_video", false));
        File video = new File(share.getStringExtra("result_path"));
        assertEquals(videos, video.getParentFile());
        assertEquals("video\n" + record.getWidth() + "\n" + record.getHeight(),
                probe(video.getPath(), "-show_entries", "stream=codec_type,width,height"));
        assertEquals(4.0, Double.parseDouble(probe(video.getPath(), "-show_entries", "stream=duration")), 0.3);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading_indicator).getVisibility());
    }

    /** A bundled track at volume 40: looped, muxed and mixed; the MP4 has the video and the audio. */
    @Test
    public void saveWithMusicAddsTheTrackAtTheChosenVolume() throws Exception {
        grant();
        PhotoToVideoActivity activity = open(editorIntent(photos(Color.BLUE)));
        String track = "src/main/res/raw/cheers.mp3";
        hostTrack(new File(Environment.getExternalStorageDirectory(), ".temp/1.mp3").getPath(), track);
        tapTrack(activity, 1);
        ((StartPointSeekBar) activity.findViewById(R.id.sbVolume)).setProgress(40);
        Set<String> seen = new HashSet<>();
        click(activity, R.id.save);
        waitFor(() -> {
            hostVideos(videos, seen, 4000);
            return shadowOf(activity).peekNextStartedActivity() != null;
        }, 60_000);

        String video = shadowOf(activity).getNextStartedActivity().getStringExtra("result_path");
        assertEquals("audio", probe(video, "-select_streams", "a", "-show_entries", "stream=codec_type"));
        assertEquals(4.0, Double.parseDouble(probe(video, "-select_streams", "v", "-show_entries", "stream=duration")), 0.3);
        // At full volume the mix peaks 8.4 dB below the track (amix halves each of its two inputs,
        // and the mono track is made stereo); volume 0.4 takes 8 dB more.
        assertEquals(16.4, maxVolume(track) - maxVolume(video), 1.0);
    }

    /** A file where the video folder should be: ffmpeg cannot write the MP4 and the screen says so; the next save works. */
    @Test
    public void failedEncodeShowsTheFailureOverlay() throws Exception {
        grant();
        videos.createNewFile();
        PhotoToVideoActivity activity = open(editorIntent(photos(Color.GREEN)));
        click(activity, R.id.save);
        TextView title = activity.findViewById(R.id.title_main);
        waitFor(() -> "Process failed!".contentEquals(title.getText()), 60_000);
        View overlay = activity.findViewById(R.id.loading_indicator);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(0, frames.list().length);
        // The message goes after 1.5 s, and the screen is usable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // With the folder back, the next save works.
        videos.delete();
        videos.mkdir();
        click(activity, R.id.save);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 60_000);
    }

    /** A frame that cannot be written fails the save instead of leaving it waiting; the next save works. */
    @Test
    public void unwrittenFrameFailsTheSaveAndTheNextSaveWorks() throws Exception {
        grant();
        PhotoToVideoActivity activity = open(editorIntent(photos(Color.GREEN)));
        File blocked = new File(frames, "image005.jpg/x");
        blocked.mkdirs();
        click(activity, R.id.save);
        TextView title = activity.findViewById(R.id.title_main);
        waitFor(() -> "Process failed!".contentEquals(title.getText()), 30_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        blocked.delete();
        blocked.getParentFile().delete();
        click(activity, R.id.save);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 60_000);
        assertEquals(SubActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The music is looped to outlast the video: one copy more than the whole times it fits, joined
     * end to end; a track already as long as the video is not looped (onFailure: the original is
     * muxed instead) and nothing is written.
     */
    @Test
    public void loopAudioTrackRepeatsAShortTrackAndLeavesALongOne() throws Exception {
        String track = new File("src/main/res/raw/sunny.mp3").getAbsolutePath();
        File dir = Environment.getExternalStorageDirectory();
        String video = new File(dir, "clip.mp4").getPath();
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=7", "-pix_fmt", "yuv420p", video);

        String looped = new File(dir, "looped.m4a").getPath();
        assertEquals("success", await(listener -> FFmpegCommands.loopAudioTrack(video, track, looped, listener)));
        // 7 s over a 3.06 s track: 2 whole times, so 3 copies.
        assertEquals(3 * 3.06, Double.parseDouble(probe(looped, "-show_entries", "format=duration")), 0.2);

        String notWritten = new File(dir, "long.m4a").getPath();
        assertEquals("failure", await(listener -> FFmpegCommands.loopAudioTrack(track, looped, notWritten, listener)));
        assertFalse(new File(notWritten).exists());
        assertNull(FFmpegCommands.buildFrameSequenceCommand("f%3d.jpg", video, 0));
    }

    private interface Command {
        void run(VideoEncodeListener listener) throws Exception;
    }

    private static String await(Command command) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        command.run(new VideoEncodeListener() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onFailure() {
                result.set("failure");
            }

            @Override
            public void onProgress(float fractionComplete) {
            }
        });
        waitFor(() -> result.get() != null, 30_000);
        return result.get();
    }

    /** Peak level of the file's audio in dB, from ffmpeg's volumedetect. */
    private static double maxVolume(String path) throws Exception {
        Matcher m = Pattern.compile("max_volume: (-?[\\d.]+) dB")
                .matcher(run("ffmpeg", "-i", path, "-map", "0:a", "-af", "volumedetect", "-f", "null", "-"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }
}
