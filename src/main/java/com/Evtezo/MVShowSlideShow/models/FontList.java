/*
 * Provides one shared, static list of 24 font asset paths under "fonts/", filled in the order
 * shown by an instance initializer of an anonymous ArrayList subclass. Interface fields are
 * implicitly static and final, but the list itself is an ordinary ArrayList. Any add or remove
 * through fontPaths therefore changes it for every reader.
 */
package com.Evtezo.MVShowSlideShow.models;

import java.util.ArrayList;

public interface FontList {
    /**
     * Paths contain spaces, tildes and mixed-case extensions, so each must match the asset file
     * name exactly, including case.
     */
    public static final ArrayList<String> fontPaths = new ArrayList<String>() {
        {
            add("fonts/Abel-Regular.ttf");
            add("fonts/AlexBrush-Regular.ttf");
            add("fonts/Always In My Heart.ttf");
            add("fonts/BLACKR~1.TTF");
            add("fonts/Carrington.ttf");
            add("fonts/ChopschopS.ttf");
            add("fonts/Courgette-Regular.ttf");
            add("fonts/DK Jambo.otf");
            add("fonts/Dynalight-Regular.otf");
            add("fonts/Fadli Script.otf");
            add("fonts/GHOST RIDER MOVIE.ttf");
            add("fonts/HARRYP__.TTF");
            add("fonts/Hitch-hike.otf");
            add("fonts/Honey Script Light.ttf");
            add("fonts/Honey Script SemiBold.ttf");
            add("fonts/jr!ha___.ttf");
            add("fonts/KaushanScript-Regular.otf");
            add("fonts/Montague.ttf");
            add("fonts/NEWBOROU.TTF");
            add("fonts/Quality Street.ttf");
            add("fonts/Vanilla.ttf");
            add("fonts/Viga-Regular.otf");
            add("fonts/Van Helsing.ttf");
            add("fonts/hvd_edding.otf");
        }
    };

}
