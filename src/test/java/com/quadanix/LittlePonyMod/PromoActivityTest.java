/*
 * Opens PromoActivity for item 3. Its find-app button first shows a dialog titled from resources
 * and starts nothing, since no package with the offered name is known. Once the test installs that
 * package with a MAIN/LAUNCHER activity, the same button must start that activity in a new task.
 * Skip must start MainActivity after the looper is idled.
 */
package com.quadanix.LittlePonyMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 7: the offer launches the other app when it is installed, and skip returns to the list. */
@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {

    @Test
    public void findAppSaysWhenTheAppIsMissingAndLaunchesItOnceInstalled() {
        PromoActivity screen = Screens.open(PromoActivity.class, 3);
        screen.findViewById(R.id.dzkfitwu).performClick();
        // Reads the title through appcompat's alertTitle id, so the dialog is expected to be an
        // appcompat AlertDialog.
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(screen.getString(R.string.Eu9ttv8keb8fkqyvw), title.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        String offered = screen.getString(R.string.oavo27ajjfczgd);
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = offered;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(offered, offered + ".Start");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher lookup needs an activity matching ACTION_MAIN with CATEGORY_LAUNCHER, so one
        // is registered besides the PackageInfo.
        packages.addActivityIfNotPresent(launcher);
        packages.addIntentFilterForActivity(launcher, filter);

        screen.findViewById(R.id.dzkfitwu).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // The flag is tested with a mask since other flags may be set as well.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void skipReturnsToTheCatalogue() {
        PromoActivity screen = Screens.open(PromoActivity.class, 3);
        screen.findViewById(R.id.zbrei4vgwas0su5of).performClick();
        Screens.idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
