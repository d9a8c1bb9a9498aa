/*
 * Drives a ruler screen with an optional live camera background. Tapping the camera button only
 * calls showAdIfNeeded. The on/off toggle runs in onAdClosed, which hides the camera if it is on,
 * or else checks the camera permission and starts it. startCamera marks the button selected and
 * shows fl_camera. On first use only, it builds a MirrorView for camera id 0 and schedules
 * autofocus and the timeout handler. onSystemPermissionReturned retries startCamera, and onDestroy
 * clears handler messages and releases the camera.
 */
package light.pasdnoq.start.activity;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.garreza.mirror.core.widget.MirrorView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.HashMap;

import lib.mirror.core.camera.control.CameraController;
import com.hjq.permissions.XXPermissions;
import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.start.ad.AdBaseActivity;
import light.pasdnoq.start.util.PermissionHelper;
import light.pasdnoq.start.view.ruler.RulerView;

public final class RulerActivity extends AdBaseActivity {
    /**
     * Bound to the main looper, so its messages run on the UI thread. Its what-0 messages are
     * cleared in startCamera before rescheduling and again in onDestroy.
     */
    private final AutoFocusHandler timeoutHandler = new AutoFocusHandler(Looper.getMainLooper());
    /**
     * Null until the first startCamera. Once set, later calls only show the container instead of
     * rebuilding the view.
     */
    private MirrorView mirrorView;

    /**
     * Static bridges that let the anonymous listeners and callbacks reach private methods.
     */
    public static final void openCameraStatic(RulerActivity activity) {
        activity.startCamera();
    }

    public static final void checkCameraPermissionStatic(RulerActivity activity) {
        activity.checkCameraPermission();
    }

    /**
     * Only requests an ad through showAdIfNeeded. The camera on/off step runs later, in
     * onAdClosed.
     */
    public static final void toggleCameraStatic(RulerActivity activity) {
        activity.showAdIfNeeded();
    }

    /**
     * Marks the camera as on and shows its container. The MirrorView is created only once, so
     * repeat calls on return from settings or a permission grant just show the existing view again.
     */
    private final void startCamera() {
        ImageButton button = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_camera);
        button.setSelected(true);

        FrameLayout frameLayout = (FrameLayout) this.findCachedView(ViewIds.fl_camera);
        frameLayout.setVisibility(View.VISIBLE);

        if (mirrorView == null) {
            ((FrameLayout) this.findCachedView(ViewIds.fl_camera)).removeAllViews();
            // Camera id 0 is assigned before this view is built; MirrorActivity uses 1.
            CameraController.cameraId = 0;
            mirrorView = new MirrorView(this);

            ((FrameLayout) this.findCachedView(ViewIds.fl_camera)).addView(this.mirrorView);

            FrameLayout frameLayout2 = (FrameLayout) this.findCachedView(ViewIds.fl_camera);
            // Autofocus is requested one second after the view is added.
            frameLayout2.postDelayed(AutoFocusRunnable.INSTANCE, 1_000);


            // Any pending message with what 0 is removed before scheduleTimeout is called.
            timeoutHandler.removeMessages(0);
            timeoutHandler.scheduleTimeout();
        }
    }

    private final void checkCameraPermission() {
        // If the camera permission is already granted, the camera starts at once. Otherwise
        // PermissionHelper asks for it, and the grant callback starts the camera.
        if (XXPermissions.isGranted(context, "android.permission.CAMERA")) {
            startCamera();
        } else {
            PermissionHelper.request(activity, new PermissionHelper.PermissionCallback() {
                @Override
                public final void onGranted() {
                    openCameraStatic(RulerActivity.this);
                }
            }, "android.permission.CAMERA");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_camera_ruler;
    }

    @Override
    protected void initData() {
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                toggleCameraStatic(RulerActivity.this);
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_reset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((RulerView) findCachedView(ViewIds.ruler_view)).reset();
            }
        });
        // Banner ads go into fl_container once the buttons are wired.
        showAds((FrameLayout) findCachedView(ViewIds.fl_container));
    }

    @Override
    protected void onSystemPermissionReturned() {
        super.onSystemPermissionReturned();
        // Covers a grant made in system settings rather than in the dialog. startCamera can run
        // again while the camera is on, because it only rebuilds when mirrorView is null.
        if (XXPermissions.isGranted(context, "android.permission.CAMERA")) {
            startCamera();
        }
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_back)).post(new Runnable() {
            @Override
            public final void run() {
                QMUIAlphaImageButton cameraButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_camera);
                if (cameraButton.isSelected()) {
                    cameraButton.setSelected(false);
                    FrameLayout frameLayout = (FrameLayout) findCachedView(ViewIds.fl_camera);
                    // Hidden as INVISIBLE, so the container keeps its layout space.
                    frameLayout.setVisibility(View.INVISIBLE);
                } else {
                    checkCameraPermissionStatic(RulerActivity.this);
                }
            }
        });
        // Ads are shown again in fl_container after every close.
        showAds((FrameLayout) findCachedView(ViewIds.fl_container));
    }

    private HashMap viewCache;

    /**
     * Lazy id-to-view cache. Ids that resolve to null are looked up again on each call.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending what-0 messages so none run after the screen is gone, then frees the
        // camera.
        timeoutHandler.removeMessages(0);
        CameraController.release();
    }

}
