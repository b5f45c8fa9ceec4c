/*
 * Runs the scan screen: it links the camera's pose detector to its processor, passes each detected
 * pose and its error to the view, and saves poses marked for saving. When the detector reports an
 * invalid tilt, the scan is reset and a tilt gauge is shown; pitch readings from the sensor
 * manager then close the gauge once the device has stayed upright for 2 seconds. The pitch
 * listener and the detector get sensor readings only between attachView and detachView. After a
 * scan, the stored user is sent to the remote repository, polling while offline and retrying after
 * failures, and the reply is stored as the local user.
 */
package com.norrobex.mvp.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.norrobex.App;
import com.norrobex.model.ApiResponse;
import com.norrobex.model.entity.SizerUser;
import com.norrobex.mvp.model.ICameraManager;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;
import com.norrobex.mvp.model.ISensorManager;
import com.norrobex.mvp.model.camera.PoseDetector;
import com.norrobex.mvp.model.camera.PoseListener;
import com.norrobex.mvp.model.camera.PoseProcessor;
import com.norrobex.mvp.model.sensor.DevicePitchListener;
import com.norrobex.mvp.view.ScanView;
import com.norrobex.util.Constants;
import com.norrobex.util.NetworkUtil;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

@InjectViewState
public class ScanPresenter extends MvpPresenter<ScanView> {

    public static final String TAG = "SCAN_PRESENTER";

    @Inject
    ILocalRepository localRepository;
    @Inject
    IRemoteRepository remoteRepository;
    @Inject
    ICameraManager cameraManager;
    @Inject
    ISensorManager sensorManager;
    /**
     * Built once in the constructor; the same instance is added on attach and removed on detach,
     * so it must not be recreated.
     */
    private DevicePitchListener devicePitchListener;
    /**
     * The running 2-second close timer of the tilt gauge, or null; an orientation change away from
     * upright cancels it.
     */
    private Disposable orientDisposable = null;
    /**
     * Holds whichever subscription started last, the offline poll or the send, so attachView can
     * cancel it.
     */
    private Disposable registerDisposable = null;
    /**
     * Retry budget shared by offline polling and failed sends; set back to 3 on each attach and
     * when the network returns.
     */
    int reconnectsLeft = 3;
    /**
     * Last orientation flag from the pitch listener, where true means upright; starts false.
     */
    private boolean currentOrientation;
    /**
     * True while the tilt gauge is shown; while it is set, startTracking does nothing.
     */
    private boolean isInTiltMode = false;
    private boolean isTestMode = false;

    @SuppressLint("CheckResult")
    public ScanPresenter() {
        // Must run first, because every following line uses the injected managers.
        App.getAppComponent().inject(this);

        cameraManager.getDetector().setProcessor(cameraManager.getProcessor());
        PoseListener listener = pose -> {
            // The tilt check runs before the pose is handled, so even after a reset the view still
            // gets this frame's pose and error.
            if (!getDetector().isTiltValid()) {
                onTiltNotValid();
            }
            if (pose.isShouldSave()) {
                localRepository.savePose(pose);
            }

            getViewState().onError(pose.getError());
            getViewState().onPose(pose.getCurrentPose());
        };

        cameraManager.getDetector().addListener(listener);

        // Acts only when the orientation flag changes, while the angle goes to the view on every
        // reading. In tilt mode, turning upright starts a fresh 2-second close timer and turning
        // away cancels it: upright at 0 s, tilted at 1 s, upright again at 1.5 s closes the gauge
        // at 3.5 s.
        devicePitchListener = (orientation, angle) -> {
            if (orientation != currentOrientation) {
                currentOrientation = orientation;
                if (isInTiltMode) {
                    if (this.currentOrientation) {
                        // Stopping first keeps an older timer from staying live and closing the
                        // gauge early.
                        stopTrackingCentral();
                        startTrackingCentral();
                    } else {
                        stopTrackingCentral();
                    }

                }
            }
            getViewState().onOrientation(angle);
        };

    }

    public void setTestMode(boolean mode) {
        isTestMode = mode;
        // The detector keeps its own copy of the flag.
        getDetector().setTestMode(mode);
    }

    @Override
    public void attachView(ScanView view) {
        // Timers left from an earlier view are cancelled so they cannot act on the new one.
        if (orientDisposable != null)
            orientDisposable.dispose();

        if (registerDisposable != null)
            registerDisposable.dispose();

        reconnectsLeft = 3;
        isInTiltMode = false;
        // Both the pitch listener and the detector receive sensor readings; detachView removes the
        // same two.
        sensorManager.addListener(devicePitchListener);
        sensorManager.addListener(getDetector());
        super.attachView(view);

    }

    @Override
    public void detachView(ScanView view) {

        sensorManager.removeListener(devicePitchListener);
        sensorManager.removeListener(getDetector());
        super.detachView(view);
        // Sensor tracking stops only after the view is detached; callReady starts it again.
        sensorManager.stopTracking();
    }

    public boolean isFirstTime() {
        // True when the stored user reports itself empty.
        return localRepository.getSizerUser().isEmpty();
    }

    private void stopTrackingCentral() {
        if (orientDisposable != null) {
            orientDisposable.dispose();
            orientDisposable = null;
        }
    }

