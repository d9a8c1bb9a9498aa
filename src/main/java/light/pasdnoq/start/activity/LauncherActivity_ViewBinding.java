/*
 * Binds LauncherActivity's splash container to the view with id splash_container, failing if it is
 * absent or not a FrameLayout. unbind clears that field and drops the activity reference.
 */
package light.pasdnoq.start.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import light.pasdnoq.start.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity launcherActivity, View view) {
        launcherActivity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
        this.target = launcherActivity;
    }

    @Override
    public void unbind() {
        target.mSplashContainer = null;
        target = null;
    }
}
