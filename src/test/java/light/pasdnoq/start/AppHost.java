/*
 * Runs the app end to end under Robolectric against a local app server. It starts the server with
 * a temporary data directory, points RxHttp at it and opens the launcher activity. It accepts the
 * privacy dialog if one is showing, then keeps opening whatever screen nextScreen reports until it
 * reaches MainActivity or no screen follows. Each screen's visible texts are printed along the
 * way. The server is stopped in finally, so a failing screen still releases it.
 */
package light.pasdnoq.start;

import static light.pasdnoq.start.ScreenChecks.nextScreen;
import static light.pasdnoq.start.ScreenChecks.stopServer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import java.io.File;
import java.nio.file.Files;

import appserver.AppServer;
import light.pasdnoq.start.activty.StartActivity;
import light.start.ad.AdConfig;
import rxhttp.wrapper.param.RxHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host: starts the app server stand-in (stubs/appserver/settings.json), then runs
 * the app from its launcher screen under Robolectric, agrees to the first-run privacy dialog, follows
 * each screen to the next until the main screen and prints the texts each one shows.
 * Started by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void run() throws Exception {
        File dataDir = Files.createTempDirectory("appserver").toFile();
        // A new temporary directory gives each run its own server data.
        AppServer server = AppServer.start(0, new File("stubs/appserver/settings.json"), dataDir);
        // The base URL is set before any screen opens, so it is in place for requests made while
        // screens start.
        System.setProperty(RxHttp.BASE_URL_PROPERTY, server.getBaseUrl());
        System.out.println("App server on " + server.getBaseUrl());
        try {
            Activity screen = open(new Intent(app, StartActivity.class));
            // This is null when no dialog was ever shown, and isShowing below skips one that was
            // already dismissed; the cast expects the latest dialog to be an AlertDialog.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- privacy dialog (agreeing)");
                print(dialog.getWindow().getDecorView(), "  ");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            while (!(screen instanceof MainActivity)) {
                Intent next = nextScreen();
                // A null next screen ends the walk early, so the last screen printed may not be
                // MainActivity.
                if (next == null) {
                    break;
                }
                screen = open(next);
            }
            System.out.println("-- ads " + (AdConfig.adBlocked ? "blocked" : "on") + ", last screen "
                    + screen.getClass().getSimpleName());
        } finally {
            stopServer(server);
        }
    }

    private Activity open(Intent intent) throws Exception {
        // The target class is taken from the intent's component name, and asSubclass throws if it
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, and idling the main looper
        // then runs work already posted to it, so the printed views include its effects.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    static void print(View view, String indent) {
        // Views that are not visible are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text is read only from TextViews and QMUIQQFaceViews; other views print nothing but are
        // still descended into.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces of indent, so the output shows how the views are
                // nested.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
