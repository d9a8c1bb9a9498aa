/*
 * Acts as the launch screen: it fetches a remote key/value config, turns it into the shared ad
 * settings in AdConfig, then either shows a full-screen splash ad or goes on to MainActivity.
 * initData picks one of two form posts to the same endpoint: fetchAppConfig, which also stores the
 * ad slot ids, when the reserve id is "1" or no interstitial id is set, and fetchAdConfig
 * otherwise. Each request calls proceedToSplash after a reply or its last retry, and that waits
 * one second and runs startAdFlow. startAdFlow sets up analytics and the ad SDK when ads are not
 * blocked, and loadSplashAd puts the ad into the splash container. Blocked ads, SDK or load
 * failures, the timeout, a skip and the ad's end each lead to openMainActivity.
 */
package light.pasdnoq.start.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DefaultObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import light.pasdnoq.start.MainActivity;
import light.pasdnoq.start.R;
import light.start.ad.AdConfig;
import light.start.ad.AdSdkHelper;
import light.start.ad.AdSizeUtils;
import light.pasdnoq.start.base.BaseActivity;
import light.pasdnoq.start.entity.AdConfigModel;

public class LauncherActivity extends BaseActivity {
    /**
     * Filled in by LauncherActivity_ViewBinding and set to null on unbind, so the ad callbacks
     * check it for null before use.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Created anew on each loadSplashAd call from the ad manager that AdSdkHelper returns.
     */
    private TTAdNative adNative;
    /**
     * When true, loadSplashAd asks for an ad four fifths of the screen height, for example 2400 px
     * becomes 1920 px.
     */
    private boolean shrinkAdSize = false;
    /**
     * Attempt counter shared by fetchAdConfig and fetchAppConfig. It starts at 1, the first two
     * errors raise it to 2 and then 3 with a retry each time, and the third error (3 > 2) gives
     * up, so a request is tried at most three times.
     */
    private int retryCount = 1;

    /**
     * Starts MainActivity and finishes this one so the launcher does not stay in the back stack;
     * several ad callbacks use it as their exit path.
     */
    private void openMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Asks the config endpoint for the entry keyed by the stored reserve id and derives the ad
     * flags and caps from the reply; unlike fetchAppConfig it leaves the ad slot ids alone.
     */
    private void fetchAdConfig() {
        String url = "api/queryConfigByKey";
        RxHttpFormParam request = RxHttp.postForm(url);
        request.add("key", AdConfig.getReserveId());
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle, so the callbacks can touch views and AdConfig directly.
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel model) {
                        // Any code other than 200, or a reply without obj, only uses the closeAd
                        // flag: 1 blocks ads and any other value allows them.
                        if (model.getCode() == 200) {
                            Map<String, String> map = model.getObj();
                            if (map != null) {
                                String status = map.get("status");
                                // Ads are blocked when status is "0" and the map entry named by
                                // this build's channel string is "1.3". Otherwise, if closeAd is
                                // -1 or the channel is neither huawei nor vivo, that same "1.3"
                                // test decides; only huawei and vivo with closeAd other than -1
                                // follow closeAd == 1. Example: channel xiaomi, status "1", xiaomi
                                // entry "1.3" gives blocked; channel vivo with closeAd 0 gives not
                                // blocked.
                                if ("0".equals(status)&&"1.3".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                                    AdConfig.adBlocked = true;
                                } else {
                                    //强行关闭广告
                                    if ((model.getCloseAd() == -1) || (!"huawei".equals(getString(R.string.channel)) && !"vivo".equals(getString(R.string.channel)))) {
                                        AdConfig.adBlocked = "1.3".equalsIgnoreCase(map.get(getString(R.string.channel)));
                                    } else {
                                        AdConfig.adBlocked = model.getCloseAd() == 1;
                                    }
                                }
                                // Starts from the server's vacation field; the status, meizu,
                                // baidu and wandoujia entries below may change it or the caps, in
                                // that order, with later steps winning.
                                AdConfig.downloadType = model.getVacation();
                                // Status "0" forces type 0 with caps of 10 interstitial and 8 full
                                // screen. Otherwise type 0, 1 and 2 give 10/8, 3/3 and 1/1, and
                                // any other type leaves the caps as they were.
                                if ("0".equals(status)) {
                                    AdConfig.downloadType = 0;
                                    AdConfig.maxInterstitialCount = 10;
                                    AdConfig.maxFullScreenCount = 8;
                                } else {
                                    switch (AdConfig.downloadType) {
                                        case 0:
                                            AdConfig.maxInterstitialCount = 10;
                                            AdConfig.maxFullScreenCount = 8;
                                            break;
                                        case 1:
                                            AdConfig.maxInterstitialCount = 3;
                                            AdConfig.maxFullScreenCount = 3;
                                            break;
                                        case 2:
                                            AdConfig.maxInterstitialCount = 1;
                                            AdConfig.maxFullScreenCount = 1;
                                            break;
                                    }
                                }
                                // A numeric meizu entry replaces the interstitial cap; a
                                // non-numeric one is printed and the earlier cap stays.
                                String meizuStr = map.get("meizu");
                                if (!TextUtils.isEmpty(meizuStr)) {
                                    try {
                                        AdConfig.maxInterstitialCount = Integer.parseInt(meizuStr);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The baidu entry works the same way for the full-screen cap.
                                String baiduStr = map.get("baidu");
                                if (!TextUtils.isEmpty(baiduStr)) {
                                    try {
                                        AdConfig.maxFullScreenCount = Integer.parseInt(baiduStr);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A wandoujia value of "1" or "2" overrides the type and both
                                // caps, including values just set from meizu or baidu. Example:
                                // type 1, meizu "5", wandoujia "2" ends as type 2 with caps 1 and
                                // 1.
                                String wandoujia = map.get("wandoujia");
                                if ("1".equals(wandoujia)) {
                                    AdConfig.downloadType = 1;
                                    AdConfig.maxInterstitialCount = 3;
                                    AdConfig.maxFullScreenCount = 3;
                                } else if ("2".equals(wandoujia)) {
                                    AdConfig.downloadType = 2;
                                    AdConfig.maxInterstitialCount = 1;
                                    AdConfig.maxFullScreenCount = 1;
                                }
                            } else {
                                AdConfig.adBlocked = model.getCloseAd() == 1;
                            }
                        } else {

                            AdConfig.adBlocked = model.getCloseAd() == 1;

                        }
                        // Reached for every reply code, so any delivered response moves on to the
                        // splash step.
                        proceedToSplash();
                    }

                    // Nothing to do here, since onNext has already moved on.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors repeat the same request until the counter passes
                        // 2, then continue with whatever AdConfig already holds.
                        if (retryCount > 2) {
                            proceedToSplash();
                        } else {
                            retryCount++;
                            fetchAdConfig();
                        }
                    }
                });
    }



