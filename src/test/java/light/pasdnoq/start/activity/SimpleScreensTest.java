/*
 * Checks three simple screens. The about page shows its version and customer-service QQ, and the
 * feedback screen shows a thank-you toast and finishes. On the privacy screen, an int extra "type"
 * selects an asset page and a title. assertPage launches that screen for one type and reads what
 * the WebView was told to load. It then fires onPageFinished by hand so the follow-up JavaScript
 * can be checked, comparing only the last script run.
 */
package light.pasdnoq.start.activity;

import static light.pasdnoq.start.ScreenChecks.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import light.pasdnoq.start.R;
import light.pasdnoq.start.config.AppConfig;
import light.pasdnoq.start.view.ProgressWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {

    @Test
    public void aboutUsShowsVersionAndCustomerServiceQq() {
        try (ActivityScenario<AboutUsActivity> scenario = ActivityScenario.launch(AboutUsActivity.class)) {
            scenario.onActivity(activity -> {
                // The version text is fixed at V1.5, while the QQ text is the configured AppConfig
                // number with a "客服QQ: " prefix.
                assertEquals("V1.5", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
                assertEquals("客服QQ: " + AppConfig.customerServiceQq,
                        ((TextView) activity.findViewById(R.id.tv_customer_service)).getText().toString());
            });
        }
    }

    @Test
    public void feedbackThanksAndCloses() {
        try (ActivityScenario<FeedbackActivity> scenario = ActivityScenario.launch(FeedbackActivity.class)) {
            scenario.onActivity(activity -> {
                // Submitting with the content left empty is enough to get the thanks and the
                // finish.
                activity.findViewById(R.id.btnSubmit).performClick();
                assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
                assertTrue(activity.isFinishing());
            });
        }
    }

    @Test
    public void privacyPicksPageAndTitleByTypeAndFillsThePageOnceLoaded() {
        assertPage(0, "隐私政策", "file:///android_asset/privacy_policy.html", "setQQ('" + AppConfig.customerServiceQq + "')");
        assertPage(1, "用户协议", "file:///android_asset/user_agreement.html", "setQQ('" + AppConfig.customerServiceQq + "')");
        // Only the purchase notes get the VIP content and the second QQ call, which comes last.
        assertPage(2, "购买须知", "file:///android_asset/vip.html", "setqq('" + AppConfig.customerServiceQq + "')");
    }

    private static void assertPage(int type, String title, String url, String lastScript) {
        // The type goes in as an int extra, and a fresh scenario per call means each type starts
        // from a new activity.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PrivacyActivity.class).putExtra("type", type);
        try (ActivityScenario<PrivacyActivity> scenario = ActivityScenario.launch(intent)) {
            scenario.onActivity(activity -> {
                assertEquals(title, title(activity.getWindow().getDecorView()));
                ProgressWebView webView = activity.findViewById(R.id.webView);
                ShadowWebView shadow = shadowOf(webView);
                assertEquals(url, shadow.getLastLoadedUrl());
                // Robolectric loads no page: report it finished, as the WebView would.
                shadow.getWebViewClient().onPageFinished(webView, url);
                // The shadow keeps only the most recent script, so any earlier calls made for the
                // page go unchecked.
                assertEquals(lastScript, shadow.getLastEvaluatedJavascript());
            });
        }
    }
}
