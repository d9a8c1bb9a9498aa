/*
 * Wraps one CameraController.autoFocus call, and the single stateless INSTANCE means every post
 * refers to the same object.
 */
package light.pasdnoq.start.activity;

import lib.mirror.core.camera.control.CameraController;

/**
 * Stateless singleton posted with a delay. It makes one autofocus call on the main thread.
 */
final class AutoFocusRunnable implements Runnable {
    public static final AutoFocusRunnable INSTANCE = new AutoFocusRunnable();

    @Override
    public final void run() {
        CameraController.autoFocus();
    }
}
