/*
 * Feedback screen with a text field and a submit button. The click reaches onViewClick through the
 * @OnClick binding. Submitting shows a timed tip, clears the text and closes the screen.
 */
package light.pasdnoq.start.activty;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;
import light.start.ad.AdBaseActivity;

public class FeedbackActivity extends AdBaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feedback;
    }

    /**
     * 退出返回按钮
     */
    private void onBackClick(View view) {
        finish();
    }



    @Override
    protected void initData() {
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
        topBar.setTitle("个人中心");

    }


    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        // The id check keeps the handler correct if more ids are added to the @OnClick list.
        if (view.getId() == R.id.btnSubmit) {
            showTimedTip(etContent,"提交成功");
            etContent.setText("");
            // The activity closes right after the tip is shown.
            finish();
        }
    }
}
