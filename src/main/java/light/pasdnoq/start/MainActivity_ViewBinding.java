/*
 * Binds MainActivity's pager, tab segment and banner container from the inflated view, and clears
 * them on unbind. Each lookup throws an error naming the field if the id is missing or the view
 * has a different type.
 */
package light.pasdnoq.start;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(final MainActivity activity, View view) {
        activity.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'",
                QMUIViewPager.class);

        activity.tabSegment = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabSegment'",
                QMUITabSegment.class);
        activity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'",
                FrameLayout.class);
        this.target = activity;
    }

    @Override
    public void unbind() {
        // Nulls the activity's view fields and then drops the activity reference. A second unbind
        // call would throw, because target is already null.
        target.viewPager = null;
        target.tabSegment = null;
        target.bannerView = null;
        target = null;
    }

}
