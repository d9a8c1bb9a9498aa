/*
 * Shared touch listener for camera views that asks for autofocus each time a finger goes down.
 */
package light.pasdnoq.start.activity;

import android.view.MotionEvent;
import android.view.View;

import lib.mirror.core.camera.control.CameraController;

final class MirrorTouchListener implements View.OnTouchListener {
    public static final MirrorTouchListener INSTANCE = new MirrorTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the first press triggers autofocus, not moves or the
        // release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CameraController.autoFocus();
        }
        // Returning false leaves the touch unconsumed, so the view still gets the gesture.
        return false;
    }
}
