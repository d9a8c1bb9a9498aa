/*
 * Assigns the fragment's list and top bar from the layout, throwing with the field description if
 * either id is missing or has another type. unbind nulls both fields and the target, and no click
 * listeners are wired.
 */
package light.pasdnoq.start.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;

public class Tab3Frament_ViewBinding implements Unbinder {
    private Tab3Frament target;

    public Tab3Frament_ViewBinding(Tab3Frament target, View source) {
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        this.target = target;
    }

    @Override
    public void unbind() {
        target.list = null;
        target.topbar = null;
        target = null;
    }
}
