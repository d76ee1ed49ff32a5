/*
 * Checks how TextEffect fills its format string: the constructor with no format gives an empty
 * string, a zero strength or the boolean constructor leaves the format as written, and strength
 * changes the vignette's first argument.
 */
package com.Evtezo.MVShowSlideShow.effects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextEffectTest {

    @Test
    public void buildTextFillsTheFormatFromBaseStrength() {
        assertEquals("", new TextEffect(0, "None", true).buildText());
        assertEquals("@adjust brightness 0.25", new TextEffect(1, "Bright", "@adjust brightness %.2f", 0.25f, 0f, 0f).buildText());
        assertEquals("@raw %.2f", new TextEffect(2, "Raw", "@raw %.2f", true).buildText());
        TextEffect zero = new TextEffect(3, "Zero", "@adjust hue %.2f", 0f, 0f, 0f);
        assertEquals("@adjust hue %.2f", zero.buildText());
    }

    @Test
    public void vignetteTakesTwoArgumentsAndChangesWithStrength() {
        TextEffect vignette = new TextEffect(4, "Vignette", "@vignette %.1f %.1f", 0.5f, 0f, 0f);
        // At strength 0.5 the first value is 1.0 and at 0.8 it is 0.3, while the second stays 0.5.
        assertEquals("@vignette 1.0 0.5", vignette.buildText());
        vignette.strength = 0.8f;
        assertEquals("@vignette 0.3 0.5", vignette.buildText());
    }
}
