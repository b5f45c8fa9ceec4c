/*
 * Connects DebugScreenDialog to its inflated layout. The constructor looks up each required view
 * by id and assigns it to the dialog's fields. It also attaches debounced click listeners that
 * call the dialog's handlers for the me, reset, test-scan, register and site buttons. Each
 * clickable view is kept here so unbind can later detach its listener. unbind clears the dialog's
 * view fields and listeners, and a second call throws IllegalStateException.
 */
package com.norrobex.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrobex.R;

public class DebugScreenDialog_ViewBinding implements Unbinder {
    private DebugScreenDialog target;

    /**
     * Each of these holds one clickable view, kept only so unbind can remove its listener.
     */
    private View view2131230773;
    private View view2131230767;
    private View view2131230770;
    private View view2131230768;
    private View view2131230766;

    @UiThread
    public DebugScreenDialog_ViewBinding(final DebugScreenDialog target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an error naming the quoted field if the id is missing from
        // the layout or the view has the wrong type.
        target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_userId, "field 'tvUserId'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.debugSwitch = Utils.findRequiredViewAsType(source, R.id.switch_debug, "field 'debugSwitch'", Switch.class);
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
        // btn_me is both a field and a click target, so it is found once, cast for the field, and
        // reused for the listener.
        view = Utils.findRequiredView(source, R.id.btn_me, "field 'btnMe' and method 'onMe'");
        target.btnMe = Utils.castView(view, R.id.btn_me, "field 'btnMe'", Button.class);
        view2131230766 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not
        // run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMe();
            }
        });
        target.envGroup = Utils.findRequiredViewAsType(source, R.id.debug_env_group, "field 'envGroup'", RadioGroup.class);
        target.radioTest = Utils.findRequiredViewAsType(source, R.id.debug_radio_test, "field 'radioTest'", RadioButton.class);
        target.radioProd = Utils.findRequiredViewAsType(source, R.id.debug_radio_prod, "field 'radioProd'", RadioButton.class);
        // Buttons that have only a handler get no field in the dialog; here they get just the
        // listener and its holder field.
        view = Utils.findRequiredView(source, R.id.btn_reset, "method 'resetClick'");
        view2131230768 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_test_scan, "method 'startTestScan'");
        view2131230773 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startTestScan();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'navigateRegister'");
        view2131230767 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigateRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_site, "method 'onSite'");
        view2131230770 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSite();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DebugScreenDialog target = this.target;
        // A null target marks the bindings as already cleared, which makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the dialog's view fields are null, so any later use of them in the dialog
        // would throw NullPointerException.
        target.tvUserId = null;
        target.tvName = null;
        target.tvEmail = null;
        target.tvGender = null;
        target.debugSwitch = null;
        target.tvBirth = null;
        target.btnMe = null;
        target.envGroup = null;
        target.radioTest = null;
        target.radioProd = null;

        // Each anonymous listener captures the dialog, so removing the listeners stops the views
        // from keeping it reachable.
        view2131230766.setOnClickListener(null);
        view2131230766 = null;
        view2131230768.setOnClickListener(null);
        view2131230768 = null;
        view2131230773.setOnClickListener(null);
        view2131230773 = null;
        view2131230767.setOnClickListener(null);
        view2131230767 = null;
        view2131230770.setOnClickListener(null);
        view2131230770 = null;
    }
}
