/*
 * Keeps autofocus repeating. scheduleNext queues message 0 ten seconds ahead, and each delivery
 * calls autoFocus and then queues the next one, until message 0 is removed.
 */
package light.pasdnoq.start.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import lib.mirror.core.camera.control.CameraController;

// Calls into the mirror library every 10 seconds once started
public final class RefreshHandler extends Handler {
    public final void scheduleNext() {
        sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    public void handleMessage(Message message) {
        CameraController.autoFocus();
        scheduleNext();
    }

    RefreshHandler(Looper looper) {
        super(looper);
    }
}
