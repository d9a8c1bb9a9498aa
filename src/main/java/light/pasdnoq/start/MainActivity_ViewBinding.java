package light.pasdnoq.start;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(final MainActivity activity, View view) {
        activity.viewPager = c.c(view, R.id.pager, "field 'viewPager'",
                QMUIViewPager.class);

        activity.tabSegment = c.c(view, R.id.tabs, "field 'tabSegment'",
                QMUITabSegment.class);
        activity.bannerView = c.c(view, R.id.bannerView, "field 'bannerView'",
                FrameLayout.class);
    }

}
