package com.norrobex.mvp.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.norrobex.mvp.view.RegisterView$$State;

/**
 * Supplies the view state that records RegisterView commands for replay to reattached views.
 */
public class RegisterPresenter$$ViewStateProvider extends ViewStateProvider {
    /**
     * Returns a new view state on every call, so each presenter gets its own command queue to
     * replay.
     */
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RegisterView$$State();
    }
}
