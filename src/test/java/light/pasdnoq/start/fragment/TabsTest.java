package light.pasdnoq.start.fragment;

import static light.pasdnoq.start.ScreenChecks.click;
import static light.pasdnoq.start.ScreenChecks.closedPortUrl;
import static light.pasdnoq.start.ScreenChecks.serve;
import static light.pasdnoq.start.ScreenChecks.tip;
import static light.pasdnoq.start.ScreenChecks.title;
import static light.pasdnoq.start.ScreenChecks.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.locks.LockSupport;

import appserver.AppServer;
import light.pasdnoq.start.MainActivity;
import light.pasdnoq.start.R;
import light.pasdnoq.start.activty.FeedbackActivity;
import light.pasdnoq.start.activty.PrivacyActivity;
import light.pasdnoq.start.activty.UnitActivity;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's tools and settings tabs (ads blocked: taps act at once), and the two tabs no screen opens. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private HttpServer slowServer;
    private AppServer server;
    private MainActivity main;
    private View page;

    @Before
    public void openMain() {
        AdConfig.adBlocked = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("speedtest.url");
        AdConfig.adBlocked = false;
        if (slowServer != null) {
            slowServer.stop(0);
        }
        if (server != null) {
            server.stop();
        }
    }

    private void tab(int index) {
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(index, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.pager);
        page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) {
        click(page.findViewById(id));
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    private void tapStart(String expected) {
        tap(R.id.startBtn);
        assertEquals(expected, text(R.id.startBtn));
    }

    @Test
    public void speedTestShowsFiguresWhileDownloadingStopsAndEndsWithTheFile() throws Exception {
        // 64 MB sent 64 KB every 50 ms: still running when stopped.
        slowServer = serve(exchange -> {
            exchange.sendResponseHeaders(200, 64 << 20);
            for (int i = 0; i < 1024; i++) {
                exchange.getResponseBody().write(new byte[64 << 10]);
                LockSupport.parkNanos(50_000_000);
            }
        });
        System.setProperty("speedtest.url", "http://127.0.0.1:" + slowServer.getAddress().getPort() + "/slow.bin");
        tab(1);
        tapStart("停止测试");
        waitFor(() -> !"0.00Mbps".equals(text(R.id.downSpeed)));
        assertNotEquals("0.00", text(R.id.averageSpeed));
        tapStart("开始测试");
        // The stopped download ends and the figures go back to zero.
        waitFor(() -> "0.00Mbps".equals(text(R.id.upSpeed)));

        // The app server stand-in's file arrives within the first second: one reading, then the button resets.
        server = AppServer.start(0, new File("stubs/appserver/settings.json"), Files.createTempDirectory("data").toFile());
        System.setProperty("speedtest.url", "http://127.0.0.1:" + server.getPort() + "/files/speed.bin?size=" + (64 << 20));
        tapStart("停止测试");
        waitFor(() -> "开始测试".equals(text(R.id.startBtn)));
        assertNotEquals("0.00Mbps", text(R.id.downSpeed));
    }

    @Test
    public void speedTestFailureResetsFiguresAndShowsErrorAndUnitsOpenConverter() throws Exception {
        System.setProperty("speedtest.url", closedPortUrl());
        tab(1);
        // The refused connection can be reported while the tap is still being handled.
        tap(R.id.startBtn);
        waitFor(() -> "网络连接失败，请重试！".equals(tip()));
        assertEquals("开始测试", text(R.id.startBtn));
        assertEquals("0.00Mbps", text(R.id.downSpeed));
        assertEquals(UnitActivity.class.getName(), tap(R.id.danwei).getComponent().getClassName());
    }

    @Test
    public void settingsOpenPrivacyPolicyUserAgreementAndFeedback() {
        tab(2);
        Intent privacy = tap(R.id.layoutPrivacy);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getIntExtra("type", -1));
        assertEquals(1, tap(R.id.policy).getIntExtra("type", -1));
        assertEquals(FeedbackActivity.class.getName(), tap(R.id.feedback).getComponent().getClassName());
    }

    @Test
    public void wallpaperAndQuotesTabsShowTheirTitledLists() {
        assertEquals("壁纸", title(host(new Tab3Frament())));
        assertEquals("语录", title(host(new Tab4Fragment())));
    }

    /** No screen opens these tabs: each is hosted over the main screen's content. */
    private View host(Fragment tab) {
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue(tab.getView().findViewById(R.id.list) instanceof RecyclerView);
        return tab.getView();
    }
}
