/*
 * Fans each DebugView call out to every attached view and records it in the inherited command
 * queue, so a view that attaches later gets the recorded calls replayed. Each method builds a
 * command holding its arguments and passes it to mViewCommands.beforeApply. It then forwards the
 * call straight to each view in mViews and calls afterApply. onInit commands use AddToEndStrategy
 * and pile up one per call, while showMessage and showLoading use AddToEndSingleStrategy, so only
 * the newest of each is kept.
 */
package com.norrobex.mvp.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class DebugView$$State extends MvpViewState<com.norrobex.mvp.view.DebugView> implements com.norrobex.mvp.view.DebugView
{
    @Override
    public void onInit(boolean mode, String userId, String name, String email, String gender, String birthDay)
    {
        com.norrobex.mvp.view.DebugView$$State.OnInitCommand onInitCommand = new com.norrobex.mvp.view.DebugView$$State.OnInitCommand(mode, userId, name, email, gender, birthDay);
        // The command is queued before the null or empty check, so an init issued while no view is
        // attached is still replayed when a view attaches.
        mViewCommands.beforeApply(onInitCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.DebugView view : mViews)
        {
            // Views receive the call directly; the command object serves only the queue.
            view.onInit(mode, userId, name, email, gender, birthDay);
        }

        // Reached only when at least one view got the call.
        mViewCommands.afterApply(onInitCommand);
    }

    @Override
    public void showMessage(String msg)
    {
        com.norrobex.mvp.view.DebugView$$State.ShowMessageCommand showMessageCommand = new com.norrobex.mvp.view.DebugView$$State.ShowMessageCommand(msg);
        mViewCommands.beforeApply(showMessageCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.DebugView view : mViews)
        {
            view.showMessage(msg);
        }

        mViewCommands.afterApply(showMessageCommand);
    }

    @Override
    public void showLoading(boolean state)
    {
        com.norrobex.mvp.view.DebugView$$State.ShowLoadingCommand showLoadingCommand = new com.norrobex.mvp.view.DebugView$$State.ShowLoadingCommand(state);
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.DebugView view : mViews)
        {
            view.showLoading(state);
        }

        mViewCommands.afterApply(showLoadingCommand);
    }

    public class OnInitCommand extends ViewCommand<com.norrobex.mvp.view.DebugView>
    {
        /**
         * The fields are final and set at call time, so a replay passes the original arguments.
         */
        public final boolean mode;
        public final String userId;
        public final String name;
        public final String email;
        public final String gender;
        public final String birthDay;

        OnInitCommand(boolean mode, String userId, String name, String email, String gender, String birthDay)
        {
            // With AddToEndStrategy, three onInit calls leave three queued commands, which are
            // replayed in order to a new view.
            super("onInit", AddToEndStrategy.class);
            this.mode = mode;
            this.userId = userId;
            this.name = name;
            this.email = email;
            this.gender = gender;
            this.birthDay = birthDay;
        }

        @Override
        public void apply(DebugView view) {view.onInit(mode, userId, name, email, gender, birthDay);}
    }

    public class ShowMessageCommand extends ViewCommand<DebugView>
    {
        public final String msg;

        ShowMessageCommand(String msg)
        {
            // AddToEndSingleStrategy drops any earlier queued showMessage, so after
            // showMessage("a") then showMessage("b") only "b" is replayed.
            super("showMessage", AddToEndSingleStrategy.class);
            this.msg = msg;
        }

        @Override
        public void apply(DebugView view)
        {
            view.showMessage(msg);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<com.norrobex.mvp.view.DebugView>
    {
        public final boolean state;

        ShowLoadingCommand(boolean state)
        {
            super("showLoading", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(DebugView view)
        {
            view.showLoading(state);
        }
    }
}
