package com.norrobex.mvp.model.camera;

import android.hardware.Camera;

/**
 * Receives the parameters of the opened camera.
 */
public interface CameraParamsListener {
    /**
     * Receives the platform Camera.Parameters object of the opened camera.
     */
    void onParamsAvailable(Camera.Parameters parameters);
}
