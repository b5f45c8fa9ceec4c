/*
 * Fans RegisterView calls out to attached views and records them in the inherited command queue
 * for replay to later views. Each method wraps its arguments in a nested command and runs the
 * queue's beforeApply. It then calls every view in mViews directly and calls afterApply only if a
 * view was present. onSuccess and onUploaded use SingleStateStrategy, which empties the queue
 * before adding themselves; showMessage and showLoading use AddToEndSingleStrategy, which keeps
 * only the newest of each.
 */
package com.norrobex.mvp.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;

public class RegisterView$$State extends MvpViewState<com.norrobex.mvp.view.RegisterView> implements com.norrobex.mvp.view.RegisterView
{
    @Override
    public void onSuccess()
    {
        com.norrobex.mvp.view.RegisterView$$State.OnSuccessCommand onSuccessCommand = new com.norrobex.mvp.view.RegisterView$$State.OnSuccessCommand();
        // Example: showLoading(true), showMessage("x"), then onSuccess leaves a queue holding only
        // onSuccess, so a reattached view does not see the old spinner or message.
        mViewCommands.beforeApply(onSuccessCommand);

        // Returning here keeps the queued command, so the next view to attach still receives it.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.RegisterView view : mViews)
        {
            view.onSuccess();
        }

        mViewCommands.afterApply(onSuccessCommand);
    }

    @Override
    public void onUploaded()
    {
        com.norrobex.mvp.view.RegisterView$$State.OnUploadedCommand onUploadedCommand = new com.norrobex.mvp.view.RegisterView$$State.OnUploadedCommand();
        // This clears the queue the same way onSuccess does: whichever of onSuccess or onUploaded
        // came last is the only command left.
        mViewCommands.beforeApply(onUploadedCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.RegisterView view : mViews)
        {
            view.onUploaded();
        }

        mViewCommands.afterApply(onUploadedCommand);
    }

    @Override
    public void showMessage(String msg)
    {
        // The unqualified names resolve to this class's own nested commands, not to the like-named
        // commands of other classes.
        ShowMessageCommand showMessageCommand = new ShowMessageCommand(msg);
        mViewCommands.beforeApply(showMessageCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.RegisterView view : mViews)
        {
            view.showMessage(msg);
        }

        mViewCommands.afterApply(showMessageCommand);
    }

    @Override
    public void showLoading(boolean state)
    {
        // A later onSuccess or onUploaded wipes this loading command from the queue.
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand(state);
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.RegisterView view : mViews)
        {
            view.showLoading(state);
        }

        mViewCommands.afterApply(showLoadingCommand);
    }


    public class OnSuccessCommand extends ViewCommand<RegisterView>
    {
        OnSuccessCommand()
        {
            super("onSuccess", SingleStateStrategy.class);
        }

        @Override
        public void apply(RegisterView view)
        {
            view.onSuccess();
        }
    }

    public class OnUploadedCommand extends ViewCommand<RegisterView>
    {
        OnUploadedCommand() {
            super("onUploaded", SingleStateStrategy.class);
        }

        @Override
        public void apply(RegisterView view)
        {
            view.onUploaded();
        }
    }

    public class ShowMessageCommand extends ViewCommand<RegisterView>
    {
        public final String msg;

        ShowMessageCommand(String msg)
        {
            // A showMessage issued after onSuccess is queued next to it, giving two commands to
            // replay.
            super("showMessage", AddToEndSingleStrategy.class);
            this.msg = msg;
        }

        @Override
        public void apply(RegisterView view)
        {
            view.showMessage(msg);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<RegisterView>
    {
        public final boolean state;

        ShowLoadingCommand(boolean state)
        {
            super("showLoading", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(RegisterView view) {view.showLoading(state);}
    }
}
