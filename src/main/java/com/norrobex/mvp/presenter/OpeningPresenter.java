/*
 * Backs an opening screen whose actions each build a URL and pass it to the view's openUrl. Terms,
 * policy and about pages get only language and app-version placeholders filled, while the
 * measurements link also carries the stored user ID and a force flag. Both repositories are
 * injected in the constructor from App's component. callReset clears the stored user and posts a
 * "user" InvalidateEvent.
 */
package com.norrobex.mvp.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.norrobex.App;
import com.norrobex.event.InvalidateEvent;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;
import com.norrobex.mvp.view.OpeningView;
import com.norrobex.util.Constants;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

@InjectViewState
public class OpeningPresenter extends MvpPresenter<OpeningView> {

    public static final String TAG = "OPENING_PRESENTER";

    @Inject
    ILocalRepository localRepository;

    @Inject
    IRemoteRepository remoteRepository;

    public OpeningPresenter() {
        App.getAppComponent().inject(this);
    }

    /**
     * Fills only {lang} and {appVersion}; any other placeholder stays in the string.
     */
    private String prepareUrlFrom(String urlString) {
        urlString = urlString.replace("{lang}", Constants.APP_LANGUAGE)
                .replace("{appVersion}", Constants.APP_VERSION);
        return urlString;
    }

    private String getRedirectUrl() {
        String userID = localRepository.getSizerUser().getUserID();
        // Same profile query as DebugPresenter's, plus force=meas at the end.
        String urlString = Constants.BASE_URL + "/api/me/?id={userId}&lang={lang}&AppVersion={appVersion}&deviceType=android&force=meas";
        urlString = urlString.replace("{userId}", userID)
                .replace("{lang}", Constants.APP_LANGUAGE)
                .replace("{appVersion}", Constants.APP_VERSION);
        if (localRepository.isDebugMode())
            urlString += "&debug=true";

        return urlString;
    }


    public void callMeasurementsUrl() {
        // The URL is rebuilt on each call, so it follows the current user and debug flag.
        getViewState().openUrl(getRedirectUrl());
    }

    public void callTermsUrl() {
        getViewState().openUrl(prepareUrlFrom(Constants.BASE_URL + "/api/ios_screens/TOS.php?lang={lang}&AppVersion={appVersion}&deviceType=android"));
    }

    public void callPolicyUrl() {
        getViewState().openUrl(prepareUrlFrom(Constants.BASE_URL + "/api/ios_screens/PP.php?lang={lang}&AppVersion={appVersion}&deviceType=android"));
    }

    public void callAboutUrl() {
        getViewState().openUrl(prepareUrlFrom(Constants.BASE_URL + "/api/ios_screens/about.php?lang={lang}&AppVersion={appVersion}&deviceType=android"));
    }

    /**
     * reset user
     */
    public void callReset() {
        // Unlike DebugPresenter's reset, no view refresh follows; listeners of the event must
        // react.
        localRepository.setSizerUser(null);
        EventBus.getDefault().post(new InvalidateEvent("user"));
    }
}
