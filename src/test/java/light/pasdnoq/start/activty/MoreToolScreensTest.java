/*
 * Exercises the unit converter, the privacy page, feedback and the article page. Each screen is
 * opened through open, which blocks ads, builds the activity with the given extras and keeps it in
 * the activity field that convert and pick read. The converter helpers type a value, press start
 * and flatten the result rows into one "label value" string, or switch category through the unit
 * dialog. The article tests either start a local HttpServer or point at a closed port, then wait
 * for the page to be shown or for the failure tip. tearDown stops any server and clears the ad
 * flag.
 */
package light.pasdnoq.start.activty;

import static light.pasdnoq.start.ScreenChecks.click;
import static light.pasdnoq.start.ScreenChecks.closedPortUrl;
import static light.pasdnoq.start.ScreenChecks.find;
import static light.pasdnoq.start.ScreenChecks.serve;
import static light.pasdnoq.start.ScreenChecks.tip;
import static light.pasdnoq.start.ScreenChecks.title;
import static light.pasdnoq.start.ScreenChecks.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;

import light.pasdnoq.start.R;
import light.pasdnoq.start.entity.ArticleModel;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The screens the tools and settings tabs open, and the article page. Ads blocked. */
@RunWith(RobolectricTestRunner.class)
public class MoreToolScreensTest {
    /**
     * Set only by tests that serve a page, hence the null check in tearDown.
     */
    private HttpServer server;
    private Activity activity;

    @After
    public void tearDown() {
        AdConfig.adBlocked = false;
        if (server != null) {
            server.stop(0);
        }
    }

