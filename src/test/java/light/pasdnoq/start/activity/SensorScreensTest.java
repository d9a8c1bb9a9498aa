/*
 * Drives the compass, decibel meter and level screens under Robolectric. Each test feeds the
 * screen fake sensor readings, location fixes or a scripted microphone, then reads back the texts,
 * rotations and drawn shapes the screen produces. The Microphone shadow is installed for the whole
 * class through @Config, and its two static fields are the only way a test reaches the recorder.
 * tearDown resets those fields along with the ad flag, because static state outlives each test.
 * Sensor tests must register their sensors before launching a screen: a screen missing a sensor
 * shows a dialog and registers no listener.
 */
package light.pasdnoq.start.activity;

import static light.pasdnoq.start.ScreenChecks.dialogSays;
import static light.pasdnoq.start.ScreenChecks.send;
import static light.pasdnoq.start.ScreenChecks.sensor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.time.Duration;

import light.pasdnoq.start.R;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/** The other version's sensor screens: compass with location, decibel meter, level. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorScreensTest.Microphone.class)
public class SensorScreensTest {

    /** MediaRecorder whose loudest sample the test sets, and which can fail at prepare or start. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Loudest sample the recorder reports. It is static because Robolectric creates the shadow
         * instance itself, so a test sets it here before launching the screen.
         */
        static int amplitude;
        /**
         * Name of the step, "prepare" or "start", that should throw; null lets both steps run
         * through to the shadow recorder.
         */
        static String failing;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        @Override
        protected void prepare() {
            // Throws before delegating, so a failed step never reaches the shadow recorder's own
            // handling.
            failIf("prepare");
            super.prepare();
        }

        @Implementation
        @Override
        protected void start() {
            failIf("start");
            super.start();
        }

        /**
         * Compares with equals on the step name, so a null failing value never matches and nothing
         * throws.
         */
        private static void failIf(String step) {
            if (step.equals(failing)) {
                throw new IllegalStateException(step + " failed");
            }
        }
    }

    private final Application app = ApplicationProvider.getApplicationContext();
    private final ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));

    @Before
    public void setUp() {
        // Set before each launch so the screens open with ads blocked; the field is static and
        // shared across tests.
        AdConfig.adBlocked = true;
    }

    @After
    public void tearDown() {
        // Restores every static the class touches, so a failing test cannot leak a blocked-ad
        // flag, an amplitude or a failing step into the next test.
        AdConfig.adBlocked = false;
        Microphone.amplitude = 0;
        Microphone.failing = null;
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Compass

    private static AMapLocationClient locationClient(CompassActivity activity) {
        // Reads the private field by reflection. It stays null until location permission is
        // present, which the settings test relies on.
        return ReflectionHelpers.getField(activity, "locationClient");
    }

    @Test
    public void compassNamesHeadingAndTurnsPointer() {
        // Magnetic and accelerometer sensors must exist too, or the screen reports that it cannot
        // work; only the orientation sensor's events are sent.
        sensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensor(Sensor.TYPE_ACCELEROMETER);
        Sensor orientation = sensor(Sensor.TYPE_ORIENTATION);
        try (ActivityScenario<CompassActivity> scenario = ActivityScenario.launch(CompassActivity.class)) {
            scenario.onActivity(activity -> {
                // A heading of 45.7 shows as 45 degrees with the fraction dropped, and the pointer
                // turns the other way: 360 − 45.7 = 314.3.
                send(orientation, 45.7f, 0, 0);
                assertEquals("东北45°", text(activity, R.id.tv_compass));
                assertEquals(314.3f, activity.findViewById(R.id.img_compass).getRotation(), 0.01f);
                send(orientation, 200, 0, 0);
                assertEquals("南200°", text(activity, R.id.tv_compass));
                // 200 gives 360 − 200 = 160, so the pointer's rotation is 360 minus the heading.
                assertEquals(160f, activity.findViewById(R.id.img_compass).getRotation(), 0.01f);
            });
        }
    }

    @Test
    public void compassWithLocationPermissionLocatesAndShowsPlace() {
        // Granted before launch, so the screen creates and starts its location client while
        // opening.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        try (ActivityScenario<CompassActivity> scenario = ActivityScenario.launch(CompassActivity.class)) {
            scenario.onActivity(activity -> {
                // The served client binds its location service (declared in the manifest) and runs.
                assertTrue(locationClient(activity).isStarted());
                AMapLocation location = new AMapLocation("gps");
                location.setCity("杭州市");
                location.setLongitude(120.5);
                location.setLatitude(30.25);
                // A fix with only a city and coordinates: the city is shown as the place, and two
                // coordinate lines are built.
                activity.onLocationChanged(location);
                assertEquals("杭州市", text(activity, R.id.tv_compass_province));
                assertEquals("东经：120.5\n北纬：30.25", text(activity, R.id.tv_compass_location_info));
                location.setDistrict("西湖区");
                location.setAltitude(12.5);
                // The same object, now with a district and an altitude: the district replaces the
                // city, and an altitude line is appended.
                activity.onLocationChanged(location);
                assertEquals("西湖区", text(activity, R.id.tv_compass_province));
                assertEquals("东经：120.5\n北纬：30.25\n海拔：12.5", text(activity, R.id.tv_compass_location_info));
            });
        }
    }

    @Test
    public void compassPicksUpLocationPermissionGrantedInSettings() {
        try (ActivityScenario<CompassActivity> scenario = ActivityScenario.launch(CompassActivity.class)) {
            scenario.onActivity(activity -> {
                // No permission at launch, so no client was made.
                assertNull(locationClient(activity));
                shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                // Simulates the return from settings with the permission library's request code;
                // the result code and data are passed as 0 and null.
                activity.onActivityResult(XXPermissions.REQUEST_CODE, 0, null);
                // Drains the main looper so anything the result handler posted has run before the
                // check.
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(locationClient(activity).isStarted());
            });
        }
    }

    @Test
    public void compassWithoutSensorsSaysItCannotWork() {
        // Only the orientation sensor exists. Without the magnetic and accelerometer sensors, the
        // screen shows the failure dialog and registers no listener.
        sensor(Sensor.TYPE_ORIENTATION);
        try (ActivityScenario<CompassActivity> scenario = ActivityScenario.launch(CompassActivity.class)) {
            assertTrue(dialogSays("未检测到相关的传感器，指南针无法运作！"));
            assertTrue(sensors.getListeners().isEmpty());
        }
    }

    // Decibel

    @Test
    public void decibelSamplesEvery100msAndDeletesRecordingOnLeaving() {
        // The screen records into this file in the app's files directory while it is open.
        File recording = new File(app.getFilesDir(), "temp.amr");
        Microphone.amplitude = 10000;
        // Not in try-with-resources, because the checks at the end must run after the scenario is
        // closed.
        ActivityScenario<DecibelActivity> scenario = ActivityScenario.launch(DecibelActivity.class);
        // A one-element array lets the lambda hand the handler out of onActivity.
        Handler[] sampler = new Handler[1];
        scenario.onActivity(activity -> {
            sampler[0] = ReflectionHelpers.getField(activity, "sampleHandler");
            assertTrue(recording.exists());
            // Advancing the clock 100 ms runs one sample, and an amplitude of 10000 reads as 80
            // dB, matching 20·log10(10000).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("80", text(activity, R.id.tv_decibel));
            // The pointer turns 135° at 80 dB and 45° at 40 dB, which fits 2.25° per dB minus 45.
            assertEquals(135f, activity.findViewById(R.id.iv_decibel_pointer).getRotation(), 0.01f);
            // 40 dB: the average is the middle of min and max.
            Microphone.amplitude = 100;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("40", text(activity, R.id.tv_decibel));
            assertEquals("40", text(activity, R.id.tv_decibel_min));
            assertEquals("80", text(activity, R.id.tv_decibel_max));
            assertEquals("60", text(activity, R.id.tv_decibel_average));
            assertEquals(45f, activity.findViewById(R.id.iv_decibel_pointer).getRotation(), 0.01f);
        });
        scenario.close();
        // After close, no message with code 4097 is queued on the captured handler, so no sample
        // runs after leaving.
        assertFalse(sampler[0].hasMessages(4097));
        // The recording file is removed when the screen closes.
        assertFalse(recording.exists());
    }

    @Test
    public void decibelTellsWhenRecorderWillNotStartOrIsTaken() {
        // Prepare succeeds but start throws, which gives the start-failure message.
        Microphone.failing = "start";
        try (ActivityScenario<DecibelActivity> scenario = ActivityScenario.launch(DecibelActivity.class)) {
            assertTrue(dialogSays("启动录音失败"));
        }
        // A prepare failure gives a different message, about the recorder being busy or the
        // permission being refused.
        Microphone.failing = "prepare";
        try (ActivityScenario<DecibelActivity> scenario = ActivityScenario.launch(DecibelActivity.class)) {
            assertTrue(dialogSays("录音机已被占用或录音权限被禁止"));
        }
    }

    // Level

    @Test
    public void levelShowsDegreesAndMovesBubbleForTilt() {
        // Both sensors are registered; with the magnetometer missing, the screen refuses to work.
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensor(Sensor.TYPE_MAGNETIC_FIELD);
        try (ActivityScenario<LevelActivity> scenario = ActivityScenario.launch(LevelActivity.class)) {
            scenario.onActivity(activity -> {
                // Gravity (3, 4, 8): pitch asin(-4/sqrt(89)) = -25.1°, roll atan2(-3, 8) = -20.6°.
                send(magnetometer, 0, 30, -40);
                send(accelerometer, 3, 4, 8);
                // Angles are shown as whole degrees without sign: roll −20.6 shows as X 20, pitch
                // −25.1 as Y 25.
                assertEquals("X：20°", text(activity, R.id.tv_level_x));
                assertEquals("Y：25°", text(activity, R.id.tv_level_y));
                // In a 200 px dish the bubble moves sin(angle) * 76.8 px: right by roll, up by pitch.
                View level = activity.findViewById(R.id.level_view);
                // Laid out by hand at 200 × 200, which puts the dish centre at (100, 100).
                level.layout(0, 0, 200, 200);
                Canvas canvas = new Canvas();
                level.draw(canvas);
                // Index 2 is the third circle drawn, the bubble; 0.3511 and 0.4240 are sin 20.6°
                // and sin 25.1°.
                assertEquals(100 + 0.3511f * 76.8f, shadowOf(canvas).getDrawnCircle(2).centerX, 0.1f);
                assertEquals(100 - 0.4240f * 76.8f, shadowOf(canvas).getDrawnCircle(2).centerY, 0.1f);
            });
        }
    }

    @Test
    public void levelWithoutMagnetometerSaysItCannotWork() {
        // Only the accelerometer exists, so the screen shows the dialog and nothing listens.
        sensor(Sensor.TYPE_ACCELEROMETER);
        try (ActivityScenario<LevelActivity> scenario = ActivityScenario.launch(LevelActivity.class)) {
            assertTrue(dialogSays("未检测到相关的传感器，水平仪无法运作！"));
            assertTrue(sensors.getListeners().isEmpty());
        }
    }
}
