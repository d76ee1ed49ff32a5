/*
 * Four Robolectric tests of the home screen, each reached through Flow.home(), which pauses the
 * choreographer so frames follow the looper clock, grants the permissions and follows the splash
 * into MainActivity. The tests then act only through views and by advancing the main looper in 16
 * ms frames (Flow.frames, Flow.click) or by polling (Flow.await). They check that the slideshow
 * moves and changes pictures, that the banner follows connectivity, that the privacy link depends
 * on a resolvable browser, and that leaving home freezes the slides.
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** The slideshow runs in animate: five slides move, and each slide period shows the next picture. */
    @Test
    public void slideshowRunsInAnimate() throws Exception {
        MainActivity main = Flow.home();
        ViewGroup animate = main.findViewById(R.id.animate);
        // Child 4 is the last added, so it is drawn on top; the test expects exactly five slides.
        assertEquals(5, animate.getChildCount());
        View top = animate.getChildAt(4);
        // 3000 ms is about 188 frames of 16 ms. By then the top slide must have moved more than
        // 100 px right and the one under it more than 100 px left.
        Flow.frames(3000);
        assertTrue(top.getTranslationX() > 100);
        assertTrue(animate.getChildAt(3).getTranslationX() < -100);

        // after one slide period (4 s) every slide turns to the next picture, img2
        Flow.frames(2500);
        // Pixel (0,0) of the decoded resource serves as a fingerprint, so the check does not
        // depend on which bitmap instance the view holds.
        int img2 = BitmapFactory.decodeResource(main.getResources(), R.drawable.img2).getPixel(0, 0);
        // The picture change may finish off the main thread, so this polls. Flow.await gives up
        // and fails after 500 rounds of 10 ms looper time plus 10 ms sleep.
        Flow.await(() -> {
            for (int i = 0; i < 5; i++) {
                Drawable d = ((ImageView) animate.getChildAt(i)).getDrawable();
                // A slide showing anything other than a BitmapDrawable counts as not yet turned.
                if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getPixel(0, 0) != img2) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void bannerShowsOnlineAndIsHiddenOffline() throws Exception {
        MainActivity main = Flow.home();
        View banner = Flow.fragment(main, HomeFragment.class).getView().findViewById(R.id.adView);
        // With connectivity as Robolectric starts it, the banner is shown.
        assertEquals(View.VISIBLE, banner.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are marked DISCONNECTED, so no network reports a connection.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // Home is launched again so that the banner state is decided under the new network state.
        main = Flow.home();
        banner = Flow.fragment(main, HomeFragment.class).getView().findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void privacyPolicyOpensInBrowserOnlyWhenOneCanHandleIt() throws Exception {
        MainActivity main = Flow.home();
        View privacy = main.findViewById(R.id.iv_privacy_policy);
        Flow.click(privacy);
        // No activity resolves the VIEW intent yet, so the tap must start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.privacyPolicyUrl)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // Registers one handler for exactly this intent, so the next tap finds a browser.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, browser);
        Flow.click(privacy);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The started intent must carry the same action and URL as the one registered.
        assertEquals(view.getData(), started.getData());
    }

    /** Leaving home for My Folder stops the slideshow with home's view: the slides stay where they were. */
    @Test
    public void slideshowStopsWhenHomeIsLeft() throws Exception {
        MainActivity main = Flow.home();
        View top = ((ViewGroup) main.findViewById(R.id.animate)).getChildAt(4);
        Flow.frames(1000);
        Flow.click(main.findViewById(R.id.iv_folder));
        // Read right after the tap's frame, once the slideshow should already be stopped.
        float left = top.getTranslationX();
        Flow.frames(1000);
        // The delta is 0, so any further movement over the next 1000 ms of frames fails.
        assertEquals(left, top.getTranslationX(), 0f);
    }
}
