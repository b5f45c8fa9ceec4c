/*
 * Shared screen contract for a loading indicator and messages; for each, only the newest call
 * stays queued for replay to views.
 */
package com.norrobex.mvp.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface BaseView extends MvpView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showLoading(boolean state);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showMessage(String msg);
}
