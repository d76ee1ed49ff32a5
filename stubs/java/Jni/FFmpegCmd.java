// Stand-in for the FFmpeg wrapper's command runner: hands the command to Debian's ffmpeg in a
// process on a background thread, reports progress from its "time=" output against the given
// duration, then success or failure by exit code.
package Jni;

import encoder.VideoEncodeListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCmd {
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * cmd[0] is the program name ("ffmpeg"); the rest are its arguments. durationUs is the
     * expected output length in microseconds, 0 for no progress reports.
     */
    public static void exec(final String[] cmd, final long durationUs, final VideoEncodeListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<>();
                args.add(FFMPEG);
                // No console here: never wait for keyboard input.
                args.add("-nostdin");
                args.addAll(Arrays.asList(cmd).subList(1, cmd.length));
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Matcher matcher = TIME.matcher(line);
                            if (durationUs > 0 && matcher.find()) {
                                double seconds = Integer.parseInt(matcher.group(1)) * 3600
                                        + Integer.parseInt(matcher.group(2)) * 60 + Double.parseDouble(matcher.group(3));
                                listener.onProgress((float) Math.min(1.0, seconds * 1000000.0 / durationUs));
                            }
                        }
                    }
                    if (process.waitFor() == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                    listener.onFailure();
                }
            }
        }, "ffmpeg").start();
    }
}