    private <A extends Activity> A open(Class<A> type, Intent extras) {
        // The static flag is set just before building, so the screen starts with ads blocked.
        AdConfig.adBlocked = true;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), type).putExtras(extras);
        // setup runs create, start and resume, and the result is kept for the helpers below.
        activity = Robolectric.buildActivity(type, intent).setup().get();
        return type.cast(activity);
    }

    /** Converts the input and returns the eight rows, label and value. */
    private String convert(String input) {
        ((EditText) activity.findViewById(R.id.input)).setText(input);
        // The rows are read even when a tip is shown, so the result is whatever rows were filled
        // last.
        click(activity.findViewById(R.id.start));
        ViewGroup rows = activity.findViewById(R.id.ll_content);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            // Each row holds two TextViews, label then value, joined with spaces; trim drops the
            // final space, and no rows give an empty string.
            shown.append(((TextView) row.getChildAt(0)).getText()).append(' ').append(((TextView) row.getChildAt(1)).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    private void pick(String unit) {
        click(activity.findViewById(R.id.tv_danwei));
        // Finds the unit's text in the newest dialog and clicks its parent, which is the view that
        // takes the click.
        click((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), unit).getParent());
        assertEquals(unit, ((TextView) activity.findViewById(R.id.tv_danwei)).getText().toString());
        // A new category hides the old results.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void unitConverterConvertsLengthAndAreaAndAsksForANumber() {
        open(UnitActivity.class, new Intent());
        // An empty input gives the number tip and leaves the result list hidden.
        convert("");
        assertEquals("请输入数字", tip());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
        // The input 2 is in the starting unit, which the last step shows is 千米: 2 km is 2000 m, 4
        // 里 at 500 m each, 600 丈 and 6000 尺.
        String length = "米(m) 2000.0 分米(dm) 20000.0 厘米(cm) 200000.0 毫米(mm) 2000000.0 里 4.0 丈 600.0 尺 6000.0 寸 60000.0";
        assertEquals(length, convert("2"));
        // A lone point is no number either: the same tip, and the results stay.
        assertEquals(length, convert("."));
        assertEquals("请输入数字", tip());
        pick("公顷");
        // 2 公顷 is 20000 ㎡, which is 0.3 顷, 30 亩 and 180000 平方尺 at nine per square metre.
        assertEquals("公顷(ha) 2.0 公亩(are) 200.0 平方米(㎡) 20000.0 平方分米(dm²) 2000000.0 顷 0.3 亩 30.0 分 300.0 平方尺 180000.0",
                convert("2"));
        // Back to length: its own labels again.
        pick("千米");
        assertEquals(length, convert("2"));
    }

    @Test
    public void privacyTypePicksPageAndTitleAndTheLoadedPageGetsTheNames() {
        String[] titles = {"隐私政策", "用户协议", "购买须知"};
        String[] pages = {"privacy_policy", "user_agreement", "vip"};
        // One activity per type; open overwrites the activity field, so the title is read from the
        // current activity.
        for (int type = 0; type < 3; type++) {
            WebView webView = open(PrivacyActivity.class, new Intent().putExtra("type", type)).findViewById(R.id.webView);
            assertEquals(titles[type], title(activity.getWindow().getDecorView()));
            ShadowWebView shadow = shadowOf(webView);
            assertEquals("file:///android_asset/" + pages[type] + ".html", shadow.getLastLoadedUrl());
            // Robolectric loads no page: report it finished, as the WebView would. The app name is filled in last.
            shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
            // All three pages end with the same call, which carries the app name.
            assertEquals("textModify('工具箱')", shadow.getLastEvaluatedJavascript());
        }
    }

    @Test
    public void feedbackSubmitThanksClearsTheTextAndCloses() {
        EditText content = open(FeedbackActivity.class, new Intent()).findViewById(R.id.etContent);
        content.setText("字太小了");
        // With text entered, submit shows the success tip, empties the field and finishes the
        // screen.
        click(activity.findViewById(R.id.btnSubmit));
        assertEquals("提交成功", tip());
        assertEquals("", content.getText().toString());
        assertTrue(activity.isFinishing());
    }

    private ShadowWebView openArticle(String url) {
        // The model's third argument is the page address the screen fetches; the first two are a
        // title and an empty string.
        return shadowOf((WebView) open(ArticleDetailActivity.class, new Intent().putExtra("model", new ArticleModel("标题", "", url)))
                .findViewById(R.id.webView));
    }

    @Test
    public void articleShowsItsContentWithFullWidthImagesAndNoLinks() throws Exception {
        // A page with a heading, a content div holding a link, a sized image and a reply-only
        // paragraph, and a footer outside the div.
        byte[] page = ("<h1>站点</h1><div class=\"single-content\">有风<a href=\"/more\">更多</a><img src=\"a.png\""
                + " style=\"width:9px\"><p class=\"reply-read\">回复可见</p></div><p>页脚</p>").getBytes(StandardCharsets.UTF_8);
        server = serve(exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The exact content length is sent, so the client reads the whole body.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        ShadowWebView webView = openArticle("http://127.0.0.1:" + server.getAddress().getPort() + "/article.html");
        // The page arrives asynchronously; waitFor polls until the screen hands its HTML to the
        // WebView.
        waitFor(() -> webView.getLastLoadDataWithBaseURL() != null);
        String html = webView.getLastLoadDataWithBaseURL().data;
        // Only the content div is kept: the link loses its href, the image's style becomes full
        // width with auto height, and the reply paragraph, heading and footer are dropped.
        assertTrue(html, html.contains("有风") && html.contains("<a>更多</a>"));
        assertTrue(html, html.contains("<img src=\"a.png\" width=\"100%\" height=\"auto\">"));
        assertFalse(html, html.contains("站点") || html.contains("页脚") || html.contains("回复可见"));
    }

    @Test
    public void articleThatFailsToLoadShowsRetryTip() throws Exception {
        // A closed port makes the fetch fail; the retry tip appears and no HTML is ever loaded.
        ShadowWebView webView = openArticle(closedPortUrl() + "article.html");
        waitFor(() -> "加载失败，请重试！".equals(tip()));
        assertNull(webView.getLastLoadDataWithBaseURL());
    }
}
