/*
 * Registration contract where success and upload-complete each clear the view command queue,
 * leaving only themselves to replay.
 */
package com.norrobex.mvp.view;

import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface RegisterView extends BaseView
{
    @StateStrategyType(SingleStateStrategy.class)
    void onSuccess();

    @StateStrategyType(SingleStateStrategy.class)
    void onUploaded();
}
