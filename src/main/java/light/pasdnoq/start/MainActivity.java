package light.pasdnoq.start;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import light.start.ad.AdBaseActivity;
import light.start.ad.AdConfig;
import light.start.ad.AdManager;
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
    private ArrayList<BaseFragment> fragments = null;


    private void initFragments() {
        // List order is page order and must match the order tabs are added in initTabs; both hold
        // three entries.
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new SettingFragment());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setSwipeable(false);
        tabSegment.M(viewPager, false);
    }


    /**
     * 初始化底部的tab
     */
    private void initTabs() {
        // One builder is reused for all tabs. Each tab's icons are set just before its tab object
        // is taken, so reordering these lines mixes up the icons.
        com.qmuiteam.qmui.widget.tab.c tabBuilder = tabSegment.G();
        tabBuilder.j(null, Typeface.DEFAULT_BOLD);
        tabBuilder.g(1f);
        tabBuilder.b(false);
        tabBuilder.e(androidx.core.content.a.d(this, R.mipmap.tab1_nor));
        tabBuilder.f(androidx.core.content.a.d(this, R.mipmap.tab1_sel));
        tabBuilder.b(false);
        tabBuilder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab1 = tabBuilder.a(this);
        tabBuilder.e(androidx.core.content.a.d(this, R.mipmap.tab2_nor));
        tabBuilder.f(androidx.core.content.a.d(this, R.mipmap.tab2_sel));
        tabBuilder.b(false);
        tabBuilder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab2 = tabBuilder.a(this);
        tabBuilder.e(androidx.core.content.a.d(this, R.mipmap.tab3_nor));
        tabBuilder.f(androidx.core.content.a.d(this, R.mipmap.tab3_sel));
        tabBuilder.b(false);
        tabBuilder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab3 = tabBuilder.a(this);
        tabSegment.p(tab1);
        tabSegment.p(tab2);
        tabSegment.p(tab3);
        tabSegment.A();
    }


    private void initBanner() {
        // When ads are blocked, AdManager is never given this activity and bannerView stays empty.
        if(AdConfig.adBlocked){
            return;
        }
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
        // Tabs are added before the pager adapter is set, and ads start only after both tabs and
        // pages exist.
        initTabs();
        initFragments();
        initBanner();
    }


    private class MainPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> pages;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> pages) {
            super(fm);
            this.pages = pages;
        }


        @Override
        public int getCount() {
            // Count follows the list given to the constructor, so that list must not change after
            // the adapter is set.
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter calls this only for pages not
            // yet held by the FragmentManager.
            return pages.get(position);
        }

    }
}
