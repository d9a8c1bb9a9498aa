// Stand-in for TTAdSdk (com.bytedance.sdk.openadsdk, Pangle ad SDK), which no registry serves: a plain
// ad service with only the members this app calls. Init always succeeds; every ad request answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    private static TTAdConfig config;
    private static boolean initSuccess;
    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    /**
     * Keeps the config, marks the SDK as initialised and reports success on the main looper, after
     * init has returned, as a real start-up answers.
     */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        adManager = new TTAdManager();
        // This is set before the posted success runs, so isInitSuccess is already true when init
        // returns; the SDK sets it only once its asynchronous start-up has ended.
        initSuccess = true;
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * The manager made by init, or null before init has run.
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }
}
