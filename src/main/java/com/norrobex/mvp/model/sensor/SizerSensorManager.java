/*
 * Turns raw accelerometer samples into averaged tilt readings for registered DevicePitchListeners.
 * Each sensor callback copies the x, y and z values, converts them to one tilt angle through
 * SizerFwkLite and pushes it into a PublishProcessor. startTracking cuts that stream into 100 ms
 * windows and hands each window to processFlowable, which averages it off the main thread and
 * notifies listeners on the main thread with the average and a validity flag. Nothing reaches
 * listeners until startTracking has run; stopTracking unregisters from the sensor service and
 * disposes the window subscription.
 */
package com.norrobex.mvp.model.sensor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;

import com.norrobex.mvp.model.ISensorManager;
import com.norrobex.mvp.model.camera.SizerFwkLite;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SizerSensorManager implements ISensorManager, SensorEventListener {
    private static final String TAG = "SIZER SENSOR";

    private Display mDisplay;
    private SensorManager mSensorManager;
    /**
     * Latest x, y, z accelerometer values, overwritten by each event and read by
     * updateOrientationAngles.
     */
    private final float[] mAccelerometerReading = new float[3];

    private final Sensor mAccelerometer;

    private boolean isAccelerometerSupported;

    /**
     * Hot processor: tilt values emitted while no window subscription exists are dropped.
     */
    PublishProcessor<Float> sensorProcessor;

    Disposable disposable;

    /**
     * Listeners are notified in insertion order; a listener added twice is notified twice.
     */
    private List<DevicePitchListener> listeners = new ArrayList<>();

    private boolean isMagnetometerSupported;

    public SizerSensorManager(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorProcessor = PublishProcessor.create();

        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        isAccelerometerSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }


    @Override
    public boolean startTracking() {
        // Sampling period 0 is SensorManager.SENSOR_DELAY_FASTEST; the registration result
        // replaces the feature flag set in the constructor.
        isAccelerometerSupported = mSensorManager.registerListener(this, mAccelerometer, 0);
        Log.d(TAG, "ACCELEROMETER: " + isAccelerometerSupported);
        // Batch readings into 100 ms windows and average each window
        disposable = sensorProcessor.window(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread(), false, 30)
                .subscribe(this::processFlowable, e -> Log.d(TAG, e.getMessage()));
        // False tells the caller that no accelerometer listener was registered.
        return isAccelerometerSupported;
    }

    @Override
    public void stopTracking() {
        mSensorManager.unregisterListener(this);
        // Guards a stopTracking call made before startTracking has created a subscription.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void addListener(DevicePitchListener l) {
        listeners.add(l);
    }

    @Override
    public void removeListener(DevicePitchListener l) {
        listeners.remove(l);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only the first three values are copied, matching the array's length.
            System.arraycopy(event.values, 0, mAccelerometerReading, 0, mAccelerometerReading.length);
            updateOrientationAngles();
        }
    }

    public void updateOrientationAngles() {
        float tiltDegree = SizerFwkLite.getDegreesByAccelerometer(mAccelerometerReading[0], mAccelerometerReading[1], mAccelerometerReading[2]);

        // Runs on the sensor callback thread; the window pipeline moves the work on from here.
        sensorProcessor.onNext(tiltDegree);
        Log.d(TAG, "------------ ");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void notifyListener(float tiltDegree) {
        // Validity is judged on the averaged angle, not on single samples.
        boolean isValid = SizerFwkLite.isTiltValidForTiltometerNative(tiltDegree);
        for (DevicePitchListener l : listeners) {
            l.onOrientation(isValid, tiltDegree);
        }
    }

    private void processFlowable(Flowable<Float> flowable) {
        flowable
                .toList()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list, e) -> {
                    float sum = 0;
                    for (int i = 0; i < list.size(); i++) {
                        sum += list.get(i);
                    }
                    // A window of 10.0, 12.0 and 14.0 sums to 36.0 and reports 12.0; an empty
                    // window sums to 0 and is skipped, so size 0 never reaches the division, and a
                    // window whose angles sum to exactly 0 is skipped too.
                    if (sum != 0)
                        notifyListener(sum / list.size());
                });
    }
}
