/*
 * Forwards openUrl to every attached OpeningView and records it in the command queue for replay to
 * views that attach later.
 */
package com.norrobex.mvp.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class OpeningView$$State extends MvpViewState<com.norrobex.mvp.view.OpeningView> implements com.norrobex.mvp.view.OpeningView
{
    @Override
    public void openUrl(String url)
    {
        com.norrobex.mvp.view.OpeningView$$State.OpenUrlCommand openUrlCommand = new com.norrobex.mvp.view.OpeningView$$State.OpenUrlCommand(url);
        // The command is queued first, so a URL opened while no view is attached still reaches the
        // next view to attach.
        mViewCommands.beforeApply(openUrlCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.OpeningView view : mViews)
        {
            view.openUrl(url);
        }

        mViewCommands.afterApply(openUrlCommand);
    }

    public class OpenUrlCommand extends ViewCommand<com.norrobex.mvp.view.OpeningView>
    {
        public final String url;

        OpenUrlCommand(String url)
        {
            // AddToEndStrategy appends every URL; two calls replay both, in call order.
            super("openUrl", AddToEndStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(OpeningView view) {view.openUrl(url);}
    }
}
