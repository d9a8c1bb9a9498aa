/*
 * Runs app start-up. initData sets up HTTP and the user manager, then fetches remote config with
 * either requestAppConfig or requestAdConfig. Both requests set the shared AdConfig flags and
 * BaseActivity.actionInterval, then end in proceedAfterConfig. After a 500 ms delay, initAdSdk
 * either goes straight to MainActivity when ads are blocked or initializes the ad SDK and loads a
 * splash ad. SDK init failure, load error, timeout, skip and countdown end each call
 * startMainActivity, which opens MainActivity and finishes this activity without a transition.
 */
package light.pasdnoq.start.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DefaultObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import light.pasdnoq.start.R;
import light.start.ad.AdSdkHelper;
import light.start.ad.AdConfig;
import light.pasdnoq.start.base.BaseActivity;
import light.start.ad.AdSizeUtils;
import light.pasdnoq.start.loginAndVip.model.AdConfigModel;
import light.pasdnoq.start.net.AppInitializer;
import light.pasdnoq.start.util.UserManager;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    @SuppressLint({"NonConstantResourceId"})
    FrameLayout mSplashContainer;
    /**
     * Shared by both config requests. It starts at 1 and each failure bumps it, so a request is
     * tried at most three times: a failure at 1 retries, at 2 retries, and at 3 proceeds.
     */
    private int retryCount = 1;
    /**
     * When true, the splash ad is requested at four fifths of the screen height.
     */
    private boolean compactAd = false;

    private void startMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    private void requestAdConfig() {
        // Queries config stored under the saved reserve id. RxLife delivers results on the main
        // thread and ties the subscription to this activity's lifecycle.
        RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", AdConfig.getReserveId());
        ObservableLife<AdConfigModel> observable = param.asClass(AdConfigModel.class).to(RxLife.toMain(this));
        DefaultObserver<AdConfigModel> observer = new DefaultObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        String status = obj.get("status");
                        // Status "0" together with a channel value of "1.5" (case ignored) blocks
                        // ads outright. Otherwise huawei and vivo builds with closeAd other than
                        // -1 follow closeAd == 1, and every other case blocks only when the
                        // channel value is "1.5".
                        if ("0".equals(status) && "1.5".equalsIgnoreCase(obj.get(LauncherActivity.this.getString(R.string.channel)))) {
                            AdConfig.adBlocked = true;
                        } else {
                            String string = LauncherActivity.this.getString(R.string.channel);
                            if (adConfigModel.getCloseAd() == -1 || !("huawei".equals(string) || "vivo".equals(string))) {
                                AdConfig.adBlocked = "1.5".equalsIgnoreCase(obj.get(LauncherActivity.this.getString(R.string.channel)));
                            } else {
                                AdConfig.adBlocked = adConfigModel.getCloseAd() == 1;
                            }
                        }
                        // downloadType starts as the server's vacation value. Status "0" forces it
                        // to 0 with a 120 s interval. Otherwise 0, 1 and 2 map to 120 s, 60 s and
                        // 30 s, and any other value leaves actionInterval unchanged.
                        AdConfig.downloadType = adConfigModel.getVacation();
                        if ("0".equals(status)) {
                            BaseActivity.actionInterval = 120000L;
                            AdConfig.downloadType = 0;
                        } else {
                            int vacation = AdConfig.downloadType;
                            if (vacation == 0) {
                                BaseActivity.actionInterval = 120000L;
                            } else if (vacation == 1) {
                                BaseActivity.actionInterval = 60000L;
                            } else if (vacation == 2) {
                                BaseActivity.actionInterval = 30000L;
                            }
                        }
                    } else {
                        // Without a config map, or on a non-200 code, only closeAd decides: 1
                        // blocks ads and anything else unblocks them.
                        AdConfig.adBlocked = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adBlocked = adConfigModel.getCloseAd() == 1;
                }
                // Each delivered response continues start-up from here, which is why onComplete
                // has nothing to do.
                LauncherActivity.this.proceedAfterConfig();
            }

            @Override
            public void onError(Throwable throwable) {
                // After the third failure, start-up continues with whatever AdConfig already
                // holds.
                if (LauncherActivity.this.retryCount > 2) {
                    LauncherActivity.this.proceedAfterConfig();
                    return;
                }
                LauncherActivity.this.retryCount++;
                LauncherActivity.this.requestAdConfig();
            }
        };
        observable.subscribe(observer);
    }

    private void initUmengAnalytics() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel), 1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {
        if (!AdConfig.adBlocked) {
            // Analytics is initialized only on this not-blocked path.
            initUmengAnalytics();
            Log.i("广告TAG", "开始初始化");
            // Skips a second SDK initialization when an earlier launch already completed it.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
                return;
            }
            AdSdkHelper.init(new TTAdSdk.InitCallback() {
                @Override
                public void fail(int code, String message) {
                    Log.i("广告TAG", "初始化失败");
                    // Records that ads are off before moving on, so the rest of the app sees the
                    // SDK as unavailable through AdConfig.
                    AdConfig.adBlocked = true;
                    LauncherActivity.this.startMainActivity();
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    LauncherActivity.this.loadSplashAd();
                }
            });
            return;
        }
        startMainActivity();
    }

    private void loadSplashAd() {
        int imageHeight;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        float expressWidth = (float) AdSizeUtils.getScreenWidthDp(this);
        int screenWidth = AdSizeUtils.getScreenWidth(this);
        int screenHeight = AdSizeUtils.getScreenHeight(this);
        float expressHeight = (float) AdSizeUtils.px2dp(this, screenHeight);
        // Compact mode trims both requested heights to 4/5, so a 2400 px screen asks for an image
        // height of 1920 px. Otherwise the full screen height is used.
        if (this.compactAd) {
            expressHeight = (expressHeight * 4.0f) / 5.0f;
            imageHeight = (int) ((((float) screenHeight) * 4.0f) / 5.0f);
        } else {
            imageHeight = screenHeight;
        }
        // The final argument is the load timeout in milliseconds. Reaching it calls onTimeout,
        // which moves on to MainActivity.
        AdSdkHelper.getAdManager().createAdNative(this).loadSplashAd(new AdSlot.Builder().setCodeId(AdConfig.getInterstitialId()).setExpressViewAcceptedSize(expressWidth, expressHeight).setImageAcceptedSize(screenWidth, imageHeight).build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                LauncherActivity.this.startMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (splashAd == null) {
                    return;
                }
                View splashView = splashAd.getSplashView();
                LauncherActivity launcherActivity = LauncherActivity.this;
                // Moves on to MainActivity when there is no view to show, no bound container, or
                // the activity is already closing.
                if (splashView == null || launcherActivity.mSplashContainer == null || launcherActivity.isFinishing()) {
                    LauncherActivity.this.startMainActivity();
                } else {
                    LauncherActivity.this.mSplashContainer.removeAllViews();
                    LauncherActivity.this.mSplashContainer.addView(splashView);
                    LauncherActivity.this.mSplashContainer.setVisibility(View.VISIBLE);
                    if (AdConfig.adBlocked) {
                        LauncherActivity.this.mSplashContainer.setClickable(false);
                        LauncherActivity.this.mSplashContainer.setEnabled(false);
                        splashView.setClickable(false);
                        splashView.setEnabled(false);
                    }
                }
                // Skip and countdown end are the ways out of a shown splash; clicks and shows are
                // only logged.
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        LauncherActivity.this.startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        LauncherActivity.this.startMainActivity();
                    }
                });
                // A download listener is attached only for this interaction type. Its flag records
                // the first active callback, and its other callbacks are empty.
                if (splashAd.getInteractionType() == 4) {
                    splashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloadActive = false;

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!this.downloadActive) {
                                this.downloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                LauncherActivity.this.startMainActivity();
            }
        }, 3000);
    }

    private void requestAppConfig() {
        RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", "light.pasdnoq.start");
        ObservableLife<AdConfigModel> observable = param.asClass(AdConfigModel.class).to(RxLife.toMain(this));
        DefaultObserver<AdConfigModel> observer = new DefaultObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        // Copies five ids from the map, read under the keys appName, huawei, vivo,
                        // xiaomi and oppo. The interstitial id (key huawei) is the one
                        // proceedAfterConfig checks and loadSplashAd uses as its code id.
                        AdConfig.setReserveId(obj.get("appName"));
                        AdConfig.setInterstitialId(obj.get("huawei"));
                        AdConfig.setBannerId(obj.get("vivo"));
                        AdConfig.setFullScreenId(obj.get("xiaomi"));
                        AdConfig.setNativeId(obj.get("oppo"));
                        String string = LauncherActivity.this.getString(R.string.channel);
                        // Same blocking rule as requestAdConfig minus its status "0" shortcut.
                        // Huawei and vivo builds follow closeAd unless it is -1, and every other
                        // channel blocks only when its value is "1.5".
                        if (adConfigModel.getCloseAd() == -1 || !("huawei".equals(string) || "vivo".equals(string))) {
                            AdConfig.adBlocked = "1.5".equalsIgnoreCase(obj.get(LauncherActivity.this.getString(R.string.channel)));
                        } else {
                            AdConfig.adBlocked = adConfigModel.getCloseAd() == 1;
                        }
                        AdConfig.downloadType = adConfigModel.getVacation();
                        // Interval mapping matches requestAdConfig: status "0" forces 120 s and
                        // downloadType 0, and vacation 0, 1 and 2 give 120 s, 60 s and 30 s.
                        if ("0".equals(obj.get("status"))) {
                            BaseActivity.actionInterval = 120000L;
                            AdConfig.downloadType = 0;
                        } else {
                            int vacation = AdConfig.downloadType;
                            if (vacation == 0) {
                                BaseActivity.actionInterval = 120000L;
                            } else if (vacation == 1) {
                                BaseActivity.actionInterval = 60000L;
                            } else if (vacation == 2) {
                                BaseActivity.actionInterval = 30000L;
                            }
                        }
                    } else {
                        AdConfig.adBlocked = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adBlocked = adConfigModel.getCloseAd() == 1;
                }
                LauncherActivity.this.proceedAfterConfig();
            }

            @Override
            public void onError(Throwable throwable) {
                if (LauncherActivity.this.retryCount > 2) {
                    LauncherActivity.this.proceedAfterConfig();
                    return;
                }
                LauncherActivity.this.retryCount++;
                LauncherActivity.this.requestAppConfig();
            }
        };
        observable.subscribe(observer);
    }

    private void proceedAfterConfig() {
        // Without an interstitial id there is no splash code id to load, so ads are turned off
        // before the delayed SDK step.
        if (TextUtils.isEmpty(AdConfig.getInterstitialId())) {
            AdConfig.adBlocked = true;
        }
        // initAdSdk runs 500 ms later on the main thread, unless the user has left by then.
        new Handler(getMainLooper()).postDelayed(() -> {
            if (!isFinishing()) {
                initAdSdk();
            }
        }, 500L);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        // Opened again from the launcher while already running
        if ((getIntent().getFlags() & 4194304) != 0) {
            finish();
            return;
        }
        AppInitializer.initHttp(getApplication());
        UserManager.getInstance().init();
        // A reserve id of "1" or an empty interstitial id sends start-up to the full app config,
        // which fills the ids. Otherwise only the ad switches are refreshed under the stored
        // reserve id.
        if ("1".equals(AdConfig.getReserveId()) || TextUtils.isEmpty(AdConfig.getInterstitialId())) {
            requestAppConfig();
        } else {
            requestAdConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Detaches the splash ad view before the base class tears down.
        FrameLayout frameLayout = this.mSplashContainer;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        super.onDestroy();
    }
}
