/*
 * Settings fragment whose three entries act at once on click, with no ad step. Two entries open
 * PrivacyActivity with argument 0 or 1, and feedback opens FeedbackActivity.
 */
package light.pasdnoq.start.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import light.pasdnoq.start.R;
import light.pasdnoq.start.activty.FeedbackActivity;
import light.pasdnoq.start.activty.PrivacyActivity;
import light.pasdnoq.start.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initViews() {

    }

    /**
     * The binding routes only these three ids here, and the switch picks the action by view id.
     */
    @OnClick({R.id.policy, R.id.feedback, R.id.layoutPrivacy})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.layoutPrivacy:
                PrivacyActivity.launch(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.launch(getContext(), 1);
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
        }
    }
}
