package light.pasdnoq.start.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.a;

import light.pasdnoq.start.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity_ViewBinding(LauncherActivity launcherActivity, View view) {
        // Assigns the field directly, so mSplashContainer must stay at least package-visible.
        launcherActivity.mSplashContainer = a.c(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }
}
