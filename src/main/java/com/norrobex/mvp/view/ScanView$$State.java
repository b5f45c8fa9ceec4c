/*
 * Fans each ScanView call out to every attached view and records it in the inherited command
 * queue, whose contents are replayed to a view when it attaches. Every method builds a nested
 * command holding its arguments and hands it to mViewCommands.beforeApply. It then calls the same
 * method on each view in mViews and calls afterApply only when there was a view. Scan start and
 * finish, pose, error, tilt and orientation use SkipStrategy, so they reach only the views
 * attached at that moment. Messages and loading use AddToEndSingleStrategy, so the newest of each
 * survives for replay.
 */
package com.norrobex.mvp.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.norrobex.mvp.model.camera.SizerFwkLite;

public class ScanView$$State extends MvpViewState<com.norrobex.mvp.view.ScanView> implements com.norrobex.mvp.view.ScanView
{
    @Override
    public void onScanStart()
    {
        com.norrobex.mvp.view.ScanView$$State.OnScanStartCommand onScanStartCommand = new com.norrobex.mvp.view.ScanView$$State.OnScanStartCommand();
        // SkipStrategy keeps no copy in the queue, so a scan start announced while no view is
        // attached is simply lost.
        mViewCommands.beforeApply(onScanStartCommand);

        // For skipped commands this early return means the event reached nobody; for queued ones
        // it still leaves the stored copy for replay.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.ScanView view : mViews)
        {
            view.onScanStart();
        }

        // Runs only after at least one view has received onScanStart.
        mViewCommands.afterApply(onScanStartCommand);
    }

    @Override
    public void onScanFinish()
    {
        com.norrobex.mvp.view.ScanView$$State.OnScanFinishCommand onScanFinishCommand = new com.norrobex.mvp.view.ScanView$$State.OnScanFinishCommand();
        mViewCommands.beforeApply(onScanFinishCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.ScanView view : mViews)
        {
            view.onScanFinish();
        }

        mViewCommands.afterApply(onScanFinishCommand);
    }

    @Override
    public void onPose(SizerFwkLite.SizerPose pose)
    {
        // The pose object is passed through as is; the command holds the same reference.
        com.norrobex.mvp.view.ScanView$$State.OnPoseCommand onPoseCommand = new com.norrobex.mvp.view.ScanView$$State.OnPoseCommand(pose);
        mViewCommands.beforeApply(onPoseCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.ScanView view : mViews)
        {
            // Views receive the call directly; the command object only feeds the queue strategy.
            view.onPose(pose);
        }

        mViewCommands.afterApply(onPoseCommand);
    }

    @Override
    public void onError(SizerFwkLite.SizerPoseError error)
    {
        // Errors are skipped too, so a view that attaches after a failed pose never learns of it
        // from replay.
        com.norrobex.mvp.view.ScanView$$State.OnErrorCommand onErrorCommand = new com.norrobex.mvp.view.ScanView$$State.OnErrorCommand(error);
        mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.ScanView view : mViews)
        {
            view.onError(error);
        }

