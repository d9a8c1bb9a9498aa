/*
 * Capture callback overriding nothing, so per-frame events are ignored.
 */
package light.pasdnoq.start.net

import android.hardware.camera2.CameraCaptureSession

class PreviewCaptureCallback internal constructor() : CameraCaptureSession.CaptureCallback()
