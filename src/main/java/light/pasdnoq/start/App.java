package light.pasdnoq.start;

import android.app.Application;
import android.content.Context;

import com.qmuiteam.qmui.arch.e_2;
import com.umeng.commonsdk.UMConfigure;

import g.b.a.j_2;

import light.start.ad.AdConfig;
import light.pasdnoq.start.net.AppInitializer;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * Null until onCreate runs, so code that runs before it must not use getContext.
     */
    private static App instance;

    public static App getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        e.o.a.l(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library setup below, so any of that setup can already call getContext.
        instance = this;
        j_2.g(true);
        LitePal.initialize(this);
        e_2.d(this);
        AppInitializer.init(this);
        String channel = getString(R.string.channel);
        UMConfigure.preInit(this, AdConfig.appId, channel);
    }
}
