/*
 * Hands out the detector and processor that the graph supplies. resetScan resets only the detector
 * and leaves the processor untouched.
 */
package com.norrobex.mvp.model.camera;

import com.norrobex.mvp.model.ICameraManager;

/**
 * Holds the graph's one detector and processor.
 */
public class SizerCameraManager implements ICameraManager {

    private final PoseDetector detector;
    private final PoseProcessor processor;

    public SizerCameraManager(PoseDetector detector, PoseProcessor processor) {
        this.detector = detector;
        this.processor = processor;
    }

    @Override
    public PoseDetector getDetector() {
        return detector;
    }

    @Override
    public PoseProcessor getProcessor() {
        return processor;
    }

    @Override
    public void resetScan() {
        // Only the detector is reset.
        detector.reset();
    }
}
