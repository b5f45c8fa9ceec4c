/*
 * Turns camera frames into Pose objects by running a Mobile Vision face detector and handing the
 * first face, the elapsed scan time and the latest device pitch to the native SizerFwkLite engine,
 * then reading back the engine's current pose, error and save decision. Frames are processed only
 * after startDetector and only while at least one PoseListener is registered; each Pose is
 * returned under key 0 and pushed to every listener. When the engine marks a frame for saving, the
 * frame is rotated upright and JPEG-encoded into the Pose. Camera parameter and orientation
 * callbacks supply the field of view and tilt the engine uses, and reset clears the frame count,
 * the clock and the native scan.
 */
package com.norrobex.mvp.model.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.norrobex.model.Pose;
import com.norrobex.mvp.model.sensor.DevicePitchListener;
import com.norrobex.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PoseDetector extends Detector<Pose> implements CameraParamsListener, DevicePitchListener {
    private List<PoseListener> listeners;
    private FaceDetector faceDetector;
    private SizerFwkLite sizerDetector;
    private static final String TAG = "POSE DETECTOR";
    /**
     * Frames counted since construction or reset; a value of 0 marks the next allowed frame as the
     * start of the scan clock.
     */
    private int numFrame = 0;
    /**
     * startTime is the scan clock origin in epoch milliseconds, set on frame 0 and shifted by
     * pauses; stopTime holds the pause moment and is 0 when not paused.
     */
    private long startTime = 0, stopTime = 0;
    private boolean isFront = true;
    /**
     * Gate for detect: false until startDetector, and false again after pauseDetector or reset.
     */
    private boolean isAllowed = false;
    private boolean isTestMode = false;
    private boolean isFaceDetectorSupported = true;
    /**
     * Latest device pitch in degrees from onOrientation; 90 is sent to the engine until the first
     * callback arrives.
     */
    private float tilt=90;

    public PoseDetector(Context context) {
        super();
        numFrame = 0;
        listeners = new ArrayList<>();
        // Only the position and size of the first detected face are used below; the classification
        // results are not read here.
        faceDetector = new FaceDetector
                .Builder(context)
                .setMode(FaceDetector.FAST_MODE)
                .setTrackingEnabled(true)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();
        // Constructing the engine runs its native initialiser.
        sizerDetector = new SizerFwkLite();
    }

    /**
     * Decides the rotation applied to saved frames and is passed on to the rotation helper.
     */
    public void setFacing(boolean isFront) {
        this.isFront = isFront;
    }

    public void addListener(PoseListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PoseListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
    /**
     * Records when the pause began so startDetector can leave it out of elapsed time; pausing
     * twice before a start keeps only the later moment.
     */
    public void pauseDetector(){
        stopTime = System.currentTimeMillis();
        isAllowed =false;
    }
    public void startDetector(){
        // Shifting startTime forward by the pause length keeps elapsed time continuous, e.g.
        // paused 3000 ms means startTime grows by 3000; each pause is counted once.
        if(stopTime != 0){
            startTime += (System.currentTimeMillis()-stopTime);
            stopTime = 0;
        }

        isAllowed = true;
    }

    /**
     * Zeroing numFrame makes the next allowed frame restart the clock; the detector stays stopped
     * until startDetector is called.
     */
    public void reset() {
        startTime = 0;
        this.sizerDetector.resetScan();
        this.numFrame = 0;
        isAllowed =false;
    }

    @Override
    public SparseArray<Pose> detect(Frame frame) {
        SparseArray<Pose> sparseArray = new SparseArray<>();

        if (isAllowed) {
            // Counts every allowed frame, observed or not, so frame numbers passed to the engine
            // can skip; counted before the listeners run, so a reset made by one of them holds.
            int frameNumber = numFrame++;
            // The first frame since construction or reset starts the scan clock, so its elapsed
            // time is 0 seconds.
            if (frameNumber == 0) {
                startTime = System.currentTimeMillis();
            }
            //DETECT FACES

            if (isObserved()) {
                // Starts empty so that, when face detection is unsupported, face stays null and
                // zeros are sent to the engine.
                SparseArray<Face> faces = new SparseArray<Face>();
                if (isFaceDetectorSupported)
                    faces = faceDetector.detect(frame);

                Pose.Builder builder = Pose.newBuilder();
                Face face = null;
                if (faces.size() > 0) {
                    // Only the first face in the array is used; any others are ignored.
                    face = faces.valueAt(0);
                    builder.setCurrentFace(face);
                }
                // Elapsed seconds come from startTime, e.g. 2500 ms gives 2.5; face position and
                // size are truncated to int, or all 0 with no face. This must run before the
                // getters below, which read the engine's state for this frame.
                detectPose(frameNumber, (float) ((System.currentTimeMillis() - startTime)) / 1000f, tilt,
                        (face != null) ? (int) face.getPosition().x : 0, (face != null) ? (int) face.getPosition().y : 0,
                        (face != null) ? (int) face.getWidth() : 0, (face != null) ? (int) face.getHeight() : 0);

                // The pose id equals the frame number sent to the engine.
                builder.setPoseId(frameNumber);
                builder.setCurrentPose(sizerDetector.getCurrentPoseInfo());
                builder.setDescription(sizerDetector.getCurDetectedPoseDescription());
                SizerFwkLite.SizerPoseError error = sizerDetector.getCurrentDetectedPoseError();
                builder.setError(error);
                // The error's own index, not its ordinal, selects the description text.
                String errorDescription = sizerDetector.getCurrentErrorDescription(error.getIndex());
                Log.d(TAG, errorDescription);
                builder.setCurrentErrorDescription(errorDescription);
                boolean shouldUse = sizerDetector.shouldUseCurrentFrameForPostMeasurement();
                builder.setShouldSave(shouldUse);

                // Only frames the engine marks for measurement carry a JPEG.
                if (shouldUse) {
                    YuvImage image;

                    // Rotation 1 is Frame.ROTATION_90; such frames are turned 90 degrees for
                    // either facing, while all others turn 270 for the front camera and 90 for the
                    // back.
                    if (frame.getMetadata().getRotation() == 1) {
                        byte[] fixedByteData = ImageUtil.rotateNV21(frame.getGrayscaleImageData().array(),
                                frame.getMetadata().getWidth(), frame.getMetadata().getHeight(),
                                90, isFront);
                        // A quarter turn swaps width and height, so the buffer is wrapped as 480
                        // wide and 640 high.
                        image = new YuvImage(fixedByteData, ImageFormat.NV21, 480,
                                640, null);
                    } else {
                        byte[] fixedByteData = ImageUtil.rotateNV21(frame.getGrayscaleImageData().array(),
                                frame.getMetadata().getWidth(), frame.getMetadata().getHeight(),
                                (isFront) ? 270 : 90, isFront);
                        image = new YuvImage(fixedByteData, ImageFormat.NV21, 480,
                                640, null);
                    }
                    ByteArrayOutputStream outputStream =new ByteArrayOutputStream();
                    // The whole image is compressed at JPEG quality 75.
                    image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 75, outputStream);
                    byte[] imageBytes = outputStream.toByteArray();
                    builder.setJpegArray(imageBytes);
                }
                Pose pose = builder.build();
                // Key 0 holds the single pose; the array stays empty when the detector is stopped
                // or has no listeners.
                sparseArray.append(0, pose);
                Log.d(TAG, pose.getDescription());
                Log.d(TAG,sizerDetector.getCurrentDetectedPoseError().toString());
                Log.d(TAG,pose.isShouldSave()?" SAVE IT ":" DO NOT SAVE");
                //Notify on new pose
                notifyPose(pose);
            }
        }
        return sparseArray;

    }


    public String getFrameInfo() {
        return this.sizerDetector.getFrameInfoJSON();
    }

    /**
     * Return true if any one is observing the detector
     */
    private boolean isObserved() {
        return (listeners.size() > 0);
    }


    /**
     * Asks the engine whether its current tilt allows scanning; this reads engine state, not the
     * tilt field.
     */
    public boolean isTiltValid() {
        return sizerDetector.isCurrentTiltValidForScan();
    }

    private void notifyPose(Pose pose) {
        for (PoseListener listener : listeners) {
            listener.onPose(pose);
        }
    }

    /**
     * Passes the frame data to the native detector, using the test entry point in test mode.
     */
    private void detectPose(int currentFrameNumber,
                            float currentTimeSeconds,
                            float tiltometerInDegrees,
                            int faceCenterX,
                            int faceCenterY,
                            int width,
                            int height){
        if(isTestMode)
            sizerDetector.detectPose_Test(currentFrameNumber,currentTimeSeconds,tiltometerInDegrees,faceCenterX,faceCenterY,width,height);
        else
            sizerDetector.detectPose(currentFrameNumber,currentTimeSeconds,tiltometerInDegrees,faceCenterX,faceCenterY,width,height);

    }

    /**
     * Computes the horizontal field of view from the vertical one, assuming a 4:3 aspect ratio.
     */
    private static float getEffectiveHorizontalFieldOfView(Camera.Parameters params) {
        // The tangent of half the vertical angle is stretched by 4/3, and the arctangent is
        // doubled back; e.g. 45 degrees vertical gives about 57.8 degrees horizontal.
        float horizontalFieldOfView = (float) Math.toDegrees(Math.atan(4.0 / 3.0 * Math.tan(Math.toRadians(params.getVerticalViewAngle()) / 2.0)) * 2.0);
        return horizontalFieldOfView;
    }


    @Override
    public void onParamsAvailable(Camera.Parameters parameters) {
        // The camera's reported horizontal angle is only logged; the engine gets the value derived
        // from the vertical angle.
        float hfov = parameters.getHorizontalViewAngle();
        Log.v(TAG,"fullFieldOfViewAngleDeg: "+ String.valueOf(hfov));
        float fieldOfView  = getEffectiveHorizontalFieldOfView(parameters);
        Log.v(TAG,"effectiveFieldOfViewAngleDeg: " + String.valueOf(fieldOfView));
        sizerDetector.setFieldOfView(fieldOfView);
    }
    /**
     * Exposes the engine instance so callers can query it directly.
     */
    public SizerFwkLite getSizerDetector(){
        return sizerDetector;
    }
    @Override
    public void onOrientation(boolean isValid, float pitch) {
        // Only pitch is kept; isValid is ignored.
        tilt = pitch;
    }

    @Override
    public boolean isOperational() {
        // Reports ready even when face detection is switched off.
        return true;
    }

    /**
     * When false, detect skips face detection and sends zero face data to the engine.
     */
    public void setFaceDetectorSupported(boolean isFaceDetectorSupported) {
        this.isFaceDetectorSupported = isFaceDetectorSupported;
    }

    /**
     * Routes each frame to the engine's test entry point instead of the normal one.
     */
    public void setTestMode(boolean testMode) {
        isTestMode = testMode;
    }
}
