/*
 * Wraps TTAdSdk start-up for the rest of the app. init builds the config from AdConfig's reserve
 * id and passes it to TTAdSdk.init at most once per process. getAdManager hands out the SDK
 * manager only after that call has been made.
 */
package light.start.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import light.pasdnoq.start.App;

/**
 * 穿山甲SDK服务
 */
public class AdSdkHelper {

    private static TTAdConfig createConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getReserveId())
                .directDownloadNetworkType(4, 1)
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

    private static boolean initialized;

    private static void initSdk(TTAdSdk.InitCallback callback) {
        // The flag is set right after TTAdSdk.init returns, without waiting for the callback, so
        // any later init call is a no-op and its callback is never invoked.
        if (!initialized) {
            TTAdSdk.init(App.getContext(), createConfig(), callback);
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        // Calling this before init throws, so init has to run during app start-up first.
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.InitCallback callback) {
        initSdk(callback);
    }

}
