/*
 * Follows one launch from the launcher intent through the splash to home: the splash shows its
 * drawable, and after exactly 3000 ms it starts MainActivity and finishes. MainActivity then shows
 * a visible HomeFragment in content_main, hides the present action bar and asks for write storage
 * first. Back on home finishes the activity.
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SplashActivity;
import com.Evtezo.MVShowSlideShow.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** The launcher shows the splash for 3 s, then MainActivity shows home; no ad screen. */
    @Test
    public void splashHandsOverToHome() {
        Intent launch = Flow.launcher();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View layout = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.splash, shadowOf(layout.getBackground()).getCreatedFromResId());

        // At 2900 ms nothing has started yet; another 100 ms makes 3000 and brings the hand-over.
        Flow.idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Flow.idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Exactly one screen is started, with no ad screen after it.
        assertNull(shadowOf(splash).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets the fragment transaction commit before the fragment is looked up.
        Flow.idle(100);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(shown instanceof HomeFragment);
        assertTrue(shown.isVisible());
        // The fragment's view sits directly in content_main.
        assertEquals(main.findViewById(R.id.content_main), shown.getView().getParent());
        assertEquals(View.GONE, main.findViewById(R.id.present_action_bar).getVisibility());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // back on home leaves the app
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
