/*
 * Checks that MainActivity's list view is gone when sampled just after resume and visible once the
 * ad answers have run, while another view stays gone. Two cards must each start
 * ConsentLauncherActivity with the file name, title and number the screen takes from its
 * resources.
 */
package com.quadanix.LittlePonyMod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 2: the catalogue shows its list once the ads settle, and each card opens its item. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listShowsOnceAdsSettleAndCardsOpenTheirItems() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity main = controller.get();
        assertEquals(View.GONE, Screens.visibilityBeforeAds(controller, R.id.Zqgrh1fqd8hqx));
        assertEquals(View.VISIBLE, main.findViewById(R.id.Zqgrh1fqd8hqx).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.wljt0tr54e34hn).getVisibility());

        main.findViewById(R.id.enozhug3).performClick();
        // Idles before reading the started intent because the first navigation waits for the
        // interstitial, as AdsTest checks.
        Screens.idle();
        assertItem(shadowOf(main).getNextStartedActivity(), main.getString(R.string.Fiweweus2t6z),
                main.getString(R.string.th4gsvhkuk17kj), "3");

        main.findViewById(R.id.ueea8jqyffgvcpaaw).performClick();
        Screens.idle();
        assertItem(shadowOf(main).getNextStartedActivity(), main.getString(R.string.Exqpnqyw),
                main.getString(R.string.jbxwo7m548v), "6");
    }

    /**
     * The number is compared as a string, since the extras carry it that way, as Screens.intent
     * also does.
     */
    private static void assertItem(Intent next, String fileName, String title, String number) {
        assertEquals(ConsentLauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fileName, next.getStringExtra(Screens.FILE_NAME));
        assertEquals(title, next.getStringExtra(Screens.TITLE));
        assertEquals(number, next.getStringExtra(Screens.NUMBER));
    }
}
