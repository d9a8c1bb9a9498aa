/*
 * Static helpers the Robolectric screen tests share. They drive the main looper after clicks,
 * until a condition holds or until an activity is started, and they read text out of the latest
 * dialog. They also serve HTTP on the loopback address, point RxHttp at a local app server through
 * a system property, reset the ad SDK's init flags and feed values to shadow sensors. The helpers
 * keep no state of their own. The system property set by serveLauncherConfig stays until
 * stopServer clears it, so a test must pair the two.
 */
package light.pasdnoq.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import light.start.ad.AdConfig;
import light.start.ad.AdSdkHelper;
import rxhttp.wrapper.param.RxHttp;

import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/** What the screen tests share. */
public final class ScreenChecks {

    /** Clicks, then runs the main looper: Butter Knife takes the next click only after that. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads), for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 000 ms from now. Each pass idles the looper and then sleeps 20 ms, so
        // background threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a timeout fails the test here
        // instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** The text of the latest (tip) dialog. */
    public static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a null text, find returns the first non-empty TextView in a depth-first walk, so a
        // dialog with several texts yields only the first. Unlike dialogViews, this does not check
        // isShowing, so it still returns the text of a dismissed latest dialog.
        View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), null);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The views in the dialog showing last whose text holds this text (none when no dialog shows). */
    public static ArrayList<View> dialogViews(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // A dismissed dialog can still be the latest one, so the isShowing check keeps closed
        // dialogs from matching.
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return found;
    }

    /** Whether the dialog showing last holds this text. */
    public static boolean dialogSays(String text) {
        return !dialogViews(text).isEmpty();
    }

    /** The first text view below root showing the text (any text when null). */
    public static View find(View root, String text) {
        // A TextView matches on its whole text when a text is given, and on any non-empty text
        // when the text is null. For example, a view showing "OK" matches "OK" but not "O".
        if (root instanceof TextView && (text == null ? ((TextView) root).length() > 0
                : text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        // The loop condition also guards the cast: for a view that is not a group, the loop ends
        // at once and the method returns null. Children are searched in order, depth first, and
        // the first hit wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String title(View root) {
        // The root must hold a QMUITopBarLayout with the id topbar. Otherwise findViewById gives
        // null and this line throws.
        return ((QMUITopBarLayout) root.findViewById(R.id.topbar)).getTopBar().getTitleView().getText().toString();
    }

    /** Serves every path on 127.0.0.1, each request on its own thread. */
    public static HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, which the caller reads back from the server's
        // address. A backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so a handler that blocks does not hold
        // up the next request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** An address on this machine where nothing listens. */
    public static String closedPortUrl() throws IOException {
        // Binding port 0 gets a free loopback port. The socket is closed when the block ends, so
        // nothing listens at the returned URL unless another process takes the port in the
        // meantime.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Runs the main looper (and the server's answers) until a screen asks for the next one, for at most 10 s. */
    public static Intent nextScreen() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        long end = System.currentTimeMillis() + 10_000;
        // peekNextStartedActivity leaves the intent queued so the loop can keep testing it.
        // getNextStartedActivity below takes it off the queue and gives null when the wait timed
        // out.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 100 ms per pass, which runs delayed messages. The
            // real 10 ms sleep gives the network threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the app server stand-in serving this config under the launcher's key (AdConfig's reserve id). */
    public static AppServer serveLauncherConfig(TemporaryFolder temp, String config) throws IOException {
        File settings = temp.newFile();
        // This builds {"configs": {"<reserve id>": <config>}, "vipGoods": []} with config pasted
        // in as it is, so config must itself be valid JSON.
        String json = "{\"configs\": {\"" + AdConfig.getReserveId() + "\": " + config + "}, \"vipGoods\": []}";
        Files.write(settings.toPath(), json.getBytes(StandardCharsets.UTF_8));
        AppServer server = AppServer.start(0, settings, temp.newFolder());
        // This points RxHttp at this server through the system property. It stays set until
        // stopServer clears it.
        System.setProperty(RxHttp.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Stops the app server stand-in (when one was started) and leaves the app without its address. */
    public static void stopServer(AppServer server) {
        if (server != null) {
            server.stop();
        }
        // The property is cleared even when server is null, which also covers a test that set it
        // by hand without starting a server.
        System.clearProperty(RxHttp.BASE_URL_PROPERTY);
    }

    /** The ad SDK as before the launcher starts it. */
    public static void resetAdSdk() {
        // Reflection sets both static init flags back to false. Resetting only one would leave the
        // other reporting that init already happened.
        ReflectionHelpers.setStaticField(TTAdSdk.class, "initSuccess", false);
        ReflectionHelpers.setStaticField(AdSdkHelper.class, "initialized", false);
    }

    /** A sensor of this type, added to the app's sensor manager. */
    public static Sensor sensor(int type) {
        // Register the sensor before the activity starts, so the screen can find it when it looks
        // for one.
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors().addSensor(sensor);
        return sensor;
    }

    /** Sends the sensor's values to the listeners. */
    public static void send(Sensor sensor, float... values) {
        // Only the listeners registered at the time of the call receive the event.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    private static ShadowSensorManager sensors() {
        // The lookup uses the current application context on each call, so the shadow always
        // belongs to the running test's application.
        return shadowOf(ApplicationProvider.getApplicationContext().getSystemService(SensorManager.class));
    }
}
