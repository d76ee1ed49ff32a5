/*
 * Checks the feedback sheet that the share screen opens after 100 ms, reached through Flow's
 * saved-clip, home and share steps. Picking a face shows the action button and sets its labels.
 * The button then starts a support mail or a store page and records the rating in
 * RatingPreferences, so a later share screen shows no sheet.
 */
package com.Evtezo.MVShowSlideShow.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;
import com.Evtezo.MVShowSlideShow.fragments.FeedbackBottomSheet;
import com.Evtezo.MVShowSlideShow.helpers.RatingPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /** The sheet the share screen opens after 100 ms. */
    private static Dialog sheet(SubActivity sub) {
        // Advances 100 ms, finds the sheet fragment and requires its dialog to be showing; views
        // are then looked up through the dialog, not the activity.
        Flow.idle(100);
        FeedbackBottomSheet sheet = Flow.fragment(sub, FeedbackBottomSheet.class);
        assertTrue(sheet.getDialog().isShowing());
        return sheet.getDialog();
    }

    private static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    /** Rate on the share screen, send the suggestion mail; once rated the sheet stays away. */
    @Test
    public void ratingSendsMailAndTheSheetNoLongerOpens() throws Exception {
        Flow.saved("clip.mp4", 1_000_000L);
        MainActivity main = Flow.home();
        SubActivity sub = Flow.share(main);
        Dialog sheet = sheet(sub);
        // The action button stays hidden until a face is picked.
        assertEquals(View.GONE, sheet.findViewById(R.id.rateClick).getVisibility());

        Flow.click(sheet.findViewById(R.id.bad));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rateClick).getVisibility());
        assertEquals("Need Help?", text(sheet, R.id.information1));
        assertEquals("ASK FOR HELP", text(sheet, R.id.rateText));
        // A later face replaces the earlier labels, so only the last pick counts.
        Flow.click(sheet.findViewById(R.id.good));
        assertEquals("Give Suggestions", text(sheet, R.id.information1));
        assertEquals("SEND", text(sheet, R.id.rateText));

        Flow.click(sheet.findViewById(R.id.rateClick));
        // The button opens a chooser titled Suggestion that wraps a SENDTO mailto intent, whose
        // address is the emailSupport string.
        Intent chooser = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Suggestion", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(sub.getString(R.string.emailSupport), mail.getData().getSchemeSpecificPart());
        assertTrue(RatingPreferences.getInstance().hasRated(sub));
        // The sheet is dismissed within 100 ms of the click.
        Flow.idle(100);
        assertFalse(sheet.isShowing());

        // back home, the next share screen opens no sheet
        main = Flow.home();
        sub = Flow.share(main);
        // 500 ms is well past the 100 ms at which the sheet would show, so a null fragment means
        // it was never added.
        Flow.idle(500);
        assertNull(Flow.fragment(sub, FeedbackBottomSheet.class));
    }

    @Test
    public void excellentOpensTheStoreListingOrElseItsWebPage() throws Exception {
        Flow.saved("clip.mp4", 1_000_000L);
        SubActivity sub = Flow.share(Flow.home());
        Dialog sheet = sheet(sub);
        Flow.click(sheet.findViewById(R.id.excellent));
        assertEquals("GIVE 5 STARS", text(sheet, R.id.rateText));

        // no store app, only a browser
        String web = "http://play.google.com/store/apps/details?id=" + sub.getPackageName();
        // Only the web URL resolves, to a browser. With checkActivities on, Robolectric throws
        // ActivityNotFoundException for any intent nothing resolves, so the web page is the one
        // screen that can open.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(sub.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Flow.click(sheet.findViewById(R.id.rateClick));
        Intent opened = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(web), opened.getData());
        // The rating is recorded on this path as well.
        assertTrue(RatingPreferences.getInstance().hasRated(sub));
    }
}
