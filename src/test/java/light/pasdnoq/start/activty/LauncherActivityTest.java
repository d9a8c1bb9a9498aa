/*
 * Runs the launcher screen against a local server started by serveLauncherConfig with the
 * temporary folder. The server's JSON reply decides the ad settings. Each test checks which screen
 * opens next and what ends up in the static AdConfig fields. launch builds the activity and gets
 * the next started intent through nextScreen. Because AdConfig and the ad SDK keep their state in
 * statics, tearDown stops the server, sets the fields back to 0, 8 and 6, and resets the SDK, so
 * no test sees another's result.
 */
package light.pasdnoq.start.activty;

import static light.pasdnoq.start.ScreenChecks.closedPortUrl;
import static light.pasdnoq.start.ScreenChecks.nextScreen;
import static light.pasdnoq.start.ScreenChecks.resetAdSdk;
import static light.pasdnoq.start.ScreenChecks.serveLauncherConfig;
import static light.pasdnoq.start.ScreenChecks.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;
import light.pasdnoq.start.MainActivity;
import light.start.ad.AdConfig;
import okhttp3.OkHttpClient;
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

    /** Runs the launcher until it starts the next screen and returns that screen's intent. */
    private Intent launch() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return nextScreen();
    }

    @After
    public void tearDown() {
        stopServer(server);
        AdConfig.adBlocked = false;
        AdConfig.downloadType = 0;
        AdConfig.maxInterstitialCount = 8;
        AdConfig.maxFullScreenCount = 6;
        resetAdSdk();
    }

    @Test
    public void closeAdOneBlocksAdsAndOpensMain() throws Exception {
        server = serveLauncherConfig(temp, "{\"closeAd\": 1, \"vacation\": 0, \"obj\": {\"status\": \"1\"}}");
        // closeAd 1 blocks ads and the SDK is never initialised, yet the main screen still opens.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(AdConfig.adBlocked);
        assertFalse(TTAdSdk.isInitSuccess());
    }

    @Test
    public void adsOnInitialisesSdkAndOpensMainWithoutSplash() throws Exception {
        server = serveLauncherConfig(temp, "{\"closeAd\": 0, \"vacation\": 1, \"obj\": {\"status\": \"1\"}}");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertFalse(AdConfig.adBlocked);
        assertTrue(TTAdSdk.isInitSuccess());
        // vacation 1 is the middle tier.
        assertEquals(1, AdConfig.downloadType);
        assertEquals(3, AdConfig.maxInterstitialCount);
        assertEquals(3, AdConfig.maxFullScreenCount);
    }

    @Test
    public void statusZeroWithChannelVersionBlocksAdsAndOverridesSetCaps() throws Exception {
        // Status "0" with channel entries: ads are blocked, and the caps become 5 and 4 (the meizu
        // and baidu values) instead of what vacation 2 would set.
        server = serveLauncherConfig(temp, "{\"closeAd\": 0, \"vacation\": 2, \"obj\": {\"status\": \"0\", \"vivo\": \"1.3\","
                + " \"meizu\": \"5\", \"baidu\": \"4\"}}");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(AdConfig.adBlocked);
        // downloadType stays 0 even though vacation is 2.
        assertEquals(0, AdConfig.downloadType);
        assertEquals(5, AdConfig.maxInterstitialCount);
        assertEquals(4, AdConfig.maxFullScreenCount);
    }

    @Test
    public void serverDownAsksThreeTimesThenOpensMain() throws Exception {
        // No server is started; the base URL points at a closed port, so every request fails to
        // connect.
        System.setProperty(RxHttp.BASE_URL_PROPERTY, closedPortUrl() + "m/");
        AtomicInteger attempts = new AtomicInteger();
        // The interceptor counts each request before passing it on, whether or not it then fails.
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            attempts.incrementAndGet();
            return chain.proceed(chain.request());
        }).build());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // Three requests are made in total before the launcher gives up and opens the main screen.
        assertEquals(3, attempts.get());
    }
}
