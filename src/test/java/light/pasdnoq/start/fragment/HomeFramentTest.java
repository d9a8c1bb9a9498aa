/*
 * Drives the home menus of the main screen under Robolectric and checks which tool screen each tap
 * opens under different ad settings. Each test sets the static AdConfig fields before launching
 * MainActivity, and for ads on it also starts the ad SDK through adsOn. tap clicks a menu, drains
 * the main looper and reads the next started activity. Because AdConfig, the SDK and the AdManager
 * singleton are all static, tearDown resets them so one test's counters or fake ad service never
 * reach the next.
 */
package light.pasdnoq.start.fragment;

import static light.pasdnoq.start.ScreenChecks.resetAdSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;

import light.pasdnoq.start.MainActivity;
import light.pasdnoq.start.R;
import light.pasdnoq.start.activty.CompassActivity;
import light.pasdnoq.start.activty.GradienterActivity;
import light.pasdnoq.start.activty.RulerActivity;
import light.pasdnoq.start.activty.ShouDianTongActivity;
import light.start.ad.AdConfig;
import light.start.ad.AdManager;
import light.start.ad.AdSdkHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeFramentTest {

    /**
     * Robolectric's application, whose shadow records every activity start; tap reads those starts
     * back.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        // These static fields outlive each test instance, so they are zeroed after every test; a
        // stale interstitialCount would break the count asserted in videoTurnWithNoAdOpensTool.
        AdConfig.adBlocked = false;
        AdConfig.downloadType = 0;
        AdConfig.interstitialCount = 0;
        AdConfig.fullScreenCount = 0;
        resetAdSdk();
        // Clears the singleton so the next getInstance builds a fresh one, dropping any adNative
        // swapped in by reflection.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
    }

    /** Ads on as the launcher leaves them: SDK initialised. */
    private void adsOn(int downloadType) {
        AdConfig.downloadType = downloadType;
        // Both callbacks are empty because the tests only need init to have been called, not to
        // wait for its outcome.
        AdSdkHelper.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String message) {
            }
        });
    }

    /** Taps a home menu (none: 0), runs the main looper and returns the screen started since, or null. */
    private String tap(MainActivity activity, int menu) {
        // Menu 0 skips the click, so a caller can just let queued work run, such as a dialog's
        // answer, and see what it started.
        if (menu != 0) {
            activity.findViewById(menu).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the recorded queue, so each call reports
        // only screens started after the previous call.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void adsBlockedEachMenuOpensItsTool() {
        // With ads blocked, every menu opens its tool on the first looper pass with no dialog in
        // between.
        AdConfig.adBlocked = true;
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(activity -> {
                assertEquals(GradienterActivity.class.getName(), tap(activity, R.id.menu1));
                assertEquals(RulerActivity.class.getName(), tap(activity, R.id.menu2));
                assertEquals(ShouDianTongActivity.class.getName(), tap(activity, R.id.menu3));
                assertEquals(CompassActivity.class.getName(), tap(activity, R.id.menu4));
            });
        }
    }

    @Test
    public void rewardDialogWaitsThenNoAdOpensToolAndNextTapSkipsByCounter() {
        adsOn(0);
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(activity -> {
                // With downloadType 0, the first tap starts no screen and leaves a dialog up; its
                // positive button is pressed next.
                assertNull(tap(activity, R.id.menu2));
                ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // No ad loads here, so once the dialog is accepted the ruler opens when the looper
                // runs.
                assertEquals(RulerActivity.class.getName(), tap(activity, 0));
                // The next menu opens its tool straight away, without a dialog.
                assertEquals(CompassActivity.class.getName(), tap(activity, R.id.menu4));
            });
        }
    }

    @Test
    public void bannerAnswerWithoutAnyAdLeavesTheBannerEmpty() {
        adsOn(1);
        // The ad service answers the banner request with an empty list, and every other request with an error.
        ReflectionHelpers.setField(AdManager.getInstance(), "adNative", new TTAdNative() {
            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                listener.onError(20001, "no ad");
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                listener.onNativeExpressAdLoad(new ArrayList<>());
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs) {
                listener.onError(20001, "no ad");
            }
        });
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(activity -> {
                shadowOf(Looper.getMainLooper()).idle();
                // An empty ad list must add no view to the banner container.
                assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerView)).getChildCount());
            });
        }
    }

    @Test
    public void videoTurnWithNoAdOpensTool() {
        adsOn(1);
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(activity -> {
                assertEquals(ShouDianTongActivity.class.getName(), tap(activity, R.id.menu3));
                // One tap with downloadType 1 moves interstitialCount from 0 to 1 even though no
                // ad was shown.
                assertEquals(1, AdConfig.interstitialCount);
            });
        }
    }
}
