/*
 * Shows a spirit level built from the accelerometer and magnetometer. Each sensor event stores its
 * sensor's latest vector. The pair is then turned into a rotation matrix and orientation angles.
 * updateLevelDisplay writes roll and pitch as degree text and passes them to LevelView. initData
 * fetches both sensors and runs checkSensorsAvailable, whose result gates registration in onResume
 * and unregistration in onStop.
 */
package light.pasdnoq.start.activity

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import light.pasdnoq.start.R
import light.pasdnoq.start.ViewIds
import light.start.ad.AdBaseActivity
import light.pasdnoq.start.view.LevelView

class LevelActivity : AdBaseActivity(), SensorEventListener {

    private var viewCache: HashMap<Int, View?>? = null

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null
    private var sensorsEnabled: Boolean = true
    /**
     * Latest vector from each sensor; both start as zeros and are replaced by copies rather than
     * written in place.
     */
    private var accelValues = FloatArray(3)
    private var magValues = FloatArray(3)
    /**
     * Reused output buffers: nine floats for the rotation matrix, then azimuth, pitch and roll in
     * radians.
     */
    private var rotationMatrix = FloatArray(9)
    private var orientationAngles = FloatArray(3)

    override fun getLayoutRes(): Int = R.layout.activity_level

    override fun initData() {
        (getView(ViewIds.top_bar) as QMUITopBarLayout).setTitle("水平仪")
        (getView(ViewIds.top_bar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener { finish() }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        sensorsEnabled = checkSensorsAvailable()
        showAds(getView(ViewIds.fl_container) as FrameLayout)
    }

    override fun onResume() {
        super.onResume()
        if (sensorsEnabled)
            sensorManager?.apply {
                registerListener(this@LevelActivity, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
                registerListener(this@LevelActivity, magnetometer, SensorManager.SENSOR_DELAY_NORMAL)
            }
    }

    override fun onStop() {
        super.onStop()
        if (sensorsEnabled)
            sensorManager?.apply {
                unregisterListener(this@LevelActivity)
            }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val sensorType = event?.sensor?.type
        when (sensorType) {
            Sensor.TYPE_ACCELEROMETER -> {
                // The copy matters because the framework may reuse an event's values array for
                // later events.
                accelValues = event!!.values.clone()
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                magValues = event!!.values.clone()
            }
        }
        // Runs on every event from either sensor, pairing the new vector with the other sensor's
        // last one. Until both sensors have reported, one input is still the zero array.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magValues)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        updateLevelDisplay()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private fun checkSensorsAvailable(): Boolean {
        // Both sensors are needed; if either is missing, a notice that cannot be cancelled is
        // shown and false is returned.
        return if (accelerometer == null || magnetometer == null) {
            QMUIDialog.MessageDialogBuilder(this).apply {
                setCancelable(false)
                setMessage("未检测到相关的传感器，水平仪无法运作！")
                addAction(
                    "知道了",
                    Dismiss
                )
            }.show()
            false
        } else
            true
    }

    private object Dismiss : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateLevelDisplay() {
        // Roll is negated for both the text and the drawing. Pitch goes to LevelView unchanged but
        // is negated for the Y text. For example, a roll of 0.1 rad shows X as -5° (-5.73
        // truncated), and a pitch of 0.2 rad shows Y as -11°.
        val rollRad = -orientationAngles[2].toDouble()
        val pitchRad = orientationAngles[1].toDouble()
        (getView(ViewIds.tv_level_x) as TextView).text = "X：" + Math.toDegrees(rollRad).toInt() + "°"
        (getView(ViewIds.tv_level_y) as TextView).text = "Y：" + -Math.toDegrees(pitchRad).toInt() + "°"
        (getView(ViewIds.level_view) as LevelView).apply {
            setAngle(rollRad, pitchRad)
        }
    }

    /**
     * Caches each id's lookup as in the other screens; an id whose lookup returned null is looked
     * up again on every call.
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
