/*
 * Shows one of three bundled HTML documents in a WebView, chosen by the integer "type" extra that
 * launch puts in the intent. After each page finishes loading it calls two JavaScript functions of
 * the page, passing the company and app names from string resources. The top bar's back button
 * closes the screen.
 */
package light.pasdnoq.start.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;
import light.pasdnoq.start.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Starts the screen with a page type: 0 for the privacy policy, 2 for the purchase notice, and
     * any other value for the user agreement.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.privacy_ui;
    }


    @Override
    protected void initData() {
        // 获取Intent中的附加参数，默认为隐私政策
        Intent intent = getIntent();
        int pageType = intent.getIntExtra("type", 0);

        // 启用 JavaScript
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the evaluateJavascript calls made after loading.
        webSettings.setJavaScriptEnabled(true);

        // 设置 WebViewClient，处理页面加载事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, so both script calls repeat for each page. The
                // resource strings are placed inside single quotes in the script text, and the
                // results are ignored.
                super.onPageFinished(view, url);

                // 页面加载完成后，调用 JavaScript 方法
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname)+ "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // JavaScript 结果回调
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name)+ "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // JavaScript 结果回调
                    }
                });
            }
        });

        // 加载本地 HTML 文件
        if (pageType == 0) {
            // 隐私政策页面
            topBar.setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else if (pageType == 2) {
            // 购买须知页面
            topBar.setTitle("购买须知");

            webView.loadUrl("file:///android_asset/vip.html");
        }
        else {
            // 用户使用协议页面
            topBar.setTitle("用户协议");

            // Example: type 1 matches neither check and ends up here.
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        // Closes the screen from the top bar's left button, which is given the topbar_right_btn
        // id.
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
