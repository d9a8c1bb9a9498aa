package light.pasdnoq.start.fragment;

import static light.pasdnoq.start.ScreenChecks.click;
import static light.pasdnoq.start.ScreenChecks.mainTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import light.pasdnoq.start.R;
import light.pasdnoq.start.activty.FeedbackActivity;
import light.pasdnoq.start.activty.PrivacyActivity;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @After
    public void tearDown() {
        AdConfig.adBlocked = false;
    }

    @Test
    public void entriesOpenPrivacyPolicyUserAgreementAndFeedback() {
        View page = mainTab(2, SettingFragment.class).getView();
        Application app = ApplicationProvider.getApplicationContext();
        click(page.findViewById(R.id.layoutPrivacy));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        click(page.findViewById(R.id.policy));
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));
        click(page.findViewById(R.id.feedback));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
