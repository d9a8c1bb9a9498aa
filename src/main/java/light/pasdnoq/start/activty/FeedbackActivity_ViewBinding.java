/*
 * Binds FeedbackActivity's top bar and text field, and sends submit-button clicks to onViewClick.
 * It keeps a reference to the button so unbind can remove the listener. Lookups throw an error
 * naming the field or method if the view is missing.
 */
package light.pasdnoq.start.activty;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;
    private View submitView;

    public FeedbackActivity_ViewBinding(final FeedbackActivity activity, View view) {
        activity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.etContent = Utils.findRequiredViewAsType(view, R.id.etContent, "field 'etContent'", EditText.class);

        View view2 = Utils.findRequiredView(view, R.id.btnSubmit, "method 'onViewClick'");
        // The debouncing listener ignores further clicks until the main thread has run its posted
        // re-enable step. A quick double tap therefore calls onViewClick only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onViewClick(clicked);
            }
        });
        this.submitView = view2;
        this.target = activity;
    }

    @Override
    public void unbind() {
        target.topBar = null;
        target.etContent = null;
        target = null;
        // Removing the listener releases the anonymous listener's hold on the activity. This line
        // reads submitView, not target, so it still works after target is nulled.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
