/*
 * Holds one text effect's settings and turns a format string into final text. buildText returns an
 * empty string when there is no format. Raw effects, and effects whose strength and offsets are
 * all zero, return the format unchanged. Otherwise the format is filled from baseStrength with
 * String.format.
 */
package com.Evtezo.MVShowSlideShow.effects;

public class TextEffect {
    public int kind;
    public String label;
    private String format;
    public float strength;
    public float baseStrength;
    public float offsetX;
    public float offsetY;
    public boolean visible;
    public boolean raw;

    public TextEffect(int kind, String label, String format, float strength, float offsetX, float offsetY) {
        this.visible = true;
        this.kind = kind;
        this.label = label;
        this.format = format;
        this.strength = strength;
        this.baseStrength = strength;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public TextEffect(int kind, String label, String format, boolean visible) {
        // Strength and both offsets are zero, so buildText returns the format unchanged.
        this(kind, label, format, 0.0f, 0.0f, 0.0f);
        this.visible = visible;
    }

    public TextEffect(int kind, String label, boolean raw) {
        // No format is stored, so buildText always returns an empty string for effects built this
        // way.
        this(kind, label, null, 1.0f, 0.0f, 1.0f);
        this.raw = raw;
    }


    public String buildText() {
        String result = "";

        if (format == null) {
            return result;
        }

        // For example, the format "%.2f" with baseStrength 0.5 gives "0.50". A format containing
        // "vignette" takes two arguments: 1.0 while strength still equals baseStrength and 0.3
        // once it differs, then baseStrength. The current strength is only compared here, never
        // printed.
        if (!raw && (strength != 0.0 || offsetX != 0.0 || offsetY != 0)) {
            if (format.contains("vignette")) {
                if (baseStrength == strength) {
                    result = String.format(format, 1.0f, baseStrength);
                } else {
                    result = String.format(format, 0.3f, baseStrength);
                }
            } else {
                result = String.format(format, baseStrength);
            }
        } else {
            result = format;
        }

        return result;
    }
}
