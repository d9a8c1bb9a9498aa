package light.pasdnoq.start.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;
import light.pasdnoq.start.view.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Fields are assigned from here, so they must stay non-private; bannerView is typed only as
     * ViewGroup.
     */
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity activity, View view) {
        activity.topBar = c.c(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.webView = c.c(view, R.id.webView, "field 'webView'", ProgressWebView.class);
        activity.bannerView = c.c(view, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }
}
