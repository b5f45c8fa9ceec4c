/*
 * Moxy presenter for registration. The constructor fills its fields from the app component, so
 * that component must exist before Moxy creates the presenter. callRegister sends the user on an
 * IO thread, handles the answer on the main thread, stores the answered user and reports to the
 * view through the view state. The other methods convert heights and build the company email,
 * terms link and profile URL from Constants and local data.
 */
package com.norrobex.mvp.presenter;

import android.util.Pair;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.norrobex.App;
import com.norrobex.model.SiteData;
import com.norrobex.model.entity.SizerUser;
import com.norrobex.mvp.model.ICameraManager;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;
import com.norrobex.mvp.view.RegisterView;
import com.norrobex.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Registers the user built by the registration screen with the service and converts heights
 * between centimetres and feet and inches.
 */
@InjectViewState
public class RegisterPresenter extends MvpPresenter<RegisterView> {

    public static final String TAG = "REGISTER_PRESENTER";
    /**
     * Centimetres per inch, used in both conversion directions.
     */
    private static final double CM_PER_INCH = 2.54;

    @Inject
    ILocalRepository localRepository;
    @Inject
    IRemoteRepository remoteRepository;
    @Inject
    ICameraManager cameraManager;
    /**
     * Kept so onDestroy can cancel the request made by the latest callRegister.
     */
    private Disposable registerDisposable;

    public RegisterPresenter() {
        // Fields are filled here, so they are ready before any other method runs.
        App.getAppComponent().inject(this);
    }

    public boolean isInSiteMode() {
        return localRepository.isInSiteMode();
    }

    public int convertInchesToCm(int feet, int inches) {
        // Example: 5 ft 10 in is 70 in × 2.54 = 177.8, which rounds to 178.
        return (int) Math.round((feet * 12 + inches) * CM_PER_INCH);
    }

    public Pair<Integer, Integer> convertCmToFtInc(int cm) {
        // Example: 178 / 2.54 = 70.08, which rounds to 70 in; integer division and remainder then
        // give 5 ft 10 in.
        int inches = (int) Math.round(cm / CM_PER_INCH);
        return new Pair<>(inches / 12, inches % 12);
    }

    /**
     * The confirmation text followed by a link to the terms page that the opening screen opens.
     */
    public String getTermsHTML(String confirmText, String termsText) {
        // The placeholders are replaced with the current app language and version.
        String url = (Constants.BASE_URL + "/api/ios_screens/TOS.php?lang={lang}&AppVersion={appVersion}&deviceType=android")
                .replace("{lang}", Constants.APP_LANGUAGE)
                .replace("{appVersion}", Constants.APP_VERSION);
        return confirmText + " <a href=\"" + url + "\">" + termsText + "</a>";
    }

    /**
     * In site mode the email is the name without spaces at the stored company's domain, e.g. "Ann
     * Lee" at company "Acme Inc" gives annlee@acmeinc.com.
     */
    public String convertNameToCompanyEmail(String name) {
        SiteData site = localRepository.getSiteData();
        String company = site == null ? "" : site.getCompanyName();
        return compact(name) + "@" + compact(company) + ".com";
    }

    private static String compact(String text) {
        // Removes every character that is not a letter or digit in any script, then lowercases
        // with US rules so the result does not depend on the device locale.
        return text.replaceAll("[^\\p{L}\\p{N}]", "").toLowerCase(Locale.US);
    }

    /**
     * Company and site of the stored site data as "company/site"; empty without site data.
     */
    public String getCompanySiteString() {
        SiteData site = localRepository.getSiteData();
        // Example: company "Acme" and site "North" give "Acme/North".
        return site == null ? "" : site.getCompanyName() + "/" + site.getSiteName();
    }

    public void callRegister(SizerUser user) {
        // Loading is shown before the request, and both the success and error paths hide it.
        getViewState().showLoading(true);
        // Attaches the device-id/scan-id folder before sending; this may create the scan id.
        user.setManualFolder(localRepository.getManualFolder());
        // The request runs on the IO scheduler and its callbacks run on the main thread, so
        // view-state calls happen there.
        registerDisposable = remoteRepository.saveFullUserRx(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getViewState().showLoading(false);
                    // Only the result code "Error" counts as failure: its message is shown and
                    // nothing is stored. Any other code, including null, counts as success.
                    if ("Error".equals(response.getResultCode())) {
                        getViewState().showMessage(response.getMessage());
                        return;
                    }
                    // The answer carries the id; name, email and height are kept as they were sent.
                    SizerUser answered = response.getData();
                    answered.setName(user.getName());
                    answered.setEmail(user.getEmail());
                    answered.setHeight(user.getHeight());
                    // getRedirectUrl later reads the user id from this stored user.
                    localRepository.setSizerUser(answered);
                    getViewState().onSuccess();
                }, e -> {
                    // Network and parsing failures arrive here, and the throwable's message is
                    // shown.
                    getViewState().showLoading(false);
                    getViewState().showMessage(e.getMessage());
                });
    }

    public String getRedirectUrl() {
        // Needs a stored user: with none, the id is null and replace throws NullPointerException.
        String userId = localRepository.getSizerUser().getUserID();
        String url = Constants.BASE_URL + "/api/me/?id={userId}&lang={lang}&AppVersion={appVersion}&deviceType=android";
        url = url.replace("{userId}", userId)
                .replace("{lang}", Constants.APP_LANGUAGE)
                .replace("{appVersion}", Constants.APP_VERSION);

        // Debug mode appends "&debug=true" after all the other parameters.
        if (localRepository.isDebugMode()) {
            url = url + "&debug=true";
        }
        return url;
    }

    public void callScanFinish() {
        // Copies the detector's current frame info into the repository, where getFrameInfoBinary
        // returns it as UTF-8.
        localRepository.saveFrameInfo(cameraManager.getDetector().getFrameInfo());
    }

    @Override
    public void onDestroy() {
        // Null if callRegister never ran. Disposing drops a pending answer, so no callback reaches
        // the view state after destroy.
        if (registerDisposable != null)
            registerDisposable.dispose();
        super.onDestroy();
    }
}
