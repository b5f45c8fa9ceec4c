/*
 * Binds SiteDialog to its layout. The constructor finds the progress bar, both text fields and the
 * save button by id, stores them in the dialog, and gives the save button a debounced listener
 * that calls onSave. unbind clears those fields and detaches the listener, and calling it a second
 * time throws IllegalStateException.
 */
package com.norrobex.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrobex.R;

public class SiteDialog_ViewBinding implements Unbinder {
    private SiteDialog target;

    private View view2131230769;

    @UiThread
    public SiteDialog_ViewBinding(final SiteDialog target, View source) {
        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.editCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_company_name, "field 'editCompanyName'", EditText.class);
        target.editSiteName = Utils.findRequiredViewAsType(source, R.id.edit_site_name, "field 'editSiteName'", EditText.class);
        // The save button is both a field and a click target, so one lookup serves both the cast
        // and the listener.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSave'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        view2131230769 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSave();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SiteDialog target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.editCompanyName = null;
        target.editSiteName = null;
        target.btnSave = null;

        // The anonymous listener captures the dialog, so removing it drops that reference.
        view2131230769.setOnClickListener(null);
        view2131230769 = null;
    }
}
