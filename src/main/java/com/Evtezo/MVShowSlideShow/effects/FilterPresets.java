package com.Evtezo.MVShowSlideShow.effects;

/**
 * Filter configurations for the image editor's GPU renderer, in list order. The first is the
 * original image, with an empty configuration.
 */
public class FilterPresets {
    public static TextEffect[] presets = {
            new TextEffect(0, "Original", "", true),
            new TextEffect(0, "Mono", "@adjust saturation 0", true),
            new TextEffect(0, "Vivid", "@adjust saturation 1.6", true),
            new TextEffect(0, "Bright", "@adjust brightness 0.2", true),
            new TextEffect(0, "Contrast", "@adjust contrast 1.5", true),
            new TextEffect(0, "Vignette", "@vignette 0.1 0.9", true)
    };
}
