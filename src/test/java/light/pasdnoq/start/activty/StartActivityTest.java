/*
 * Checks that the start screen remembers the privacy choice between runs. After agreeing, a second
 * start shows no dialog and goes straight to the launcher. Refusing finishes without starting
 * anything, and the next start asks again. start builds a fresh activity each time and returns its
 * dialog; press clicks a button and drains the main looper.
 */
package light.pasdnoq.start.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private StartActivity activity;

    /** Starts the screen and returns the privacy dialog it shows, or null. */
    private AlertDialog start() {
        // Cleared first so that a dialog from an earlier start in the same test is not mistaken
        // for a new one; the null check after agreeing depends on this.
        ShadowDialog.reset();
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        // Consumes the next started intent, so each call sees a newer start.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeOpensLauncherAndLaterStartsSkipTheDialog() {
        AlertDialog dialog = start();
        assertTrue(dialog.isShowing());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(LauncherActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());

        assertNull(start());
        // The second start finishes and opens the launcher without asking.
        assertEquals(LauncherActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refuseClosesWithoutLauncherAndAsksAgainNextTime() {
        press(start(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(start().isShowing());
    }
}
