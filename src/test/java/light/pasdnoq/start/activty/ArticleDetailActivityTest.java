package light.pasdnoq.start.activty;

import static light.pasdnoq.start.ScreenChecks.closedPortUrl;
import static light.pasdnoq.start.ScreenChecks.tip;
import static light.pasdnoq.start.ScreenChecks.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import light.pasdnoq.start.R;
import light.pasdnoq.start.entity.ArticleModel;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    private HttpServer server;

    @After
    public void tearDown() {
        AdConfig.adBlocked = false;
        if (server != null) {
            server.stop(0);
        }
    }

    private static ArticleDetailActivity open(String url) {
        AdConfig.adBlocked = true;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ArticleDetailActivity.class)
                .putExtra("model", new ArticleModel("标题", "", url));
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheArticleContentWithFullWidthImagesAndNoLinks() throws Exception {
        byte[] page = ("<html><body><h1>站点</h1><div class=\"single-content\"><p>今天风很大，<a href=\"/more\">更多</a></p>"
                + "<img src=\"/a.png\" style=\"width:20px\"><div class=\"reply-read\">回复可见</div></div>"
                + "<p>页脚</p></body></html>").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/article.html", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        ArticleDetailActivity activity = open("http://127.0.0.1:" + server.getAddress().getPort() + "/article.html");
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        waitFor(() -> webView.getLastLoadDataWithBaseURL() != null);
        String html = webView.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("今天风很大") && html.contains("<a>更多</a>"));
        assertTrue(html, html.contains("<img src=\"/a.png\" width=\"100%\" height=\"auto\">"));
        assertFalse(html, html.contains("站点") || html.contains("页脚") || html.contains("回复可见"));
        assertEquals("text/html", webView.getLastLoadDataWithBaseURL().mimeType);
    }

    @Test
    public void failedLoadShowsRetryTip() throws Exception {
        ArticleDetailActivity activity = open(closedPortUrl() + "article.html");
        waitFor(() -> "加载失败，请重试！".equals(tip()));
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
    }
}
