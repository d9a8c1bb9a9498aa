/*
 * Shows a live back-camera preview on a TextureView using camera2. initCamera must run first: it
 * picks the first back-facing camera, starts a background HandlerThread and calls
 * chooseOutputSize, which picks the preview size and installs the callbacks. From then on,
 * callbacks drive each step. The texture becoming available opens the camera, and the opened
 * device builds a preview request and session. The configured session then starts a repeating
 * request. closeCamera undoes these steps, session first and background thread last.
 */
package light.pasdnoq.start.net

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import android.view.TextureView
import light.pasdnoq.start.base.BaseActivity

class CameraPreviewController(
    private val activity: BaseActivity,
    private val textureView: TextureView) {
    private lateinit var cameraManager: CameraManager
    private lateinit var backgroundHandler: Handler
    /**
     * Starts as the TextureView's current size and may be replaced by a wider 16:9 output size in
     * chooseOutputSize.
     */
    private lateinit var previewSize: Size
    private var cameraId: String? = null
    private var cameraDevice: CameraDevice? = null
    private var previewSurface: Surface? = null
    private var captureRequestBuilder: CaptureRequest.Builder? = null
    private var captureSession: CameraCaptureSession? = null
    private var deviceStateCallback: CameraDevice.StateCallback? = null
    private var sessionStateCallback: CameraCaptureSession.StateCallback? = null
    private var captureCallback: CameraCaptureSession.CaptureCallback? = null

    private fun chooseOutputSize() {
        try {
            val characteristics = cameraManager.getCameraCharacteristics(cameraId!!)
            val configurationMap = characteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
            )
            // Ends on the widest 16:9 size that is wider than the starting size. Example: a view
            // 1080 wide, offered 1280x720 and 1920x1080, ends on 1920x1080. If no 16:9 size
            // qualifies, the view size stays. Exact float equality holds for sizes such as
            // 1920x1080, whose ratio rounds to the same float as 16/9f.
            configurationMap!!.getOutputSizes(SurfaceTexture::class.java).forEach {
                val ratio = it.width.toFloat() / it.height
                //筛选出16：9比例的分辨率
                if (ratio == 16 / 9f) {
                    if (previewSize.width < it.width) previewSize = it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even if size selection threw, so the preview still proceeds with whatever
        // previewSize holds.
        initCallbacks()
    }

    private fun initCallbacks() {
        // Opening the camera waits for the texture: nothing further happens until
        // onSurfaceTextureAvailable fires.
        textureView.surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    openCamera()
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int) {}

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        deviceStateCallback =
            object : CameraDevice.StateCallback() {
                override fun onDisconnected(camera: CameraDevice) {}

                // Only shows a toast, and cameraDevice stays as it was.
                override fun onError(camera: CameraDevice, error: Int) {
                    activity.showToast("打开相机失败！")
                }

                override fun onOpened(camera: CameraDevice) {
                    cameraDevice = camera
                    try {
                        // The buffer size is set before the Surface wraps the texture, so camera
                        // frames arrive at previewSize.
                        textureView.surfaceTexture.apply {
                            this?.setDefaultBufferSize(previewSize.width, previewSize.height)
                        }.also {
                            previewSurface = Surface(it)
                        }
                        // Uses the preview template with continuous-picture autofocus and
                        // auto-flash exposure, and targets only the preview surface.
                        captureRequestBuilder =
                            cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                                set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                                set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                                addTarget(previewSurface!!)
                            }
                        // sessionStateCallback is assigned later in the same initCallbacks call
                        // that makes openCamera reachable, so it is set by the time onOpened runs.
                        // Session callbacks arrive on backgroundHandler.
                        cameraDevice!!.createCaptureSession(
                            listOf(previewSurface), sessionStateCallback!!, backgroundHandler
                        )
                    } catch (e: CameraAccessException) {
                        e.printStackTrace()
                    }
                }
            }
        sessionStateCallback =
            object : CameraCaptureSession.StateCallback() {
                override fun onConfigureFailed(session: CameraCaptureSession) {
                    activity.showToast("打开相机失败！")
                }

                override fun onConfigured(session: CameraCaptureSession) {
                    // Stored so closeCamera can stop and close it.
                    captureSession = session
                    startRepeatingRequest()
                }
            }
        captureCallback = PreviewCaptureCallback()
    }

    /**
     * If camera permission is missing, openCamera throws a SecurityException, which the catch only
     * prints.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera() {
        try {
            cameraManager.openCamera(cameraId!!, deviceStateCallback!!, backgroundHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startRepeatingRequest() {
        try {
            // Frames flow continuously to previewSurface until stopRepeating, and captureCallback
            // receives per-frame events on backgroundHandler.
            captureSession?.setRepeatingRequest(
                captureRequestBuilder!!.build(),
                captureCallback, backgroundHandler
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopRepeating() {
        try {
            captureSession?.stopRepeating()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If initCamera returned early, reading backgroundHandler throws
     * UninitializedPropertyAccessException, and the catch absorbs it after the earlier steps have
     * run.
     */
    fun closeCamera() {
        try {
            if (captureSession != null) {
                stopRepeating()
                captureSession?.abortCaptures()
                captureSession?.close()
                captureSession = null
            }
            // Runs only when both exist. The target is removed from the builder before the Surface
            // it refers to is released.
            if (captureRequestBuilder != null && previewSurface != null) {
                captureRequestBuilder?.removeTarget(previewSurface!!)
                captureRequestBuilder = null
                previewSurface?.release()
                previewSurface = null
            }
            // The view may have released its SurfaceTexture already; the device is closed either way.
            textureView.surfaceTexture?.let { textureView.surfaceTextureListener?.onSurfaceTextureDestroyed(it) }
            // After these are cleared, openCamera's deviceStateCallback!! throws and is printed,
            // until initCamera runs initCallbacks again.
            deviceStateCallback = null
            sessionStateCallback = null
            captureCallback = null
            cameraDevice?.close()

            // Drops every callback and message still queued on the camera thread before the looper
            // is told to quit.
            backgroundHandler.removeCallbacksAndMessages(null)
            // Ends the thread that initCamera started, once what the close posts to it has run.
            backgroundHandler.looper.quitSafely()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Seeds previewSize from the TextureView's current width and height. With a 0x0 view, any 16:9
     * output size replaces it.
     */
    fun initCamera() {
        cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        previewSize = Size(textureView.width, textureView.height)
        try {
            for (id in cameraManager.cameraIdList) {
                val characteristics = cameraManager.getCameraCharacteristics(id)
                val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
                //获取后摄像头
                if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Without a back camera, returns before the thread and callbacks exist, leaving
        // backgroundHandler uninitialized.
        if (cameraId.isNullOrEmpty()) {
            activity.showToast("此设备不支持前摄像头！")
            return
        }
        // Camera-open, session and capture callbacks are all delivered on this thread's looper.
        HandlerThread("Photograph").also {
            it.start()
            backgroundHandler = Handler(it.looper)
        }
        chooseOutputSize()
    }
}
