/*
 * Wires the front camera to the presenter's PoseDetector and relays what the scan reports back to
 * the screen. The camera starts only once the preview surface exists and the camera permission is
 * granted; this is checked both on surface creation and after the permission answer. Once the
 * camera runs, the detector is told its facing and the camera parameters, which are read out of
 * CameraSource by reflection. Pose and error texts are posted to the UI thread, and the SCAN_ENDED
 * pose leads to onScanFinish at most once. The ready button resets the scan and asks the presenter
 * to begin.
 */
package com.norrobex.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.face.FaceDetector;
import com.norrobex.R;
import com.norrobex.mvp.model.camera.PoseDetector;
import com.norrobex.mvp.model.camera.SizerFwkLite;
import com.norrobex.mvp.presenter.ScanPresenter;
import com.norrobex.mvp.view.ScanView;
import com.norrobex.ui.service.UploadService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Scan screen: the front camera's frames run through the presenter's detector while the engine's
 * pose and error texts are shown; after the scan the upload starts and the next screen opens.
 */
public class ScanActivity extends MvpAppCompatActivity implements ScanView, SurfaceHolder.Callback {

    private static final String TAG = "SCAN_ACTIVITY";
    /**
     * Request code for the camera permission; the result handler calls startCamera whatever code
     * comes back.
     */
    private static final int CAMERA_REQUEST = 1;

    @InjectPresenter(tag = ScanPresenter.TAG, type = PresenterType.WEAK)
    ScanPresenter presenter;

    private SurfaceView preview;
    private TextView tvPose;
    private TextView tvError;
    private TextView tvTilt;
    private View tiltometer;
    private Button btnReady;
    private CameraSource cameraSource;
    /**
     * True between surfaceCreated and surfaceDestroyed; startCamera does nothing while it is
     * false.
     */
    private boolean isSurfaceReady = false;
    /**
     * Set on the UI thread when the scan ends, so that later SCAN_ENDED poses do not finish the
     * screen a second time.
     */
    private boolean isFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        preview = findViewById(R.id.preview);
        tvPose = findViewById(R.id.tv_pose);
        tvError = findViewById(R.id.tv_error);
        tvTilt = findViewById(R.id.tv_tilt);
        tiltometer = findViewById(R.id.tiltometer);
        btnReady = findViewById(R.id.btn_ready);

        // A "TEST_SCAN" boolean extra switches the presenter to test mode; it is false when the
        // extra is absent.
        presenter.setTestMode(getIntent().getBooleanExtra("TEST_SCAN", false));
        btnReady.setOnClickListener(v -> {
            // The reset runs before callReady, so each press begins from a fresh scan state.
            presenter.resetScan();
            presenter.callReady();
        });

        PoseDetector detector = presenter.getDetector();
        // This face detector is built only to ask whether face detection works on this device, and
        // it is released right after.
        FaceDetector faceDetector = new FaceDetector.Builder(this).build();
        detector.setFaceDetectorSupported(faceDetector.isOperational());
        faceDetector.release();
        // PoseDetector turns the frames by the front camera's 640x480 geometry.
        cameraSource = new CameraSource.Builder(this, detector)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .setRequestedPreviewSize(640, 480)
                .setRequestedFps(30f)
                .build();
        // Starting the camera waits on the surface callbacks registered here.
        preview.getHolder().addCallback(this);

        // If permission is already granted, surfaceCreated starts the camera. Otherwise the
        // permission result calls startCamera, which checks the permission again, so a denial
        // leaves the camera off.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startCamera();
    }

    private void startCamera() {
        // Both conditions are needed. For example, a permission granted before the surface exists
        // returns here, and surfaceCreated retries later.
        if (!isSurfaceReady || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            return;
        try {
            cameraSource.start(preview.getHolder());
        } catch (IOException e) {
            Log.e(TAG, "camera not started", e);
            showMessage(e.getMessage());
            return;
        }
        PoseDetector detector = presenter.getDetector();
        // The detector is told true only for the front-facing camera.
        detector.setFacing(cameraSource.getCameraFacing() == CameraSource.CAMERA_FACING_FRONT);
        Camera camera = getCamera();
        // getCamera returns null when no Camera field can be read; the detector then gets no
        // parameters.
        if (camera != null)
            detector.onParamsAvailable(camera.getParameters());
    }

    /**
     * CameraSource keeps its open camera in a private field; it is found by its type.
     */
    private Camera getCamera() {
        // The first readable field of type Camera is returned; an IllegalAccessException is logged
        // and the search goes on to the next field.
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                try {
                    field.setAccessible(true);
                    return (Camera) field.get(cameraSource);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "no camera", e);
                }
            }
        }
        return null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceReady = false;
        // Stopping on surface loss lets surfaceCreated start the same source again later; the
        // source is released only in onDestroy.
        cameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        cameraSource.release();
        super.onDestroy();
    }

    @Override
    public void onScanStart() {
        btnReady.setVisibility(View.GONE);
    }

    /**
     * Stores the frame info, starts the upload and opens registration for a first-time user, or
     * registers the known user again and opens his account page.
     */
    @Override
    public void onScanFinish() {
        // The detector is paused first, so it gets no more frames while the upload and the next
        // screen start.
        presenter.getDetector().pauseDetector();
        presenter.callScanFinish();
        startService(new Intent(this, UploadService.class));
        if (presenter.isFirstTime()) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else {
            presenter.callSaveCurrentUser();
            Intent intent = new Intent(this, OpeningActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing OpeningActivity and hands this
            // intent to its onNewIntent, which opens the redirect URL, instead of stacking a new
            // instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(OpeningActivity.EXTRA_SIZER_URL, presenter.getRedirectUrl());
            intent.setAction(OpeningActivity.ACTION_OPEN_SIZER_URL);
            startActivity(intent);
        }
        // The scan screen closes in both branches.
        finish();
    }

    /**
     * Poses arrive on the camera's thread.
     */
    @Override
    public void onPose(SizerFwkLite.SizerPose pose) {
        // The description is fetched on the calling thread; only the view updates are posted to
        // the UI thread.
        String text = presenter.getDetector().getSizerDetector().getPoseDescription(pose);
        runOnUiThread(() -> {
            tvPose.setText(text);
            // The flag is checked inside the posted block, so several SCAN_ENDED poses posted in a
            // row still call onScanFinish once.
            if (pose == SizerFwkLite.SizerPose.SCAN_ENDED && !isFinished) {
                isFinished = true;
                onScanFinish();
            }
        });
    }

    @Override
    public void onError(SizerFwkLite.SizerPoseError error) {
        // The error's index picks the text shown for it.
        String text = presenter.getDetector().getSizerDetector().getCurrentErrorDescription(error.getIndex());
        runOnUiThread(() -> tvError.setText(text));
    }

    @Override
    public void onOrientation(float angle) {
        // Formatted in the US locale with no decimals; for example, an angle of 12.6 shows as
        // "13°".
        tvTilt.setText(String.format(Locale.US, "%.0f°", angle));
    }

    /**
     * The detector runs once the tiltometer closes after a valid tilt. An invalid tilt opens it from
     * the camera's thread.
     */
    @Override
    public void showTiltometer(boolean state) {
        runOnUiThread(() -> tiltometer.setVisibility(state ? View.VISIBLE : View.GONE));
        // startDetector runs on the calling thread, not in the posted block, so it can start
        // before the tiltometer is actually hidden.
        if (!state)
            presenter.getDetector().startDetector();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(boolean state) {
        // The ready button stays disabled while loading is shown.
        btnReady.setEnabled(!state);
    }
}
