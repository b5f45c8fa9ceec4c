/*
 * Receives each Pose built by PoseDetector.detect, synchronously on the detecting thread.
 */
package com.norrobex.mvp.model.camera;

import com.norrobex.model.Pose;

public interface PoseListener {
    void onPose(Pose pose);
}
