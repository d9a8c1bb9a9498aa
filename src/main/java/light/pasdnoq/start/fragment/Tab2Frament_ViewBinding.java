/*
 * Connects Tab2Frament to its layout. It stores the top bar, the start button and three speed text
 * views into the fragment, and routes clicks on startBtn and danwei through debouncing listeners
 * to onClick. unbind nulls those fields and detaches both listeners.
 */
package light.pasdnoq.start.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;

public class Tab2Frament_ViewBinding implements Unbinder {
    private Tab2Frament target;
    private View startBtn;
    private View danwei;

    public Tab2Frament_ViewBinding(final Tab2Frament target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        View view;
        // The start button is looked up once and used twice, cast to TextView for the field and
        // given the click listener; the description names both uses in any lookup error.
        view = Utils.findRequiredView(source, R.id.startBtn, "field 'startBtn' and method 'onClick'");
        target.startBtn = Utils.castView(view, R.id.startBtn, "field 'startBtn'", TextView.class);
        // Debouncing collapses a rapid double tap, so testStarted is not flipped twice before the
        // ad flow starts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        startBtn = view;
        target.upSpeed = Utils.findRequiredViewAsType(source, R.id.upSpeed, "field 'upSpeed'", TextView.class);
        target.downSpeed = Utils.findRequiredViewAsType(source, R.id.downSpeed, "field 'downSpeed'", TextView.class);
        target.averageSpeed = Utils.findRequiredViewAsType(source, R.id.averageSpeed, "field 'averageSpeed'", TextView.class);
        view = Utils.findRequiredView(source, R.id.danwei, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        danwei = view;
        this.target = target;
    }

    @Override
    public void unbind() {
        target.topBar = null;
        target.startBtn = null;
        target.upSpeed = null;
        target.downSpeed = null;
        target.averageSpeed = null;
        target = null;
        startBtn.setOnClickListener(null);
        startBtn = null;
        danwei.setOnClickListener(null);
        danwei = null;
    }
}
