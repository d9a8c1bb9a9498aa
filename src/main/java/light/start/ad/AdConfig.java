/*
 * Holds the ad unit ids and switches as mutable statics read by AdManager and the ad base classes.
 * The two count fields are cyclic counters: AdManager lets an ad through only when a counter is 0,
 * and otherwise advances it, wrapping to 0 once it passes its maximum. The id setters take effect
 * for all later requests, since AdManager reads the getters on each request.
 */
package light.start.ad;

/**
 * 广告配置类
 */
public class AdConfig {
    public static String appId = "YOUR_APP_KEY";

    private static String reserveId = "YOUR_RESERVE_ID";

    private static String interstitialId = "YOUR_INTERSTITIAL_ID";

    /**
     * 全屏视频广告位ID
     */
    private static String bannerId = "YOUR_BANNER_ID";

    /**
     * 插屏全屏视频广告位ID
     */
    private static String fullScreenId = "YOUR_FULL_SCREEN_ID";

    /**
     * Banner广告位ID
     */
    private static String nativeId = "YOUR_NATIVE_ID";

    public static String getReserveId() {
        return reserveId;
    }

    public static String getNativeId() {
        return nativeId;
    }

    /**
     * Used as the code id of the interstitial request in AdManager.loadInterstitialAd.
     */
    public static String getFullScreenId() {
        return fullScreenId;
    }

    public static void setReserveId(String reserveId) {
        AdConfig.reserveId = reserveId;
    }

    public static void setNativeId(String nativeId) {
        AdConfig.nativeId = nativeId;
    }

    public static void setPlaceholderId(String placeholderId) {
    }

    public static void setFullScreenId(String fullScreenId) {
        AdConfig.fullScreenId = fullScreenId;
    }

    public static String getInterstitialId() {
        return interstitialId;
    }

    /**
     * The id returned here is the code id that AdManager.loadFullScreenVideo requests; showBanner
     * uses getNativeId instead.
     */
    public static String getBannerId() {
        return bannerId;
    }

    public static void setInterstitialId(String interstitialId) {
        AdConfig.interstitialId = interstitialId;
    }

    public static void setBannerId(String bannerId) {
        AdConfig.bannerId = bannerId;
    }

    /**
     * 是否开启广告
     */
    public static boolean adEnabled = true;

    /**
     * 是否屏蔽广告
     */
    public static boolean adBlocked = false;

    /**
     * 全屏视频广告计数循环的上限
     */
    public static int maxInterstitialCount = 8;

    /**
     * 全屏视频广告的请求计数
     */
    public static int interstitialCount = 0;

    /**
     * 插屏广告计数循环的上限
     */
    public static int maxFullScreenCount = 6;

    /**
     * 插屏广告的请求计数
     */
    public static int fullScreenCount = 0;
    /**
     * 为0时先弹窗询问再展示广告
     */
    public static int downloadType = 0;

}
