/*
 * Checks the two answers to the privacy dialog the start screen shows on a first run. Agreeing
 * finishes the screen and starts the launcher; refusing finishes it with nothing started.
 * startAndPress drives the whole sequence, so each test only reads the outcome.
 */
package light.pasdnoq.start.activity;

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

    /** Starts the screen on a first run and presses the given button of its privacy dialog. */
    private StartActivity startAndPress(int button) {
        // setup takes the activity through create, start and resume, by which point the dialog is
        // showing.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Drains the main looper so anything the click posted has run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void agreeOpensTheLauncher() {
        assertTrue(startAndPress(DialogInterface.BUTTON_POSITIVE).isFinishing());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refuseClosesWithoutTheLauncher() {
        assertTrue(startAndPress(DialogInterface.BUTTON_NEGATIVE).isFinishing());
        // getNextStartedActivity returns null when no intent was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
