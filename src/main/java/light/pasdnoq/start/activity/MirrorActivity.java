/*
 * Runs a live camera mirror screen with beauty, brightness, lock and flip controls. initData wires
 * the back button and the control listeners, then setupMirror builds the MirrorView, then ads are
 * shown in fl_container. The lock button's selected state is shared between listeners. While it is
 * selected the preview is stopped, and the beauty and flip buttons refuse to toggle, showing a tip
 * instead. Static fields on FilterConfig and CameraController are changed here; onDestroy resets
 * the filter and releases the camera.
 */
package light.pasdnoq.start.activity;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.garreza.mirror.core.widget.MirrorView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import lib.mirror.core.camera.control.CameraController;
import lib.mirror.core.render.filter.FilterConfig;
import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.start.ad.AdBaseActivity;

public final class MirrorActivity extends AdBaseActivity {
    /**
     * Assigned in setupMirror. getMirrorView throws if it is read before then.
     */
    private MirrorView mirrorView;

    /**
     * Reads the system brightness setting, which is on a 0 to 255 scale. If the read throws, it
     * returns 0.
     */
    private final float getScreenBrightness() {
        int nowBrightnessValue = 0;
        try {
            nowBrightnessValue = Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nowBrightnessValue;
    }

    private final void setupControls() {
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_beauty)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Beauty can't be toggled while the view is locked. The tip is anchored to
                        // the lock button.
                        QMUIAlphaImageButton lockButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_lock);
                        if (lockButton.isSelected()) {
                            showTipFor(MirrorActivity.this, (QMUIAlphaImageButton) findCachedView(ViewIds.qib_lock), "请先关闭锁定");
                        } else {
                            QMUIAlphaImageButton beautyButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_beauty);
                            beautyButton.setSelected(!beautyButton.isSelected());
                            // Selected sets the shared filter type to 5 and unselected sets it to
                            // 0. The field is static, so onDestroy puts it back to 0.
                            FilterConfig.filterType = beautyButton.isSelected() ? 5 : 0;
                            // Reached through getMirrorView, which would throw if setupMirror had
                            // not run. Clicks only arrive after initData has finished, so the view
                            // exists by then.
                            getMirrorView(MirrorActivity.this).checkGLError();
                        }
                    }
                }
        );

        SeekBar seekBar = (SeekBar) findCachedView(ViewIds.sb_light);
        // Starts the slider at the system brightness as a percentage. A system value of 128 gives
        // 128 / 255 * 100 = 50.19, truncated to 50. If the read failed, the slider starts at 0.
        seekBar.setProgress((int) ((getScreenBrightness() / (float) 255) * (float) 100));

        ((SeekBar) findCachedView(ViewIds.sb_light)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Overrides brightness for this window only and leaves the system setting
                // untouched. A progress of 50 gives 0.5. The listener is attached after the
                // initial setProgress above, so opening the screen does not change window
                // brightness; only later slider moves do.
                attributes.screenBrightness = ((float) progress) / 100.0f;
                window.setAttributes(attributes);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_light)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        QMUIAlphaImageButton lightButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_light);
                        // The slider's visibility follows the button state: visible when selected,
                        // gone when not.
                        lightButton.setSelected(!lightButton.isSelected());
                        if (lightButton.isSelected()) {
                            SeekBar seekBar = (SeekBar) findCachedView(ViewIds.sb_light);
                            // A hidden slider is GONE, so it takes no
                            // layout space.
                            seekBar.setVisibility(View.VISIBLE);
                        } else {
                            SeekBar seekBar = (SeekBar) findCachedView(ViewIds.sb_light);
                            seekBar.setVisibility(View.GONE);
                        }
                    }
                }
        );

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_lock)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        QMUIAlphaImageButton lockButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_lock);
                        // Locking freezes the image by stopping the camera preview, and unlocking
                        // starts it again.
                        lockButton.setSelected(!lockButton.isSelected());
                        if (lockButton.isSelected()) {
                            CameraController.stopPreview();
                        } else {
                            CameraController.startPreview();
                        }
                    }
                }
        );
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QMUIAlphaImageButton lockButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_lock);
                // Flip is refused while locked, the same as beauty, and the tip is shown on the
                // lock button.
                if (lockButton.isSelected()) {
                    showTipFor(MirrorActivity.this, (QMUIAlphaImageButton) findCachedView(ViewIds.qib_lock), "请先关闭锁定");
                    return;
                }
                QMUIAlphaImageButton flipButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_flip);
                flipButton.setSelected(!flipButton.isSelected());
                MirrorView mirrorView = getMirrorView(MirrorActivity.this);
                // Mirroring follows the button state: selected means mirrored.
                mirrorView.setMirrored(flipButton.isSelected());
            }
        });
    }

    /**
     * Clears the camera frame, sets the static camera id to 1, then builds and adds a fresh
     * MirrorView. It then attaches the shared touch listener and requests one autofocus. The id is
     * assigned before the view is constructed and stays 1 afterwards; RulerActivity sets it to 0
     * before building its own view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private final void setupMirror() {
        ((FrameLayout) findCachedView(ViewIds.fl_camera)).removeAllViews();
        CameraController.cameraId = 1;
        mirrorView = new MirrorView(this);
        ((FrameLayout) findCachedView(ViewIds.fl_camera)).addView(getMirrorView(this));
        // Each press on the view asks for autofocus without consuming the touch.
        getMirrorView(this).setOnTouchListener(MirrorTouchListener.INSTANCE);
        CameraController.autoFocus();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mirror;
    }

    @Override
    protected void initData() {
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_back)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        finish();
                    }
                }
        );

        setupControls();
        setupMirror();
        // The ad banner goes into fl_container after the camera view is in place.
        showAds((FrameLayout) findCachedView(ViewIds.fl_container));
    }

    private HashMap viewCache;

    /**
     * Returns the activity's MirrorView. Before setupMirror assigns it, this throws an
     * UninitializedPropertyAccessException that names mMirrorView.
     */
    public static final MirrorView getMirrorView(MirrorActivity activity) {
        MirrorView mirrorView = activity.mirrorView;
        if (mirrorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMirrorView");
            throw null;
        }
        return mirrorView;
    }

    /**
     * Static bridge so the anonymous listeners can reach showTimedDialog.
     */
    public static final void showTipFor(MirrorActivity activity, View view, String text) {
        activity.showTimedDialog(view, text);
    }

    /**
     * Same lazy id-to-view cache as the other screens. Ids that resolve to null are looked up
     * again on each call.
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
        // filterType is static, so it is reset to 0 to keep the beauty filter from carrying over
        // to the next camera view. The camera is released after that.
        FilterConfig.filterType = 0;
        CameraController.release();
    }

}
