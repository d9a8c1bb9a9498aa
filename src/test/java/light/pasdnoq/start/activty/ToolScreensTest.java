/*
 * Drives the level, ruler, flashlight and compass screens under Robolectric with registered fake
 * sensors and cameras. Results are read from texts, drawn canvases, animations and private fields.
 * The camera helper adds camera "0" with one characteristic, and inDialog finds a view by exact
 * text in the newest dialog. drawn lays a view out at a given size and draws it into a recording
 * canvas. The ruler camera tests follow the request through the permission library's fragment and,
 * for closing, through the controller's private capture session and device. Ads are blocked in
 * setUp and unblocked in tearDown because the flag is static.
 */
package light.pasdnoq.start.activty;

import static light.pasdnoq.start.ScreenChecks.dialogViews;
import static light.pasdnoq.start.ScreenChecks.send;
import static light.pasdnoq.start.ScreenChecks.sensor;
import static light.pasdnoq.start.ScreenChecks.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.hjq.permissions.PermissionFragment;

import light.pasdnoq.start.R;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/** The home tab's tools: level, ruler, flashlight and compass, each on its own. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Shadow of the app's sensor manager, used to see whether any listener was registered.
     */
    private final ShadowSensorManager sensors =
            shadowOf(ApplicationProvider.getApplicationContext().getSystemService(SensorManager.class));
    /**
     * Shadow of the camera manager; the cameras added here are the ones the screens see.
     */
    private final ShadowCameraManager cameras =
            shadowOf(ApplicationProvider.getApplicationContext().getSystemService(CameraManager.class));

    @Before
    public void setUp() {
        AdConfig.adBlocked = true;
    }

    @After
    public void tearDown() {
        AdConfig.adBlocked = false;
    }

    private <T> void camera(CameraCharacteristics.Key<T> key, T value) {
        // A fresh characteristics object holding just the one key, registered under id "0".
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(key, value);
        cameras.addCamera("0", characteristics);
    }

    /** The view with this text in the dialog showing last, or null. */
    private static View inDialog(String text) {
        ArrayList<View> found = dialogViews(text);
        // Keeps only views whose whole text equals the given text; the cast assumes every view
        // found is a TextView.
        found.removeIf(view -> !text.contentEquals(((TextView) view).getText()));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Canvas drawn(View view, int width, int height) {
        // Bounds are set by hand, so the view draws at exactly this size.
        view.layout(0, 0, width, height);
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return canvas;
    }

    // Level

    @Test
    public void levelShowsDegreesAndMovesBubbleForTilt() {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensor(Sensor.TYPE_MAGNETIC_FIELD);
        try (ActivityScenario<GradienterActivity> scenario = ActivityScenario.launch(GradienterActivity.class)) {
            scenario.onActivity(activity -> {
                // Gravity (3, 4, 8): pitch asin(-4/sqrt(89)) = -25.1°, roll atan2(-3, 8) = -20.6°.
                send(magnetometer, 0, 30, -40);
                send(accelerometer, 3, 4, 8);
                // Same trace as the gravity comment, but this screen shows pitch in the first box
                // and roll in the second, without sign and with the fraction dropped.
                assertEquals("25°", ((TextView) activity.findViewById(R.id.tv_gradienter1)).getText().toString());
                assertEquals("20°", ((TextView) activity.findViewById(R.id.tv_gradienter2)).getText().toString());
                // In a 200 px dish the bubble moves sin(angle) * 76.8 px: right by roll, up by pitch.
                Canvas canvas = drawn(activity.findViewById(R.id.bubble_view), 200, 200);
                // Index 2 is the third circle drawn, the bubble; 0.3511 and 0.4240 are sin 20.6°
                // and sin 25.1° around the centre (100, 100).
                assertEquals(100 + 0.3511f * 76.8f, shadowOf(canvas).getDrawnCircle(2).centerX, 0.1f);
                assertEquals(100 - 0.4240f * 76.8f, shadowOf(canvas).getDrawnCircle(2).centerY, 0.1f);
            });
        }
    }

    @Test
    public void levelWithoutMagnetometerSaysItCannotWork() {
        // With the accelerometer alone, the dialog shows and nothing listens.
        sensor(Sensor.TYPE_ACCELEROMETER);
        try (ActivityScenario<GradienterActivity> scenario = ActivityScenario.launch(GradienterActivity.class)) {
            assertNotNull(inDialog("未检测到相关的传感器，水平仪无法运作！"));
            assertTrue(sensors.getListeners().isEmpty());
        }
    }

    // Ruler

    @Test
    public void rulerScaleFollowsUnitChoice() {
        try (ActivityScenario<RulerActivity> scenario = ActivityScenario.launch(RulerActivity.class)) {
            scenario.onActivity(activity -> {
                View ruler = activity.findViewById(R.id.rulerView);
                // Tick spacing comes from the vertical dpi: one millimetre is ydpi / 25.4 px, and
                // an eighth of an inch is ydpi / 8.
                float ydpi = activity.getResources().getDisplayMetrics().ydpi;
                assertNull(activity.findViewById(R.id.qib_camera)); // the other version's controls stay out
                // Millimetre ticks, then eighth-inch ticks.
                assertEquals(ydpi / 25.4f, shadowOf(drawn(ruler, 100, 300)).getDrawnLine(1).startY, 0.01f);
                ((RadioGroup) activity.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
                // After the second radio option is chosen, the ruler is drawn again, and the
                // second drawn line now sits an eighth of an inch down.
                assertEquals(ydpi / 8, shadowOf(drawn(ruler, 100, 300)).getDrawnLine(1).startY, 0.01f);
            });
        }
    }

    /** Turns the camera switch on and answers the permission request it makes. */
    private static CompoundButton switchCameraOn(RulerActivity activity, int answer) {
        CompoundButton cameraSwitch = activity.findViewById(R.id.switchCamera);
        cameraSwitch.performClick();
        // The click makes a permission request through the library's fragment; the answer goes
        // straight to that fragment's callback, under its tag and request code.
        activity.getSupportFragmentManager().findFragmentByTag(PermissionFragment.TAG).onRequestPermissionsResult(
                PermissionFragment.REQUEST_CODE, new String[] {Manifest.permission.CAMERA}, new int[] {answer});
        return cameraSwitch;
    }

    @Test
    public void rulerCameraGrantedShowsBackCameraPreview() {
        // A back-facing camera must exist for the controller to find one.
        camera(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        try (ActivityScenario<RulerActivity> scenario = ActivityScenario.launch(RulerActivity.class)) {
            scenario.onActivity(activity -> {
                switchCameraOn(activity, PackageManager.PERMISSION_GRANTED);
                TextureView preview = activity.findViewById(R.id.textureView);
                // Granting permission makes the preview visible and sets a surface listener, ready
                // to open the camera once a surface exists.
                assertEquals(View.VISIBLE, preview.getVisibility());
                // The controller found the back camera and waits for the surface to open it.
                assertNotNull(preview.getSurfaceTextureListener());
            });
        }
    }

    @Test
    public void rulerClosesItsCameraOnLeavingAfterThePreviewLetItsSurfaceGo() {
        camera(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // Holds the private camera controller so it can be used after onActivity returns.
        AtomicReference<Object> controller = new AtomicReference<>();
        // Not in try-with-resources, because the device check has to run after close.
        ActivityScenario<RulerActivity> scenario = ActivityScenario.launch(RulerActivity.class);
        scenario.onActivity(activity -> {
            switchCameraOn(activity, PackageManager.PERMISSION_GRANTED);
            // The preview gets its surface and the back camera opens on it.
            TextureView preview = activity.findViewById(R.id.textureView);
            preview.setSurfaceTexture(new SurfaceTexture(0));
            // Calling the listener by hand with a 1 × 1 size starts opening the camera.
            preview.getSurfaceTextureListener().onSurfaceTextureAvailable(preview.getSurfaceTexture(), 1, 1);
            controller.set(ReflectionHelpers.getField(activity, "cameraController"));
        });
        // Opening is asynchronous; waitFor polls until the capture session exists.
        waitFor(() -> ReflectionHelpers.getField(controller.get(), "captureSession") != null);
        // Taken before the session is cleared, so the closed flag can still be read after the
        // screen is gone.
        Object device = ReflectionHelpers.getField(controller.get(), "cameraDevice");
        // Robolectric's capture session cannot abort its captures, so the close starts after it.
        ReflectionHelpers.setField(controller.get(), "captureSession", null);
        scenario.onActivity(activity -> {
            // Taken off the window, the preview releases its surface.
            TextureView preview = activity.findViewById(R.id.textureView);
            ((ViewGroup) preview.getParent()).removeView(preview);
            assertNull(preview.getSurfaceTexture());
        });
        // Closing the scenario destroys the screen; the device shadow's private closed flag then
        // shows that the device was closed.
        scenario.close();
        assertTrue(ReflectionHelpers.getField(Shadow.extract(device), "closed"));
    }

    @Test
    public void rulerCameraDeniedUnchecksSwitchAndOffersSettings() {
        try (ActivityScenario<RulerActivity> scenario = ActivityScenario.launch(RulerActivity.class)) {
            scenario.onActivity(activity -> {
                // Denial turns the switch back off and keeps the preview invisible.
                assertFalse(switchCameraOn(activity, PackageManager.PERMISSION_DENIED).isChecked());
                assertEquals(View.INVISIBLE, activity.findViewById(R.id.textureView).getVisibility());
                // Pressing 是 in the dialog opens this app's details page in system settings.
                inDialog("是").performClick();
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        shadowOf(activity).getNextStartedActivity().getAction());
            });
        }
    }

    // Flashlight

    @Test
    public void eachLampTapSwitchesTorchOfCameraZero() {
        // Camera "0" reports a flash unit, so the screen can use its torch.
        camera(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        try (ActivityScenario<ShouDianTongActivity> scenario = ActivityScenario.launch(ShouDianTongActivity.class)) {
            scenario.onActivity(activity -> {
                activity.findViewById(R.id.common).performClick();
                // Each tap flips the torch: on, then off.
                assertTrue(cameras.getTorchMode("0"));
                activity.findViewById(R.id.common).performClick();
                assertFalse(cameras.getTorchMode("0"));
            });
        }
    }

    // Compass

    @Test
    public void compassTurnsDialAndNamesHeading() {
        sensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensor(Sensor.TYPE_ACCELEROMETER);
        // All three sensors are present, but only orientation events are sent.
        Sensor orientation = sensor(Sensor.TYPE_ORIENTATION);
        try (ActivityScenario<CompassActivity> scenario = ActivityScenario.launch(CompassActivity.class)) {
            scenario.onActivity(activity -> {
                TextView text = activity.findViewById(R.id.tv_compass);
                send(orientation, 45.5f, 0, 0);
                // 45.5 shows as 45 with the direction name after it, and 200 shows as 南.
                assertEquals("45°东北", text.getText().toString());
                send(orientation, 200, 0, 0);
                assertEquals("200°南", text.getText().toString());
                // The dial turns from the last heading on to the opposite of this one.
                Object turn = activity.findViewById(R.id.img_compass).getAnimation();
                // The angles are private fields of the animation, read by reflection; the start
                // value is the exact previous heading, not rounded.
                assertEquals(-45.5f, (float) ReflectionHelpers.getField(turn, "mFromDegrees"), 0f);
                assertEquals(-200f, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0f);
            });
        }
    }

    @Test
    public void compassWithoutOrientationSensorSaysSo() {
        // With no sensors registered at all, the dialog appears and no listener is registered.
        try (ActivityScenario<CompassActivity> scenario = ActivityScenario.launch(CompassActivity.class)) {
            assertNotNull(inDialog("未检测到相关的传感器，指南针无法运作！"));
            assertTrue(sensors.getListeners().isEmpty());
        }
    }
}
