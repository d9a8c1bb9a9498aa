/*
 * Robolectric checks that the launcher reads its config from a local app server, sets the static
 * ad flags and action interval from it, and then opens MainActivity. Each launch builds a fresh
 * LauncherActivity and waits up to 10 s for the next started activity. tearDown stops the server,
 * clears the base URL property and restores the statics to false, 0 and 120000 ms.
 */
package light.pasdnoq.start.activity;

import static light.pasdnoq.start.ScreenChecks.nextScreen;
import static light.pasdnoq.start.ScreenChecks.serveLauncherConfig;
import static light.pasdnoq.start.ScreenChecks.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;
import light.pasdnoq.start.base.BaseActivity;
import light.start.ad.AdConfig;
import rxhttp.wrapper.param.RxHttp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppServer server;

    @After
    public void tearDown() {
        stopServer(server);
        AdConfig.adBlocked = false;
        AdConfig.downloadType = 0;
        BaseActivity.actionInterval = 120000L;
    }

    /** Serves the config under the launcher's key (AdConfig's reserve id), then launches. */
    private String launchWith(String config) throws Exception {
        // One test may launch several times, so the previous server is stopped before a new one
        // replaces it.
        if (server != null) {
            server.stop();
        }
        server = serveLauncherConfig(temp, config);
        return launch();
    }

    /** Runs the launcher until it starts the next screen and returns that screen's class name. */
    private String launch() throws InterruptedException {
        // setup drives the activity through create, start and resume.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return nextScreen().getComponent().getClassName();
    }

    @Test
    public void statusZeroWithChannelValueOnePointFiveBlocksAdsAndOpensMain() throws Exception {
        String next = launchWith("{\"closeAd\": 0, \"vacation\": 2, \"obj\": {\"status\": \"0\", \"vivo\": \"1.5\"}}");
        assertEquals(MainActivity.class.getName(), next);
        assertTrue(AdConfig.adBlocked);
        // Status "0" also forces vacation 0 and its interval.
        assertEquals(0, AdConfig.downloadType);
        assertEquals(120000L, BaseActivity.actionInterval);
    }

    @Test
    public void vacationZeroOneTwoSetTheActionInterval() throws Exception {
        // The array is indexed by vacation: 0 gives 120000, 1 gives 60000 and 2 gives 30000 ms.
        // Counting down from 2 means the first checks expect values other than the default.
        long[] intervals = {120000L, 60000L, 30000L};
        for (int vacation = 2; vacation >= 0; vacation--) {
            launchWith("{\"closeAd\": 1, \"vacation\": " + vacation + ", \"obj\": {\"status\": \"1\"}}");
            assertEquals(intervals[vacation], BaseActivity.actionInterval);
            assertEquals(vacation, AdConfig.downloadType);
        }
    }

    @Test
    public void serverThatHangsUpIsAskedThreeTimesThenMainOpens() throws Exception {
        AdConfig.adBlocked = true;
        AtomicInteger attempts = new AtomicInteger();
        // This is a real socket that accepts each connection and closes it at once, so every
        // request gets no answer. Its backlog of 5 lets retries queue up.
        try (ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (true) {
                    try (Socket connection = socket.accept()) {
                        attempts.incrementAndGet();
                    } catch (IOException e) {
                        // accept throws once the try closes the socket, and that ends the thread.
                        return;
                    }
                }
            }).start();
            System.setProperty(RxHttp.BASE_URL_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/m/");
            assertEquals(MainActivity.class.getName(), launch());
        }
        // There must be exactly three connections before the launcher gives up and opens
        // MainActivity.
        assertEquals(3, attempts.get());
    }
}
