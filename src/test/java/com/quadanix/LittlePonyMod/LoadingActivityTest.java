/*
 * Drives LoadingActivity's rating dialog through rate(), which sets stars and presses the positive
 * button. Three stars give a toast and start nothing; the progress then leads to PromoActivity,
 * and reopening must not ask again. Four or five stars open the store: the market: URI normally,
 * or the http page when only a browser can take web links.
 */
package com.quadanix.LittlePonyMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the third loading screen asks once for a rating, then continues to the offer. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * Takes the latest dialog, which must be the rating dialog shown on setup, and idles after the
     * click so anything it posted is delivered.
     */
    private static AlertDialog rate(float stars) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.eworonthfbkt)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        return dialog;
    }

    @Test
    public void ratingDialogShowsOnceThenProgressContinuesToTheOffer() {
        LoadingActivity screen = Screens.open(LoadingActivity.class, 6);
        AlertDialog dialog = rate(3);
        assertEquals(screen.getString(R.string.wrlsax0ra), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        View next = screen.findViewById(R.id.pily2je4hten);
        screen.findViewById(R.id.q6nhvqstwbnnx).performClick();
        Screens.idleUntil(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.xpe3nlrwhms),
                ((TextView) screen.findViewById(R.id.Adiqf4tjvp)).getText().toString());
        next.performClick();
        Screens.idle();
        Screens.assertStarted(screen, PromoActivity.class, 6);

        Screens.open(LoadingActivity.class, 6);
        // Whatever the first rating stored carries over to the second instance in the same test,
        // so the latest dialog must still be the first one.
        assertSame("asked once only", dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void highRatingOpensTheStorePage() {
        LoadingActivity screen = Screens.open(LoadingActivity.class, 1);
        rate(4);
        // Without checkActivities, Robolectric records any started intent, so the market: URI is
        // seen even though no store app is registered.
        assertEquals("market://details?id=com.quadanix.LittlePonyMod",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void highRatingWithoutAStoreAppOpensTheWebPage() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities(true) Robolectric throws ActivityNotFoundException for intents
        // nothing registered can handle, so the market: intent fails and only the http filter
        // added above matches.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        LoadingActivity screen = Screens.open(LoadingActivity.class, 1);
        rate(5);
        assertEquals("http://play.google.com/store/apps/details?id=com.quadanix.LittlePonyMod",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
