/*
 * Shows a compass heading and the current place. The orientation sensor's azimuth rotates a
 * pointer image and fills a direction label. A one-shot AMap location request fills the place and
 * coordinate text. initData runs the location permission flow and the sensor check, and the
 * check's result decides whether onResume and onStop register and unregister the listener.
 * Location starts in one of three ways: at once when both location permissions are already held,
 * from PermissionHelper's onGranted callback, or in onSystemPermissionReturned. Views are found
 * through getView, which keeps each id's lookup in viewCache.
 */
package light.pasdnoq.start.activity

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import light.pasdnoq.start.R
import light.pasdnoq.start.ViewIds
import light.start.ad.AdBaseActivity
import light.pasdnoq.start.util.PermissionHelper

class CompassActivity : AdBaseActivity(), SensorEventListener, AMapLocationListener {

    /**
     * Created on first use by getView; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var locationClient: AMapLocationClient? = null
    private var sensorManager: SensorManager? = null
    private var orientationSensor: Sensor? = null
    /**
     * Set from checkSensorsAvailable in initData; while false, the listener is never registered or
     * unregistered.
     */
    private var sensorsEnabled: Boolean = true

    override fun getLayoutRes(): Int = R.layout.activity_compass

    override fun initData() {
        (getView(ViewIds.top_bar) as QMUITopBarLayout).setTitle("指南针")
        (getView(ViewIds.top_bar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener { finish() }
        requestLocationPermission()
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // TYPE_ORIENTATION is the deprecated fused sensor; its values[0] is the azimuth in
        // degrees, from 0 up to 360.
        orientationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        // Must run after orientationSensor is assigned, because the check reads that field.
        sensorsEnabled = checkSensorsAvailable()
        showAds(getView(R.id.ad_layout) as FrameLayout)
    }


    private fun requestLocationPermission() {
        if(XXPermissions.isGranted(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )) {
            startLocation();
        } else {
            PermissionHelper.request(
                activity,
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        startLocation()
                    }
                },
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation == null) {
            return
        }
        // The views change only when errorCode is 0. The place text falls back from district to
        // city to province to empty, and on any other result the old text stays.
        if (aMapLocation.errorCode == 0) {
            (getView(ViewIds.tv_compass_province) as TextView).text = listOf(aMapLocation.district, aMapLocation.city, aMapLocation.province).firstOrNull { !it.isNullOrEmpty() } ?: ""
            val sb = StringBuilder().apply {
                append("东经：")
                append(aMapLocation.longitude)
                append("\n北纬：")
                append(aMapLocation.latitude)
            }
            // An altitude of exactly 0.0 is treated as unknown, so the altitude line is left out.
            if (aMapLocation.altitude != 0.0) {
                sb.append("\n海拔：").append(aMapLocation.altitude)
            }
            (getView(ViewIds.tv_compass_location_info) as TextView).text = sb.toString()
        }
    }

    override fun onResume() {
        super.onResume()
        if (sensorsEnabled)
            sensorManager?.apply {
                // Only the orientation sensor is listened to; the magnetic field and accelerometer
                // sensors are checked for presence but not registered.
                registerListener(this@CompassActivity, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL)

            }
    }

    override fun onStop() {
        super.onStop()
        if (sensorsEnabled)
            sensorManager?.apply {
                // Unregistering with no sensor argument removes this listener from every sensor it
                // was registered for.
                unregisterListener(this@CompassActivity)
            }
    }

    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        if (sensorEvent == null || sensorEvent.sensor == null) {
            return
        }
        val orientation = sensorEvent.sensor
        if (orientation.type == Sensor.TYPE_ORIENTATION) {
            println("event.values[0]=" + sensorEvent.values[0])
            // The pointer gets 360 minus the azimuth so it turns against the device. For example,
            // a heading of 90 sets rotation 270, a quarter turn back.
            val direct = sensorEvent.values[0] //角度
            (getView(ViewIds.iv_compass_pointer) as ImageView).rotation = (360 - direct)  //反向旋转补偿
            val sb = StringBuilder().apply {
                // Truncated, not rounded: an azimuth of 359.7 is shown as 359.
                val value = direct.toInt()
                // North covers 330 to 30 inclusive, the cardinals cover closed 60-wide spans, and
                // the diagonals cover the open spans between them. The span from 300 to 330 is
                // left to the else label. Each branch's append returns the same builder, so the
                // trailing apply adds the degrees to it. For example, 45.2 gives 东北45°.
                when {
                    (direct >= 360 - 30 || direct <= 30) -> {
                        append("北")
                    }

                    (direct > 30 && direct < 60) -> {
                        append("东北")
                    }
                    (direct >= 60 && direct <= 120) -> {
                        append("东")
                    }
                    (direct > 120 && direct < 150) -> {
                        append("东南")
                    }
                    (direct >= 150 && direct <= 210) -> {
                        append("南")
                    }
                    (direct > 210 && direct < 240) -> {
                        append("西南")
                    }
                    (direct >= 240 && direct <= 300) -> {
                        append("西")
                    }
                    else -> {
                        append("西北")
                    }
                }.apply {
                    append(value).append("°")
                }
            }
            (getView(ViewIds.tv_compass) as TextView).text= sb.toString();
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    /**
     * Returns false and shows a notice that cannot be cancelled when any of the orientation,
     * magnetic field or accelerometer sensors is missing. The notice's single action only
     * dismisses it.
     */
    private fun checkSensorsAvailable(): Boolean {
        if (orientationSensor == null || sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null || sensorManager?.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER
            ) == null
        ) {
            QMUIDialog.MessageDialogBuilder(this).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setMessage("未检测到相关的传感器，指南针无法运作！")
                addAction(
                    "知道了",
                    Dismiss
                )
            }.create().show()

            return false
        }
        return true
    }

    /**
     * Holds no state and is shared by every dialog built here; it only dismisses the dialog it is
     * given.
     */
    private object Dismiss: QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    private fun startLocation() {
        // The privacy flags are set before the AMapLocationClient is constructed.
        AMapLocationClient.updatePrivacyShow(this,true,true)
        AMapLocationClient.updatePrivacyAgree(this,true)
        locationClient = AMapLocationClient(this).apply {
            setLocationListener(this@CompassActivity)
            val option = AMapLocationClientOption().apply {
                setNeedAddress(true)
                // One-shot mode: a single fix is delivered to onLocationChanged and the client
                // then stops locating.
                setOnceLocation(true)
                setSensorEnable(true)
            }
            setLocationOption(option);
            startLocation();
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // locationClient stays null when location never started, so the null-checked call does
        // nothing then.
        locationClient?.onDestroy()
    }


    /**
     * Rechecks both location permissions when control returns from the system permission flow, and
     * starts location if they are now held.
     */
    override fun onSystemPermissionReturned() {
        super.onSystemPermissionReturned()
        if(XXPermissions.isGranted(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )) {
            startLocation();
        }
    }

    /**
     * Caches each id's lookup. A null result is stored too, but because the check is for null,
     * that id is looked up again on every call.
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
