/*
 * Opens ConsentLauncherActivity for item 2 and checks that it shows the TITLE extra and the item's
 * drawable. Clicking the first button must hide it and reveal the second, and the second must
 * start PackageLoaderActivity with item 2's extras.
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

/** Job 3: the item screen shows its item, and its second button opens the package loader. */
@RunWith(RobolectricTestRunner.class)
public class ConsentLauncherActivityTest {

    @Test
    public void showsTheItemAndTheSecondButtonOpensTheLoader() {
        ConsentLauncherActivity screen = Screens.open(ConsentLauncherActivity.class, 2);
        assertEquals("Item 2", ((TextView) screen.findViewById(R.id.Yuum3x4eb)).getText().toString());
        ImageView image = screen.findViewById(R.id.z0pqq05gr);
        // A Drawable carries no resource id itself; getCreatedFromResId reports which resource the
        // image was set from.
        assertEquals(R.drawable.kg6wedt2one, shadowOf(image.getDrawable()).getCreatedFromResId());

        View first = screen.findViewById(R.id.Cgopyczklb0);
        View second = screen.findViewById(R.id.hnjivxcc1diru5vg);
        first.performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());

        second.performClick();
        Screens.assertStarted(screen, PackageLoaderActivity.class, 2);
    }
}
