/*
 * Playback control callback covering start, pause, stop, reset and seeking to an integer position.
 */
package com.Evtezo.MVShowSlideShow.listeners;

public interface PlaybackListener {
    void start();

    void pause();

    void stop();

    void seek(int position);

    void reset();
}
