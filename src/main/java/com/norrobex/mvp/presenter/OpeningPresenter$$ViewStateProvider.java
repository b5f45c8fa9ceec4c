/*
 * Gives the MVP library a fresh OpeningView$$State each time a view state for OpeningPresenter is
 * requested.
 */
package com.norrobex.mvp.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.norrobex.mvp.view.OpeningView$$State;

public class OpeningPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OpeningView$$State();
    }
}
