/*
 * Application class that stores itself in a static field when created and sets up the permission,
 * database, swipe-back, HTTP and analytics libraries before any activity starts. The analytics
 * pre-init reads its channel from a string resource and its app id from AdConfig.
 */
package light.pasdnoq.start;

import android.app.Application;
import android.content.Context;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import com.hjq.permissions.XXPermissions;

import light.start.ad.AdConfig;
import light.pasdnoq.start.net.AppInitializer;

import org.litepal.LitePal;

public class App extends Application {
    private static App instance;

    /**
     * Returns null until onCreate has run.
     */
    public static App getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed here so that classes in secondary dex files can be loaded before
        // onCreate calls the libraries below.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        XXPermissions.setScopedStorage(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        AppInitializer.initHttp(this);
        String channel = getString(R.string.channel);
        UMConfigure.preInit(this, AdConfig.appId, channel);
    }
}
