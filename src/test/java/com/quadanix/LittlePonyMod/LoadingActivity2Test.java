/*
 * Opens LoadingActivity2 for item 5, starts the progress, waits for the next button, then expects
 * 100%, the finished status text and a start of LoadingActivity with item 5's extras.
 */
package com.quadanix.LittlePonyMod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the second loading screen counts to 100 % and continues to the third. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivity2Test {

    @Test
    public void startCountsToTheEndAndContinueOpensTheNextScreen() {
        LoadingActivity2 screen = Screens.open(LoadingActivity2.class, 5);
        // Idles once so callbacks posted during startup have run before the screen is inspected.
        Screens.idle();
        ImageView image = screen.findViewById(R.id.z0pqq05gr);
        assertEquals(R.drawable.kg6wedt5two, shadowOf(image.getDrawable()).getCreatedFromResId());
        View next = screen.findViewById(R.id.pily2je4hten);
        screen.findViewById(R.id.Fkvpaujnxlmduhp).performClick();
        // The progress is updated from another thread through the main looper, so idleUntil yields
        // and idles repeatedly until the button shows, failing after 30 seconds.
        Screens.idleUntil(() -> next.getVisibility() == View.VISIBLE);
        assertEquals("100%", ((TextView) screen.findViewById(R.id.Tmjwnawcx3cj)).getText().toString());
        assertEquals(screen.getString(R.string.Bulcdkvgv),
                ((TextView) screen.findViewById(R.id.Adiqf4tjvp)).getText().toString());

        next.performClick();
        Screens.idle();
        Screens.assertStarted(screen, LoadingActivity.class, 5);
    }
}
