/*
 * Base for activities that host ads: it forwards ad requests to the shared AdManager with itself
 * as the activity and runs onAdClosed once the full-screen flow ends. Each instance is an EventBus
 * subscriber between onCreate and onDestroy. adClose matches the static currentAdActivity against
 * its own class name, so only pages of the class that asked for the video react.
 */
package light.start.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import light.pasdnoq.start.base.BaseActivity;

/**
 * 广告宿主Activity
 */
public abstract class AdBaseActivity extends BaseActivity {
    // 等待广告关闭回调的页面类名
    public static String currentAdActivity;
    /**
     * Set when an interstitial load is requested and cleared again by AdDialogCloseEvent.
     */
    protected boolean adShown = false;

    /**
     * 广告关闭后执行当前页面操作
     */
    protected void onAdClosed() {
    }

    /**
     * 根据需要决定是否显示广告并执行广告关闭后的操作，同 AdFragment.showInterstitialAd
     */
    protected void showAdIfNeeded() {
        // With ads blocked, onAdClosed runs right away, so callers can put their follow-up work
        // there either way.
        if (AdConfig.adBlocked) {
            onAdClosed();
            return;
        }
        // Recorded before the request, because AdManager may post AdCloseEvent at once, for
        // example when ads are off.
        currentAdActivity = getClass().getName();
        AdManager adv = AdManager.getInstance();
        adv.setActivity(this);
        // downloadType 0 asks the user in a dialog before the video.
        if (AdConfig.downloadType == 0) {
            adv.showRewardDialog();
        } else {
            adv.showPopupVideoAd();
        }
    }

    /**
     * Banner广告操作
     *
     * @param ad 用于显示Banner广告的容器
     */
    private void addBannerAd(ViewGroup ad) {
        if (AdConfig.adBlocked) {
            return;
        }
        AdManager adv = AdManager.getInstance();
        adv.setActivity(this);
        adv.showBanner(ad);
    }

    /**
     * 按配置加载插屏广告
     */
    protected void showInterstitialAd() {
        if (AdConfig.adBlocked) {
            return;
        }
        // With downloadType 0 no interstitial is loaded and adShown stays false.
        if (AdConfig.downloadType == 0) {
            return;
        }
        adShown = true;
        AdManager adv = AdManager.getInstance();
        adv.setActivity(this);
        adv.loadInterstitialAd();
    }

    /**
     * 显示 Banner 和插屏广告
     *
     * @param ad 用于显示Banner广告的容器
     */
    protected void showAds(ViewGroup ad) {
        showInterstitialAd();
        addBannerAd(ad);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent re) {
        // The name is set by showAdIfNeeded here or by AdFragment, before a full-screen video.
        if (getClass().getName().equals(currentAdActivity)) {
            // Cleared before onAdClosed so a second event does not run it again.
            currentAdActivity = null;
            onAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent re) {
        if (adShown) {
            adShown = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
