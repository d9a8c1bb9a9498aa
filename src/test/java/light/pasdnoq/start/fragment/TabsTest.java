/*
 * Checks the main screen's tabs: the speed test against a local HTTP server, the unit converter
 * link, the settings links, and the two list tabs hosted by hand. openMain blocks ads and builds
 * MainActivity before each test. tab selects a tab and stores its root view in page, which text
 * and tap then read, so tab must run before either of them. tearDown clears the speedtest.url
 * property that points the download at the local server, then stops that server.
 */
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
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.locks.LockSupport;

import light.pasdnoq.start.MainActivity;
import light.pasdnoq.start.R;
import light.pasdnoq.start.activty.FeedbackActivity;
import light.pasdnoq.start.activty.PrivacyActivity;
import light.pasdnoq.start.activty.UnitActivity;
import light.pasdnoq.start.entity.SpeedInfo;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's tools and settings tabs (ads blocked: taps act at once), and the two tabs no screen opens. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Set only by the speed test and null in the others, which is why tearDown checks it before
     * stopping.
     */
    private HttpServer slowServer;
    private MainActivity main;
    /**
     * Root view of the tab last chosen through tab; null until then.
     */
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
    }

    private void tab(int index) {
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(index, true, true);
        // Idling lets the pager create the chosen fragment's view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.pager);
        page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) {
        click(page.findViewById(id));
        // Returns null when the click started no screen; each call consumes the intent it returns.
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    private void tapStart(String expected) {
        tap(R.id.startBtn);
        // The label is read right after the click, so the click itself must change it.
        assertEquals(expected, text(R.id.startBtn));
    }

    @Test
    public void speedTestShowsFiguresEndsWithTheFileAndStopsEvenWhileAReadWaits() throws Exception {
        // stall.bin: 1 MB, then nothing for 3 s, then 64 KB more, so a stop finds its download waiting in a read.
        // slow.bin: 6 MB sent 64 KB every 50 ms, still running when the stopped download's read returns.
        slowServer = serve(exchange -> {
            boolean stall = exchange.getRequestURI().getPath().equals("/stall.bin");
            // stall.bin declares 64 MiB but writes only 1 MiB plus 64 KiB before closing. slow.bin
            // declares 6 MiB, which is exactly its 96 writes of 64 KiB; at 50 ms per write it runs
            // about 4.8 s.
            exchange.sendResponseHeaders(200, stall ? 64 << 20 : 6 << 20);
            for (int i = 0; i < (stall ? 2 : 96); i++) {
                exchange.getResponseBody().write(new byte[stall && i == 0 ? 1 << 20 : 64 << 10]);
                exchange.getResponseBody().flush();
                LockSupport.parkNanos(stall ? 3_000_000_000L : 50_000_000L);
            }
            exchange.close();
        });
        String base = "http://127.0.0.1:" + slowServer.getAddress().getPort();
        System.setProperty("speedtest.url", base + "/stall.bin");
        tab(1);
        tapStart("停止测试");
        // Waits for the first sample to move the down figure off zero.
        waitFor(() -> !"0.00Mbps".equals(text(R.id.downSpeed)));
        assertNotEquals("0.00", text(R.id.averageSpeed));
        tapStart("开始测试");
        // Started again at once: the stopped download, back from its read, leaves this test running to its end.
        System.setProperty("speedtest.url", base + "/slow.bin");
        tapStart("停止测试");
        // The label turns back without a tap only when the slow download has run to its end, about
        // 4.8 s after it started.
        waitFor(() -> "开始测试".equals(text(R.id.startBtn)));
        assertNotEquals("0.00Mbps", text(R.id.downSpeed));
        // Stopped while its reads go on: the download ends and the figures go back to zero.
        tapStart("停止测试");
        tapStart("开始测试");
        // The up figure falling back to zero shows that the stopped run's figures were reset.
        waitFor(() -> "0.00Mbps".equals(text(R.id.upSpeed)));
    }

    @Test
    public void speedFiguresAreMegabitsPerSecond() {
        tab(1);
        Tab2Frament speedTab = (Tab2Frament) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof Tab2Frament).findFirst().get();
        // Marked as running by hand so the handler accepts the sample without any download being
        // started.
        ReflectionHelpers.setField(speedTab, "testRunning", true);
        // A sample as the sampler sends it: 1 MiB a second now, 2 MiB a second on average.
        SpeedInfo sample = new SpeedInfo();
        sample.setNowSpeed(1 << 20);
        sample.setAveSpeed(2 << 20);
        Handler handler = ReflectionHelpers.getField(speedTab, "messageHandler");
        // Goes through the fragment's own handler and is processed when the looper idles on the
        // next line.
        handler.sendMessage(handler.obtainMessage(291, sample));
        shadowOf(Looper.getMainLooper()).idle();
        // 1,048,576 bytes a second times 8 bits, divided by 1,048,576, gives 8.00. The 2 MiB
        // average gives 16.00, and the up figure shows a tenth of the down figure, 0.80.
        assertEquals("8.00Mbps", text(R.id.downSpeed));
        assertEquals("16.00", text(R.id.averageSpeed));
        assertEquals("0.80Mbps", text(R.id.upSpeed));
    }

    @Test
    public void speedTestFailureResetsFiguresAndShowsErrorAndUnitsOpenConverter() throws Exception {
        // Points the download at a port where nothing listens, so the connection is refused.
        System.setProperty("speedtest.url", closedPortUrl());
        tab(1);
        // The refused connection can be reported while the tap is still being handled.
        tap(R.id.startBtn);
        waitFor(() -> "网络连接失败，请重试！".equals(tip()));
        assertEquals("开始测试", text(R.id.startBtn));
        assertEquals("0.00Mbps", text(R.id.downSpeed));
        // The unit link still opens the converter after the failure.
        assertEquals(UnitActivity.class.getName(), tap(R.id.danwei).getComponent().getClassName());
    }

    @Test
    public void settingsOpenPrivacyPolicyUserAgreementAndFeedback() {
        tab(2);
        Intent privacy = tap(R.id.layoutPrivacy);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // Both settings links open PrivacyActivity, and the type extra tells them apart: 0 here
        // and 1 for the policy. A value of -1 would mean the extra was missing.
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
        // commitNow attaches the fragment at once, so its view exists when the next line reads it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue(tab.getView().findViewById(R.id.list) instanceof RecyclerView);
        return tab.getView();
    }
}
