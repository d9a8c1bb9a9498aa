/*
 * Keeps the camera refocusing on a timer. scheduleTimeout posts a what-0 message, and
 * handleMessage calls CameraController.autoFocus on the handler's looper and posts the next one.
 * The cycle repeats every ten seconds until the what-0 messages are removed.
 */
package light.pasdnoq.start.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import lib.mirror.core.camera.control.CameraController;

/** Calls the camera controller's auto focus again every ten seconds. */
public final class AutoFocusHandler extends Handler {
    AutoFocusHandler(Looper looper) {
        super(looper);
    }

    /**
     * Uses a 10,000 ms delay. what 0 matches the removeMessages(0) calls in RulerActivity.
     */
    public final void scheduleTimeout() {
        sendEmptyMessageDelayed(0, 10000L);
    }

    @Override
    public void handleMessage(Message msg) {
        CameraController.autoFocus();
        // Rescheduling here keeps the loop running until what-0 messages are removed.
        scheduleTimeout();
    }
}
