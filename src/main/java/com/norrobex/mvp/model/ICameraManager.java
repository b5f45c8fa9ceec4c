/*
 * Gives access to the pose detector and processor, and can reset the scan in progress.
 */
package com.norrobex.mvp.model;

import com.norrobex.mvp.model.camera.PoseDetector;
import com.norrobex.mvp.model.camera.PoseProcessor;

public interface ICameraManager {

    PoseDetector getDetector();

    PoseProcessor getProcessor();

    void resetScan();
}
