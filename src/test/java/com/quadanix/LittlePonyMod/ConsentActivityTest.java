/*
 * Starts whatever activity the manifest names as the launcher and walks through the consent form.
 * On a first start the form must appear, and its negative button (the non-personalized option in
 * ConsentForm here) must store true under the flag read below. That choice must also start
 * MainActivity and finish the launcher. A second launch must show no new form and go straight to
 * MainActivity.
 */
package com.quadanix.LittlePonyMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the launcher screen settles consent, stores it and hands on to the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves the launcher class from the package manager's launch intent instead of naming it,
     * builds it through setup() and idles so the consent answers posted to the looper run.
     */
    private Activity launch() throws ClassNotFoundException {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstStartAsksThenStoresTheChoiceAndOpensTheCatalogue() throws Exception {
        Activity first = launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("consent form shown", form);
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(context.getSharedPreferences("Xihjfuhpou2", 0).getBoolean("Kjzbo1jrv3s", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        Activity second = launch();
        // ShadowAlertDialog would return a different instance if a second form had been shown, so
        // sameness proves no new form.
        assertSame("no second form", form, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
