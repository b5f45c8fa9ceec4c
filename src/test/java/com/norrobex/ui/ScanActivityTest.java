/*
 * Robolectric tests of the scan screen that feed it camera frames and accelerometer readings by
 * hand and watch the pose detector's output. Two shadows supply device features the host lacks:
 * the camera's view angles and YUV-to-JPEG compression. openScan adds a listener that puts each of
 * the detector's poses into the poses queue. deliverFrame pushes one preview buffer through the
 * camera shadow and takes the next pose from that queue, and runScan repeats this until
 * SCAN_ENDED. Results are checked in the local repository, in the service's files under the
 * norrobex.service.data directory, in started intents and in the notification manager.
 */
package com.norrobex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrobex.App;
import com.norrobex.R;
import com.norrobex.TestSupport;
import com.norrobex.event.UploadingEvent;
import com.norrobex.model.ApiResponse;
import com.norrobex.model.Pose;
import com.norrobex.model.entity.SizerUser;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.camera.SizerFwkLite;
import com.norrobex.mvp.model.camera.SizerFwkLite.SizerPose;
import com.norrobex.ui.activity.OpeningActivity;
import com.norrobex.ui.activity.RegisterActivity;
import com.norrobex.ui.activity.ScanActivity;
import com.norrobex.ui.service.UploadService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The two nested shadows are registered for the whole class, so every test gets them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScanActivityTest.CameraParameters.class, ScanActivityTest.JpegEncoder.class})
public class ScanActivityTest {

    /** The camera's parameters with the view angles that a device reports. */
    @Implements(Camera.Parameters.class)
    public static class CameraParameters extends ShadowCamera.ShadowParameters {
        /**
         * Fixed angles let the frame info's field of view be checked against a known value.
         */
        @Implementation
        protected float getVerticalViewAngle() {
            return 48f;
        }

        @Implementation
        protected float getHorizontalViewAngle() {
            return 62f;
        }
    }

    /** The device's JPEG encoder, which the host lacks: the luma plane as a grey JPEG. */
    @Implements(YuvImage.class)
    public static class JpegEncoder {
        /**
         * The YuvImage this shadow stands in for, which gives the frame's size and data.
         */
        @RealObject
        private YuvImage yuv;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) throws IOException {
            // Builds a grey image of the frame's full size and ignores the rectangle and quality
            // arguments.
            BufferedImage image = new BufferedImage(yuv.getWidth(), yuv.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            // Takes the first width × height bytes, one byte per pixel, which are the Y samples in
            // a YUV buffer that stores luma first; a 4 × 3 frame uses its first 12 bytes.
            image.getRaster().setDataElements(0, 0, yuv.getWidth(), yuv.getHeight(),
                    Arrays.copyOf(yuv.getYuvData(), yuv.getWidth() * yuv.getHeight()));
            // ImageIO.write returns false when it has no JPEG writer, and the caller sees that as
            // a failed compression.
            return ImageIO.write(image, "jpg", stream);
        }
    }

