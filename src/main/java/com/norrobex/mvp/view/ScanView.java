/*
 * Scan screen contract adding scan, pose, error, orientation and tilt events to the base calls.
 * All six new events use SkipStrategy, so they reach only views attached when fired and are never
 * replayed.
 */
package com.norrobex.mvp.view;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.norrobex.mvp.model.camera.SizerFwkLite;

public interface ScanView extends BaseView
{
    @StateStrategyType(SkipStrategy.class)
    void onScanStart();

    @StateStrategyType(SkipStrategy.class)
    void onScanFinish();

    @StateStrategyType(SkipStrategy.class)
    void onPose(SizerFwkLite.SizerPose pose);

    @StateStrategyType(SkipStrategy.class)
    void onError(SizerFwkLite.SizerPoseError error);

    @StateStrategyType(SkipStrategy.class)
    void onOrientation(float angle);

    @StateStrategyType(SkipStrategy.class)
    void showTiltometer(boolean state);
}
