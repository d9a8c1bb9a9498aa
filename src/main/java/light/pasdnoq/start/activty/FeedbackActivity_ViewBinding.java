package light.pasdnoq.start.activty;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    public FeedbackActivity_ViewBinding(final FeedbackActivity activity, View view) {
        activity.topBar = c.c(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.etContent = c.c(view, R.id.etContent, "field 'etContent'", EditText.class);

        // Clicks on btnSubmit pass the clicked view to onViewClick, which is why that method
        // checks the id.
        View view2 = c.b(view, R.id.btnSubmit, "method 'onViewClick'");
        view2.setOnClickListener(new b() {
            @Override
            public void a(View clicked) {
                activity.onViewClick(clicked);
            }
        });
    }
}
