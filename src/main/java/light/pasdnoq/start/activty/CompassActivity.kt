/*
 * Shows a rotating compass dial and a heading readout, both driven by the orientation sensor.
 * initData fetches the sensor and stores the result of checkSensors in sensorReady. That flag
 * gates registering the listener in onResume and unregistering it in onStop. Each orientation
 * event animates img_compass to the negated heading and writes the heading and a compass-point
 * label to tv_compass.
 */
package light.pasdnoq.start.activty

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import light.pasdnoq.start.R
import light.start.ad.AdBaseActivity

class CompassActivity : AdBaseActivity(), SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * Rotation last applied to the dial, in degrees. Each animation starts here so the dial
     * continues from where the previous one ended.
     */
    private var lastAngle: Float = 0f
    private var sensorReady = true
    /**
     * Each access looks the view up again with requireViewById, which throws if the id is absent
     * from the current layout.
     */
    private val topBar: QMUITopBarLayout get() = ActivityCompat.requireViewById<QMUITopBarLayout>(this, R.id.topbar)
    private val ad_layout: FrameLayout get() = ActivityCompat.requireViewById<FrameLayout>(this, R.id.ad_layout)
    private val img_compass: ImageView get() = ActivityCompat.requireViewById<ImageView>(this, R.id.img_compass)
    private val tv_compass: TextView get() = ActivityCompat.requireViewById<TextView>(this, R.id.tv_compass)

    private fun checkSensors(): Boolean {
        // Fails if the orientation sensor was not found, or if the magnetometer or the
        // accelerometer is absent. The dialog's button only dismisses the dialog and leaves the
        // activity open.
        if (sensor == null || sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null ||
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null
        ) {
            QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("未检测到相关的传感器，指南针无法运作！")
                .addAction("确认", CompassDismissListener)
                .create()
                .show()
            return false
        }
        return true
    }

    override fun getLayoutRes() = R.layout.activity_compass

    override fun initData() {
        topBar.apply {
            setTitle("指南针")
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
        }
        sensorManager = this.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        sensorReady = checkSensors()
        showAds(ad_layout)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onResume() {
        super.onResume()
        if (sensorReady) {
            sensorManager?.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor == null) return
        if (event.sensor.type == Sensor.TYPE_ORIENTATION) {
            val x = event.values[0]
            // Negated so the dial turns opposite to the device: a heading of 90 rotates the image
            // to -90.
            val angle = -x
            // Pivots at the view's centre, 0.5 of its own width and height.
            val rotateAnimation = RotateAnimation(
                lastAngle, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation.duration = 200
            img_compass.startAnimation(rotateAnimation)
            lastAngle = angle
            // Branches are tried in order. The boundaries 30, 60, 120, 150, 210, 240, 300 and 330
            // fall to north, east, east, south, south, west, west and north. Values between 300
            // and 330 reach the last label. Example: x = 45 matches the second branch.
            val direction = when {
                x >= 330 || x <= 30f -> ("北")
                x > 30f && x < 60f -> ("东北")
                x in 60.0..120.0 -> ("东")
                x > 120f && x < 150f -> ("东南")
                x in 150.0..210.0 -> ("南")
                x > 210f && x < 240f -> ("西南")
                x in 240.0..300.0 -> ("西")
                else -> ("西北")
            }
            // toInt truncates, so a heading of 45.8 displays as 45 followed by the label.
            val deviceDirection = ("${x.toInt()}°$direction")
            tv_compass.text = deviceDirection
        }
    }

    /**
     * Registration from onResume is undone here in onStop, and both steps check the same
     * sensorReady value.
     */
    override fun onStop() {
        super.onStop()
        if (sensorReady) {
            sensorManager?.unregisterListener(this)
        }
    }
}