        mViewCommands.afterApply(onErrorCommand);
    }

    @Override
    public void showTiltometer(boolean state)
    {
        // Tilt visibility is not remembered: a view attaching after showTiltometer(true) does not
        // receive that true.
        com.norrobex.mvp.view.ScanView$$State.ShowTiltometerCommand showTiltometerCommand = new com.norrobex.mvp.view.ScanView$$State.ShowTiltometerCommand(state);
        mViewCommands.beforeApply(showTiltometerCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.ScanView view : mViews)
        {
            view.showTiltometer(state);
        }

        mViewCommands.afterApply(showTiltometerCommand);
    }

    @Override
    public void onOrientation(float angle)
    {
        // Because nothing is queued, repeated angle updates such as 10f, 20f, 30f leave the queue
        // unchanged.
        com.norrobex.mvp.view.ScanView$$State.OnOrientationCommand onOrientationCommand = new com.norrobex.mvp.view.ScanView$$State.OnOrientationCommand(angle);
        mViewCommands.beforeApply(onOrientationCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.ScanView view : mViews)
        {
            view.onOrientation(angle);
        }

        mViewCommands.afterApply(onOrientationCommand);
    }

    @Override
    public void showMessage(String msg)
    {
        com.norrobex.mvp.view.ScanView$$State.ShowMessageCommand showMessageCommand = new com.norrobex.mvp.view.ScanView$$State.ShowMessageCommand(msg);
        // Unlike the scan events, this message is stored; under AddToEndSingleStrategy a second
        // message replaces the first in the queue.
        mViewCommands.beforeApply(showMessageCommand);

        // A message sent while no view is attached is still shown, through replay, once a view
        // attaches.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.ScanView view : mViews)
        {
            view.showMessage(msg);
        }

        mViewCommands.afterApply(showMessageCommand);
    }

    @Override
    public void showLoading(boolean state)
    {
        com.norrobex.mvp.view.ScanView$$State.ShowLoadingCommand showLoadingCommand = new com.norrobex.mvp.view.ScanView$$State.ShowLoadingCommand(state);
        // showLoading(true) followed by showLoading(false) leaves one queued command carrying
        // false.
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(com.norrobex.mvp.view.ScanView view : mViews)
        {
            view.showLoading(state);
        }

        mViewCommands.afterApply(showLoadingCommand);
    }

    /**
     * The command has no fields because onScanStart takes no arguments; it exists so the queue can
     * apply its strategy.
     */
    public class OnScanStartCommand extends ViewCommand<com.norrobex.mvp.view.ScanView>
    {
        OnScanStartCommand() {super("onScanStart", SkipStrategy.class);}

        @Override
        public void apply(com.norrobex.mvp.view.ScanView view)
        {
            view.onScanStart();
        }
    }

    public class OnScanFinishCommand extends ViewCommand<com.norrobex.mvp.view.ScanView>
    {
        OnScanFinishCommand() {super("onScanFinish", SkipStrategy.class);}

        @Override
        public void apply(com.norrobex.mvp.view.ScanView view)
        {
            view.onScanFinish();
        }
    }

    public class OnPoseCommand extends ViewCommand<com.norrobex.mvp.view.ScanView>
    {
        /**
         * The field is public and final: it is set once here and readable by anything holding the
         * command.
         */
        public final SizerFwkLite.SizerPose pose;

        OnPoseCommand(SizerFwkLite.SizerPose pose)
        {
            super("onPose", SkipStrategy.class);
            this.pose = pose;
        }

        @Override
        public void apply(com.norrobex.mvp.view.ScanView view)
        {
            view.onPose(pose);
        }
    }

    public class OnErrorCommand extends ViewCommand<com.norrobex.mvp.view.ScanView>
    {
        public final SizerFwkLite.SizerPoseError error;

        OnErrorCommand(SizerFwkLite.SizerPoseError error)
        {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(com.norrobex.mvp.view.ScanView view)
        {
            view.onError(error);
        }
    }

    public class ShowTiltometerCommand extends ViewCommand<com.norrobex.mvp.view.ScanView>
    {
        public final boolean state;

        ShowTiltometerCommand(boolean state)
        {
            super("showTiltometer", SkipStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(com.norrobex.mvp.view.ScanView view)
        {
            view.showTiltometer(state);
        }
    }

    public class OnOrientationCommand extends ViewCommand<com.norrobex.mvp.view.ScanView>
    {
        public final float angle;

        OnOrientationCommand(float angle)
        {
            // Skipped like the other scan events, so this command is never part of a replay.
            super("onOrientation", SkipStrategy.class);
            this.angle = angle;
        }

        @Override
        public void apply(com.norrobex.mvp.view.ScanView view)
        {
            view.onOrientation(angle);
        }
    }

    public class ShowMessageCommand extends ViewCommand<com.norrobex.mvp.view.ScanView>
    {
        public final String msg;

        ShowMessageCommand(String msg)
        {
            // This replaces any earlier queued message command, so only the latest text reaches a
            // new view.
            super("showMessage", AddToEndSingleStrategy.class);
            this.msg = msg;
        }

        @Override
        public void apply(com.norrobex.mvp.view.ScanView view)
        {
            view.showMessage(msg);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<com.norrobex.mvp.view.ScanView>
    {
        public final boolean state;

        ShowLoadingCommand(boolean state)
        {
            super("showLoading", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(com.norrobex.mvp.view.ScanView view)
        {
            view.showLoading(state);
        }
    }
}