    // Filled by the detector's listener and drained by deliverFrame; being a blocking queue, it
    // lets the test wait for each pose with a timeout.
    private final BlockingQueue<Pose> poses = new LinkedBlockingQueue<>();
    // The shadow sensor through which tilt sends its readings.
    private Sensor accelerometer;
    // Kept so a test can recreate the screen.
    private ActivityController<ScanActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the camera permission, as on a device where the user has allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Registers one front camera, id 0, mounted at 270 degrees, for the CameraSource to find.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        // The accelerometer has to be listed in the sensor manager before events sent to it can
        // reach registered listeners.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        // Sticky events in the shared bus, such as an UploadingEvent, would otherwise survive from
        // a previous test.
        EventBus.getDefault().removeAllStickyEvents();
        TestSupport.freshPresenters();
    }

    private ScanActivity openScan(boolean test) {
        // TEST_SCAN travels in the start intent. The tilt tests open with false and see the
        // tiltometer; the others open with true and never tilt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("TEST_SCAN", test);
        controller = Robolectric.buildActivity(ScanActivity.class, intent).setup();
        ScanActivity activity = controller.get();
        SurfaceView preview = activity.findViewById(R.id.preview);
        // Robolectric creates no drawing surface, so the preview's holder is handed to the surface
        // callback directly.
        activity.surfaceCreated(preview.getHolder());
        // Added after the screen's presenter, so a pose seen here has already been handed on.
        App.getAppComponent().detector().addListener(poses::add);
        // The ready button is pressed before any frame is delivered.
        activity.findViewById(R.id.btn_ready).performClick();
        return activity;
    }

    /** The camera that the screen's CameraSource opened, found by its type. */
    private static Camera openedCamera(ScanActivity activity) throws IllegalAccessException {
        CameraSource source = ReflectionHelpers.getField(activity, "cameraSource");
        // CameraSource keeps its Camera in a private field, so the field is found by its type
        // instead of its name. The first Camera-typed field is the one used.
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                return (Camera) field.get(source);
            }
        }
        throw new AssertionError("no camera");
    }

    /** Delivers one camera frame and waits for the pose the detector makes of it. */
    private Pose deliverFrame(ScanActivity activity) throws Exception {
        ShadowCamera camera = shadowOf(openedCamera(activity));
        // Hands the first buffer the source added back through the preview callback, as the camera
        // would after filling it.
        camera.invokePreviewCallback(camera.getAddedCallbackBuffers().get(0));
        // The pose arrives through the detector's listener, so the wait is bounded at 10 s.
        Pose pose = poses.poll(10, TimeUnit.SECONDS);
        assertNotNull("no pose for the frame", pose);
        // Runs the UI updates posted for this pose before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return pose;
    }

    /** Delivers a frame a second until the scan ends, checking the pose shown for each. */
    private void runScan(ScanActivity activity) throws Exception {
        // Each frame's pose text must match the detector's description of that pose; the frame
        // that ends the scan is not checked.
        for (Pose pose = deliverFrame(activity); pose.getCurrentPose() != SizerPose.SCAN_ENDED; pose = deliverFrame(activity)) {
            assertEquals(App.getAppComponent().detector().getSizerDetector().getPoseDescription(pose.getCurrentPose()),
                    text(activity, R.id.tv_pose));
            // The engine's steps follow the frames' real time.
            Thread.sleep(200);
        }
    }

    private static String text(ScanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Sends the same accelerometer reading every 10 ms for millis of real time, running the main
    // looper after each one. The tests expect gravity entirely on y, (0, 9.81, 0), to show as 90°,
    // and (0, 4.9, 8.5) to show as 30°, since 4.9 / 8.5 ≈ 0.577 = tan 30°.
    private void tilt(float x, float y, float z, long millis) throws InterruptedException {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        for (long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(millis); System.nanoTime() < end; Thread.sleep(10)) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, y, z}).build());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A test scan runs through the camera to SCAN_ENDED; the rotation frames are kept as JPEGs,
     * the frame info is stored, the upload starts and a first-time user goes to registration. */
    @Test
    public void testScanRunsToRegistrationWithSavedFrames() throws Exception {
        ScanActivity activity = openScan(true);
        runScan(activity);

        ILocalRepository repository = App.getAppComponent().localDataRepository();
        // Four rotation frames are kept, each a JPEG of 480 × 640.
        assertEquals(4, repository.getScanList().size());
        for (byte[] jpeg : repository.getScanList().values()) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
            assertEquals(480, image.getWidth());
            assertEquals(640, image.getHeight());
        }
        // The frame info is JSON holding a frames array and the field of view.
        JsonObject frameInfo = new Gson().fromJson(new String(repository.getFrameInfoBinary()), JsonObject.class);
        assertTrue(frameInfo.getAsJsonArray("frames").size() >= 16);
        // The camera's 48 degree vertical angle reached the engine as the 4:3 horizontal one.
        assertEquals(61.39, frameInfo.get("fieldOfView").getAsDouble(), 0.01);
        // The upload service is started, a user with no stored account is sent on to registration,
        // and the scan screen finishes.
        assertEquals(UploadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The upload sends the frame info and every saved frame to the service under the device id
     * and scan id; in debug mode its notification follows each file. */
    @Test
    public void scanIsUploadedWithProgressInDebugMode() throws Exception {
        ILocalRepository repository = App.getAppComponent().localDataRepository();
        // Debug mode is set before the scan so the upload posts its progress notification.
        repository.setDebugMode(true);
        ScanActivity activity = openScan(true);
        runScan(activity);

        // Robolectric records started services without running them, so the recorded intent is run
        // by hand. startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(UploadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        // The upload reports its end as a sticky UploadingEvent, which the test polls for.
        TestSupport.waitFor(() -> EventBus.getDefault().getStickyEvent(UploadingEvent.class) != null);
        assertTrue(EventBus.getDefault().getStickyEvent(UploadingEvent.class).isSuccess());

        // Uploads are stored under uploads/ followed by the repository's manual folder.
        File folder = new File(System.getProperty("norrobex.service.data"), "uploads/" + repository.getManualFolder());
        // The frame info and every saved frame must arrive byte for byte, each frame under its
        // scan-list key as the file name.
        assertArrayEquals(repository.getFrameInfoBinary(), Files.readAllBytes(new File(folder, "frameinfo.json").toPath()));
        for (String frame : repository.getScanList().keySet())
            assertArrayEquals(repository.getScanList().get(frame), Files.readAllBytes(new File(folder, frame).toPath()));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's final state: full progress, with the count text formatted from 4 and
        // 5.
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload_count, 4, 5),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** After a scan a known user is registered again with the scan's folder and his account page opens. */
    @Test
    public void knownUserIsRegisteredAgainAndSeesHisAccount() throws Exception {
        ILocalRepository repository = App.getAppComponent().localDataRepository();
        // The known user is first created at the service, waiting for the first answer. The
        // returned record is then stored locally, as if the user had signed in earlier.
        ApiResponse<SizerUser> answer = App.getAppComponent().remoteDataRepository().saveFullUserRx(SizerUser.newBuilder()
                .setEmail("known@example.com").setPassword("secret1").setName("Known").setGender("male").setHeight("180").build())
                .blockingFirst();
        repository.setSizerUser(answer.getData());
        ScanActivity activity = openScan(true);
        runScan(activity);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpeningActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(OpeningActivity.ACTION_OPEN_SIZER_URL, opened.getAction());
        // The account URL carries the user's id as its first query value, followed by further
        // ones.
        assertTrue(opened.getStringExtra(OpeningActivity.EXTRA_SIZER_URL).contains("?id=" + answer.getData().getUserID() + "&"));
        File users = new File(System.getProperty("norrobex.service.data"), "users.json");
        // The "key": "value" spacing must match how the service writes users.json.
        String folder = "\"manualFolder\": \"" + repository.getManualFolder() + "\"";
        // The folder may reach the file only after the page opens, so the file is polled until it
        // appears.
        TestSupport.waitFor(() -> {
            try {
                return new String(Files.readAllBytes(users.toPath())).contains(folder);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The tiltometer shows the tilt and closes after 2 s upright, which starts the detector;
     * each frame shows the engine's error; a frame at an invalid tilt resets the scan, which
     * restarts from frame 0 once the phone is upright again. */
    @Test
    public void tiltPhaseThenInvalidTiltResets() throws Exception {
        // false keeps the tilt phase, so the tiltometer is shown first.
        ScanActivity activity = openScan(false);
        View tiltometer = activity.findViewById(R.id.tiltometer);
        assertEquals(View.VISIBLE, tiltometer.getVisibility());

        // After 300 ms of upright readings, the test waits for 90° to be shown and then for the
        // tiltometer to close.
        tilt(0f, 9.81f, 0f, 300);
        TestSupport.waitFor(() -> "90°".equals(text(activity, R.id.tv_tilt)));
        TestSupport.waitFor(() -> tiltometer.getVisibility() == View.GONE);

        Pose pose = deliverFrame(activity);
        // A frame with nobody in it puts the engine at stepping into the outline, and the engine's
        // error text is shown.
        assertEquals(SizerPose.STEP_INTO_THE_OUTLINE, pose.getCurrentPose());
        assertEquals(App.getAppComponent().detector().getSizerDetector().getCurrentErrorDescription(
                pose.getError().getIndex()), text(activity, R.id.tv_error));
        assertEquals("User not in scene", text(activity, R.id.tv_error));

        // A 30° tilt is invalid: the next frame brings the tiltometer back and returns the native
        // engine to SCAN_NOT_STARTED.
        tilt(0f, 4.9f, 8.5f, 300);
        TestSupport.waitFor(() -> "30°".equals(text(activity, R.id.tv_tilt)));
        deliverFrame(activity);
        assertEquals(View.VISIBLE, tiltometer.getVisibility());
        assertEquals(SizerPose.SCAN_NOT_STARTED.getIndex(), SizerFwkLite.getCurrentPoseNative());

        // Upright again, the scan restarts from frame 0 on a clock restarted with it.
        tilt(0f, 9.81f, 0f, 300);
        TestSupport.waitFor(() -> tiltometer.getVisibility() == View.GONE);
        deliverFrame(activity);
        // The half-second gap puts frame 1 at least 0.5 s after frame 0, which sits at about 0 s;
        // the 5 s bound would catch a clock that was not restarted.
        Thread.sleep(500);
        deliverFrame(activity);
        // getFrameInfo returns the frame info as JSON text.
        JsonArray frames = new Gson().fromJson(App.getAppComponent().detector().getFrameInfo(), JsonObject.class)
                .getAsJsonArray("frames");
        assertEquals(0, frames.get(0).getAsJsonObject().get("frame").getAsInt());
        assertEquals(0, frames.get(0).getAsJsonObject().get("time").getAsDouble(), 0.1);
        assertEquals(1, frames.get(1).getAsJsonObject().get("frame").getAsInt());
        double later = frames.get(1).getAsJsonObject().get("time").getAsDouble();
        assertTrue("time " + later, later >= 0.5 && later < 5);
    }

    /** A screen recreated upright keeps its presenter; its new tilt phase still closes after 2 s
     * upright, though the orientation does not change. */
    @Test
    public void recreatedScreenAlreadyUprightClosesTiltometer() throws Exception {
        ScanActivity activity = openScan(false);
        // Closes the tiltometer on the first screen before that screen is recreated.
        tilt(0f, 9.81f, 0f, 300);
        TestSupport.waitFor(() -> activity.findViewById(R.id.tiltometer).getVisibility() == View.GONE);

        // recreate takes the screen through destroy and create again, so the new screen's ready
        // button must be pressed anew.
        ScanActivity recreated = controller.recreate().get();
        recreated.findViewById(R.id.btn_ready).performClick();
        View tiltometer = recreated.findViewById(R.id.tiltometer);
        // The new screen shows the tiltometer even though the phone is already upright, and it
        // must still close on upright readings without any change in orientation.
        assertEquals(View.VISIBLE, tiltometer.getVisibility());
        tilt(0f, 9.81f, 0f, 300);
        TestSupport.waitFor(() -> tiltometer.getVisibility() == View.GONE);
    }
}
