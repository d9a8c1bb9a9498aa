/*
 * Robolectric check that the main screen in this package shows three tabs over a pager, and that
 * choosing the third tab moves the pager to page 2 and leaves a SettingFragment resumed. Ads are
 * blocked for the launch and allowed again after each test.
 */
package light.pasdnoq.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ActivityScenario;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import light.pasdnoq.start.fragment.SettingFragment;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // AdConfig.adBlocked is static and outlives the test, so it is reset here and later tests
        // start with ads allowed.
        AdConfig.adBlocked = false;
    }

    @Test
    public void showsThreeTabsAndChoosingOneChangesThePage() {
        // Set before launching, because the screen is built during the launch.
        AdConfig.adBlocked = true;
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(MainActivity.class)) {
            scenario.onActivity(activity -> {
                QMUITabSegment tabs = activity.findViewById(R.id.tabs);
                QMUIViewPager pager = activity.findViewById(R.id.pager);
                assertEquals(3, tabs.getTabCount());
                assertEquals(0, pager.getCurrentItem());

                tabs.selectTab(2, true, true);
                // Idling the main looper runs the work queued by the tab selection, so the pager
                // position and the fragment's resumed state are settled before the asserts.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(2, pager.getCurrentItem());
                // Index 2 is the third tab, and the fragment must be resumed, not only created by
                // the pager.
                assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                        .anyMatch(fragment -> fragment instanceof SettingFragment && fragment.isResumed()));
            });
        }
    }
}
