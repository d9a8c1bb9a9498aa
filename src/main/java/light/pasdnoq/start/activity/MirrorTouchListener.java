package light.pasdnoq.start.activity;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import lib.mirror.core.camera.control.CameraController;

/**
 * Shared stateless listener, used as a single instance by the mirror view.
 */
final class MirrorTouchListener implements View.OnTouchListener {
    public static final MirrorTouchListener INSTANCE = new MirrorTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkExpressionValueIsNotNull(event, "event");
        // 0 is MotionEvent.ACTION_DOWN. Only the first press triggers autofocus, not moves or the
        // release.
        if (event.getAction() == 0) {
            CameraController.autoFocus();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
