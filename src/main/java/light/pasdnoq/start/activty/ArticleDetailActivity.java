/*
 * Shows one article whose URL comes from the ArticleModel stored in the intent's "model" extra. A
 * background thread fetches the page with Jsoup, makes images full width, strips link targets,
 * removes reply-read blocks and takes the inner HTML of the single-content elements. Both the
 * result and any failure are posted back to the UI thread through the top bar, and the progress
 * dialog is dismissed in either case.
 */
package light.pasdnoq.start.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import light.pasdnoq.start.R;
import light.start.ad.AdBaseActivity;
import light.pasdnoq.start.entity.ArticleModel;
import light.pasdnoq.start.view.ProgressWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdBaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @Override
    protected int getLayoutRes() {
        return R.layout.web_ui;
    }

    @Override
    protected void initData() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Callers must put an ArticleModel under "model". The url is read from it on the next
        // lines.
        ArticleModel article = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");
        loadArticle(article.url);
        showAds(bannerView);
    }

    private void loadArticle(final String url){
        showProgressDialog("加载中...");
        // The network fetch runs on its own thread because Android forbids network calls on the
        // main thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Document document = Jsoup.connect(url).get();
                    Elements contentElement = document.getElementsByClass("single-content");
                    // Every img tag in the page is rewritten, and since the content HTML is read
                    // later, those edits appear in what gets displayed.
                    Elements elements = document.getElementsByTag("img");
                    for(Element element:elements){
                        element.removeAttr("style");
                        element.attr("width","100%");
                        element.attr("height","auto");
                    }
                    Elements elements1 = document.getElementsByTag("a");
                    for(Element element1:elements1){
                        // Removing href leaves links as plain text, so tapping them in the WebView
                        // goes nowhere.
                        element1.removeAttr("href");
                    }
                    Elements elements2 = document.getElementsByClass("reply-read");
                    if(elements2 != null){
                        elements2.remove();
                    }
                    // This is read after all edits above, so it includes them. If no element has
                    // the single-content class, it is an empty string.
                    String content = contentElement.html();
                    // Views may only be changed on the UI thread, so the result is posted through
                    // topBar.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            webView.loadDataWithBaseURL(null,content,"text/html", "utf-8",null);
                        }
                    });
                } catch (IOException e) {
                    // An IOException, which includes an HTTP error status from Jsoup, closes the
                    // dialog and shows a timed failure message.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showTimedDialog(topBar,"加载失败，请重试！");
                        }
                    });
                }

            }
        }.start();
    }

}
