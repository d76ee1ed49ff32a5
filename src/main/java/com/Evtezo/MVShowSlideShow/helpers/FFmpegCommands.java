/*
 * Builds FFmpeg argument lists for the slideshow pipeline and, except for the frame-sequence
 * builder, hands them straight to FFmpegCmd.exec with a duration hint and a VideoEncodeListener
 * that receives the outcome. Durations come from two sources: getVideoDuration reads milliseconds
 * through MediaMetadataRetriever, while mixAudioTracks and loopAudioTrack use
 * Jni.VideoUtils.getDuration. buildFrameSequenceCommand only returns its command, so its caller
 * must run it. The methods share no state, and each run is independent.
 */
package com.Evtezo.MVShowSlideShow.helpers;

import Jni.FFmpegCmd;

import VideoHandle.CmdList;
import encoder.VideoEncodeListener;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds and runs FFmpeg commands for the slideshow video.
 */
public class FFmpegCommands {
    /**
     * Reads the duration in milliseconds from the container metadata; a missing value makes
     * parseLong throw NumberFormatException.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    @TargetApi(10)
    public static int getVideoDuration(String videoPath) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(videoPath);
        String duration = metaRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Integer.valueOf((int) Long.parseLong(duration));
    }

    /**
     * Writes outputPath with the video stream copied and the audio either added, when the video
     * has none, or mixed with the video's own audio at the two volume factors. If the video cannot
     * be opened, it returns without calling the listener.
     */
    public static void mixAudioTracks(String video, String audio, String outputPath, float videoVolume, float audioVolume, VideoEncodeListener listener) {
        int videoAudioTrackIndex;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(video);
        } catch (IOException e) {
            e.printStackTrace();
            mediaExtractor.release();
            return;
        }

        videoAudioTrackIndex = Jni.TrackUtils.selectAudioTrack(mediaExtractor);
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg");
        cmd.append("-y");
        cmd.append("-i").append(video);
        if (videoAudioTrackIndex == -1) {
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(Jni.TrackUtils.selectVideoTrack(mediaExtractor));
            // durationUs is in microseconds; dividing by 1000 twice gives seconds for -t, so
            // 12,500,000 becomes 12.5.
            float duration = mediaFormat.getLong("durationUs");
            // The video has no audio stream: take the new audio for the video's duration and copy both streams
            cmd.append("-ss")
                    .append("0")
                    .append("-t")
                    .append(duration / 1000 / 1000).append("-i").append(audio)

                    .append("-acodec")
                    .append("copy");
            cmd.append("-vcodec").append("copy");


        } else {
            cmd.append("-i").append(audio);
            // Both inputs are converted to 44100 Hz stereo float planar so amix can join them, and
            // each is scaled by its factor; duration=first ends the mix with the video's audio,
            // and only the first video stream is mapped.
            cmd.append("-filter_complex").append("[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + videoVolume + "[a0];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + audioVolume + "[a1];[a0][a1]amix=inputs=2:duration=first[aout]")
                    .append("-map").append("[aout]")
                    .append("-ac").append("2")
                    .append("-c:v").append("copy").append("-map").append("0:v:0");
        }
        cmd.append(outputPath);

        mediaExtractor.release();
        long max_du = Jni.VideoUtils.getDuration(video);
        FFmpegCmd.exec(cmd.toArray(new String[cmd.size()]), max_du, listener);
    }

    /**
     * ve_duration is compared with a millisecond value, so callers must pass milliseconds; a null
     * videoList throws before any command is built.
     */
    public static void muxVideoWithAudio(String videoList, String audioPath, String output, final int ve_duration, final VideoEncodeListener
            videoEncodeListener) {


        if (videoList == null) {
            throw new RuntimeException("No Video Found");
        }
        final List<String> cmd = new ArrayList<>();
        String concat_duration = FFmpegCommands.getVideoDuration(videoList) + "";
        int du_concat = Integer.parseInt(concat_duration);
        cmd.add("ffmpeg");
        cmd.add("-i");
        cmd.add(videoList);
        cmd.add("-i");
        cmd.add(audioPath);
        cmd.add("-c:v");
        cmd.add("copy");
        cmd.add("-c:a");
        cmd.add("aac");
        cmd.add("-strict");
        cmd.add("experimental");
        cmd.add("-pix_fmt");
        cmd.add("yuv420p");
        // -shortest is added only when the video is shorter than ve_duration, for example 8000 ms
        // against 10000, so the output stops with the shorter stream.
        if (du_concat < ve_duration) {
            cmd.add("-shortest");
        }
        cmd.add(output);
        final String[] command = cmd.toArray(new String[cmd.size()]);

        // du_concat is in milliseconds, so the hint passed is that value times 1000.
        FFmpegCmd.exec(command, du_concat * 1000, videoEncodeListener);

    }


    /**
     * Writes outputPath as audioTrack repeated back to back until it reaches the length of the
     * video at output; a zero duration for either file returns without calling the listener.
     */
    public static void loopAudioTrack(String output, String audioTrack, String outputPath, VideoEncodeListener videoEncodeListener) {
        long ve_duration = Jni.VideoUtils.getDuration(output);

        Log.v("video_du", ve_duration + "");
        long audio_dur = Jni.VideoUtils.getDuration(audioTrack);

        Log.v("audio_du", audio_dur + "");

        if (ve_duration == 0) {

            return;
        }
        if (audio_dur == 0) {

            return;
        }

        // Both operands are long, so the division truncates before ceil: 25000 over 10000 gives 2.
        int repeatTime = (int) Math.ceil(ve_duration / audio_dur);

        Log.v("repeatTime", repeatTime + "");
        // 0 means the audio is already longer than the video. The listener is told and no
        // file is written.
        if (repeatTime == 0) {
            videoEncodeListener.onFailure();
            return;
        }
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg");
        // The added copy covers the truncated remainder: 3 copies of 10000 give 30000, past the
        // video's 25000.
        repeatTime += 1;
        for (int i = 0; i < repeatTime; i++) {
            cmd.append("-i");
            cmd.append(audioTrack);
        }


        cmd.append("-filter_complex");
        StringBuilder sb = new StringBuilder();
        // The [i:a] labels must match the -i inputs one for one, which is why both loops run
        // repeatTime times.
        for (int i = 0; i < repeatTime; i++) {
            sb.append("[");
            sb.append(i);
            sb.append(":a]");
        }
        sb.append("concat=n=");
        sb.append(repeatTime);
        sb.append(":v=0:a=1");
        cmd.append(sb.toString());
        cmd.append(outputPath);

        for (String s : cmd) {
            Log.v("EpMedia_audio", "cmd:" + s);
        }

        FFmpegCmd.exec(cmd.toArray(new String[cmd.size()]), 0, videoEncodeListener);
    }


    /**
     * Returns the command without running it: it reads concat_name at frame_rate frames per second
     * and writes video_name at 25 fps, so a rate of 0.5 shows each input frame for two seconds. A
     * non-positive frame_rate returns null.
     */
    public static String[] buildFrameSequenceCommand(String concat_name, String video_name, float frame_rate) {


        final String[] command;
        if (frame_rate > 0) {
            List<String> list = new ArrayList<>();
            list.add("ffmpeg");
            list.add("-y");
            list.add("-framerate");
            list.add(frame_rate + "");
            list.add("-i");
            list.add(concat_name);
            list.add("-r");
            list.add("25");
            list.add("-pix_fmt");
            list.add("yuv420p");
            list.add("-preset");
            list.add("ultrafast");
            list.add(video_name);
            command = list.toArray(new String[list.size()]);
        } else {
            command = null;
        }
        return command;
    }
}
