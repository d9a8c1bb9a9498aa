/*
 * Builds the main screen: a two-tab bar bound to a pager of two fragments, plus ad loading when
 * ads are allowed. initData runs setupTabs, then setupPager, then the ad step. The tabs are added
 * to the segment before setupWithViewPager is called. Passing false there tells QMUI not to take
 * tab texts from the adapter, so the tabs built earlier stay as they are. Every view is fetched
 * through findCachedView, which keeps each findViewById result in a lazily created map keyed by
 * id.
 */
package light.pasdnoq.start.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;

import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.pasdnoq.start.adapter.MainPagerAdapter;
import light.start.ad.AdConfig;
import light.start.ad.AdBaseActivity;
import light.start.ad.AdManager;
import light.pasdnoq.start.base.BaseFragment;
import light.pasdnoq.start.fragment.HomeFrament;
import light.pasdnoq.start.fragment.SettingFragment;

public final class MainActivity extends AdBaseActivity {

    /**
     * Fills the shared builder with two icons and a label, then builds one tab. The builder is
     * reused, so each call overwrites the settings left by the previous tab before build. The
     * normalIcon drawable is shown when the tab is unselected and the unSelectIcon drawable when
     * it is selected.
     */
    private final QMUITab createTab(
            QMUITabBuilder builder,
            int normalIcon,
            int unSelectIcon,
            String text
    ) {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalIcon));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, unSelectIcon));
        builder.setText(text);

        QMUITab item = builder.build(this);
        return item;
    }

    private final void setupPager() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new SettingFragment());

        QMUIViewPager pager = (QMUIViewPager) findCachedView(ViewIds.pager);
        pager.setAdapter(
                new MainPagerAdapter(getSupportFragmentManager(), fragments)
        );

        // The limit equals the page count, so with 2 fragments the limit is 2 and neither page is
        // destroyed while the other is shown.
        pager.setOffscreenPageLimit(fragments.size());

        QMUITabSegment segment = (QMUITabSegment) findCachedView(ViewIds.tab_segment);
        ViewPager pager2 = (QMUIViewPager) findCachedView(ViewIds.pager);
        // false keeps the tabs added in setupTabs instead of rebuilding them from adapter page
        // titles.
        segment.setupWithViewPager(pager2, false);
    }

    private final void setupTabs() {
        QMUIViewPager pager = (QMUIViewPager) findCachedView(ViewIds.pager);
        // Pages change only through the tab bar, never by swiping.
        pager.setSwipeable(false);

        QMUITabSegment segment = (QMUITabSegment) findCachedView(ViewIds.tab_segment);
        QMUITabBuilder builder = segment.tabBuilder();

        // A scale of 1.0 keeps the selected icon the same size. The text is 10dp in both states,
        // converted to pixels for the display density.
        builder.setSelectedIconScale(1.0f);
        builder.setTextSize(
                QMUIDisplayHelper.dp2px(this, 10),
                QMUIDisplayHelper.dp2px(this, 10)
        );
        // The first color is for unselected tabs and the second for the selected one.
        builder.setColor(
                Color.parseColor("#999999"),
                Color.parseColor("#69C0FF")
        );
        // The icons keep their own drawable colors instead of being tinted with the text colors,
        // so separate normal and selected drawables carry the state.
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);

        QMUIBasicTabSegment segment1 = (QMUITabSegment) findCachedView(ViewIds.tab_segment);

        // Tab order must match fragment order in setupPager: the first tab pairs with HomeFrament
        // and the second with SettingFragment.
        segment1.addTab(createTab(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "首页"));
        ((QMUITabSegment) findCachedView(ViewIds.tab_segment)).addTab(createTab(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "我的"));

        ((QMUITabSegment) findCachedView(ViewIds.tab_segment)).notifyDataChanged();

    }

    /**
     * Loads a full-screen video ad, shows a banner in the fl_container frame, then an
     * interstitial. The AdManager instance is given this activity before each call.
     */
    private final void setupCamera() {
        // When ads are disabled, the ad manager and the interstitial are both skipped.
        if (AdConfig.adBlocked) {
            return;
        }

        AdManager helper = AdManager.getInstance();
        helper.setActivity(this);
        helper.loadFullScreenVideo(false);

        AdManager helper1 = AdManager.getInstance();
        helper1.setActivity(this);
        helper1.showBanner((FrameLayout) findCachedView(ViewIds.fl_container));

        showInterstitialAd();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Applies the fade animations to the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setupTabs();
        setupPager();
        setupCamera();
    }

    private HashMap viewCache;

    /**
     * Finds a view once and caches it by id. A null result is stored too, but it reads back as
     * null, so a missing id is searched again on every call.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

}
