/*
 * Holds one transition setting: an AnimType, an on/off flag and an integer duration, all set once
 * in the constructor.
 */
package com.Evtezo.MVShowSlideShow.models;

public class Transition {
    public Theme.AnimType animType;
    public boolean enabled;
    public int duration;

    public Transition(boolean enabled, Theme.AnimType type, int duration) {
        this.enabled = enabled;
        this.animType = type;
        this.duration = duration;
    }
}
