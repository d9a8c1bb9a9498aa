/*
 * Binds the splash container view from the inflated layout into LauncherActivity.mSplashContainer
 * when constructed, failing if the view is missing or has the wrong type. Unbinding clears that
 * field and the stored target.
 */
package light.pasdnoq.start.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import light.pasdnoq.start.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container,
                "field 'mSplashContainer'", FrameLayout.class);
        this.target = target;
    }

    @Override
    public void unbind() {
        target.mSplashContainer = null;
        target = null;
    }
}
