package com.Evtezo.MVShowSlideShow.helpers;

import android.content.Context;

/**
 * Remembers in shared preferences whether the user has already rated the app.
 */
public class RatingPreferences {
    private static final String PREFS_NAME = "rating";
    private static final String KEY_RATED = "rated";
    private static RatingPreferences instance;

    private RatingPreferences() {
    }

    /**
     * @return the singleton instance.
     */
    public static RatingPreferences getInstance() {
        if (instance == null) {
            instance = new RatingPreferences();
        }
        return instance;
    }

    /**
     * False until setRated has stored true.
     */
    public boolean hasRated(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_RATED, false);
    }

    public void setRated(Context context, boolean rated) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_RATED, rated).apply();
    }
}
