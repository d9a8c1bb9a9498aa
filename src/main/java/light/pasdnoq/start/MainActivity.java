/*
 * Main screen that pairs a bottom tab segment with a pager of three fragments. Unless ads are
 * blocked, it also shows a banner and preloads a full-screen video ad. initData runs the steps in
 * a fixed order: it builds the tabs, then attaches the pager adapter and links the segment to it,
 * then sets up the ads. Passing false to setupWithViewPager keeps the segment from building tabs
 * out of adapter titles, so the three tabs that initTabs adds stay in place.
 */
package light.pasdnoq.start;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import light.start.ad.AdBaseActivity;
import light.start.ad.AdConfig;
import light.start.ad.AdManager;
import light.pasdnoq.start.adapter.MainPagerAdapter;
import light.pasdnoq.start.base.BaseFragment;
import light.pasdnoq.start.fragment.HomeFrament;
import light.pasdnoq.start.fragment.SettingFragment;
import light.pasdnoq.start.fragment.Tab2Frament;

public class MainActivity extends AdBaseActivity {
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private Map<String, BaseFragment> volatileFragments = new HashMap<>();
    /**
     * Null until initFragments runs. The order here (home, tab 2, settings) must match the order
     * of tabs added in initTabs, because page and tab indexes are paired.
     */
    private ArrayList<BaseFragment> fragments = null;


    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new SettingFragment());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // Swiping is turned off, so the page changes only when a tab is tapped.
        viewPager.setSwipeable(false);
        tabSegment.setupWithViewPager(viewPager, false);
    }


    /**
     * 初始化底部的tab
     */
    private void initTabs() {
        // One builder is reused for all three tabs. Typeface, icon scale and colour settings are
        // set once and carry over to each build call, and only the drawables change between tabs.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        tabBuilder.setSelectedIconScale(1f);
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab1 = tabBuilder.build(this);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab2 = tabBuilder.build(this);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab3 = tabBuilder.build(this);
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        // Called after all three addTab calls so the segment refreshes once with the full set of
        // tabs.
        tabSegment.notifyDataChanged();
    }


    private void initBanner() {
        // When ads are blocked, the ad manager and the banner container are never touched.
        if(AdConfig.adBlocked){
            return;
        }
        // Registers this activity with the shared AdManager before asking it to preload a
        // full-screen video, which is not shown at this point.
        AdManager.getInstance().setActivity(this);
        AdManager.getInstance().loadFullScreenVideo(false);
        showAds(bannerView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }



    @Override
    protected void initData() {
        // 启动时进入动画
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Tabs must exist before initFragments links the segment to the pager.
        initTabs();
        initFragments();
        initBanner();
    }
}