    private void startTracking() {
        // Enters tilt mode at most once until the close timer clears the flag; test mode never
        // enters it.
        if (!isInTiltMode && !isTestMode) {
            isInTiltMode = true;
            getViewState().showTiltometer(true);
            // Already upright, no change of orientation will come, so the close timer starts now.
            if (currentOrientation) {
                stopTrackingCentral();
                startTrackingCentral();
            }
        }
    }

    private void onTiltNotValid() {
        // Called from the pose listener; the collected scan data is cleared before the user is
        // asked to fix the tilt.
        resetScan();
        startTracking();

    }

    private synchronized void startTrackingCentral() {
        orientDisposable = subscribeTimeout();
    }

    @SuppressLint("CheckResult")
    private Disposable subscribeTimeout() {
        return Completable.timer(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    isInTiltMode = false;
                    getViewState().showTiltometer(false);
                });
    }

    @SuppressLint("CheckResult")
    private void startCloseTiltometer() {
        Completable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    isInTiltMode = false;
                    getViewState().showTiltometer(false);
                });
    }

    public PoseDetector getDetector() {
        return cameraManager.getDetector();
    }

    public PoseProcessor getProcessor() {
        return cameraManager.getProcessor();
    }


    public void callReady() {
        getViewState().onScanStart();
        // Test mode starts the detector at once; otherwise, if sensor tracking starts, tilt mode
        // opens first and the detector is not started here, and if startTracking returns false the
        // detector starts right away.
        if (isTestMode) {
            getDetector().startDetector();
        } else {
            if (sensorManager.startTracking())
                startTracking();
            else
                getDetector().startDetector();
        }


    }

    public void callScanFinish() {

        // Frame info is read from the detector and kept in the local repository.
        localRepository.saveFrameInfo(cameraManager.getDetector().getFrameInfo());

    }

    public boolean isInDebugMode() {
        return localRepository.isDebugMode();
    }

    public void resetScan() {
        // The locally held scan entries are cleared before the camera manager resets its own scan
        // state.
        localRepository.getScanList().clear();
        cameraManager.resetScan();
    }

    public void callSaveCurrentUser() {
        callRegister();
    }

    private void callRegister() {
        // Offline goes to polling; online sends at once.
        if (!NetworkUtil.isNetworkConnected(App.getAppComponent().context())) {
            registerWhenNetworkAvailable();
        } else {
            register();
        }
    }

    // Polls every 3 seconds until the network is back, then registers the user
    @SuppressLint("CheckResult")
    private void registerWhenNetworkAvailable() {
        // A 3-second timer on the main thread repeats until a network check passes, then the user
        // is sent with a full budget of 3. Each tick uses up one retry and, with none left, the
        // next tick disposes the poll, so with 3 left it gives up on the fourth tick if still
        // offline.
        registerDisposable = Completable.timer(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(completable -> completable.doOnComplete(() -> {
                    if (reconnectsLeft > 0) {
                        reconnectsLeft--;
                    } else {
                        registerDisposable.dispose();
                    }
                }))
                .repeatUntil(() -> NetworkUtil.isNetworkConnected(App.getAppComponent().context()))
                .subscribe(() -> {
                            reconnectsLeft = 3;
                            register();
                        }
                        , e -> Log.d(TAG, e.getLocalizedMessage()));

    }

    private void register() {
        // The manual folder is put on the stored user just before it is sent.
        SizerUser storedUser = this.localRepository.getSizerUser();
        storedUser.setManualFolder(localRepository.getManualFolder());
        // The callback captures storedUser, so it keeps the values that were sent even if the
        // stored user changes later.
        registerDisposable = remoteRepository.saveFullUserRx(storedUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<SizerUser>>() {
                    @Override
                    public void accept(ApiResponse<SizerUser> sizerUserApiResponse) throws Exception {

                        SizerUser user;
                        // An "Error" result only logs the message; the local user stays as it was
                        // and no retry is made.
                        if (sizerUserApiResponse.getResultCode().equals("Error")) {
                            Log.d("API ERROR", sizerUserApiResponse.getMessage());
                            return;
                        }

                        user = sizerUserApiResponse.getData();

                        // The reply's user gets name, email and height from the sent user, then
                        // the reply data is stored as the local user.
                        user.setName(storedUser.getName());
                        user.setEmail(storedUser.getEmail());
                        user.setHeight(storedUser.getHeight());

                        localRepository.setSizerUser(sizerUserApiResponse.getData());


                    }
                }, e -> {
                    // Each failure retries through callRegister, which may fall back to polling.
                    // With 3 left, failures leave 2, 1, then 0, and the fourth failure disposes,
                    // so there are at most four sends.
                    if (reconnectsLeft > 0) {
                        --reconnectsLeft;
                        callRegister();
                    } else {
                        registerDisposable.dispose();
                    }
                });
    }

    public String getRedirectUrl() {
        // Placeholders are replaced by plain text substitution: userId "u1" gives
        // ".../api/me/?id=u1&lang=...", and debug mode appends "&debug=true" at the end.
        String userId = localRepository.getSizerUser().getUserID();
        String url = Constants.BASE_URL + "/api/me/?id={userId}&lang={lang}&AppVersion={appVersion}&deviceType=android";
        url = url.replace("{userId}", userId)
                .replace("{lang}", Constants.APP_LANGUAGE)
                .replace("{appVersion}", Constants.APP_VERSION);

        if (localRepository.isDebugMode()) {
            url = url + "&debug=true";
        }
        return url;
    }

    public boolean isInSiteMode() {
        return localRepository.isInSiteMode();
    }
}
