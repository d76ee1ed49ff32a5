// Stand-in for the FFmpeg wrapper's listener: told of a command's progress and of its end.
package encoder;

public interface VideoEncodeListener {
    void onSuccess();

    void onFailure();

    /** Fraction done, 0..1. */
    void onProgress(float fractionComplete);
}
