/*
 * Runs a tilt-guide screen. An orientation listener rotates a hint image and rewrites a hint text
 * as the device turns, and a toggle swaps a background image for a live camera preview. Pressing
 * the camera button only asks the base class for an ad. The toggle itself runs in onAdClosed,
 * which either hides the preview or checks the camera permission before calling showCamera. The
 * preview view is built once and kept while hidden, and RefreshHandler re-triggers autofocus every
 * ten seconds until onDestroy removes its messages and releases the camera controller.
 */
package light.pasdnoq.start.activity;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.mirror.core.widget.MirrorView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.hjq.permissions.XXPermissions;

import lib.mirror.core.camera.control.CameraController;

import java.util.HashMap;

import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.start.ad.AdBaseActivity;
import light.pasdnoq.start.util.PermissionHelper;

public final class KakemonoActivity extends AdBaseActivity {

    private OrientationEventListener orientationListener;
    private MirrorView mirrorView;
    /**
     * Created lazily by findCachedViewById as a raw map from boxed view ids to the views found for
     * them.
     */
    private HashMap viewCache;
    /**
     * Bound to the main looper, so the periodic autoFocus() calls run on the UI thread.
     */
    private final RefreshHandler refreshHandler = new RefreshHandler(Looper.getMainLooper());

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_kakemono;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topbar)).setTitle("挂物矫正");
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                KakemonoActivity.this.finish();
            }
        });
        // Turns the hint image and text with the device tilt
        this.orientationListener = new OrientationEventListener(this, 3) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onOrientationChanged(int orientation) {
                String message = "orientation: " + orientation;
                System.out.println(message);
                KakemonoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        TextView hintView;
                        String hint;
                        // Values from 1 to 360 take the rotate branch. Outside that range, only 0
                        // (upright: the hold-still hint) and -1 (the listener's unknown value when
                        // the device lies near flat: the hold-vertical hint) change the text. Any
                        // other value leaves the text as it was.
                        if (1 > orientation || 360 < orientation) {
                            if (orientation == 0) {
                                ImageView imageView = (ImageView) KakemonoActivity.this.findCachedViewById(ViewIds.iv_kakemono);
                                // Pivot at three quarters of the width and a quarter of the
                                // height, the same point the rotate branch uses, so resetting to 0
                                // turns about the same spot.
                                imageView.setPivotX(imageView.getWidth() / 4.0F * 3);
                                imageView.setPivotY(imageView.getHeight() / 4.0F);
                                TextView textView = (TextView) KakemonoActivity.this.findCachedViewById(ViewIds.tv_kakemono);
                                textView.setText("请保持当前角度");
                                imageView.setRotation(0.0F);
                                return;
                            }
                            if (orientation != -1) {
                                return;
                            }
                            hintView = (TextView) KakemonoActivity.this.findCachedViewById(ViewIds.tv_kakemono);
                            hint = "请保存设备垂直";
                        } else {
                            ImageView imageView = (ImageView) KakemonoActivity.this.findCachedViewById(ViewIds.iv_kakemono);
                            imageView.setPivotX(imageView.getWidth() / 4.0F * 3);
                            imageView.setPivotY(imageView.getHeight() / 4.0F);
                            imageView.setRotation(orientation);
                            hintView = (TextView) KakemonoActivity.this.findCachedViewById(ViewIds.tv_kakemono);
                            // Past 180 the hint asks for the shorter turn the other way, so 350
                            // gives 10°. A value such as 30 reaches the last branch and gives 30°.
                            if (orientation > 180) {
                                hint = "请向左偏移" + (360 - orientation) + '\u02da';
                            } else if (orientation >= 180) {
                                hint = "请向左或向右旋转180°";
                            } else {
                                hint = "请向右偏移" + orientation + '\u02da';
                            }
                        }
                        hintView.setText(hint);
                    }
                });
                // Second pass repeats the rotation. For -1 it is the only step that resets the
                // image to 0, because the first runnable does not rotate in that case.
                if (1 > orientation || 360 < orientation) {
                    KakemonoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ImageView imageView = (ImageView) KakemonoActivity.this.findCachedViewById(ViewIds.iv_kakemono);
                            imageView.setRotation(0.0F);
                        }
                    });
                } else {
                    KakemonoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ImageView imageView = (ImageView) KakemonoActivity.this.findCachedViewById(ViewIds.iv_kakemono);
                            imageView.setRotation(orientation);
                        }
                    });
                }
            }
        };
        OrientationEventListener listener = this.orientationListener;
        // The listener is enabled only when an orientation sensor can be read. Otherwise a
        // non-cancelable dialog says the feature cannot work, and its only button just dismisses
        // it.
        if (listener != null && listener.canDetectOrientation()) {
            OrientationEventListener enabledListener = this.orientationListener;
            if (enabledListener != null) {
                enabledListener.enable();
            }
        } else {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setCancelable(false);
            builder.setMessage("未检测到相关的传感器，挂物矫正无法运作！");
            builder.addAction("知道了", DismissListener.INSTANCE);
            builder.show();
        }
        FrameLayout frameLayout = (FrameLayout) findCachedViewById(ViewIds.fl_container);
        showAds(frameLayout);
        ((QMUIAlphaImageButton) findCachedViewById(ViewIds.qib_camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Does not toggle the camera here; the switch between preview and background
                // happens in onAdClosed.
                KakemonoActivity.this.showAdIfNeeded();
            }
        });
    }

    @Override
    protected void onSystemPermissionReturned() {
        super.onSystemPermissionReturned();
        // Checking again after the permission screen returns lets a grant made there open the
        // preview at once.
        if (XXPermissions.isGranted(context, "android.permission.CAMERA")) {
            showCamera();
        }
    }

    private final void showCamera() {
        QMUIAlphaImageButton cameraButton = (QMUIAlphaImageButton) findCachedViewById(ViewIds.qib_camera);
        cameraButton.setSelected(true);
        FrameLayout frameLayout = (FrameLayout) findCachedViewById(ViewIds.fl_camera);
        frameLayout.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) findCachedViewById(ViewIds.iv_kakemono_bg);
        imageView.setVisibility(View.GONE);
        // The preview is built only once, and later calls just re-show the kept view. The
        // container is cleared first and the camera id is set to 0. Autofocus is first posted one
        // second after the view is attached, then repeated by refreshHandler.
        if (this.mirrorView == null) {
            ((FrameLayout) findCachedViewById(ViewIds.fl_camera)).removeAllViews();
            CameraController.cameraId = 0;
            this.mirrorView = new MirrorView(this);
            ((FrameLayout) findCachedViewById(ViewIds.fl_camera)).addView(this.mirrorView);
            ((FrameLayout) findCachedViewById(ViewIds.fl_camera)).postDelayed(AutoFocusRunnable.INSTANCE, 1000);
            // Dropping any pending message 0 before scheduling keeps a single 10-second cycle
            // running.
            this.refreshHandler.removeMessages(0);
            this.refreshHandler.scheduleNext();
        }
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUIAlphaImageButton) findCachedViewById(ViewIds.qib_camera)).post(new Runnable() {
            // Switches between the camera preview and the background image
            @Override
            public final void run() {
                KakemonoActivity kakemonoActivity = KakemonoActivity.this;
                int cameraId = ViewIds.qib_camera;
                QMUIAlphaImageButton cameraButton = (QMUIAlphaImageButton) kakemonoActivity.findCachedViewById(cameraId);
                // A selected button means the preview is showing. It is hidden with INVISIBLE
                // rather than removed, so the MirrorView stays attached and showCamera skips
                // rebuilding it.
                if (cameraButton.isSelected()) {
                    QMUIAlphaImageButton selectedButton = (QMUIAlphaImageButton) KakemonoActivity.this.findCachedViewById(cameraId);
                    selectedButton.setSelected(false);
                    FrameLayout frameLayout = (FrameLayout) KakemonoActivity.this.findCachedViewById(ViewIds.fl_camera);
                    frameLayout.setVisibility(View.INVISIBLE);
                    ImageView imageView = (ImageView) KakemonoActivity.this.findCachedViewById(ViewIds.iv_kakemono_bg);
                    imageView.setVisibility(View.VISIBLE);
                    return;
                }
                KakemonoActivity.this.checkCameraPermission();
            }
        });
    }

    private final void checkCameraPermission() {
        // When the permission is missing, showCamera runs only from the request's onGranted
        // callback.
        if (XXPermissions.isGranted(context, "android.permission.CAMERA")) {
            showCamera();
        } else {
            PermissionHelper.request(activity, new PermissionHelper.PermissionCallback() {
                @Override
                public final void onGranted() {
                    KakemonoActivity.this.showCamera();
                }
            }, "android.permission.CAMERA");
        }
    }

    // Looks a view up once and keeps it by id
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        // A missing id stores null, which the null check above treats as a miss, so such ids are
        // looked up again on every call.
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sensor updates and the autofocus cycle before the camera controller is released,
        // so RefreshHandler queues no further autoFocus calls.
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        this.refreshHandler.removeMessages(0);
        CameraController.release();
    }
}
