/*
 * Shows a protractor over either a static background or a live camera preview. The camera button
 * calls showAdIfNeeded, and onAdClosed then flips the preview state. Turning it on passes through
 * the camera permission check into startCamera, while turning it off only hides the preview
 * layout. Once the preview exists, CameraHandler calls CameraController.autoFocus every 10 seconds
 * on the main thread. onDestroy removes its messages and releases the controller.
 */
package light.pasdnoq.start.activity

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.garreza.mirror.core.widget.MirrorView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import lib.mirror.core.camera.control.CameraController
import com.hjq.permissions.XXPermissions
import light.pasdnoq.start.R
import light.pasdnoq.start.ViewIds
import light.start.ad.AdBaseActivity
import light.pasdnoq.start.util.PermissionHelper
import light.pasdnoq.start.view.ProtractorView

class ProtractorActivity : AdBaseActivity() {

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * A timer that repeats itself: each message with what 0 triggers autofocus and queues the next
     * one 10,000 ms later. Only removeMessages(0) ends the chain.
     */
    class CameraHandler(looper: Looper) : Handler(looper) {

        fun scheduleTimeout() {
            sendEmptyMessageDelayed(0, 10_000L)
        }

        override fun handleMessage(msg: Message) {
            CameraController.autoFocus();
            scheduleTimeout()
        }
    }
    private var mirrorView: MirrorView? = null

    private val cameraHandler = CameraHandler(Looper.getMainLooper())

    override fun getLayoutRes(): Int = R.layout.activity_protractor

    override fun initData() {
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.run {
            // Swipe-back is disabled only when the content root's first child is a
            // SwipeBackLayout; otherwise nothing changes.
            if (getChildAt(0) is SwipeBackLayout) {
                ((this@ProtractorActivity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)
            }
        }
        (getView(ViewIds.qib_back) as QMUIAlphaImageButton).setOnClickListener {
            finish()
        }
        (getView(ViewIds.qib_camera) as QMUIAlphaImageButton).setOnClickListener {
           // The camera toggle itself happens in onAdClosed.
           showAdIfNeeded()
        }
        (getView(ViewIds.qib_reset) as QMUIAlphaImageButton).setOnClickListener {
            (getView(ViewIds.protractor_view) as ProtractorView).reset();
        }
    }

    /**
     * Each call posts one toggle: a selected camera hides the preview and shows the background,
     * otherwise the camera starts.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        (getView(ViewIds.qib_back) as QMUIAlphaImageButton).post {
            if ((getView(ViewIds.qib_camera) as QMUIAlphaImageButton).isSelected) {
                (getView(ViewIds.qib_camera) as QMUIAlphaImageButton).isSelected = false
                (getView(ViewIds.fl_camera) as FrameLayout).visibility = View.INVISIBLE
                (getView(ViewIds.iv_protractor_bg) as ImageView).visibility = View.VISIBLE
            } else {
                ensureCameraPermission()
            }
        }
    }

    override fun onSystemPermissionReturned() {
        super.onSystemPermissionReturned()
        // Handles the case where permission was granted on the system screen; the camera starts
        // only if CAMERA is now held.
        if (XXPermissions.isGranted(context, Manifest.permission.CAMERA)) {
            startCamera()
        }
    }

    private fun ensureCameraPermission() {
        if (XXPermissions.isGranted(
                context,
                Manifest.permission.CAMERA
            )
        ) {
            startCamera()
        } else {
            PermissionHelper.request(
                activity,
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        startCamera()
                    }
                },
                Manifest.permission.CAMERA
            )
        }
    }

    /**
     * The button and visibility states are set on every call, but the MirrorView and the focus
     * loop are built only once. Later calls only show the existing preview again.
     */
    private fun startCamera() {
        (getView(ViewIds.qib_camera) as QMUIAlphaImageButton).isSelected = true
        (getView(ViewIds.fl_camera) as FrameLayout).visibility = View.VISIBLE
        (getView(ViewIds.iv_protractor_bg) as ImageView).visibility = View.GONE
        if (mirrorView == null) {
            (getView(ViewIds.fl_camera) as FrameLayout).removeAllViews()
            CameraController.cameraId = 0
            mirrorView = MirrorView(this).also {
                (getView(ViewIds.fl_camera) as FrameLayout).addView(it)
                (getView(ViewIds.fl_camera) as FrameLayout).postDelayed(CameraCleanup, 1000)
            }
            cameraHandler.apply {
                // Clearing pending messages first keeps just one focus chain running.
                removeMessages(0)
                scheduleTimeout()
            }
        }
    }
    /**
     * Runs one extra autofocus 1000 ms after the preview view is added, before the first 10-second
     * tick of the handler.
     */
    private object CameraCleanup: Runnable {
        override fun run() {
            CameraController.autoFocus();
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the handler's autofocus loop before the controller is released.
        cameraHandler.removeMessages(0)
        CameraController.release()
    }

    /**
     * Caches each id's lookup; an id whose lookup returned null is looked up again on every call.
     */
    fun getView(resId: Int): View? {
        if(viewCache == null) {
            viewCache= hashMapOf()
        }
        var view = viewCache!!.get(resId)
        if(view == null) {
            view  =findViewById<View>(resId);
            viewCache!!.put(resId, view)
        }

        return view
    }
}
