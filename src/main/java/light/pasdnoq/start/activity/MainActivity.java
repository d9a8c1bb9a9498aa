package light.pasdnoq.start.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import lib.ui.kit.util.DisplayHelper;
import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.pasdnoq.start.adapter.MainPagerAdapter;
import light.pasdnoq.start.base.AppConfig;
import light.pasdnoq.start.base.BaseActivity;
import light.pasdnoq.start.base.StatusBarHelper;
import light.pasdnoq.start.common.BaseFragment;
import light.pasdnoq.start.home.HomeFragment;
import light.pasdnoq.start.loginAndVip.ui.ProfileFragment;

/**
 * Home screen: two fragment pages under a bottom tab segment. Views are looked up through
 * findCachedView.
 */
public final class MainActivity extends BaseActivity {

    /**
     * The same builder is reused for every tab. Each call overwrites the icons and title left by
     * the previous call before building against this activity.
     */
    private final com.qmuiteam.qmui.widget.tab.a createTab(
            com.qmuiteam.qmui.widget.tab.c builder,
            int normalIcon,
            int unSelectIcon,
            String text
    ) {
        builder.f(ContextCompat.getDrawable(this, normalIcon));
        builder.g(ContextCompat.getDrawable(this, unSelectIcon));
        builder.i(text);

        com.qmuiteam.qmui.widget.tab.a item = builder.a(this);
        Intrinsics.checkExpressionValueIsNotNull(item, "builder.setNormalDrawabl\u2026etText(title).build(this)");
        return item;
    }

    /**
     * Runs after setupTabs in initViews. It attaches a home page and a profile page to the pager,
     * then hands the pager to the tab segment.
     */
    private final void setupPager() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ProfileFragment());

        QMUIViewPager pager = (QMUIViewPager) findCachedView(ViewIds.pager);
        Intrinsics.checkExpressionValueIsNotNull(pager, "pager");
        pager.setAdapter(
                new MainPagerAdapter(getSupportFragmentManager(), fragments)
        );

        QMUIViewPager pager1 = (QMUIViewPager) findCachedView(ViewIds.pager);
        Intrinsics.checkExpressionValueIsNotNull(pager1, "pager");
        // The limit equals the page count (2 here), so the page that is not shown is kept alive
        // while the user switches tabs.
        pager1.setOffscreenPageLimit(fragments.size());

        QMUITabSegment segment = (QMUITabSegment) findCachedView(ViewIds.tab_segment);
        ViewPager pager2 = (QMUIViewPager) findCachedView(ViewIds.pager);
        segment.N(pager2, false);
    }

    private final void setupTabs() {
        QMUIViewPager pager = (QMUIViewPager) findCachedView(ViewIds.pager);
        // Swiping is off, so pages change only through the tab segment.
        pager.setSwipeable(false);

        QMUITabSegment segment = (QMUITabSegment) findCachedView(ViewIds.tab_segment);
        com.qmuiteam.qmui.widget.tab.c builder = segment.H();

        builder.h(1.0f);
        builder.j(
                DisplayHelper.dpToPx(this, 10),
                DisplayHelper.dpToPx(this, 10)
        );
        // parseColor throws IllegalArgumentException on a malformed hex string.
        builder.b(
                Color.parseColor("#999999"),
                Color.parseColor("#69C0FF")
        );
        builder.c(false);
        builder.k(false);

        QMUIBasicTabSegment segment1 = (QMUITabSegment) findCachedView(ViewIds.tab_segment);
        Intrinsics.checkExpressionValueIsNotNull(builder, "builder");

        // Tabs are added in the same order as the fragments in setupPager: home first, profile
        // second.
        segment1.q(createTab(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "首页"));
        ((QMUITabSegment) findCachedView(ViewIds.tab_segment)).q(createTab(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "我的"));

        ((QMUITabSegment) findCachedView(ViewIds.tab_segment)).B();

    }

    private final void setupCamera() {
        // When ads are disabled, the status bar helper and the interstitial are both skipped.
        if (AppConfig.adDisabled) {
            return;
        }

        StatusBarHelper helper = StatusBarHelper.getInstance();
        helper.attach(this);
        helper.setEnabled(false);

        StatusBarHelper helper1 = StatusBarHelper.getInstance();
        helper1.attach(this);
        helper1.show((FrameLayout) findCachedView(ViewIds.fl_container));

        showInterstitialAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Applies the fade animations to the transition that opened this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setupTabs();
        setupPager();
        setupCamera();
    }

    private HashMap viewCache;

    /**
     * Lookups are memoised by id. A null from findViewById is stored too, but get returns null for
     * it, so it is searched again on the next call.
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