    /**
     * Sets up the analytics SDK with the app id and channel. Its only caller is startAdFlow on the
     * not-blocked path, so blocked launches skip this setup.
     */
    private void initAnalytics() {
        UMConfigure.init(this,AdConfig.appId, getString(R.string.channel),1,"");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Picks between the ad path and going straight to MainActivity, based on AdConfig.adBlocked as
     * the config step left it.
     */
    private void startAdFlow() {
        if (!AdConfig.adBlocked) {
            initAnalytics();
            Log.i("广告TAG", "开始初始化");
            // If the ad SDK already reports a successful init, the splash ad loads at once;
            // otherwise AdSdkHelper.init runs first and its success callback loads it.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {

                AdSdkHelper.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG","初始化失败");
                        // An init failure marks ads blocked in the shared AdConfig before moving
                        // on.
                        AdConfig.adBlocked = true;
                        openMainActivity();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }
        } else {
            openMainActivity();
        }
    }


    /**
     * Requests one splash ad sized to the screen and shows it in mSplashContainer. The express
     * size uses getScreenWidthDp and the pixel height passed through px2dp, and the image size
     * uses the pixel width and height. The slot's download type is 1 when AdConfig.downloadType is
     * 0 and 0 for any other value. The last argument gives the request 3000 ms before onTimeout
     * fires.
     */
    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float expressWidth = AdSizeUtils.getScreenWidthDp(this);
        int width = AdSizeUtils.getScreenWidth(this);
        int height = AdSizeUtils.getScreenHeight(this);
        float expressHeight = AdSizeUtils.px2dp(this, height);
        // Both heights shrink to four fifths, e.g. 2400 px becomes 1920 px, and expressHeight
        // scales the same way; the widths stay full.
        if (shrinkAdSize) {
            expressHeight = expressHeight * 4 / 5.0f;
            height = (int) (height * 4 / 5.0f);
        }
        //step2:创建TTAdNative对象
        adNative = AdSdkHelper.getAdManager().createAdNative(this);

