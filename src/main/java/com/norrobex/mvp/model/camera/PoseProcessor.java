/*
 * A processor that ignores received pose detections and only logs when released; PoseDetector
 * delivers poses through its listeners instead.
 */
package com.norrobex.mvp.model.camera;

import android.util.Log;

import com.google.android.gms.vision.Detector;
import com.norrobex.model.Pose;

public class PoseProcessor implements Detector.Processor<Pose> {
    private static final String TAG = "POSE PROCESSOR";


    @Override
    public void release() {
        Log.d(TAG, "release");
    }

    @Override
    public void receiveDetections(Detector.Detections<Pose> detections) {
    }
}
