/*
 * Robolectric checks for four camera-backed screens: a ruler, a hanging level driven by the
 * accelerometer, a mirror using the front camera with a GL preview, and a protractor. setUp
 * registers camera infos for ids 0 and 1 and blocks ads. tearDown releases CameraController,
 * clears the camera infos and resets the static filter type and ad flag, because all of these are
 * static and would carry over between tests. The helpers tap the camera button and answer the
 * permission fragment directly, find the preview view inside fl_camera, and sample the button's
 * bitmap to tell its state. The mirror tests read and set MirrorView fields by reflection and wait
 * on its GL thread.
 */
package light.pasdnoq.start.activity;

import static light.pasdnoq.start.ScreenChecks.dialogSays;
import static light.pasdnoq.start.ScreenChecks.send;
import static light.pasdnoq.start.ScreenChecks.sensor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.garreza.mirror.core.widget.MirrorView;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;

import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import lib.mirror.core.camera.control.CameraController;
import lib.mirror.core.render.filter.FilterConfig;
import light.pasdnoq.start.R;
import light.pasdnoq.start.view.ProtractorView;
import light.start.ad.AdBaseActivity;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The other version's camera screens: ruler, hanging level, mirror and protractor. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    /**
     * This is the test application, used to grant permissions and to reach the content resolver.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        AdConfig.adBlocked = true;
        // Camera 0 faces back, camera 1 front, each turned as on a phone.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // facing reuses the id: 0 is CAMERA_FACING_BACK and 1 is CAMERA_FACING_FRONT.
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    @After
    public void tearDown() {
        // CameraController keeps its camera in static state, so releasing it here stops an open
        // camera from carrying into the next test.
        CameraController.release();
        ShadowCamera.clearCameraInfo();
        FilterConfig.filterType = 0;
        AdConfig.adBlocked = false;
    }

    /** Opens the camera as the preview does once its GL surface is up (no surface here). */
    private static ShadowCamera openedCamera() {
        CameraController.openCamera();
        // The opened camera sits in CameraController's static field camera. Reflection reads it so
        // the test can inspect it through its shadow.
        return shadowOf((Camera) ReflectionHelpers.getStaticField(CameraController.class, "camera"));
    }

    /** Taps the camera button; a permission request it makes gets the answer. */
    private static void tapCamera(AdBaseActivity activity, int answer) {
        // Idling the main looper lets a PermissionFragment that the click requests be added before
        // the lookup below.
        activity.findViewById(R.id.qib_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment asking = activity.getSupportFragmentManager().findFragmentByTag(PermissionFragment.TAG);
        // When the permission was already granted, no fragment is found and nothing more happens
        // here.
        if (asking != null) {
            // The answer reaches the fragment as if the system dialog had returned one CAMERA
            // result.
            asking.onRequestPermissionsResult(PermissionFragment.REQUEST_CODE,
                    new String[] {Manifest.permission.CAMERA}, new int[] {answer});
        }
    }

    /** The MirrorView shown in fl_camera, or null when the preview is hidden. */
    private static MirrorView preview(AdBaseActivity activity) {
        ViewGroup camera = activity.findViewById(R.id.fl_camera);
        // When fl_camera is visible, its first child is taken to be the MirrorView.
        return camera.getVisibility() == View.VISIBLE ? (MirrorView) camera.getChildAt(0) : null;
    }

    /** The colour of the camera button's face now, above its word (its selected state shows another). */
    private static int cameraColour(AdBaseActivity activity) {
        Drawable face = ((ImageView) activity.findViewById(R.id.qib_camera)).getDrawable().getCurrent();
        Bitmap image = ((BitmapDrawable) face).getBitmap();
        // getCurrent resolves the state-list drawable to the one for the button's present state,
        // so the colour follows selection. For a 96×96 bitmap, the sampled pixel is (48, 16).
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 6);
    }

    /** Camera on (back camera over a hidden background), then off again. */
    private static void assertPreviewToggles(AdBaseActivity activity, int background) {
        // The off colour is read first, so both the change and the return to it can be compared.
        int off = cameraColour(activity);
        tapCamera(activity, PackageManager.PERMISSION_GRANTED);
        assertNotNull(preview(activity));
        assertNotEquals(off, cameraColour(activity));
        // cameraId 0 is the camera registered with facing 0 in setUp.
        assertEquals(0, CameraController.cameraId);
        assertEquals(View.GONE, activity.findViewById(background).getVisibility());
        tapCamera(activity, PackageManager.PERMISSION_GRANTED);
        assertNull(preview(activity));
        assertEquals(View.VISIBLE, activity.findViewById(background).getVisibility());
        assertEquals(off, cameraColour(activity));
    }

    private static void touch(View view, int width, int height, float x, float y) {
        // Laying the view out gives it a size, so the touch falls inside it. Only ACTION_DOWN is
        // sent, with event time 0 and no meta state.
        view.layout(0, 0, width, height);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    // Ruler

    @Test
    public void rulerResetRemovesMarkerAndBackCloses() {
        try (ActivityScenario<RulerActivity> scenario = ActivityScenario.launch(RulerActivity.class)) {
            scenario.onActivity(activity -> {
                // Only this screen's controls: not the own version's unit choice and camera switch.
                assertNull(activity.findViewById(R.id.radioGroup));
                assertNull(activity.findViewById(R.id.switchCamera));
                View ruler = activity.findViewById(R.id.rulerView);
                // A down at y 120 in a 100×300 ruler leaves markerY at exactly 120.
                touch(ruler, 100, 300, 50, 120);
                assertEquals(120f, (float) ReflectionHelpers.getField(ruler, "markerY"), 0f);
                activity.findViewById(R.id.qib_reset).performClick();
                // Reset sets markerY to -1, which the test treats as no marker.
                assertEquals(-1f, (float) ReflectionHelpers.getField(ruler, "markerY"), 0f);
                activity.findViewById(R.id.qib_back).performClick();
                // isFinishing is true once finish was called, even before the activity is
                // destroyed.
                assertTrue(activity.isFinishing());
            });
        }
    }

    @Test
    public void rulerCameraDeniedShowsNothingThenGrantedInSettingsShowsBackCamera() {
        try (ActivityScenario<RulerActivity> scenario = ActivityScenario.launch(RulerActivity.class)) {
            scenario.onActivity(activity -> {
                tapCamera(activity, PackageManager.PERMISSION_DENIED);
                assertNull(preview(activity));
                // This starts the permission settings screen for a result. The grant is made while
                // that screen counts as open, and receiveResult then hands back its intent with
                // result code 0, so the activity reacts as on return from settings.
                XXPermissions.startPermissionActivity(activity);
                shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
                shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
                assertNotNull(preview(activity));
                // Opening the camera by hand takes the place of the GL surface coming up.
                ShadowCamera camera = openedCamera();
                assertEquals(0, ShadowCamera.getLastOpenedCameraId());
                // Autofocus is checked only after the looper clock has moved forward one second.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertTrue(camera.hasRequestedAutoFocus());
                // A second tap, with the permission now granted, hides the preview again.
                tapCamera(activity, PackageManager.PERMISSION_GRANTED);
                assertNull(preview(activity));
            });
        }
    }

    // Hanging level

    @Test
    public void kakemonoHintTurnsWithDevice() {
        // The accelerometer is added before launch, so the screen finds it when it starts.
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        try (ActivityScenario<KakemonoActivity> scenario = ActivityScenario.launch(KakemonoActivity.class)) {
            scenario.onActivity(activity -> {
                // Each angle pairs with the hint and rotation at its index. 350 is 10 to the other
                // side, and 180 is upside down.
                int[] degrees = {10, 350, -1, 180, 0};
                String[] hints = {"请向右偏移10˚", "请向左偏移10˚", "请保存设备垂直", "请向左或向右旋转180°", "请保持当前角度"};
                for (int i = 0; i < degrees.length; i++) {
                    // Gravity of the device upright and turned by the degrees, or lying flat for -1.
                    double turn = Math.toRadians(degrees[i]);
                    // Gravity is (-sin, cos, 0). For 10 degrees that is about (-0.174, 0.985, 0),
                    // and for 350 about (0.174, 0.985, 0). Flat puts all of it on z.
                    float[] gravity = degrees[i] < 0 ? new float[] {0, 0, 1} : new float[] {(float) -Math.sin(turn), (float) Math.cos(turn), 0};
                    send(accelerometer, gravity);
                    assertEquals(hints[i], ((TextView) activity.findViewById(R.id.tv_kakemono)).getText().toString());
                    // The level image rotates by the angle itself, so 350 gives 350 and 180 gives
                    // 180. Flat gives 0, since max(-1, 0) is 0.
                    assertEquals(Math.max(degrees[i], 0), activity.findViewById(R.id.iv_kakemono).getRotation(), 0f);
                }
            });
        }
    }

    @Test
    public void kakemonoWithoutSensorSaysSoAndCameraStillToggles() {
        // The permission is granted up front, so the camera taps need no permission fragment.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        try (ActivityScenario<KakemonoActivity> scenario = ActivityScenario.launch(KakemonoActivity.class)) {
            // No accelerometer is registered in this test, so the dialog must already be showing
            // once the launch returns.
            assertTrue(dialogSays("未检测到相关的传感器，挂物矫正无法运作！"));
            scenario.onActivity(activity -> assertPreviewToggles(activity, R.id.iv_kakemono_bg));
        }
    }

    // Mirror

    /** Whether the view draws through a filter once its GL thread (it runs events here) took the change. */
    private static boolean filtered(MirrorView view, boolean expected) {
        // This polls up to 50 times at 20 ms, about 1 s, until whether the filter field is set
        // matches expected, then reports whether it is set. A timeout shows up as the wrong return
        // value.
        for (int i = 0; i < 50 && (ReflectionHelpers.getField(view, "filter") != null) != expected; i++) {
            LockSupport.parkNanos(20_000_000L);
        }
        return ReflectionHelpers.getField(view, "filter") != null;
    }

    /** Returns once the view's GL thread has run the events queued so far. */
    private static void afterGlThread(MirrorView view) {
        CountDownLatch done = new CountDownLatch(1);
        // queueEvent runs the latch on the GL thread after the events queued before it, so a
        // successful await means all of them are done. The 5 s limit bounds a hung thread.
        view.queueEvent(done::countDown);
        try {
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mirrorMakesItsCameraTextureAnewInEachNewGlContext() {
        try (ActivityScenario<MirrorActivity> scenario = ActivityScenario.launch(MirrorActivity.class)) {
            scenario.onActivity(activity -> {
                MirrorView mirror = preview(activity);
                // Created, then created again in a new context after a pause (GL calls do nothing here).
                mirror.onSurfaceCreated(null, null);
                // The first texture is kept so its identity can be compared after the second call.
                Object first = ReflectionHelpers.getField(mirror, "surfaceTexture");
                mirror.onSurfaceCreated(null, null);
                assertNotNull(first);
                // assertNotSame compares identity, so a reused object fails even if it would
                // compare equal.
                assertNotSame(first, ReflectionHelpers.getField(mirror, "surfaceTexture"));
            });
        }
    }

    @Test
    public void mirrorShowsFrontCameraBeautyFiltersAndLeavingReleases() {
        // Declared outside the try, so the shadow can still be checked after the scenario closes.
        ShadowCamera camera;
        try (ActivityScenario<MirrorActivity> scenario = ActivityScenario.launch(MirrorActivity.class)) {
            camera = openedCamera();
            // The mirror opens camera 1, the one registered with facing 1 in setUp.
            assertEquals(1, ShadowCamera.getLastOpenedCameraId());
            scenario.onActivity(activity -> {
                View beauty = activity.findViewById(R.id.qib_beauty);
                beauty.performClick();
                // Beauty on sets the static FilterConfig.filterType to 5. filtered waits until the
                // GL thread has taken up the filter.
                assertEquals(5, FilterConfig.filterType);
                assertTrue(filtered(preview(activity), true));
                beauty.performClick();
                assertEquals(0, FilterConfig.filterType);
                assertFalse(filtered(preview(activity), false));
                // The third click turns beauty on again, so the final check shows that leaving the
                // screen itself puts filterType back to 0.
                beauty.performClick();
            });
        }
        assertEquals(0, FilterConfig.filterType);
        // Closing the scenario destroys the activity, and that must release the camera.
        assertTrue(camera.isReleased());
    }

    @Test
    public void mirrorLightSliderSetsWindowBrightness() {
        // System brightness 128 of 255 must show as slider progress 50, since 128 × 100 / 255 is
        // about 50.2.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        try (ActivityScenario<MirrorActivity> scenario = ActivityScenario.launch(MirrorActivity.class)) {
            scenario.onActivity(activity -> {
                SeekBar slider = activity.findViewById(R.id.sb_light);
                assertEquals(50, slider.getProgress());
                activity.findViewById(R.id.qib_light).performClick();
                assertEquals(View.VISIBLE, slider.getVisibility());
                slider.setProgress(80);
                // Progress 80 becomes window brightness 0.8.
                assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
                activity.findViewById(R.id.qib_light).performClick();
                // The light button toggles the slider: the first click shows it and the second
                // hides it.
                assertEquals(View.GONE, slider.getVisibility());
            });
        }
    }

    @Test
    public void mirrorLockStopsPreviewAndBlocksBeautyAndFlip() {
        try (ActivityScenario<MirrorActivity> scenario = ActivityScenario.launch(MirrorActivity.class)) {
            scenario.onActivity(activity -> {
                ShadowCamera camera = openedCamera();
                // The preview is started by hand, as the GL surface would start it. Lock must then
                // stop it.
                CameraController.startPreview();
                View lock = activity.findViewById(R.id.qib_lock);
                View flip = activity.findViewById(R.id.qib_flip);
                lock.performClick();
                assertFalse(camera.isPreviewing());
                activity.findViewById(R.id.qib_beauty).performClick();
                // While locked, beauty shows the lock dialog and leaves filterType at 0.
                assertTrue(dialogSays("请先关闭锁定"));
                assertEquals(0, FilterConfig.filterType);
                // Moving the clock one second lets delayed work from the first click run before
                // the flip is tried.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                flip.performClick();
                assertTrue(dialogSays("请先关闭锁定"));
                assertFalse(flip.isSelected());
                lock.performClick();
                assertTrue(camera.isPreviewing());
                // Flip on, then off, with sizes as its GL surface would give them.
                MirrorView mirror = preview(activity);
                for (String size : new String[] {"viewWidth", "viewHeight", "videoWidth", "videoHeight"}) {
                    ReflectionHelpers.setField(mirror, size, 1);
                }
                // Each coords.get of four floats reads from the buffer's current position and
                // advances it.
                FloatBuffer coords = ReflectionHelpers.getField(mirror, "textureBuffer");
                float[] mirrored = new float[4];
                float[] plain = new float[4];
                flip.performClick();
                // This waits until the GL thread has applied the flip before the buffer is read.
                afterGlThread(mirror);
                coords.get(mirrored);
                flip.performClick();
                afterGlThread(mirror);
                coords.get(plain);
                // Bottom left and bottom right swap what they show.
                assertArrayEquals(new float[] {plain[2], plain[3], plain[0], plain[1]}, mirrored, 0f);
            });
        }
    }

    // Protractor

    @Test
    public void protractorResetTurnsPointerBackAndBackCloses() {
        try (ActivityScenario<ProtractorActivity> scenario = ActivityScenario.launch(ProtractorActivity.class)) {
            scenario.onActivity(activity -> {
                ProtractorView protractor = activity.findViewById(R.id.protractor_view);
                // A touch at the bottom-right corner (200, 100) of a 200×100 view sets the angle
                // to 0. Reset brings it back to 90.
                touch(protractor, 200, 100, 200, 100);
                assertEquals(0f, protractor.getAngle(), 0f);
                activity.findViewById(R.id.qib_reset).performClick();
                assertEquals(90f, protractor.getAngle(), 0f);
                activity.findViewById(R.id.qib_back).performClick();
                assertTrue(activity.isFinishing());
            });
        }
    }

    @Test
    public void protractorCameraTogglesPreviewBehindIt() {
        try (ActivityScenario<ProtractorActivity> scenario = ActivityScenario.launch(ProtractorActivity.class)) {
            // This runs the same on/off check as the hanging level, with iv_protractor_bg as the
            // background hidden while the preview shows.
            scenario.onActivity(activity -> assertPreviewToggles(activity, R.id.iv_protractor_bg));
        }
    }
}
