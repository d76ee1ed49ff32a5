/*
 * Theme serves two shapes of entry. One is an animated theme built from an AnimType, a drawable
 * and a label. The other is a menu entry built from a title, a tag and an icon. The static
 * factories build the built-in lists and return a new mutable ArrayList on each call. Fields that
 * a constructor does not set keep their defaults, so a menu entry still reports ANIM_0 and SQUARE.
 */
package com.Evtezo.MVShowSlideShow.models;

import com.Evtezo.MVShowSlideShow.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Theme {
    public int drawableRes;
    public String label;
    /**
     * The default ANIM_0 remains for every entry made with the title, tag and icon constructor.
     */
    public AnimType animation = AnimType.ANIM_0;
    public String title;
    public String tag;
    public int iconRes;
    /**
     * No constructor sets this field, so every Theme starts as SQUARE until a caller assigns
     * another value.
     */
    public AspectRatio aspectRatio = AspectRatio.SQUARE;


    /**
     * Used for theme entries, where title, tag and iconRes stay null or 0.
     */
    public Theme(AnimType animation, int drawableRes, String label) {
        this.animation = animation;
        this.drawableRes = drawableRes;
        this.label = label;
    }

    /**
     * Used for menu entries, where drawableRes stays 0 and label stays null.
     */
    public Theme(String title, String tag, int iconRes) {
        this.title = title;
        this.tag = tag;
        this.iconRes = iconRes;
    }


    /**
     * There are 23 constants, ANIM_0 through ANIM_22. The lists below use only some of them.
     */
    public enum AnimType {
        ANIM_0, ANIM_1, ANIM_2, ANIM_3, ANIM_4, ANIM_5, ANIM_6, ANIM_7,
        ANIM_8, ANIM_9, ANIM_10, ANIM_11, ANIM_12, ANIM_13, ANIM_14,
        ANIM_15, ANIM_16, ANIM_17, ANIM_18, ANIM_19, ANIM_20, ANIM_21, ANIM_22
    }

    public enum AspectRatio {
        SQUARE, RATIO_9by16, RATIO_16by9, RATIO_3by4, RATIO_4by3
    }

    /**
     * Returns all five ratios in declaration order as a mutable list.
     */
    public static List<AspectRatio> aspectRatios() {
        return new ArrayList<>(Arrays.asList(AspectRatio.SQUARE, AspectRatio.RATIO_9by16, AspectRatio.RATIO_16by9, AspectRatio.RATIO_3by4, AspectRatio.RATIO_4by3));
    }

    /**
     * Sixteen entries, each labelled with the number of its AnimType. The display order is not
     * numeric: 0, 1, 8, 7, 10, then 2 to 6, 9, 11 and 15 to 18. ANIM_12 to ANIM_14 and ANIM_19 to
     * ANIM_22 do not appear.
     */
    public static List<Theme> themes() {
        return new ArrayList<>(Arrays.asList(
                new Theme(AnimType.ANIM_0, R.drawable.theme0, "0"),
                new Theme(AnimType.ANIM_1, R.drawable.theme1, "1"),
                new Theme(AnimType.ANIM_8, R.drawable.theme8, "8"),
                new Theme(AnimType.ANIM_7, R.drawable.theme7, "7"),
                new Theme(AnimType.ANIM_10, R.drawable.theme10, "10"),
                new Theme(AnimType.ANIM_2, R.drawable.theme2, "2"),
                new Theme(AnimType.ANIM_3, R.drawable.theme3, "3"),
                new Theme(AnimType.ANIM_4, R.drawable.theme4, "4"),
                new Theme(AnimType.ANIM_5, R.drawable.theme5, "5"),
                new Theme(AnimType.ANIM_6, R.drawable.theme6, "6"),
                new Theme(AnimType.ANIM_9, R.drawable.theme9, "9"),
                new Theme(AnimType.ANIM_11, R.drawable.theme11, "11"),
                new Theme(AnimType.ANIM_15, R.drawable.theme15, "15"),
                new Theme(AnimType.ANIM_16, R.drawable.theme16, "16"),
                new Theme(AnimType.ANIM_17, R.drawable.theme17, "17"),
                new Theme(AnimType.ANIM_18, R.drawable.theme18, "18")));
    }

    /**
     * Four top-level category entries. Each tag carries a "cat" prefix, which keeps it apart from
     * the tags of the other lists.
     */
    public static List<Theme> mainCategories() {
        return new ArrayList<>(Arrays.asList(
                new Theme("Theme", "catTheme", R.drawable.ic_theme),
                new Theme("Edit", "catEdit", R.drawable.ic_edit),
                new Theme("Music", "catMusic", R.drawable.ic_music),
                new Theme("Settings", "catSettings", R.drawable.ic_settings)));
    }

    /**
     * Four edit entries whose tags carry an "edit" prefix.
     */
    public static List<Theme> editTools() {
        return new ArrayList<>(Arrays.asList(
                new Theme("Edit", "editEdit", R.drawable.ic_edit_edit),
                new Theme("Sort", "editSort", R.drawable.ic_edit_sort),
                new Theme("Add", "editAdd", R.drawable.ic_edit_add),
                new Theme("Background", "editBg", R.drawable.ic_background)));
    }

    /**
     * All three music entries share one icon, so only the title and the tag tell them apart.
     */
    public static List<Theme> musicSources() {
        return new ArrayList<>(Arrays.asList(
                new Theme("MyMusic", "musicMyMusic", R.drawable.ic_music),
                new Theme("Catalogue", "musicCatalogue", R.drawable.ic_music),
                new Theme("Favorites", "musicFavorites", R.drawable.ic_music)));
    }


    /**
     * Returns 64 drawable ids in the order listed. Some numbered names are skipped, such as
     * pattern2 and christmas9, so an index into this list does not match the number in a
     * drawable's name.
     */
    public static List<Integer> patternResources() {
        return new ArrayList<>(Arrays.asList(R.drawable.pattern1, R.drawable.pattern4, R.drawable.pattern6,
                R.drawable.pattern8, R.drawable.pattern9, R.drawable.abstract1,
                R.drawable.abstract3, R.drawable.abstract4, R.drawable.abstract5,
                R.drawable.abstract6, R.drawable.abstract7, R.drawable.abstract8,
                R.drawable.abstract9, R.drawable.abstract10, R.drawable.dot4,
                R.drawable.dot10, R.drawable.lovely1, R.drawable.lovely2,
                R.drawable.lovely3, R.drawable.lovely4, R.drawable.lovely5,
                R.drawable.lovely6, R.drawable.lovely7, R.drawable.lovely8,
                R.drawable.lovely9, R.drawable.lovely10, R.drawable.bg4,
                R.drawable.bg2, R.drawable.background8, R.drawable.background11,
                R.drawable.thanksgiving1, R.drawable.thanksgiving2, R.drawable.thanksgiving3,
                R.drawable.thanksgiving4, R.drawable.thanksgiving5, R.drawable.thanksgiving6,
                R.drawable.thanksgiving7, R.drawable.thanksgiving8, R.drawable.thanksgiving9,
                R.drawable.thanksgiving10, R.drawable.christmas1, R.drawable.christmas2,
                R.drawable.christmas3, R.drawable.christmas4, R.drawable.christmas5,
                R.drawable.christmas6, R.drawable.christmas7, R.drawable.christmas8,
                R.drawable.christmas10, R.drawable.halloweenn1, R.drawable.halloweenn3,
                R.drawable.halloweenn5, R.drawable.halloweenn7, R.drawable.halloweenn8,
                R.drawable.halloweenn9, R.drawable.memphis1, R.drawable.memphis2,
                R.drawable.memphis3, R.drawable.memphis4, R.drawable.memphis5,
                R.drawable.memphis6, R.drawable.memphis7, R.drawable.memphis8,
                R.drawable.memphis9));
    }
}
