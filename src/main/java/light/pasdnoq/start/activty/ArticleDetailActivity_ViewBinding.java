/*
 * Binds ArticleDetailActivity's top bar, progress web view and banner container from the inflated
 * view. Each lookup throws an error naming the field if the view is missing or of the wrong type.
 * unbind nulls all three fields and then drops the activity reference, so it must not be called
 * twice.
 */
package light.pasdnoq.start.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;
import light.pasdnoq.start.view.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    private ArticleDetailActivity target;

    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity activity, View view) {
        activity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", ProgressWebView.class);
        activity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
        this.target = activity;
    }

    @Override
    public void unbind() {
        target.topBar = null;
        target.webView = null;
        target.bannerView = null;
        target = null;
    }
}
