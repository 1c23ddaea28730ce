package com.quadanix.LittlePonyMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts screens as the app does and drives the main looper for the tests. */
final class Screens {

    static final String FILE_NAME = "ffebajmcpgl1iw";
    static final String TITLE = "Vwxrlztpackl4o";
    static final String NUMBER = "H98fifsw4as5h";

    private Screens() {
    }

    /** Starts a screen with the extras that the catalogue gives the item with this number. */
    static <T extends Activity> T open(Class<T> screen, int item) {
        return Robolectric.buildActivity(screen, intent(screen, item)).setup().get();
    }

    static Intent intent(Class<? extends Activity> screen, int item) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(FILE_NAME, item + ".saved")
                .putExtra(TITLE, "Item " + item)
                .putExtra(NUMBER, String.valueOf(item));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Resumes the screen and returns the view's visibility after onResume, before the ads answer. */
    static int visibilityBeforeAds(ActivityController<? extends Activity> controller, int viewId) {
        View view = controller.get().findViewById(viewId);
        int[] seen = new int[1];
        new Handler(Looper.getMainLooper()).post(() -> seen[0] = view.getVisibility());
        controller.resume();
        idle();
        return seen[0];
    }

    /** Idles the main looper until the condition holds, as a screen's worker thread posts to it. */
    static void idleUntil(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            Thread.yield();
            idle();
        }
    }

    /** Asserts that the screen started the given one with the extras of the given item. */
    static Intent assertStarted(Activity from, Class<? extends Activity> screen, int item) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(item + ".saved", next.getStringExtra(FILE_NAME));
        assertEquals("Item " + item, next.getStringExtra(TITLE));
        assertEquals(String.valueOf(item), next.getStringExtra(NUMBER));
        return next;
    }
}
