/*
 * Checks and saves a company name and site name, and reads them back; a valid pair is stored, a
 * menu invalidate event is posted and the view is closed.
 */
package com.norrobex.mvp.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.norrobex.App;
import com.norrobex.event.InvalidateEvent;
import com.norrobex.model.SiteData;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.view.SiteView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

@InjectViewState
public class SitePresenter extends MvpPresenter<SiteView> {

    public static final String TAG = "SITE_PRESENTER_TAG";
    @Inject
    ILocalRepository localRepository;

    public SitePresenter() {
        App.getAppComponent().inject(this);
    }


    public void setSiteData(String companyName, String siteName) {
        // Loading is hidden first, so every exit path, error or success, leaves it hidden.
        getViewState().showLoading(false);
        // Null and empty both count as missing, and a name of only spaces passes; the company name
        // is checked first, so only one message shows.
        if (companyName == null || companyName.isEmpty()) {
            getViewState().showMessage("Company name cannot be empty!");
            return;
        }

        if (siteName == null || siteName.isEmpty()) {
            getViewState().showMessage("Site name cannot be empty!");
            return;
        }

        localRepository.setSiteData(new SiteData(companyName, siteName));
        EventBus.getDefault().post(new InvalidateEvent("menu"));
        getViewState().close();
    }

    public SiteData getSiteData() {
        return localRepository.getSiteData();
    }
}
