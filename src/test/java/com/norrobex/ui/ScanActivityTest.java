package com.norrobex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.norrobex.App;
import com.norrobex.R;
import com.norrobex.model.Pose;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.camera.SizerFwkLite.SizerPose;
import com.norrobex.ui.activity.RegisterActivity;
import com.norrobex.ui.activity.ScanActivity;
import com.norrobex.ui.service.UploadService;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.imageio.ImageIO;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScanActivityTest.CameraParameters.class, ScanActivityTest.JpegEncoder.class})
public class ScanActivityTest {

    /** The camera's parameters with the view angles that a device reports. */
    @Implements(Camera.Parameters.class)
    public static class CameraParameters extends ShadowCamera.ShadowParameters {
        @Implementation
        protected float getVerticalViewAngle() {
            return 48f;
        }

        @Implementation
        protected float getHorizontalViewAngle() {
            return 62f;
        }
    }

    private final BlockingQueue<Pose> poses = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
    }

    private ScanActivity openScan(boolean test) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("TEST_SCAN", test);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview);
        activity.surfaceCreated(preview.getHolder());
        // Added after the screen's presenter, so a pose seen here has already been handed on.
        App.getAppComponent().detector().addListener(poses::add);
        return activity;
    }

    /** Delivers one camera frame and waits for the pose the detector makes of it. */
    private Pose deliverFrame(ScanActivity activity) throws Exception {
        ShadowCamera camera = shadowOf(openedCamera(activity));
        camera.invokePreviewCallback(camera.getAddedCallbackBuffers().get(0));
        Pose pose = poses.poll(10, TimeUnit.SECONDS);
        assertNotNull("no pose for the frame", pose);
        shadowOf(Looper.getMainLooper()).idle();
        return pose;
    }

    /** The device's JPEG encoder, which the host lacks: the luma plane as a grey JPEG. */
    @Implements(YuvImage.class)
    public static class JpegEncoder {
        @RealObject
        private YuvImage yuv;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) throws IOException {
            BufferedImage image = new BufferedImage(yuv.getWidth(), yuv.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            image.getRaster().setDataElements(0, 0, yuv.getWidth(), yuv.getHeight(),
                    Arrays.copyOf(yuv.getYuvData(), yuv.getWidth() * yuv.getHeight()));
            return ImageIO.write(image, "jpg", stream);
        }
    }

    /** The camera that the screen's CameraSource opened, found by its type. */
    static Camera openedCamera(ScanActivity activity) throws IllegalAccessException {
        CameraSource source = ReflectionHelpers.getField(activity, "cameraSource");
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                return (Camera) field.get(source);
            }
        }
        throw new AssertionError("no camera");
    }

    @Test
    public void testScanRunsToRegistrationWithSavedFrames() throws Exception {
        ScanActivity activity = openScan(true);
        activity.findViewById(R.id.btn_ready).performClick();

        Pose pose = deliverFrame(activity);
        while (pose.getCurrentPose() != SizerPose.SCAN_ENDED) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            pose = deliverFrame(activity);
            assertEquals(App.getAppComponent().detector().getSizerDetector().getPoseDescription(pose.getCurrentPose()),
                    ((TextView) activity.findViewById(R.id.tv_pose)).getText().toString());
        }

        ILocalRepository repository = App.getAppComponent().localDataRepository();
        assertEquals(4, repository.getScanList().size());
        for (byte[] jpeg : repository.getScanList().values()) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
            assertEquals(480, image.getWidth());
            assertEquals(640, image.getHeight());
        }
        assertTrue(new String(repository.getFrameInfoBinary()).contains("\"frames\""));
        assertEquals(UploadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
