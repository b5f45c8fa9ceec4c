/*
 * Bottom-sheet dialog for editing a company name and a site name, prefilled from the presenter's
 * stored SiteData when there is any. Saving, from the button or the keyboard Done action, turns on
 * loading and passes both texts to presenter.setSiteData. The SiteView methods showMessage,
 * showLoading and close are how the outcome reaches the screen.
 */
package com.norrobex.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.norrobex.R;
import com.norrobex.model.SiteData;
import com.norrobex.mvp.presenter.SitePresenter;
import com.norrobex.mvp.view.SiteView;

public class SiteDialog extends MvpBottomSheetDialogFragment implements SiteView {
    public static final String TAG = "SITE_DIALOG";

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.edit_company_name)
    EditText editCompanyName;
    @BindView(R.id.edit_site_name)
    EditText editSiteName;
    @BindView(R.id.btn_save)
    Button btnSave;

    @InjectPresenter(tag = "SITE_PRESENTER_TAG", type = PresenterType.WEAK)
    SitePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_site, container, false);
        ButterKnife.bind(this, view);

        SiteData site = presenter.getSiteData();
        // When getSiteData returns null, both fields keep whatever the layout gives them.
        if(site != null) {
            editCompanyName.setText(site.getCompanyName());
            editSiteName.setText(site.getSiteName());
        }
        editSiteName.setOnEditorActionListener((textView, id, keyEvent) -> {
            // The keyboard Done action on the site name saves like the button, and like it not
            // while a save is loading; returning true consumes that action.
            if(id == EditorInfo.IME_ACTION_DONE) {
                if (btnSave.isEnabled())
                    onSave();
                return true;
            }
            return false;
        });

        return view;
    }

    @OnClick(R.id.btn_save)
    protected void onSave() {
        // Loading starts before the call, which disables the button and the Done path; nothing in
        // this class turns it off again.
        showLoading(true);
        // Both values are passed as raw text, empty strings included, and no trimming or
        // validation happens here.
        presenter.setSiteData(editCompanyName.getText().toString(), editSiteName.getText().toString());
    }

    @Override
    public void showMessage(String result) {
        Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(boolean loading) {
        btnSave.setEnabled(!loading);
        // GONE rather than INVISIBLE also frees the bar's space while idle.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void close() {
        dismiss();
    }
}
