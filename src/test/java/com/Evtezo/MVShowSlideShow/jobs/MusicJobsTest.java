/*
 * Robolectric tests of the slideshow editor's music controls, driven through helpers statically
 * imported from VideoJobHost. Each test grants access, captures the list of media players and
 * opens the editor on one red photo. It then taps track tiles or music cards. The players list is
 * read again after each action, so its last entry is the player created most recently. Playback
 * state and volume are checked through Robolectric's MediaPlayer shadow, and whether each card is
 * on is checked through isClickable.
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static com.Evtezo.MVShowSlideShow.jobs.VideoJobHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.PhotoToVideoActivity;
import com.Evtezo.MVShowSlideShow.widgets.StartPointSeekBar;
import com.ringdroid.RingdroidSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Music for the slideshow, from the bundled tracks or from the system's audio picker. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {
    /**
     * Relative path, resolved against the working directory the tests run in; its bytes are what a
     * copied or picked track is compared against.
     */
    private static final String TRACK = "src/main/res/raw/cheers.mp3";

    /** A bundled track is copied out and loops; volume, trim and delete turn on; volume and delete act. */
    @Test
    public void bundledTrackPlaysAndTheMusicCardsActOnIt() throws Exception {
        grant();
        List<MediaPlayer> players = players();
        PhotoToVideoActivity activity = open(editorIntent(photos(Color.RED)));
        // Tile 1 is a bundled track (tile 0 opens the system picker, as the next test shows); the
        // tap is expected to copy it into this file under external storage.
        File copy = new File(Environment.getExternalStorageDirectory(), ".temp/1.mp3");
        hostTrack(copy.getPath(), TRACK);
        tapTrack(activity, 1);

        // Byte-for-byte equality shows the copy is complete, not just present.
        assertArrayEquals(Files.readAllBytes(new File(TRACK).toPath()), Files.readAllBytes(copy.toPath()));
        // The newest player is the one the tap created.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertTrue(activity.findViewById(R.id.cv_volume).isClickable());
        assertTrue(activity.findViewById(R.id.cv_trim_music).isClickable());
        assertTrue(activity.findViewById(R.id.cv_delete_music).isClickable());

        click(activity, R.id.cv_volume);
        StartPointSeekBar volume = activity.findViewById(R.id.sbVolume);
        assertEquals(View.VISIBLE, volume.getVisibility());
        // Progress maps onto both channels as progress / 100: 30 gives 0.3 on the left and 0.3 on
        // the right.
        volume.setProgress(30);
        assertEquals(0.3f, shadowOf(player).getLeftVolume(), 0.001f);
        assertEquals(0.3f, shadowOf(player).getRightVolume(), 0.001f);

        click(activity, R.id.ib_hide);
        click(activity, R.id.cv_delete_music);
        // END is the shadow's state after release, so delete frees the player rather than only
        // pausing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(players.get(players.size() - 1).isPlaying());
        assertFalse(activity.findViewById(R.id.cv_volume).isClickable());
        assertFalse(activity.findViewById(R.id.cv_trim_music).isClickable());
        assertFalse(activity.findViewById(R.id.cv_delete_music).isClickable());
        assertTrue(activity.findViewById(R.id.cv_add_music).isClickable());
    }

    /** "Select from system" opens the audio picker; its pick plays and names the first tile; a cancel changes nothing. */
    @Test
    public void selectFromSystemOpensThePickerAndThePickedTrackBecomesTheMusic() throws Exception {
        grant();
        List<MediaPlayer> players = players();
        // The picked file must exist on disk, so the track is copied into a Music folder that
        // mkdirs creates first.
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        Files.copy(new File(TRACK).toPath(), song.toPath());
        hostTrack(song.getPath(), TRACK);
        PhotoToVideoActivity activity = open(editorIntent(photos(Color.RED)));
        tapTrack(activity, 0);

        // Tile 0 starts the picker for a result with request code 1; the result below is delivered
        // as if that picker had returned.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingdroidSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.requestCode);
        // The result carries both a content URI and a "path" extra holding the file's own path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/7")).putExtra("path", song.getPath()));
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertTrue(activity.findViewById(R.id.cv_delete_music).isClickable());
        RecyclerView tiles = activity.findViewById(R.id.rv_audio_list);
        // findViewByPosition returns null until position 0 is laid out, so the test scrolls there
        // and waits up to 1000 ms before reading the tile.
        tiles.scrollToPosition(0);
        waitFor(() -> tiles.getLayoutManager().findViewByPosition(0) != null, 1000);
        TextView title = tiles.getLayoutManager().findViewByPosition(0).findViewById(R.id.title);
        // The first tile's title shows the picked file's full path.
        assertEquals(song.getPath(), title.getText().toString());

        tapTrack(activity, 0);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // Counting players before a cancelled pick shows that the cancel creates none and leaves
        // the current one playing.
        int created = players.size();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(created, players.size());
        assertTrue(player.isPlaying());

        // Leaving the screen lets the player go.
        activity.finish();
        // Destroy is driven directly after finish; the player must be released by then.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** Without music only "add" works: the volume, trim and delete cards are off and their taps do nothing. */
    @Test
    public void withoutMusicOnlyTheAddCardWorks() throws Exception {
        grant();
        List<MediaPlayer> players = players();
        // No track has been tapped, so no player exists and every card except add starts off.
        PhotoToVideoActivity activity = open(editorIntent(photos(Color.RED)));
        assertFalse(activity.findViewById(R.id.cv_volume).isClickable());
        assertFalse(activity.findViewById(R.id.cv_trim_music).isClickable());
        assertFalse(activity.findViewById(R.id.cv_delete_music).isClickable());
        // A tap on the disabled volume card must open neither the volume bar nor the sub tool
        // area.
        click(activity, R.id.cv_volume);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sbVolume).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rlSubTool).getVisibility());
        ((StartPointSeekBar) activity.findViewById(R.id.sbVolume)).setProgress(20);
        assertTrue(players.isEmpty());
        // Add is the one card that works here: it shows the sub tool area with the audio list.
        click(activity, R.id.cv_add_music);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSubTool).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_audio_list).getVisibility());
    }
}
