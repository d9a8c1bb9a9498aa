/*
 * Entry screen that uses initData to choose between the privacy dialog and the launcher. Refusing
 * the dialog closes the screen and goes no further. Agreeing, or not needing a dialog at all,
 * starts LauncherActivity and then finishes this screen so that Back does not return to it.
 */
package light.pasdnoq.start.activity;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import light.pasdnoq.start.R;
import light.pasdnoq.start.base.BaseActivity;
import light.pasdnoq.start.view.PrivacyDialog;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData() {
        // When showIfNeeded returns false, the launcher opens straight away below; when it returns
        // true, only the dialog's buttons move on.
        if (!PrivacyDialog.showIfNeeded(this, new PrivacyDialog.PrivacyCallback() {
            @Override
            public void onRefuse() {
                finish();
            }

            @Override
            public void onAgree() {
                // StartActivity.this is needed here because a plain this inside the callback would
                // mean the anonymous PrivacyCallback, not the activity.
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }
        })) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
