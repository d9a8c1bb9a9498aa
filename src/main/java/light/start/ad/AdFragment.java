/*
 * Fragment counterpart of AdBaseActivity: it asks AdManager for the full-screen video in its host
 * activity and runs onAdClosed when AdCloseEvent arrives for its own class name. It shares the
 * static AdBaseActivity.currentAdActivity with the activities, so whichever page wrote its name
 * last receives the close.
 */
package light.start.ad;

import android.os.Bundle;

import light.pasdnoq.start.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告宿主Fragment，可在广告关闭后执行特定逻辑
 */
public abstract class AdFragment extends BaseFragment {
    private boolean dialogShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 广告关闭后执行当前页面操作
     */
    protected void onAdClosed() {
    }

    /**
     * 根据需要决定是否显示广告并执行广告关闭后的操作
     */
    protected void showAdIfNeeded() {
        // Unlike AdBaseActivity, showAdIfNeeded and showInterstitialAd take the same full-screen
        // path here, not the interstitial load.
        showInterstitialAd();
    }

    /**
     * 显示全屏视频广告，屏蔽广告时直接执行关闭后的操作
     */
    protected void showInterstitialAd() {
        if (AdConfig.adBlocked) {
            onAdClosed();
            return;
        }
        // Stored before the request because AdManager may post AdCloseEvent straight away when ads
        // are off.
        AdBaseActivity.currentAdActivity = getClass().getName();
        if (AdConfig.downloadType == 0) {
            AdManager adv = AdManager.getInstance();
            adv.setActivity(getActivity());
            adv.showRewardDialog();
        } else {
            AdManager adv = AdManager.getInstance();
            adv.setActivity(getActivity());
            adv.showPopupVideoAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent re) {
        if (getClass().getName().equals(AdBaseActivity.currentAdActivity)) {
            AdBaseActivity.currentAdActivity = null;
            onAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent re) {
        if (dialogShowing) {
            dialogShowing = false;
        }
    }
}
