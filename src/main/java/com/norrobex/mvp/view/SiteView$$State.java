/*
 * Fans SiteView calls out to attached views and records them in the inherited command queue for
 * replay when a view attaches. Each method queues its command first, calls every view in mViews
 * directly, then calls afterApply only if a view was present. close uses AddToEndStrategy, unlike
 * message and loading, which keep only their newest call.
 */
package com.norrobex.mvp.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class SiteView$$State extends MvpViewState<SiteView> implements SiteView
{
    @Override
    public void close()
    {
        CloseCommand closeCommand = new CloseCommand();
        // Every close is appended: two calls made while no view is attached queue two close
        // commands, and both are replayed to the next view.
        mViewCommands.beforeApply(closeCommand);

        // Returning early keeps the queued close, so it still reaches a view that attaches later.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(SiteView view : mViews)
        {
            view.close();
        }

        mViewCommands.afterApply(closeCommand);
    }

    @Override
    public void showMessage(String msg)
    {
        // This replaces any earlier message in the queue but leaves queued close commands in
        // place.
        ShowMessageCommand showMessageCommand = new ShowMessageCommand(msg);
        mViewCommands.beforeApply(showMessageCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(SiteView view : mViews)
        {
            view.showMessage(msg);
        }

        mViewCommands.afterApply(showMessageCommand);
    }

    @Override
    public void showLoading(boolean state)
    {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand(state);
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(SiteView view : mViews)
        {
            view.showLoading(state);
        }

        mViewCommands.afterApply(showLoadingCommand);
    }

    public class CloseCommand extends ViewCommand<SiteView>
    {
        CloseCommand() {
            // SiteView leaves close unannotated, and this command uses AddToEndStrategy.
            super("close", AddToEndStrategy.class);
        }

        @Override
        public void apply(SiteView view)
        {
            view.close();
        }
    }

    public class ShowMessageCommand extends ViewCommand<SiteView>
    {
        public final String msg;

        ShowMessageCommand(String msg)
        {
            super("showMessage", AddToEndSingleStrategy.class);
            this.msg = msg;
        }

        @Override
        public void apply(SiteView view)
        {
            view.showMessage(msg);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<SiteView>
    {
        public final boolean state;

        ShowLoadingCommand(boolean state)
        {
            super("showLoading", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(SiteView view) {view.showLoading(state);}
    }
}
