/*
 * Checks, for the four screens whose finish() shows an interstitial, that the banner is still gone
 * when first sampled and visible once the AdView's loadAd answer has run on the main looper. It
 * also checks that finish() is held back until the looper is idled, and that leaving then starts
 * nothing. On the catalogue, the first card waits for the interstitial while the second opens at
 * once. When InterstitialAd.failToShow is set, every one of these screens must still finish.
 */
package com.quadanix.LittlePonyMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** Job 9: banners show once loaded, and an interstitial is shown once before moving on or leaving. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The screens whose finish() shows the interstitial first. */
    private static final List<Class<? extends AppCompatActivity>> LEAVING_SHOWS_AN_AD = Arrays.asList(
            PackageLoaderActivity.class, LoadingActivity2.class, LoadingActivity.class, PromoActivity.class);

    @Test
    public void bannerShowsOnceLoadedAndLeavingShowsTheInterstitialFirst() {
        for (Class<? extends AppCompatActivity> type : LEAVING_SHOWS_AN_AD) {
            // Stops at start() so that Screens.visibilityBeforeAds performs the resume itself and
            // samples the banner before the ad answer posted to the looper is handled.
            ActivityController<? extends AppCompatActivity> controller =
                    Robolectric.buildActivity(type, Screens.intent(type, 1)).create().start();
            AppCompatActivity screen = controller.get();
            assertEquals(type.getSimpleName(), View.GONE,
                    Screens.visibilityBeforeAds(controller, R.id.bannerAdView));
            assertEquals(type.getSimpleName(), View.VISIBLE,
                    screen.findViewById(R.id.bannerAdView).getVisibility());

            // The screen must not be finishing right after finish(); only once the looper runs the
            // queued interstitial callbacks does it actually finish.
            screen.finish();
            assertFalse("the interstitial comes first", screen.isFinishing());
            Screens.idle();
            assertTrue(type.getSimpleName(), screen.isFinishing());
            assertNull("leaving opens nothing", shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void interstitialIsShownOnceBeforeMovingOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.enozhug1).performClick();
        assertNull("the interstitial comes first", shadowOf(main).getNextStartedActivity());
        Screens.idle();
        assertNotNull(shadowOf(main).getNextStartedActivity());

        // No idle between the click and the check: the second card must start its screen at once,
        // which shows the interstitial is not shown again.
        main.findViewById(R.id.enozhug2).performClick();
        assertNotNull("no second showing", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingStillClosesTheScreenWhenTheInterstitialFailsToShow() {
        InterstitialAd.failToShow = true;
        try {
            for (Class<? extends AppCompatActivity> type : LEAVING_SHOWS_AN_AD) {
                AppCompatActivity screen = Screens.open(type, 1);
                screen.finish();
                ShadowLooper looper = shadowOf(Looper.getMainLooper());
                // Runs at most ten queued tasks rather than a full idle, so a screen that keeps
                // posting cannot hang the test; finishing must happen within that bound.
                for (int task = 0; task < 10 && !looper.isIdle(); task++) {
                    looper.runOneTask();
                }
                assertTrue(type.getSimpleName(), screen.isFinishing());
            }
        } finally {
            // The flag is static, so it is reset in finally to keep a failing assertion from
            // leaking it into later tests.
            InterstitialAd.failToShow = false;
        }
    }
}
