package light.pasdnoq.start.activty;

import static light.pasdnoq.start.ScreenChecks.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import light.pasdnoq.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void typePicksPageAndTitleAndTheLoadedPageGetsCompanyAndAppName() {
        assertPage(0, "隐私政策", "file:///android_asset/privacy_policy.html");
        assertPage(1, "用户协议", "file:///android_asset/user_agreement.html");
        assertPage(2, "购买须知", "file:///android_asset/vip.html");
    }

    private static void assertPage(int type, String title, String url) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PrivacyActivity.class).putExtra("type", type);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertEquals(title, title(activity.getWindow().getDecorView()));
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        // Robolectric loads no page: report it finished, as the WebView would. The app name is filled in last.
        shadow.getWebViewClient().onPageFinished(webView, url);
        assertEquals("textModify('工具箱')", shadow.getLastEvaluatedJavascript());
    }
}
