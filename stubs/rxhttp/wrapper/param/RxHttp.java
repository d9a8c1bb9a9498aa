package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import light.pasdnoq.start.entity.ApiConfig;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;

/**
 * Stand-in for RxHttp (rxhttp.wrapper.param), the class that RxHttp's annotation processor generates and
 * that no registry serves: only the members this app calls. Requests run on Schedulers.io() with the
 * OkHttpClient given to init, and the JSON reply is parsed with Gson. Relative URLs resolve against the
 * system property "app.baseUrl" when set, else against ApiConfig.baseUrl.
 */
public abstract class RxHttp {
    public static final String BASE_URL_PROPERTY = "app.baseUrl";
    private static final String TAG = "RxHttp";
    private static final Gson gson = new Gson();
    private static OkHttpClient client;
    private static boolean debug;

    private final String method;
    private final String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();

    protected RxHttp(String method, String url, Object... formatArgs) {
        this.method = method;
        this.url = formatArgs.length == 0 ? url : String.format(url, formatArgs);
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * The segmentPrint argument is ignored in this stub; in RxHttp it makes long log output print
     * in segments.
     */
    public static void setDebug(boolean debugLog, boolean segmentPrint) {
        debug = debugLog;
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(url, formatArgs);
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(url, formatArgs);
    }

    /** Sends the request when subscribed and emits the reply parsed into the given class. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> execute(type)).subscribeOn(Schedulers.io());
    }

    private <T> T execute(Class<T> type) throws IOException {
        String fullUrl = resolveUrl(url);
        String cacheKey = RxHttpPlugins.cacheKey(method, fullUrl, params);
        String body;
        Response response;
        try {
            response = getClient().newCall(buildRequest(fullUrl)).execute();
        } catch (IOException e) {
            body = RxHttpPlugins.getCache(cacheKey);
            if (body == null) {
                throw e;
            }
            log("network failed, cached reply for " + fullUrl);
            return parse(body, type);
        }
        try (ResponseBody responseBody = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + fullUrl);
            }
            body = responseBody.string();
        }
        log(method + " " + fullUrl + " " + params + "\n" + body);
        T result = parse(body, type);
        RxHttpPlugins.putCache(cacheKey, body);
        return result;
    }

    private Request buildRequest(String fullUrl) {
        if ("POST".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return new Request.Builder().url(fullUrl).post(form.build()).build();
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(fullUrl).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Request.Builder().url(urlBuilder.build()).get().build();
    }

    private static <T> T parse(String body, Class<T> type) throws IOException {
        T result = gson.fromJson(body, type);
        if (result == null) {
            throw new IOException("empty reply");
        }
        return result;
    }

    private static String resolveUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = System.getProperty(BASE_URL_PROPERTY, ApiConfig.baseUrl);
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