        //step3:创建广告请求参数AdSlot
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(width, height)
                .setDownloadType(AdConfig.downloadType == 0 ? 1 : 0)
                .build();
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error gives up on the splash and opens MainActivity; the message is only
                // logged.
                Log.d("广告TAG", String.valueOf(message));
                openMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                // A null ad returns here before any view or listener is attached.
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The ad view is shown only while the container is bound and this activity is not
                // finishing; otherwise MainActivity opens at once, and the listeners below are
                // still attached.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // When ads are flagged blocked, the shown splash takes no clicks: the
                    // container and the ad view are both made non-clickable and disabled.
                    if (AdConfig.adBlocked) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    openMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    // A skip and the end of the ad's display time both leave through
                    // openMainActivity; clicks and shows are only logged.
                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        openMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        openMainActivity();
                    }
                });
                // 下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }

            // No ad arrived within the 3000 ms given below, so the launcher goes on to
            // MainActivity.
            @Override
            public void onTimeout() {
                openMainActivity();
            }
        }, 3000);
    }



    @Override
    protected int getLayoutRes() {
        return R.layout.activity_launcher;
    }

    /**
     * Entry point called by the base class. It drops launches that only brought the task to the
     * front, resets the shared ad counters, then starts one of the two config requests.
     */
    @Override
    protected void initData() {
        // 检查是否是重复启动的Activity
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing here means no config request and no ad runs for this intent.
            finish();
            return;
        }
        // 重置广告计数
        AdConfig.interstitialCount = 0;
        // Both counters go back to 0 so counting against the configured caps starts again for this
        // launch.
        AdConfig.fullScreenCount = 0;

        // fetchAppConfig also loads the slot ids, so it runs when the reserve id is "1" or no
        // interstitial id is set; when both are known, fetchAdConfig only refreshes the flags and
        // caps.
        if ("1".equals(AdConfig.getReserveId())|| TextUtils.isEmpty(AdConfig.getInterstitialId())) {
            fetchAppConfig();
        } else {
            fetchAdConfig();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Turning off the transition animation here covers every finish, including the one in
        // openMainActivity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so the no-title and
        // fullscreen setup comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaches the splash ad view so the container no longer holds it once the activity is
        // gone.
        if(mSplashContainer!=null) mSplashContainer.removeAllViews();
        super.onDestroy();
    }



    /**
     * Works like fetchAdConfig, but it is keyed by a fixed key and also stores the ad slot ids
     * from the reply in AdConfig. The reserve id stored here is the key that fetchAdConfig sends.
     */
    private void fetchAppConfig() {
        String url = "api/queryConfigByKey";
        RxHttpFormParam request = RxHttp.postForm(url);
        request.add("key", "light.pasdnoq.start");
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel model) {
                        if (model.getCode() == 200) {
                            Map<String, String> map = model.getObj();
                            if (map != null) {
                                // Each slot id comes from a fixed entry of the reply map; a
                                // missing entry passes null to its setter.
                                AdConfig.setReserveId(map.get("appName"));
                                AdConfig.setInterstitialId(map.get("huawei"));
                                AdConfig.setBannerId(map.get("vivo"));
                                AdConfig.setFullScreenId(map.get("xiaomi"));
                                AdConfig.setNativeId(map.get("oppo"));
                                AdConfig.setPlaceholderId(map.get("three"));
                                //强行关闭广告
                                if ((model.getCloseAd() == -1) || (!"huawei".equals(getString(R.string.channel)) && !"vivo".equals(getString(R.string.channel)))) {
                                    AdConfig.adBlocked = "1.3".equalsIgnoreCase(map.get(getString(R.string.channel)));
                                } else {
                                    AdConfig.adBlocked = model.getCloseAd() == 1;
                                }
                                // The caps follow the same steps as in fetchAdConfig, except that
                                // type 1 here gives an interstitial cap of 4 instead of 3; the
                                // wandoujia override below still uses 3.
                                AdConfig.downloadType = model.getVacation();
                                String status=map.get("status");

                                if ("0".equals(status)) {
                                    AdConfig.downloadType = 0;
                                    AdConfig.maxInterstitialCount = 10;
                                    AdConfig.maxFullScreenCount = 8;
                                } else {
                                    switch (AdConfig.downloadType) {
                                        case 0:
                                            AdConfig.maxInterstitialCount = 10;
                                            AdConfig.maxFullScreenCount = 8;
                                            break;
                                        case 1:
                                            AdConfig.maxInterstitialCount = 4;
                                            AdConfig.maxFullScreenCount = 3;
                                            break;
                                        case 2:
                                            AdConfig.maxInterstitialCount = 1;
                                            AdConfig.maxFullScreenCount = 1;
                                            break;
                                    }
                                }
                                String meizuStr = map.get("meizu");
                                if (!TextUtils.isEmpty(meizuStr)) {
                                    try {
                                        AdConfig.maxInterstitialCount = Integer.parseInt(meizuStr);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String baiduStr = map.get("baidu");
                                if (!TextUtils.isEmpty(baiduStr)) {
                                    try {
                                        AdConfig.maxFullScreenCount = Integer.parseInt(baiduStr);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String wandoujia = map.get("wandoujia");
                                if ("1".equals(wandoujia)) {
                                    AdConfig.downloadType = 1;
                                    AdConfig.maxInterstitialCount = 3;
                                    AdConfig.maxFullScreenCount = 3;
                                } else if ("2".equals(wandoujia)) {
                                    AdConfig.downloadType = 2;
                                    AdConfig.maxInterstitialCount = 1;
                                    AdConfig.maxFullScreenCount = 1;
                                }
                            } else {
                                AdConfig.adBlocked = model.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adBlocked = model.getCloseAd() == 1;
                        }
                        proceedToSplash();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retries share retryCount with fetchAdConfig, so there are at most three
                        // attempts before moving on.
                        if (retryCount > 2) {
                            proceedToSplash();
                        } else {
                            retryCount++;
                            fetchAppConfig();
                        }
                    }
                });
    }

    private void proceedToSplash() {
        // Without an interstitial id, loadSplashAd has no slot code, so ads are marked blocked and
        // startAdFlow goes straight to MainActivity.
        if (TextUtils.isEmpty(AdConfig.getInterstitialId())) {
            AdConfig.adBlocked = true;
        }
        // startAdFlow runs 1000 ms after the config step finishes, on this thread's looper, unless
        // the user has left by then.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                startAdFlow();
            }
        }, 1000L);
    }
}
