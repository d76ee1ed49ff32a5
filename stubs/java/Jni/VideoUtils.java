// Stand-in for the FFmpeg wrapper's duration probe: asks Debian's ffprobe for a media file's length.
package Jni;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class VideoUtils {

    /** Duration of the media file in microseconds, 0 if it cannot be read. */
    public static long getDuration(String path) {
        try {
            Process process = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries",
                    "format=duration", "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            }
            process.waitFor();
            return Math.round(Double.parseDouble(line.trim()) * 1000000.0);
        } catch (IOException | InterruptedException | RuntimeException e) {
            return 0;
        }
    }
}
