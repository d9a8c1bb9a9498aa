/*
 * Robolectric check that the main screen in the activity package shows a home tab and a settings
 * tab with HomeFrament and SettingFragment. It also checks that the screen asks for full-screen,
 * banner and interstitial ads once the ad SDK is initialised. The test starts the SDK itself and
 * reads the ad answers from Robolectric's captured log. tearDown resets the static ad counters and
 * the SDK's init flags, so the next test starts uninitialised.
 */
package light.pasdnoq.start.activity;

import static light.pasdnoq.start.ScreenChecks.resetAdSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.List;
import java.util.stream.Collectors;

import light.pasdnoq.start.R;
import light.pasdnoq.start.fragment.HomeFrament;
import light.pasdnoq.start.fragment.SettingFragment;
import light.start.ad.AdConfig;
import light.start.ad.AdSdkHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        AdConfig.fullScreenCount = 0;
        AdConfig.downloadType = 0;
        resetAdSdk();
    }

    @Test
    public void showsHomeAndSettingsTabsAndAsksForTheAds() {
        // The launcher starts the ad SDK before this screen opens; with vacation 0 (downloadType 0)
        // the screen asks for no interstitial.
        AdConfig.downloadType = 1;
        // The callbacks are empty because the test only needs init to have run, and it reads the
        // outcome from the log.
        AdSdkHelper.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String message) {
            }
        });
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(activity -> {
                // Idling lets the pager add its fragments before they are listed.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(2, ((QMUITabSegment) activity.findViewById(R.id.tabs)).getTabCount());
                List<Class<?>> pages = activity.getSupportFragmentManager().getFragments().stream()
                        .map(Fragment::getClass).collect(Collectors.toList());
                // The list follows the fragment manager's order, so home must be added before
                // settings.
                assertEquals(List.of(HomeFrament.class, SettingFragment.class), pages);
            });
        }
        // The stand-in answers each request with "no ad".
        List<String> answers = ShadowLog.getLogsForTag("广告TAG").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        // Each expected answer carries code 20001 with "no ad". The log list is the failure
        // message, so a miss shows what was actually logged.
        assertTrue(answers.toString(), answers.contains("全屏视频广告，20001 : no ad"));
        assertTrue(answers.toString(), answers.contains("showBannerBottom code==20001, message = no ad"));
        assertTrue(answers.toString(), answers.contains("插屏广告，20001 : no ad"));
    }
}
