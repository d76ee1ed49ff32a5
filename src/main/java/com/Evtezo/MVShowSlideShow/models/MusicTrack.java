/*
 * Describes one music choice as a title plus drawable and raw audio resource ids, with a factory
 * for the built-in set.
 */
package com.Evtezo.MVShowSlideShow.models;

import com.Evtezo.MVShowSlideShow.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicTrack {
    public String title;
    public int imageRes;
    public int audioRes;

    public MusicTrack(int imageRes, int audioRes, String title) {
        this.imageRes = imageRes;
        this.audioRes = audioRes;
        this.title = title;
    }

    /**
     * Returns a new mutable list of 11 tracks on each call, so callers may change it without
     * affecting other callers. The first entry, titled "Select from system", has 0 for both
     * resource ids. The other ten each pair a drawable with a raw audio resource of the same name.
     */
    public static List<MusicTrack> defaultTracks() {
        return new ArrayList<>(Arrays.asList(new MusicTrack(0, 0, "Select from system")
                , new MusicTrack(R.drawable.cheers, R.raw.cheers, "Cheers")
                , new MusicTrack(R.drawable.dubstep, R.raw.dubstep, "Dubstep")
                , new MusicTrack(R.drawable.happybirthday, R.raw.happybirthday, "Happy birthday")
                , new MusicTrack(R.drawable.creativeminds, R.raw.creativeminds, "Creative minds")
                , new MusicTrack(R.drawable.cute, R.raw.cute, "Cute")
                , new MusicTrack(R.drawable.energy, R.raw.energy, "Energy")
                , new MusicTrack(R.drawable.happyrock, R.raw.happyrock, "Happy rock")
                , new MusicTrack(R.drawable.jazzyfrenchy, R.raw.jazzyfrenchy, "Jazzy frenchy")
                , new MusicTrack(R.drawable.sadday, R.raw.sadday, "Sad day")
                , new MusicTrack(R.drawable.sunny, R.raw.sunny, "Sunny")));

    }
}
