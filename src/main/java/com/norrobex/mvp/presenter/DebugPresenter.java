/*
 * Drives a debug screen by storing debug, site and environment flags in the local repository and
 * showing the stored user's fields through the view state. User resets and site-mode changes are
 * announced through EventBus InvalidateEvents tagged "user" and "menu", and getRedirectUrl builds
 * a profile URL from the stored user ID. The repository is injected in the constructor from App's
 * component, so that component must exist before a presenter is created.
 */
package com.norrobex.mvp.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.norrobex.App;
import com.norrobex.event.InvalidateEvent;
import com.norrobex.model.entity.SizerUser;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.view.DebugView;
import com.norrobex.util.Constants;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

@InjectViewState
public class DebugPresenter extends MvpPresenter<DebugView> {

    public static final String TAG = "DEBUG_PRESENTER_TAG";

    @Inject
    ILocalRepository localRepository;

    public DebugPresenter() {
        App.getAppComponent().inject(this);
    }

    public void setDebugMode(boolean checked) {
        localRepository.setDebugMode(checked);
    }

    /**
     * reset user
     */
    public void callReset() {
        localRepository.setSizerUser(null);
        EventBus.getDefault().post(new InvalidateEvent("user"));
        // Re-reads the repository right after clearing it, so the view shows the reset state.
        callInit();
    }

    public void callInit() {
        SizerUser user = localRepository.getSizerUser();

        // An empty user fills all five text fields with empty strings.
        if (user.isEmpty())
            getViewState().onInit(localRepository.isDebugMode(), "", "", "", "", "");
        else
            getViewState().onInit(localRepository.isDebugMode(), user.getUserID(), user.getName(),
                    user.getEmail(), user.getGender(), user.getBirthDate());
    }

    public String getRedirectUrl() {
        String userID = localRepository.getSizerUser().getUserID();
        String urlString = Constants.BASE_URL + "/api/me/?id={userId}&lang={lang}&AppVersion={appVersion}&deviceType=android";
        // With ID "42" the query becomes id=42 plus the constants for language and app version.
        urlString = urlString.replace("{userId}", userID)
                .replace("{lang}", Constants.APP_LANGUAGE)
                .replace("{appVersion}", Constants.APP_VERSION);
        // Debug mode appends one extra flag at the end.
        if (localRepository.isDebugMode())
            urlString += "&debug=true";

        return urlString;
    }

    /**
     * set site mode & invalidate menu
     */
    public void setSiteMode(boolean mode) {
        localRepository.setSiteMode(mode);
        EventBus.getDefault().post(new InvalidateEvent("menu"));
    }

    public void setEnv(boolean isProd) {
        localRepository.setEnvironment(isProd);
    }
}
