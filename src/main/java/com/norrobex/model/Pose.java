/*
 * Holds one pose result: the framework pose and any error, the detected face, two description
 * strings, a frame name, a byte array and a save flag. Instances come from newBuilder, whose inner
 * Builder writes straight into the enclosing Pose. The build method returns that same object, not
 * a copy. Several fields also have public setters, so a built Pose stays mutable.
 */
package com.norrobex.model;

import com.google.android.gms.vision.face.Face;
import com.norrobex.mvp.model.camera.SizerFwkLite;

public class Pose {

    private int poseID;

    private SizerFwkLite.SizerPose currentPose;

    private Face currentFace;

    private String description;

    private String errorDescription;

    /**
     * The Builder has no setter for frameName, so it can only be set through setFrameName after
     * building.
     */
    private String frameName;

    private SizerFwkLite.SizerPoseError error;

    private byte[] jpegArray;

    private boolean shouldSave;

    public int getPoseID() {
        return poseID;
    }

    public void setPoseID(int poseID) {
        this.poseID = poseID;
    }

    public SizerFwkLite.SizerPose getCurrentPose() {
        return currentPose;
    }

    public void setCurrentPose(SizerFwkLite.SizerPose currentPose) {
        this.currentPose = currentPose;
    }

    public String getFrameName() {
        return frameName;
    }

    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    public boolean isShouldSave() {
        return shouldSave;
    }

    public void setShouldSave(boolean shouldSave) {
        this.shouldSave = shouldSave;
    }

    public byte[] getJpegArray() {
        return jpegArray;
    }

    public void setJpegArray(byte[] jpegArray) {
        this.jpegArray = jpegArray;
    }

    public static Builder newBuilder() {
        // Builder is an inner class, so each Builder is created against a new Pose and keeps that
        // instance for its whole life.
        return new Pose().new Builder();
    }

    public Face getCurrentFace() {
        return currentFace;
    }

    public String getDescription() {
        return description;
    }

    public SizerFwkLite.SizerPoseError getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public class Builder {

        /**
         * The constructor is private, so a Builder can only be obtained through newBuilder.
         */
        private Builder() {

        }

        public Builder setPoseId(int poseId) {
            Pose.this.poseID = poseId;
            return this;
        }

        public Builder setDescription(String description) {
            Pose.this.description = description;
            return this;
        }

        public Builder setError(SizerFwkLite.SizerPoseError error) {
            Pose.this.error = error;
            return this;
        }

        /**
         * The parameter is a boxed Boolean, so passing null throws a NullPointerException when it
         * is unboxed into the primitive field.
         */
        public Builder setShouldSave(Boolean shouldSave) {
            Pose.this.shouldSave = shouldSave;
            return this;
        }

        public Builder setJpegArray(byte[] jpegArray) {
            Pose.this.jpegArray = jpegArray;
            return this;
        }

        public Builder setCurrentPose(SizerFwkLite.SizerPose currentPose) {
            Pose.this.currentPose = currentPose;
            return this;
        }

        public Builder setCurrentFace(Face currentFace) {
            Pose.this.currentFace = currentFace;
            return this;
        }

        public Builder setCurrentErrorDescription(String errorDescription) {
            Pose.this.errorDescription = errorDescription;
            return this;
        }

        /**
         * The Builder keeps a reference to the returned Pose, so calling its setters after build
         * changes that object.
         */
        public Pose build() {
            return Pose.this;
        }
    }
}
