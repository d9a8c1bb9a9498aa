/*
 * Flashlight screen: tapping the image toggles the torch of the camera with id "0" through
 * CameraManager.setTorchMode, and torchOn tracks the last state set from here. It also shows a
 * banner ad in bannerView and closes from the top bar's back button.
 */
package light.pasdnoq.start.activty;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import light.pasdnoq.start.R;
import light.start.ad.AdBaseActivity;

public class ShouDianTongActivity extends AdBaseActivity {
    @BindView(R.id.topbar3)
    QMUITopBarLayout topbar3;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @BindView(R.id.v3)
    ImageView v3;
    /**
     * Starts false, so the first tap asks for the torch to turn on; only taps on this screen
     * update it.
     */
    protected boolean torchOn=false;
    private CameraManager cameraManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_shoudiantong;
    }

    @Override
    protected void initData() {
        topbar3.setTitle("手电筒");
        topbar3
                .addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn)
                .setOnClickListener(this::onBackClick);
        // Fetched once here and reused by every tap.
        cameraManager=(CameraManager) getSystemService(Context.CAMERA_SERVICE);
        v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the state flips only once the torch call succeeded
                boolean turnOn = !torchOn;
                try {
                    // Only CameraAccessException is caught. It is logged, and the state stays.
                    cameraManager.setTorchMode("0", turnOn);
                    torchOn = turnOn;
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
        });
        showAds(bannerView);
    }
    private void onBackClick(View view) {
        finish();
    }

}
