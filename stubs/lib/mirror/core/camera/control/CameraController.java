package lib.mirror.core.camera.control;

// Stand-in for the app's camera controller, which no registry serves: one static object on the
// legacy android.hardware.Camera that feeds MirrorView (the code also named it f.b.a.c.a.a,
// CameraUtil and CameraHelper). Only the members the app calls.

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

import media.kit.core.camera.device.info.CameraInfo;

@SuppressWarnings("deprecation")
public final class CameraController {

    /** Camera to open: 0 is the back camera, 1 the front one. Set before MirrorView is built. */
    public static int cameraId = 0;

    private static Camera camera;
    private static int openedId = -1;
    private static CameraInfo cameraInfo;

    private CameraController() {
    }

    /**
     * Opens the camera chosen by cameraId and sets the largest preview size up to 1920 wide.
     * An open camera is kept unless cameraId has changed since. Leaves no camera if it fails.
     */
    public static synchronized void openCamera() {
        if (camera != null && openedId == cameraId) {
            return;
        }
        release();
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            Camera opened = Camera.open(cameraId);
            Camera.Parameters parameters = opened.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            opened.setParameters(parameters);
            Camera.Size previewSize = opened.getParameters().getPreviewSize();
            camera = opened;
            openedId = cameraId;
            cameraInfo = new CameraInfo(info.orientation, previewSize.width, previewSize.height,
                    info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (RuntimeException e) {
            // No such camera, or it is in use or not permitted.
            release();
        }
    }

    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            if (size.width <= 1920 && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    /** Orientation, preview size and facing of the open camera, or null when none is open. */
    public static synchronized CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /** Starts the preview of the open camera again, e.g. after stopPreview(). */
    public static synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /** Streams the open camera's preview into the texture. */
    public static synchronized void startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            // The texture cannot take the preview; nothing is shown.
        }
    }

    public static synchronized void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** Focuses once if a camera is open. Devices throw when the preview is not running. */
    public static synchronized void autoFocus() {
        if (camera == null) {
            return;
        }
        try {
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            // Focus is not possible right now; the next call tries again.
        }
    }

    /** Stops and releases the camera; openCamera() opens it again. */
    public static synchronized void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        camera = null;
        openedId = -1;
        cameraInfo = null;
    }
}
