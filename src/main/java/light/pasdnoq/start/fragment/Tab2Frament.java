/*
 * Network speed test screen plus a unit tool entry, both gated by the ad flow. A start click flips
 * testStarted; once the ad closes, onAdClosed either starts a DownloadThread and a SpeedSampler or
 * interrupts them. The download thread streams a file and keeps running byte and rate totals in
 * the shared speedInfo. The sampler reads those totals once a second and posts averages to
 * messageHandler, which updates the text views on the looper thread. testRunning, read across
 * threads, lets a stop or failure end sampling and silence late updates.
 */
package light.pasdnoq.start.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import light.pasdnoq.start.R;
import light.pasdnoq.start.activty.UnitActivity;
import light.start.ad.AdFragment;
import light.pasdnoq.start.entity.Info;
import light.pasdnoq.start.entity.SpeedInfo;

public class Tab2Frament extends AdFragment implements View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.startBtn)
    TextView startBtn;
    @BindView(R.id.upSpeed)
    TextView upSpeed;
    @BindView(R.id.downSpeed)
    TextView downSpeed;
    @BindView(R.id.averageSpeed)
    TextView averageSpeed;

    /**
     * Shared without locks between the download thread, which writes it, and the sampler, which
     * reads it; it is created in initViews before any test can start.
     */
    private Info speedInfo;
    /**
     * Flipped on each start-button click before the ad. After the ad, true means start a test and
     * false means stop the running one.
     */
    private boolean testStarted;
    /**
     * Cleared on a stop, on download failure and in onDestroy; once false, the sampler loop ends
     * and speed updates are dropped.
     */
    private volatile boolean testRunning;
    private Tab2Frament.DownloadThread downloadThread;
    private Tab2Frament.SpeedSampler speedSampler;
    /**
     * Built with no looper argument, so it handles messages on the thread that constructs the
     * fragment; worker threads send codes here instead of touching views.
     */
    private android.os.Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            // Progress update showing the current speed, its average and a derived up value;
            // ignored once testRunning is false, so samples posted just before a stop or failure
            // do not show.
            if (message.what == 291 && testRunning) {
                SpeedInfo localSpeedInfo = (SpeedInfo) message.obj;
                String speed = formatSpeed(localSpeedInfo.getNowSpeed());
                speed += "Mbps";
                downSpeed.setText(speed);
                averageSpeed.setText(formatSpeed(localSpeedInfo.getAveSpeed()));
                String up = formatUpSpeed(localSpeedInfo.getNowSpeed());
                up += "Mbps";
                upSpeed.setText(up);
                Math.random();
            }
            // Download completed: the button returns to its start label and testStarted to false,
            // so the next click starts a new test.
            if (message.what == 256) {
                testStarted = false;
                startBtn.setText("开始测试");
            }
            // Failure other than a stop: readings reset and an error dialog shown.
            if (message.what == 257) {
                testStarted = false;
                startBtn.setText("开始测试");
                downSpeed.setText("0.00Mbps");
                averageSpeed.setText("0.00");
                upSpeed.setText("0.00Mbps");
                showTimedDialog(topBar, "网络连接失败，请重试！");
            }
            // Stopped read: readings reset, button left as is.
            if (message.what == 258) {
                downSpeed.setText("0.00Mbps");
                averageSpeed.setText("0.00");
                upSpeed.setText("0.00Mbps");
            }
        }
    };

    /**
     * Bytes per second as megabits per second (8 bits a byte, over 1024*1024), two decimals:
     * 2,097,152 gives "16.00".
     */
    private String formatSpeed(double value) {
        double i = value;
        DecimalFormat df = new DecimalFormat("0.00");
        String info = "" + df.format(i * 8 / 1024 / 1024);
        return info;
    }

    /**
     * Like formatSpeed with a further division by 10: 2,097,152 gives "1.60".
     */
    private String formatUpSpeed(double value) {
        double i = value;
        DecimalFormat df = new DecimalFormat("0.00");
        String info = "" + df.format(i * 8 / 1024 / 1024 / 10);
        return info;
    }

    private void startTest() {
        testRunning = true;
        // totalByte starts at 1024 so the sampler's loop condition (0 < 1024) holds until the
        // download thread stores the real content length.
        speedInfo.hadfinishByte = 0;
        speedInfo.speed = 0;
        speedInfo.totalByte = 1024;
        downloadThread = new Tab2Frament.DownloadThread();
        speedSampler = new Tab2Frament.SpeedSampler();
        downloadThread.start();
        speedSampler.start();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("更多工具");
        speedInfo = new Info();
    }

    private View clickedView;

    @Override
    protected void onAdClosed() {
        topBar.post(new Runnable() {
            @Override
            public void run() {
                if (clickedView != null) {
                    switch (clickedView.getId()) {
                    case R.id.danwei:
                        startActivity(new Intent(getActivity(), UnitActivity.class));
                        break;
                    case R.id.startBtn:
                        // testStarted was already flipped in onClick, so false here means a test
                        // was running and this click stops it.
                        if (!testStarted) {
                            // Cleared before the interrupts so the sampler loop ends and any
                            // progress message still queued is ignored.
                            testRunning = false;
                            if (downloadThread != null) {
                                downloadThread.interrupt();
                            }
                            if (speedSampler != null) {
                                speedSampler.interrupt();
                            }
                            startBtn.setText("开始测试");
                        } else {
                            startBtn.setText("停止测试");
                            startTest();
                        }
                        break;
                    }
                }
                clickedView = null;
            }
        });
    }

    @Override
    @OnClick({R.id.danwei, R.id.startBtn})
    public void onClick(View v) {
        clickedView = v;
        // only the start button toggles the test state
        if (v.getId() == R.id.startBtn) {
            testStarted = !testStarted;
        }
        // The toggle happens before the ad, so a second click during the ad flips it back and
        // onAdClosed acts on the latest state.
        showAdIfNeeded();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing testRunning lets the sampler loop end at its next check after its sleep and
        // drops queued progress updates.
        this.testRunning = false;
        // A running download is stopped as the stop button stops it.
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
    }

    class DownloadThread extends Thread {
        DownloadThread() {
        }

        @Override
        public void run() {
            try {
                // The system property "speedtest.url" points a run at another file, e.g. one served on this machine.
                URL url = new URL(System.getProperty("speedtest.url", "https://www.apple.com/105/media/cn/iphone-x/2017/01df5b43-28e4-4848-bf20-490c34a926a7/films/feature/iphone-x-feature-cn-20170912_1280x720h.mp4"));
                URLConnection connection = url.openConnection();
                connection.connect();
                // The content length becomes the sampler's stop target; the bytes themselves come
                // from a second stream opened by url.openStream().
                speedInfo.totalByte = connection.getContentLength();
                InputStream stream = new BufferedInputStream(url.openStream());
                byte[] buffer = new byte['Ѐ'];
                speedInfo.hadfinishByte = 0;
                long startTime = System.currentTimeMillis();
                while (true) {
                    int read = stream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // A stop interrupts this thread, which a blocking socket read does not notice, so the
                    // loop checks it and ends the download the way an interrupted read would.
                    if (isInterrupted()) {
                        stream.close();
                        throw new InterruptedIOException();
                    }
                    long now = System.currentTimeMillis();
                    // hadfinishByte counts bytes since startTime, and speed is bytes per second
                    // over the whole download so far: 3,000,000 bytes after 1,500 ms gives
                    // 3,000,000 / 1500 * 1000 = 2,000,000.
                    speedInfo.hadfinishByte = (read + speedInfo.hadfinishByte);
                    long elapsed = now - startTime;
                    // Skipped within the first millisecond to avoid dividing by zero elapsed time.
                    if (elapsed != 0L) {
                        speedInfo.speed = (speedInfo.hadfinishByte / elapsed * 1000L);
                    }
                }
                stream.close();
            } catch (Exception e) {
                // Only a stop counts as an interrupted read; a read timeout is a failure. A stopped
                // download may still end while the next test runs, so only a failure clears
                // testRunning (a stop has cleared it already).
                if (isInterrupted()) {
                    messageHandler.sendEmptyMessage(258);
                } else {
                    testRunning = false;
                    messageHandler.sendEmptyMessage(257);
                }
            }
        }
    }

    class SpeedSampler extends Thread {
        SpeedSampler() {
        }

        @Override
        public void run() {
            // Averages one-second samples: speeds 100, 200 and 300 give sums 100, 300 and 600, and
            // averages 100, 150 and 200.
            double speedSum = 0.0D;
            double samples = 0.0D;
            try {
                // Ends when the byte count reaches the content length or testRunning is cleared;
                // each pass sleeps first, so the first update appears after one second.
                while ((speedInfo.hadfinishByte < speedInfo.totalByte) && (testRunning)) {
                    sleep(1000L);
                    speedSum += speedInfo.speed;
                    samples += 1;
                    double currentSpeed = speedInfo.speed;
                    double average = speedSum / samples;
                    Log.e("Test", "cur_speed:" + speedInfo.speed + "KB/S ave_speed:" + average);
                    SpeedInfo localSpeedInfo = new SpeedInfo();
                    localSpeedInfo.setNowSpeed(speedInfo.speed);
                    localSpeedInfo.setAveSpeed(average);
                    Message message = new Message();
                    message.obj = localSpeedInfo;
                    message.arg2 = (int) average;
                    message.what = 291;
                    messageHandler.sendMessage(message);
                }
                // Completion is reported only when the byte count equals the length exactly and no
                // stop came in; a stop sends nothing from here.
                if ((speedInfo.hadfinishByte == speedInfo.totalByte) && (testRunning)) {
                    messageHandler.sendEmptyMessage(256);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
