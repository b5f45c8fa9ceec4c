/*
 * Wraps a native pose engine: the library is loaded when the class is initialised, and each
 * wrapper method forwards to a static native function. Callers feed one frame at a time through
 * detectPose or detectPose_Test, then read the resulting pose, error, description and save
 * decision. resetScan starts over and setFieldOfView sets the camera angle. Pose and error codes
 * come back as ints and are mapped onto the two nested enums by position.
 */
package com.norrobex.mvp.model.camera;

public class SizerFwkLite {
    static {
        System.loadLibrary("sizer-lib");
    }

    /**
     * Calls the native initialiser; the natives are static, so instances hold no state of their
     * own.
     */
    public SizerFwkLite() {
        this.SizerFwkLiteNative();
    }
    /**
     * Passes the frame data to the native detector.
     */
    public void detectPose(int currentFrameNumber,
                           float currentTimeSeconds,
                           float tiltometerInDegrees,
                           int faceCenterX,
                           int faceCenterY,
                           int width,
                           int height) {
        // Nothing is returned; results are read afterwards through the getters.
        this.detectPoseNative(currentFrameNumber,currentTimeSeconds,tiltometerInDegrees,faceCenterX,faceCenterY,width,height);
    }
    /**
     * Takes the same inputs as detectPose and sends them to the native test entry point.
     */
    public void detectPose_Test(int currentFrameNumber,
                                float currentTimeSeconds,
                                float tiltometerInDegrees,
                                int faceCenterX,
                                int faceCenterY,
                                int width,
                                int height){
        this.detectPoseTestNative(currentFrameNumber,currentTimeSeconds,tiltometerInDegrees,faceCenterX,faceCenterY,width,height);
    }

    /**
     * Get current frame pose description
     */
    public String getCurDetectedPoseDescription() {
        return this.getCurDetectedPoseDescriptionNative();
    }

    /**
     * Should use current frame for post measurement?
     */
    public boolean shouldUseCurrentFrameForPostMeasurement() {
        return shouldUseCurrentFrameForPostMeasurementNative();
    }

    public boolean isCurrentTiltValidForScan(){
        return isCurrentTiltValidForScanNative();
    }

    /**
     * Looks up text for any pose by its index, not only the current one.
     */
    public String getPoseDescription(SizerPose pose) {
        return getPoseDescriptionNative(pose.getIndex());
    }

    /**
     * Set field of view
     */
    public void setFieldOfView(float fieldOfView){
        this.setFieldOfViewNative(fieldOfView);
    }

    /**
     * returns current pose
     */
    public SizerPose getCurrentPoseInfo() {
        // The native int indexes values() directly, e.g. 8 gives RAISE_HANDS; a value outside 0 to
        // 17 throws ArrayIndexOutOfBoundsException.
        return SizerPose.values()[getCurrentPoseNative()];
    }

    /**
     * Returns current error
     */
    public SizerPoseError getCurrentDetectedPoseError() {
        // Errors use the same mapping, e.g. 2 gives POSEERROR_STEPBACK; the valid range is 0 to
        // 12.
        return SizerPoseError.values()[getCurrentDetectedPoseErrorNative()];
    }

    /**
     * Expects the error's index, as PoseDetector passes it from getIndex.
     */
    public String getCurrentErrorDescription(int errorIndex) {
        return getCurrentPoseErrorDescriptionNative(errorIndex);
    }

    /**
     * reset scan
     */
    public void resetScan() {
        this.resetScanNative();
    }

    /**
     * Returns the native JSON text unchanged.
     */
    public String getFrameInfoJSON() {
        return this.getSizerFrameInfoAsJSON();
    }

    public static native String getSizerFrameInfoAsJSON();

    public static native boolean shouldUseCurrentFrameForPostMeasurementNative();

    public static native boolean isTiltValidForTiltometerNative(float tilt);

    public static native boolean isCurrentTiltValidForScanNative();

    public static native void detectPoseNative(int frameNumber,
                                               float timeSeconds,
                                               float tiltDegrees,
                                               int faceX,
                                               int faceY,
                                               int faceWidth,
                                               int faceHeight);
    public static native void detectPoseTestNative(int frameNumber,
                                               float timeSeconds,
                                               float tiltDegrees,
                                               int faceX,
                                               int faceY,
                                               int faceWidth,
                                               int faceHeight);

    public static native float getDegreesByAccelerometer(float x, float y, float z);

    public static native void SizerFwkLiteNative();

    public static native int getCurrentPoseNative();

    public static native void resetScanNative();

    public static native int getCurrentDetectedPoseErrorNative();

    public static native String getCurrentPoseErrorDescriptionNative(int errorIndex);

    public static native String getCurDetectedPoseDescriptionNative();

    public static native String getVersionNative();

    public static native String getPoseDescriptionNative(int poseIndex);

    public static native void setFieldOfViewNative(float fieldOfView);

    /**
     * Error codes reported by the engine; each index equals its declaration position, which the
     * values() lookup relies on, so new constants must keep that order.
     */
    public enum SizerPoseError {
        POSEERROR_NOERROR(0),
        POSEERROR_MOVETOCENTER(1),
        POSEERROR_STEPBACK(2),
        POSEERROR_RAISEARMSHIGHER(3),
        POSEERROR_SPREADARMSMORE(4),
        POSEERROR_USERNOTINSCENE(5),
        POSEERROR_LEGSAPART(6),
        POSEERROR_LEGSTOGETHER(7),
        POSEERROR_USERINSCENE(8),
        POSEERROR_VALIDATION_SCENEERROR(9),
        POSEERROR_USERSTANDSTOOLOW(10),
        POSEERROR_BACKGROUNDLEARNINGTOOLONG(11),
        POSEERROR_USERSTANDTOOCLOSE(12);

        private int index;

        private SizerPoseError(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }
    }

    /**
     * Scan stages reported by the engine; here too each index matches declaration order, and
     * getCurrentPoseInfo depends on it.
     */
    public enum SizerPose {
        SCAN_NOT_STARTED(0),
        STEP_INTO_THE_OUTLINE(1),
        STEP_OUT_OF_VIEW(2),
        LEARNING_BACKGROUND(3),
        STEP_BACK_INTO_VIEW(4),
        LEGS_APART(5),
        LEGS_TOGETHER(6),
        SPRAD_ARMS(7),
        RAISE_HANDS(8),
        ROTATING(9),
        ROTATION_STARTED(10),
        ROTATION90(11),
        ROTATION180(12),
        ROTATION270(13),
        ROTATION_ENDED(14),
        LOWER_ARMS(15),
        SCAN_ENDED(16),
        UNKNOWN(17);

        int index;

        private SizerPose(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }
    }
}
