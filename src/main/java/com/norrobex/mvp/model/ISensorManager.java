package com.norrobex.mvp.model;

import com.norrobex.mvp.model.sensor.DevicePitchListener;

/**
 * Tracks the device pitch from the accelerometer for the registered listeners.
 */
public interface ISensorManager {

    /**
     * Returns false when no accelerometer events will arrive.
     */
    boolean startTracking();

    void stopTracking();

    void addListener(DevicePitchListener listener);

    void removeListener(DevicePitchListener listener);
}
