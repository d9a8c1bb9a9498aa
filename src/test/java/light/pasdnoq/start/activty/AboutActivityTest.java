package light.pasdnoq.start.activty;

import static light.pasdnoq.start.ScreenChecks.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import light.pasdnoq.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTitleAndVersionAndBackCloses() {
        try (ActivityScenario<AboutActivity> scenario = ActivityScenario.launch(AboutActivity.class)) {
            scenario.onActivity(activity -> {
                assertEquals("关于我们", title(activity.getWindow().getDecorView()));
                assertEquals("V1.3", ((TextView) activity.findViewById(R.id.version)).getText().toString());
                activity.findViewById(R.id.topbar_right_btn).performClick();
                assertTrue(activity.isFinishing());
            });
        }
    }
}
