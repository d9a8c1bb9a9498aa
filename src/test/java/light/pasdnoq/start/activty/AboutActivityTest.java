/*
 * Opens the about screen and checks its title, the top bar's white title colour and the version
 * text. It also checks that the right top-bar button finishes the screen.
 */
package light.pasdnoq.start.activty;

import static light.pasdnoq.start.ScreenChecks.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTitleAndVersionAndBackCloses() {
        try (ActivityScenario<AboutActivity> scenario = ActivityScenario.launch(AboutActivity.class)) {
            scenario.onActivity(activity -> {
                assertEquals("关于我们", title(activity.getWindow().getDecorView()));
                // The title colour is read by reflection from the QMUI bar's private field, so
                // renaming that field in the library breaks this check.
                QMUITopBar topBar = ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTopBar();
                assertEquals(Color.WHITE, (int) ReflectionHelpers.getField(topBar, "mTitleTextColor")); // on the green bar
                assertEquals("V1.3", ((TextView) activity.findViewById(R.id.version)).getText().toString());
                // The right-hand top-bar button is the one that closes the screen.
                activity.findViewById(R.id.topbar_right_btn).performClick();
                assertTrue(activity.isFinishing());
            });
        }
    }
}
