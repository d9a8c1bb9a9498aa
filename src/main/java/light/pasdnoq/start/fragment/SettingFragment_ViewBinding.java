/*
 * Wires the settings layout's feedback, policy and layoutPrivacy views to
 * SettingFragment.viewClick through debouncing click listeners. No view is stored into the
 * fragment, so no target field is kept. The three view fields exist only so unbind can detach the
 * listeners.
 */
package light.pasdnoq.start.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import light.pasdnoq.start.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private View feedback;
    private View policy;
    private View layoutPrivacy;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        View view;
        // Throws with the described method in its message if the layout has no view with this id,
        // so binding fails for a layout that lacks any of the three entries.
        view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        feedback = view;
        view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        policy = view;
        view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        layoutPrivacy = view;
    }

    @Override
    public void unbind() {
        // Removing each listener releases the fragment reference captured by its anonymous class.
        feedback.setOnClickListener(null);
        feedback = null;
        policy.setOnClickListener(null);
        policy = null;
        layoutPrivacy.setOnClickListener(null);
        layoutPrivacy = null;
    }
}
