/*
 * Runs the ruler screen: a RulerView whose unit is picked by a radio group, a banner ad, and an
 * optional live camera preview on a TextureView. Views are fetched through _$_findCachedViewById,
 * which keeps found views in a map by id. Turning the camera switch on goes through
 * startPermissionRequest to an XXPermissions request for CAMERA. A grant leads to startPreview,
 * which builds and opens the CameraPreviewController once, and a denial leads to
 * showPermissionDialog, which resets the switch and offers the settings page. Turning the switch
 * off only hides the preview, and onDestroy closes the camera.
 */
package light.pasdnoq.start.activty;

import android.view.TextureView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.HashMap;
import java.util.List;

import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.start.ad.AdBaseActivity;
import light.pasdnoq.start.net.CameraPreviewController;
import light.pasdnoq.start.view.ruler.RulerView;

public final class RulerActivity extends AdBaseActivity {

    /**
     * Created on the first grant and kept until onDestroy, so later grants only make the preview
     * visible again.
     */
    private CameraPreviewController cameraController;
    /**
     * Maps view ids to views for _$_findCachedViewById; created lazily on the first lookup.
     */
    private HashMap _$_findViewCache;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ruler;
    }

    @Override
    protected void initData() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar);
        topBar.setTitle("直尺");
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RulerActivity.this.finish();
            }
        });
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(ViewIds.adContainer);
        showAds(frameLayout);
        RadioGroup radioGroup = (RadioGroup) _$_findCachedViewById(ViewIds.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RulerView rulerView;
                int unitType;
                // rb_ruler1 selects unit 0; every other id, including -1 when the selection is
                // cleared, selects unit 1.
                if (checkedId == R.id.rb_ruler1) {
                    rulerView = (RulerView) RulerActivity.this._$_findCachedViewById(ViewIds.rulerView);
                    unitType = 0;
                } else {
                    rulerView = (RulerView) RulerActivity.this._$_findCachedViewById(ViewIds.rulerView);
                    unitType = 1;
                }
                rulerView.setUnitType(unitType);
            }
        });

        SwitchCompat switchCompat = (SwitchCompat) _$_findCachedViewById(ViewIds.switchCamera);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isOpened) {
                RulerActivity rulerActivity = RulerActivity.this;
                if (isOpened) {
                    RulerActivity.startPermissionRequest(rulerActivity);
                } else {
                    TextureView textureView = (TextureView) rulerActivity._$_findCachedViewById(ViewIds.textureView);
                    // The preview is only hidden, and the camera stays open
                    // until onDestroy.
                    textureView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private final void startPreview() {
        TextureView textureView = (TextureView) _$_findCachedViewById(ViewIds.textureView);
        textureView.setVisibility(View.VISIBLE);
        if (this.cameraController == null) {
            TextureView previewTexture = (TextureView) _$_findCachedViewById(ViewIds.textureView);
            CameraPreviewController cameraPreviewController = new CameraPreviewController(this, previewTexture);
            this.cameraController = cameraPreviewController;
            if (cameraPreviewController != null) {
                cameraPreviewController.initCamera();
            }
        }
    }

    private final void showPermissionDialog() {
        SwitchCompat switchCompat = (SwitchCompat) _$_findCachedViewById(ViewIds.switchCamera);
        // Unchecking fires the switch listener with false, which hides the preview, so the switch
        // and the preview both show the camera as off.
        switchCompat.setChecked(false);
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage("未授予相机权限，无法打开摄像头，是否去授权？");
        // "No" only closes the dialog; "Yes" closes it and opens the app's permission settings
        // through XXPermissions.
        builder.addAction("否", RulerDismissListener.INSTANCE);
        builder.addAction("是", new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(RulerActivity.this);
            }
        });
        builder.show();
    }

    /**
     * These static helpers only forward to the private methods, so the listeners above can reach
     * them.
     */
    public static final void onPermissionGranted(RulerActivity rulerActivity) {
        rulerActivity.startPreview();
    }

    public static final void onPermissionDenied(RulerActivity rulerActivity) {
        rulerActivity.showPermissionDialog();
    }

    public static final void startPermissionRequest(RulerActivity rulerActivity) {
        rulerActivity.requestCameraPermission();
    }

    private final void requestCameraPermission() {
        XXPermissions permissions = XXPermissions.with(this);
        permissions.permission("android.permission.CAMERA");
        permissions.request(new OnPermissionCallback() {
            // avoids showing the permission dialog more than once
            private boolean deniedOnce;

            // A new callback is made for each request, so deniedOnce only stops a second dialog
            // within one request. onGranted without every permission granted is handled as a
            // denial.
            @Override
            public void onGranted(List<String> list, boolean allGranted) {
                if (allGranted) {
                    RulerActivity.onPermissionGranted(RulerActivity.this);
                } else if (!this.deniedOnce) {
                    RulerActivity.onPermissionDenied(RulerActivity.this);
                    this.deniedOnce = true;
                }
            }

            @Override
            public void onDenied(List<String> list, boolean never) {
                if (!this.deniedOnce) {
                    RulerActivity.onPermissionDenied(RulerActivity.this);
                    this.deniedOnce = true;
                }
            }
        });
    }

    /**
     * Returns a view by id, caching it after the first findViewById. A null result is stored too,
     * but it still counts as a miss, so an id that is not found is searched again on each call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is closed after super.onDestroy and the reference cleared, whether or not the
        // preview is visible.
        CameraPreviewController cameraPreviewController = this.cameraController;
        if (cameraPreviewController != null) {
            cameraPreviewController.closeCamera();
        }
        this.cameraController = null;
    }
}
