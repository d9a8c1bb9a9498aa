/*
 * About screen with a fixed title, a fixed version label and a back button that finishes the
 * activity.
 */
package light.pasdnoq.start.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;
import light.pasdnoq.start.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;
    @Override
    protected int getLayoutRes() {
        return R.layout.about_ui;
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {
        topBar.setTitle("关于我们");
        // The left button is given the id topbar_right_btn, and tapping it only closes this
        // screen.
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(view -> onBackClick(view));
        version.setText("V1.3");
    }
}
