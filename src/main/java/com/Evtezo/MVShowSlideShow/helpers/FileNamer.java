package com.Evtezo.MVShowSlideShow.helpers;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Names and writes the audio files handed to ffmpeg.
 */
public class FileNamer {
    /**
     * An .m4a path in dir, e.g. "AUD_20240101_120000_loop.m4a" for the suffix "_loop". ffmpeg picks
     * the AAC encoder from the extension. The file is not created.
     */
    public static String createFilePath(String dir, String suffix) {
        return new File(dir, "AUD_" + FileUtils.getTimestamp() + suffix + ".m4a").getAbsolutePath();
    }

    /**
     * Copies the raw resource to dir/name.mp3, replacing an earlier copy. ffmpeg and MediaPlayer
     * read the format from the content, so the extension only marks it as audio. Returns the path,
     * or null if the copy fails.
     */
    public static String copyRawResource(Context context, int rawRes, String dir, String name) {
        return copyToFile(context.getResources().openRawResource(rawRes), new File(dir, name + ".mp3"));
    }

    /** Copies the stream into file and closes it. Returns the file path, or null if the copy fails. */
    static String copyToFile(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
