/*
 * Sets up the shared RxHttp client. It builds an OkHttp client with a cookie jar stored under the
 * external cache directory, ten-second connect, read and write timeouts, and the SSL factory and
 * trust manager from HttpsUtils. It then turns on debug logging and a disk cache that is read only
 * when the network request fails. initHttp is expected to run once, before any RxHttp request.
 */
package light.pasdnoq.start.net;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.ssl.HttpsUtils;

import okhttp3.OkHttpClient;

public class AppInitializer {
    static {
        new OkHttpClient.Builder().build();
    }

    public static void initHttp(Application app) {
        // getExternalCacheDir can return null, and the File constructor then uses the bare
        // directory name on its own.
        File cookieCacheDir = new File(app.getExternalCacheDir(), "RxHttpCookie");
        HttpsUtils.SSLParams sslSkt = HttpsUtils.getSslSocketFactory();

        // 支持https
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new rxhttp.wrapper.cookie.CookieStore(cookieCacheDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(sslSkt.sSLSocketFactory, sslSkt.trustManager)
                .build();

        RxHttp.init(okHttpClient);


        RxHttp.setDebug(true, true);

        File cacheDir = new File(app.getExternalCacheDir(), "RxHttpCache");
        // The cache is capped at 100000 bytes, and this mode tries the network first and reads the
        // cache only when that request fails.
        RxHttpPlugins.setCache(cacheDir, 100000L, rxhttp.wrapper.cahce.CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // Leaving "time" out of the cache key means requests that differ only in that parameter
        // share one cache entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
