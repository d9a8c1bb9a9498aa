package rxhttp;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import rxhttp.wrapper.cahce.CacheMode;

/**
 * Stand-in for RxHttpPlugins (rxhttp), which no registry serves: only the members this app calls.
 * The cache keeps the last good reply body per URL and parameters in memory.
 */
public class RxHttpPlugins {
    private static File cacheDir;
    private static long cacheMaxSize;
    private static CacheMode cacheMode;
    private static final Set<String> excludeCacheKeys = new HashSet<>();
    private static final Map<String, String> cache = new ConcurrentHashMap<>();

    public static void setCache(File dir, long maxSize, CacheMode mode) {
        // The directory is only kept and replies stay in memory, whereas RxHttp keeps its cache on
        // disk there.
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys.clear();
        excludeCacheKeys.addAll(Arrays.asList(keys));
    }

    public static CacheMode getCacheMode() {
        return cacheMode;
    }

    /** The cache key of a request: method, URL and the parameters that are not excluded, sorted. */
    public static String cacheKey(String method, String url, Map<String, Object> params) {
        Map<String, Object> kept = new TreeMap<>(params);
        kept.keySet().removeAll(excludeCacheKeys);
        return method + " " + url + " " + kept;
    }

    public static void putCache(String key, String body) {
        // Limits each body's length, not the total cache size as in RxHttp.
        if (cacheMode != null && body.length() <= cacheMaxSize) {
            cache.put(key, body);
        }
    }

    public static String getCache(String key) {
        return cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE ? cache.get(key) : null;
    }
}
