/*
 * Entry screen that shows the privacy dialog when needed, then moves on to LauncherActivity, and
 * finishes itself on every path.
 */
package light.pasdnoq.start.activty;

import android.content.Intent;

import light.pasdnoq.start.R;
import light.pasdnoq.start.base.BaseActivity;
import light.pasdnoq.start.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initData() {
        boolean shown = PrivacyDialog.showIfNeeded(this, new PrivacyDialog.PrivacyCallback() {
            @Override
            public void onAgree() {
                startActivity(new Intent(activity, LauncherActivity.class));
                finish();
            }

            @Override
            public void onRefuse() {
                // Refusing closes the screen without opening the launcher.
                finish();
            }
        });
        // A false return means no dialog was shown, so the launcher starts here rather than from
        // onAgree.
        if (!shown) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
