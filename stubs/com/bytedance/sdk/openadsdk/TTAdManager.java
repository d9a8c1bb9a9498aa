// Stand-in for TTAdManager (com.bytedance.sdk.openadsdk, Pangle ad SDK), which no registry serves: hands out
// loaders that have no ads to serve.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdManager {

    /** Code and message of the "no ad" answer every load request gets. */
    static final int NO_AD_CODE = 20001;
    static final String NO_AD_MESSAGE = "no ad";

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    /**
     * Answers each request with onError(NO_AD_CODE, NO_AD_MESSAGE), posted to the main looper so it
     * arrives later, as a network answer would.
     */
    private static class NoAdNative implements TTAdNative {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            mainHandler.post(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE));
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            mainHandler.post(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE));
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs) {
            // The "no ad" answer comes well before any timeout, so onTimeout is never called.
            mainHandler.post(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE));
        }
    }
}
