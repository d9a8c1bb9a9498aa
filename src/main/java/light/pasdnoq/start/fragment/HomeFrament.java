/*
 * Home screen fragment with a titled top bar and four menu entries, each opening a tool activity
 * only after the ad flow inherited from AdFragment finishes. A menu click stores the view in
 * clickedView and calls showAdIfNeeded. onAdClosed later reads that view to pick which activity to
 * start.
 */
package light.pasdnoq.start.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;
import light.pasdnoq.start.activty.CompassActivity;
import light.pasdnoq.start.activty.GradienterActivity;
import light.pasdnoq.start.activty.RulerActivity;
import light.pasdnoq.start.activty.ShouDianTongActivity;
import light.start.ad.AdFragment;

public class HomeFrament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("首页");
    }

    /**
     * Set by onClick and cleared after every ad close, so an ad that closes without a fresh menu
     * click launches nothing.
     */
    private View clickedView;

    @Override
    protected void onAdClosed() {
        // Queued on the top bar's message queue, so the launch runs after onAdClosed has returned
        // rather than inside the ad callback.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                if (clickedView != null) {
                    switch (clickedView.getId()) {
                    case R.id.menu1:
                        startActivity(new Intent(getContext(), GradienterActivity.class));
                        break;
                    case R.id.menu2:
                        startActivity(new Intent(getContext(), RulerActivity.class));
                        break;
                    case R.id.menu3:
                        startActivity(new Intent(getContext(), ShouDianTongActivity.class));
                        break;
                    case R.id.menu4:
                        startActivity(new Intent(getContext(), CompassActivity.class));
                        break;
                    }
                }
                clickedView = null;
            }
        });
    }

    @OnClick({R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4})
    public void onClick(View v) {
        clickedView = v;
        showAdIfNeeded();
    }
}
