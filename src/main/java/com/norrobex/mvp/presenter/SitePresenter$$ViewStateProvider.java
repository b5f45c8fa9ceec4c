/*
 * Supplies the view-state object for the site presenter; each getViewState call builds a new
 * SiteView$$State.
 */
package com.norrobex.mvp.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.norrobex.mvp.view.SiteView$$State;

public class SitePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SiteView$$State();
    }
}
