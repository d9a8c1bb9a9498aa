/*
 * A feedback screen: the back button in the top bar closes it, and the submit button shows a
 * thank-you toast and then closes the activity. The submit handler reads no input and sends
 * nothing. Views are found through findView, which caches them by id in a map made on first use.
 */
package light.pasdnoq.start.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.pasdnoq.start.base.BaseActivity;

public final class FeedbackActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findView(ViewIds.topBar)).setTitle("给点建议");
        ((QMUITopBarLayout) findView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FeedbackActivity.this.finish();
            }
        });
        ((TextView) findView(ViewIds.tvSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The toast is shown before finish so it stays visible after the activity closes.
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵建议~", 1).show();
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * The map is created on the first lookup, and a null result is searched for again on the next
     * call.
     */
    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
