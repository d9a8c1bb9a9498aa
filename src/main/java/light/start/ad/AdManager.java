/*
 * Single shared entry point to the ad SDK: it keeps the activity that ads are shown in, a
 * TTAdNative from AdSdkHelper and at most one preloaded full-screen video. Callers set the
 * activity, then ask for a banner, an interstitial or the full-screen video. Results go back
 * through EventBus, with AdCloseEvent when the full-screen flow is over and AdDialogCloseEvent
 * when an interstitial is not loaded. The AdConfig counters decide which requests reach the SDK,
 * and every closed video triggers a preload of the next one.
 */
package light.start.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import light.pasdnoq.start.App;
import light.pasdnoq.start.R;

/**
 * 广告管理类，负责加载和展示广告
 */
public class AdManager {

    private static AdManager instance;

    /**
     * Activity for dialogs and full-screen videos, replaced by each setActivity call; the banner's
     * dislike dialog also uses it.
     */
    private Activity activity;
    /**
     * Created when the singleton is built; getInstance creates it again if it is still null.
     */
    private TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());

    private AdManager() {
    }

    private void postAdClose() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogClose() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        // Lets a later call recover when createAdNative returned null at construction.
        if (instance.adNative == null) {
            instance.adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
        }
        return instance;
    }

    public void loadInterstitialAd() {
        // Disabled or unavailable ads report AdDialogCloseEvent at once instead of loading.
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adBlocked) {
            postAdDialogClose();
            return;
        }
        // With maxFullScreenCount 6, call 1 loads (count 0→1), calls 2 to 7 only advance the count
        // to 7, where it wraps to 0, and call 8 loads again: one load per seven calls.
        if (AdConfig.fullScreenCount != 0) {
            AdConfig.fullScreenCount++;
            if (AdConfig.fullScreenCount == (AdConfig.maxFullScreenCount + 1)) {
                AdConfig.fullScreenCount = 0;
            }
            postAdDialogClose();
            return;
        }
        AdConfig.fullScreenCount++;
        // downloadType 0 maps to SDK download type 1 and any other value to 0.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullScreenId())
                .setDownloadType(AdConfig.downloadType == 0 ? 1 : 0)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        // A load error is only logged and posts no event; a loaded ad is shown at once in the
        // current activity.
        adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String name) {
                Log.i("广告TAG", "插屏广告，" + code + " : " + name);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    /**
     * Video preloaded by loadFullScreenVideo(false) and used by showCachedFullScreenAd; null means
     * none is ready.
     */
    private TTFullScreenVideoAd fullScreenAd;

    /**
     * With showWhenLoaded true the video plays as soon as it loads, and AdCloseEvent follows its
     * close or a load error; with false it is only stored in fullScreenAd.
     */
    public void loadFullScreenVideo(boolean showWhenLoaded) {
        //创建全屏视频广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerId())
                .setDownloadType(AdConfig.downloadType == 0 ? 1 : 0)
                .build();
        //请求广告
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String name) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + name);
                // Only a request that a page waits on reports the failure, so that page still runs
                // onAdClosed.
                if (showWhenLoaded) {
                    postAdClose();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (!showWhenLoaded) {
                    fullScreenAd = ad;
                    return;
                }
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("广告TAG", "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("广告TAG", "Callback --> FullVideoAd close");
                        // The close is posted before the next video is preloaded, which fills
                        // fullScreenAd when it arrives.
                        postAdClose();
                        loadFullScreenVideo(false);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("广告TAG", "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Fills container with the first of up to three banner ads once it renders; nothing is shown
     * when ads are off or loading fails.
     */
    public void showBanner(final ViewGroup container) {
        if (!AdConfig.adEnabled || AdConfig.adBlocked) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(AdConfig.getNativeId())
                .setSupportDeepLink(true)
                .setDownloadType(AdConfig.downloadType != 0 ? 0 : 1)
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(600, 90) //期望模板广告view的尺寸
                .build();
        //请求Banner广告，加载到容器里
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad of the list is used; the others are dropped.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                // 30 × 500 = 15000 is passed as the carousel interval.
                mTTAd.setSlideIntervalTime(30 * 500);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // Existing children are removed so a repeated call replaces the banner
                        // instead of stacking a second one.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });
                //设置dislike弹窗
                DislikeInfo dislikeInfo = mTTAd.getDislikeInfo();
                // The dislike dialog is set only when the ad offers filter words; picking one
                // removes the banner from container.
                if (dislikeInfo != null
                        && dislikeInfo.getFilterWords() != null
                        && !dislikeInfo.getFilterWords().isEmpty()) {
                    final DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setListener(new DislikeDialog.FilterSelectListener() {
                        @Override
                        public void onFilterSelected(FilterWord filterWord) {
                            container.removeAllViews();
                        }
                    });

                    dislikeDialog.setCallback(new DislikeDialog.DislikeCallback() {


                    });
                    mTTAd.setDislikeDialog(dislikeDialog);
                }
                //渲染广告
                mTTAd.render();
            }
        });
    }

    /**
     * Full-screen video without asking first. With maxInterstitialCount 8, call 1 shows (count
     * 0→1) and calls 2 to 9 post AdCloseEvent right away, the ninth wrapping the count to 0, so
     * one video per nine calls.
     */
    public void showPopupVideoAd() {
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adBlocked) {
            postAdClose();
            return;
        }
        if (AdConfig.interstitialCount == 0) {
            AdConfig.interstitialCount++;
            showCachedFullScreenAd();
            return;
        }
        AdConfig.interstitialCount++;
        if (AdConfig.interstitialCount == (AdConfig.maxInterstitialCount + 1)) {
            AdConfig.interstitialCount = 0;
        }
        postAdClose();
    }

    /**
     * Shows the preloaded video if there is one, else loads one and shows it on arrival; either
     * way AdCloseEvent follows once it closes.
     */
    private void showCachedFullScreenAd() {
        if (fullScreenAd == null) {
            loadFullScreenVideo(true);
            return;
        }
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("广告TAG", "Callback --> FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("广告TAG", "Callback --> FullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.d("广告TAG", "Callback --> FullVideoAd close");
                // The used ad is dropped before preloading, so the next request does not show it
                // twice.
                fullScreenAd = null;
                postAdClose();
                loadFullScreenVideo(false);
            }

            @Override
            public void onVideoComplete() {
                Log.d("广告TAG", "Callback --> FullVideoAd complete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d("广告TAG", "Callback --> FullVideoAd skipped");
            }
        });
        fullScreenAd.showFullScreenVideoAd(activity);
    }

    /**
     * Same counter as showPopupVideoAd, but when a video is due the user is first asked in a
     * dialog that back or an outside touch cannot dismiss.
     */
    public void showRewardDialog() {
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adBlocked) {
            postAdClose();
            return;
        }
        if (AdConfig.interstitialCount == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示")
                    .setMessage("观看广告可以解锁所有功能哦！")
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The counter only advances on agreement, so after 取消 the next call
                            // asks again.
                            AdConfig.interstitialCount++;
                            showCachedFullScreenAd();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling posts no AdCloseEvent, so the waiting page's onAdClosed
                            // does not run.
                            dialog.cancel();
                        }
                    }).create().show();
            return;
        }
        // Skipped turns still post AdCloseEvent, so the page's follow-up work runs without a
        // video.
        AdConfig.interstitialCount++;
        if (AdConfig.interstitialCount == (AdConfig.maxInterstitialCount + 1)) {
            AdConfig.interstitialCount = 0;
        }
        postAdClose();
    }
}
