/*
 * The load helper opens PackageLoaderActivity for an item, presses the load button and checks the
 * in-progress status. It then idles until the play button appears and expects 100% and the done
 * status. For item 4 the file 4.saved must hold exactly the bytes of the asset packages/4 plus a
 * suffix from resources, and play starts LoadingActivity2. For item 9 no file is written, yet the
 * progress still completes.
 */
package com.quadanix.LittlePonyMod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.file.Files;

/** Job 4: loading runs the progress and copies the item's package into private storage. */
@RunWith(RobolectricTestRunner.class)
public class PackageLoaderActivityTest {

    private static PackageLoaderActivity load(int item) {
        PackageLoaderActivity screen = Screens.open(PackageLoaderActivity.class, item);
        Screens.idle();
        View play = screen.findViewById(R.id.pily2je4hten);
        screen.findViewById(R.id.fqxdym3xbvo8vgot).performClick();
        assertEquals(screen.getString(R.string.Hubkee0gew12), status(screen));
        Screens.idleUntil(() -> play.getVisibility() == View.VISIBLE);
        assertEquals("100%", ((TextView) screen.findViewById(R.id.Tmjwnawcx3cj)).getText().toString());
        assertEquals(screen.getString(R.string.umt4j5re), status(screen));
        return screen;
    }

    private static String status(PackageLoaderActivity screen) {
        return ((TextView) screen.findViewById(R.id.Adiqf4tjvp)).getText().toString();
    }

    @Test
    public void loadCopiesThePackageAndPlayOpensTheNextScreen() throws Exception {
        PackageLoaderActivity screen = load(4);
        byte[] asset;
        try (InputStream in = screen.getAssets().open("packages/4" + screen.getString(R.string.Odnysvkwdse4iu))) {
            asset = in.readAllBytes();
        }
        // getFileStreamPath resolves the name in the app's private files directory, where the
        // FILE_NAME extra 4.saved is expected to land.
        assertArrayEquals(asset, Files.readAllBytes(screen.getFileStreamPath("4.saved").toPath()));

        screen.findViewById(R.id.pily2je4hten).performClick();
        Screens.idle();
        Screens.assertStarted(screen, LoadingActivity2.class, 4);
    }

    @Test
    public void missingPackageStillFinishesTheProgress() {
        PackageLoaderActivity screen = load(9);
        assertFalse(screen.getFileStreamPath("9.saved").exists());
    }
}
