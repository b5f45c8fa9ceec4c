package com.norrobex.mvp.model.sensor;

/**
 * Listener for device pitch
 */
public interface DevicePitchListener {

    /**
     * Receives the averaged tilt in degrees and whether the native check accepts it; called on the
     * main thread.
     */
    void onOrientation(boolean isValid, float tiltDegree);

}
