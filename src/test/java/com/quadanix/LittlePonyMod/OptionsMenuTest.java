/*
 * For each of the six screens after the launcher, opens it for item 1 and reads the Toolbar menu,
 * which must hold exactly two items. Through choose(), the consent item must store true for the
 * form's negative button and false for its positive one. The privacy item must start a view intent
 * for the policy URL from resources. PromoActivity's own consent button must store the choice the
 * same way.
 */
package com.quadanix.LittlePonyMod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** Job 8: every screen after the first offers the consent form and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    private static final List<Class<? extends AppCompatActivity>> SCREENS = Arrays.asList(
            MainActivity.class, ConsentLauncherActivity.class, PackageLoaderActivity.class,
            LoadingActivity2.class, LoadingActivity.class, PromoActivity.class);

    /** Picks an option in the consent form that the action just opened; returns the stored flag. */
    private static boolean choose(AppCompatActivity screen, Runnable openForm, int button) {
        // Idles after opening so steps posted to the looper, such as the form's
        // onConsentFormLoaded, run before the dialog is read, and again after the click so the
        // flag is written before it is read.
        openForm.run();
        Screens.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screens.idle();
        SharedPreferences prefs = screen.getSharedPreferences("Xihjfuhpou2", 0);
        return prefs.getBoolean("Kjzbo1jrv3s", false);
    }

    @Test
    public void consentItemStoresTheChoiceAndPrivacyItemOpensThePolicy() {
        for (Class<? extends AppCompatActivity> type : SCREENS) {
            AppCompatActivity screen = Screens.open(type, 1);
            Menu menu = ((Toolbar) screen.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
            assertEquals(type.getSimpleName(), 2, menu.size());
            Runnable consentItem = () -> menu.performIdentifierAction(R.id.Fi8lhncdkc, 0);
            // Negative first, then positive on the same screen, so the test sees the flag both set
            // and cleared again rather than just reading the default false.
            assertEquals(type.getSimpleName(), true,
                    choose(screen, consentItem, DialogInterface.BUTTON_NEGATIVE));
            assertEquals(type.getSimpleName(), false,
                    choose(screen, consentItem, DialogInterface.BUTTON_POSITIVE));

            menu.performIdentifierAction(R.id.i4ya5xr7a, 0);
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(screen.getString(R.string.xwdkpdx1n73dx), view.getDataString());
        }
    }

    @Test
    public void offerScreenConsentButtonStoresTheChoice() {
        PromoActivity screen = Screens.open(PromoActivity.class, 1);
        Runnable button = () -> screen.findViewById(R.id.ixhkvxqu9ee6dzz).performClick();
        assertEquals(true, choose(screen, button, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(false, choose(screen, button, DialogInterface.BUTTON_POSITIVE));
    }
}
