// Stand-in for the FFmpeg wrapper's track finder: index of the first video / audio track.
package Jni;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class TrackUtils {

    /** Index of the first video track, -1 if none. */
    public static int selectVideoTrack(MediaExtractor extractor) {
        return findTrack(extractor, "video/");
    }

    /** Index of the first audio track, -1 if none. */
    public static int selectAudioTrack(MediaExtractor extractor) {
        return findTrack(extractor, "audio/");
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }
}
