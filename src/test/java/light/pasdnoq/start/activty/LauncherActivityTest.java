package light.pasdnoq.start.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;
import light.pasdnoq.start.MainActivity;
import light.start.ad.AdConfig;
import light.start.ad.AdSdkHelper;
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

    private final Application app = ApplicationProvider.getApplicationContext();
    private AppServer server;

    /** Serves the given config under the launcher's key (AdConfig's reserve id). */
    private void serve(String config) throws Exception {
        File settings = temp.newFile("settings.json");
        String json = "{\"configs\": {\"" + AdConfig.getReserveId() + "\": " + config + "}, \"vipGoods\": []}";
        Files.write(settings.toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = AppServer.start(0, settings, temp.newFolder("data"));
        System.setProperty(RxHttp.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    /** Runs the launcher until it starts the next screen and returns that screen's intent. */
    private Intent launch() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(RxHttp.BASE_URL_PROPERTY);
        AdConfig.adBlocked = false;
        AdConfig.downloadType = 0;
        AdConfig.maxInterstitialCount = 8;
        AdConfig.maxFullScreenCount = 6;
        setStatic(TTAdSdk.class, "initSuccess", false);
        setStatic(AdSdkHelper.class, "initialized", false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void closeAdOneBlocksAdsAndOpensMain() throws Exception {
        serve("{\"closeAd\": 1, \"vacation\": 0, \"obj\": {\"status\": \"1\"}}");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(AdConfig.adBlocked);
        assertFalse(TTAdSdk.isInitSuccess());
    }

    @Test
    public void adsOnInitialisesSdkAndOpensMainWithoutSplash() throws Exception {
        serve("{\"closeAd\": 0, \"vacation\": 1, \"obj\": {\"status\": \"1\"}}");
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
        serve("{\"closeAd\": 0, \"vacation\": 2, \"obj\": {\"status\": \"0\", \"vivo\": \"1.3\","
                + " \"meizu\": \"5\", \"baidu\": \"4\"}}");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(AdConfig.adBlocked);
        assertEquals(0, AdConfig.downloadType);
        assertEquals(5, AdConfig.maxInterstitialCount);
        assertEquals(4, AdConfig.maxFullScreenCount);
    }

    @Test
    public void serverDownAsksThreeTimesThenOpensMain() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        System.setProperty(RxHttp.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/m/");
        AtomicInteger attempts = new AtomicInteger();
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            attempts.incrementAndGet();
            return chain.proceed(chain.request());
        }).build());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(3, attempts.get());
    }
}
