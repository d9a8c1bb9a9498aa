/*
 * Shows one of three bundled HTML documents in a progress web view, then fills in its placeholders
 * by script once the page has loaded. The caller picks the document with an int "type" extra
 * through Companion.start. The top bar title and the asset URL are chosen from that value. The
 * page-finished listener is registered before loadUrl. It injects the company name, the app name
 * and the customer service QQ, and adds VIP content when the type is 2.
 */
package light.pasdnoq.start.activity;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.pasdnoq.start.base.BaseActivity;
import light.pasdnoq.start.config.AppConfig;
import light.pasdnoq.start.view.ProgressWebView;

public final class PrivacyActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    private HashMap viewCache;

    /**
     * Static entry point that forwards to Companion.start.
     */
    public static final void start(Context context, int type) {
        Companion.start(context, type);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // A missing extra reads as 0, which selects the privacy policy page.
        int type = getIntent().getIntExtra("type", 0);
        ((ProgressWebView) findCachedView(ViewIds.web_view)).setOnPageFinishedListener(new ProgressWebView.OnPageFinishedListener() {
            // Each call runs a function defined by the loaded page, and the no-op callbacks
            // discard the results. The listener fires when a page finishes loading, so the
            // injected values match the page that is showing.
            @Override
            public final void onPageFinished() {
                ((ProgressWebView) findCachedView(ViewIds.web_view))
                        .evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')",
                        NoOpCallbackA.INSTANCE);
                ((ProgressWebView) findCachedView(ViewIds.web_view))
                        .evaluateJavascript("textModify('" + getString(R.string.app_name) + "')",
                        NoOpCallbackB.INSTANCE);
                ((ProgressWebView) findCachedView(ViewIds.web_view))
                        .evaluateJavascript("setQQ('" + AppConfig.customerServiceQq + "')", NoOpCallbackC.INSTANCE);
                // Only vip.html gets the VIP content and the second, lower-case setqq call.
                if (type == 2) {
                    ((ProgressWebView) findCachedView(ViewIds.web_view))
                            .evaluateJavascript("setVipContent('\u4e07\u80fd\u5de5\u5177\u7bb1\uff0c\u5c3a\u5b50\u6d4b\u91cf\uff0c\u624b\u673a\u5316\u5986\u955c\uff0c\u65e0\u5e7f\u544a\u6253\u6270')",
                            NoOpCallbackD.INSTANCE);
                    ((ProgressWebView) findCachedView(ViewIds.web_view))
                            .evaluateJavascript("setqq('" + AppConfig.customerServiceQq + "')", NoOpCallbackE.INSTANCE);
                }
            }
        });
        WebView webView;
        String url;
        // Type mapping: 0 gives privacy_policy.html, 2 gives vip.html, and any other value, such
        // as 1 or 5, gives user_agreement.html.
        if (type != 0) {
            QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedView(ViewIds.topbar);
            if (type != 2) {
                topBar.setTitle("用户协议");
                webView = (ProgressWebView) findCachedView(ViewIds.web_view);
                url = "file:///android_asset/user_agreement.html";
            } else {
                topBar.setTitle("购买须知");
                webView = (ProgressWebView) findCachedView(ViewIds.web_view);
                url = "file:///android_asset/vip.html";
            }
        } else {
            ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("隐私政策");
            webView = (ProgressWebView) findCachedView(ViewIds.web_view);
            url = "file:///android_asset/privacy_policy.html";
        }
        // The page-finished listener is already set above, so the injections run for this load.
        webView.loadUrl(url);
    }

    /**
     * Lazy id-to-view cache. A view that isn't found is stored as null and searched again next
     * time.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Holds the launcher. The private constructor leaves the static instance on PrivacyActivity as
     * the only one.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Does nothing for a null context. Otherwise it starts PrivacyActivity with the type under
         * the "type" key that initData reads.
         */
        public final void start(Context context, int type) {
            if (context == null) {
                return;
            }
            AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", type)});
        }
    }
}
