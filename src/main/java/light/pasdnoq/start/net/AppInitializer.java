package light.pasdnoq.start.net;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import l.e_2;
import l.f.i.p;
import l.f.l.a;

import okhttp3.OkHttpClient;

public class AppInitializer {
    static {
        new OkHttpClient.Builder().build();
    }

    public static void initHttp(Application app) {
        File cookieCacheDir = new File(app.getExternalCacheDir(), "RxHttpCookie");
        a.c sslSkt = a.c();

        // 支持https
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new l.f.e.a(cookieCacheDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(sslSkt.a, sslSkt.b)
                .build();

        p.m(okHttpClient);


        p.p(true, true);

        File cacheDir = new File(app.getExternalCacheDir(), "RxHttpCache");
        e_2.h(cacheDir, 100000L, l.f.b.b.REQUEST_NETWORK_FAILED_READ_CACHE);
        e_2.j("time");
    }
}
