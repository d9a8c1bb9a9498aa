/*
 * Works as a spirit level. Accelerometer and magnetometer readings are combined into a rotation
 * matrix and then orientation angles. Pitch and roll drive two degree labels and the LevelView
 * bubble. initData fetches both sensors and stores the result of checkSensors in sensorReady,
 * which gates registering in onResume and unregistering in onStop. Every event from either sensor
 * replaces that sensor's cached vector, then the angles are recomputed from both caches.
 */
package light.pasdnoq.start.activty

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import light.pasdnoq.start.R
import light.pasdnoq.start.view.LevelView
import light.start.ad.AdBaseActivity

class GradienterActivity : AdBaseActivity(), SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null
    private var sensorReady = true
    private val topBar: QMUITopBarLayout get() = ActivityCompat.requireViewById<QMUITopBarLayout>(this, R.id.topbar)
    private val ad_layout: FrameLayout get() = ActivityCompat.requireViewById<FrameLayout>(this, R.id.ad_layout)
    private val tv_gradienter1: TextView get() = ActivityCompat.requireViewById<TextView>(this, R.id.tv_gradienter1)
    private val tv_gradienter2: TextView get() = ActivityCompat.requireViewById<TextView>(this, R.id.tv_gradienter2)
    private val bubble_view: LevelView get() = ActivityCompat.requireViewById<LevelView>(this, R.id.bubble_view)
    /**
     * Latest reading of each sensor. Both start as zeros and each event replaces one of them, so
     * the angles always use the newest pair, whichever sensor fired.
     */
    private var accelValues = FloatArray(3)
    private var magnetValues = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    /**
     * Reused output buffers. orientationAngles receives azimuth, pitch and roll in radians, in
     * that order.
     */
    private val orientationAngles = FloatArray(3)

    private fun checkSensors(): Boolean {
        // Because of setCancelable(false), only the action button closes the dialog, and the
        // activity stays open behind it.
        return if (accelerometer == null || magnetometer == null) {
            QMUIDialog.MessageDialogBuilder(this)
                .setCancelable(false)
                .setMessage("未检测到相关的传感器，水平仪无法运作！")
                .addAction("确认", GradienterDismissListener)
                .show()
            false
        } else {
            true
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateLevelView() {
        val pitch = orientationAngles[1].toDouble()
        // The roll sign is flipped once here, so it affects both the label and the bubble.
        val roll = -orientationAngles[2].toDouble()
        val degreesX = Math.toDegrees(pitch)
        val degreesY = Math.toDegrees(roll)
        // Pitch is shown negated and roll as is, with toInt truncating toward zero. Example: pitch
        // -0.1745 rad is -10.0 degrees and shows as 10°. orientationAngles[2] = 0.0873 gives roll
        // -5.0 degrees, shown as -5°.
        tv_gradienter1.text = (-degreesX.toInt()).toString() + "°"
        tv_gradienter2.text = degreesY.toInt().toString() + "°"
        // Angles reach the view in radians, with roll first.
        bubble_view.setAngle(roll, pitch)
    }

    override fun getLayoutRes() = R.layout.activity_gradienter

    override fun initData() {
        topBar.apply {
            setTitle("水平仪")
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
        }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        sensorReady = checkSensors()
        showAds(ad_layout)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onResume() {
        super.onResume()
        if (sensorReady) {
            sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
            sensorManager?.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event or sensor matches neither branch, but the angles below are still recomputed
        // from the cached vectors.
        when (event?.sensor?.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // Cloned because the framework may reuse the event's values array for later
                // events.
                accelValues = event.values.clone()
            }

            Sensor.TYPE_MAGNETIC_FIELD -> {
                magnetValues = event.values.clone()
            }
        }
        // The inclination matrix is not needed, so null is passed. When no matrix can be computed,
        // getRotationMatrix returns false and leaves rotationMatrix as it was, so the previous
        // angles are shown again.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magnetValues)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        updateLevelView()
    }

    override fun onStop() {
        super.onStop()
        // unregisterListener(this) drops both registrations made in onResume.
        if (sensorReady) {
            sensorManager?.unregisterListener(this)
        }
    }
}
