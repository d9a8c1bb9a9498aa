/*
 * Connects HomeFrament to its inflated layout. The constructor looks up the top bar and the four
 * menu views in source, stores the top bar into the fragment, and sends clicks on each menu view
 * to the fragment's onClick. unbind undoes this and belongs once after the constructor, since it
 * nulls target and the menu fields it dereferences.
 */
package light.pasdnoq.start.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;

public class HomeFrament_ViewBinding implements Unbinder {
    private HomeFrament target;
    private View menu1;
    private View menu2;
    private View menu3;
    private View menu4;

    public HomeFrament_ViewBinding(final HomeFrament target, View source) {
        // Each lookup throws an error quoting the given description when the layout lacks the id
        // or the view has a different type.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.menu1, "method 'onClick'");
        // The debouncing listener collapses rapid repeated clicks, so a fast double tap does not
        // start two ad flows and two launches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        menu1 = view;
        view = Utils.findRequiredView(source, R.id.menu2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        menu2 = view;
        view = Utils.findRequiredView(source, R.id.menu3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        menu3 = view;
        view = Utils.findRequiredView(source, R.id.menu4, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        menu4 = view;
        this.target = target;
    }

    @Override
    public void unbind() {
        // Dropping the fragment's view field and the listeners releases every reference that this
        // binding and the views held to the fragment.
        target.topbar = null;
        target = null;
        menu1.setOnClickListener(null);
        menu1 = null;
        menu2.setOnClickListener(null);
        menu2 = null;
        menu3.setOnClickListener(null);
        menu3 = null;
        menu4.setOnClickListener(null);
        menu4 = null;
    }
}
