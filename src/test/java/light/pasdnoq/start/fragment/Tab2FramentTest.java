package light.pasdnoq.start.fragment;

import static light.pasdnoq.start.ScreenChecks.click;
import static light.pasdnoq.start.ScreenChecks.closedPortUrl;
import static light.pasdnoq.start.ScreenChecks.mainTab;
import static light.pasdnoq.start.ScreenChecks.tip;
import static light.pasdnoq.start.ScreenChecks.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import appserver.AppServer;
import light.pasdnoq.start.R;
import light.pasdnoq.start.activty.UnitActivity;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tab2FramentTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer slowServer;
    private ExecutorService slowThreads;
    private AppServer server;
    private TextView startBtn;
    private TextView downSpeed;
    private TextView averageSpeed;

    @After
    public void tearDown() {
        System.clearProperty("speedtest.url");
        AdConfig.adBlocked = false;
        if (slowServer != null) {
            slowServer.stop(0);
            slowThreads.shutdownNow();
        }
        if (server != null) {
            server.stop();
        }
    }

    private void openSpeedTab() {
        Tab2Frament tab = mainTab(1, Tab2Frament.class);
        startBtn = tab.getView().findViewById(R.id.startBtn);
        downSpeed = tab.getView().findViewById(R.id.downSpeed);
        averageSpeed = tab.getView().findViewById(R.id.averageSpeed);
    }

    private void tapStart(String expected) {
        click(startBtn);
        assertEquals(expected, startBtn.getText().toString());
    }

    @Test
    public void showsFiguresWhileDownloadingStopsAndEndsWithTheFile() throws Exception {
        // A slow file (64 KB every 50 ms) keeps the test running until it is stopped.
        slowServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slowServer.setExecutor(slowThreads = Executors.newCachedThreadPool());
        slowServer.createContext("/slow.bin", exchange -> {
            exchange.sendResponseHeaders(200, 64 << 20);
            OutputStream out = exchange.getResponseBody();
            try {
                for (int i = 0; i < 1024; i++) {
                    out.write(new byte[64 << 10]);
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                exchange.close();
            }
        });
        slowServer.start();
        System.setProperty("speedtest.url", "http://127.0.0.1:" + slowServer.getAddress().getPort() + "/slow.bin");
        openSpeedTab();
        tapStart("停止测试");
        waitFor(() -> !"0.00Mbps".equals(downSpeed.getText().toString()));
        assertNotEquals("0.00", averageSpeed.getText().toString());
        tapStart("开始测试");
        // The stopped download ends and the figures go back to zero.
        waitFor(() -> "0.00Mbps".equals(downSpeed.getText().toString()));

        // The app server stand-in's file arrives within the first second: one reading, then the button resets.
        File dir = temp.newFolder();
        Files.writeString(new File(dir, "settings.json").toPath(), "{\"configs\": {}, \"vipGoods\": []}");
        server = AppServer.start(0, new File(dir, "settings.json"), new File(dir, "data"));
        System.setProperty("speedtest.url", "http://127.0.0.1:" + server.getPort() + "/files/speed.bin?size=" + (64 << 20));
        tapStart("停止测试");
        waitFor(() -> "开始测试".equals(startBtn.getText().toString()));
        assertNotEquals("0.00Mbps", downSpeed.getText().toString());
    }

    @Test
    public void failedConnectionResetsFiguresAndShowsError() throws Exception {
        System.setProperty("speedtest.url", closedPortUrl());
        openSpeedTab();
        // The refused connection can be reported while the tap is still being handled.
        click(startBtn);
        waitFor(() -> "网络连接失败，请重试！".equals(tip()));
        assertEquals("开始测试", startBtn.getText().toString());
        assertEquals("0.00Mbps", downSpeed.getText().toString());
    }

    @Test
    public void unitConversionOpensUnitScreen() {
        openSpeedTab();
        click(((View) startBtn.getParent()).findViewById(R.id.danwei));
        Application app = ApplicationProvider.getApplicationContext();
        assertEquals(UnitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
