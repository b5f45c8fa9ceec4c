/*
 * Supplies the view-state object for the scan presenter; each getViewState call builds a new
 * ScanView$$State.
 */
package com.norrobex.mvp.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.norrobex.mvp.view.ScanView$$State;

public class ScanPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ScanView$$State();
    }
}
