package light.pasdnoq.start.activity;

import lib.mirror.core.camera.control.CameraController;

/**
 * Holds no state, so the one shared instance can be posted without keeping any activity reference.
 */
final class ResetRunnable implements Runnable {
    public static final ResetRunnable INSTANCE = new ResetRunnable();

    @Override
    public final void run() {
        CameraController.autoFocus();
    }
}
