/*
 * Bottom-sheet debug dialog that shows the user's details, a debug-mode switch and a
 * test/production environment choice. It also offers buttons to reset, run a test scan, register,
 * open a redirect URL or enter site mode. onCreateView binds the views, wires the switch and radio
 * group to the presenter, then calls presenter.callInit(), which is expected to deliver the state
 * through onInit. Button handlers either forward to the presenter or start an activity, and all
 * but reset dismiss the dialog afterwards.
 */
package com.norrobex.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.norrobex.R;
import com.norrobex.mvp.presenter.DebugPresenter;
import com.norrobex.mvp.view.DebugView;
import com.norrobex.mvp.view.OpeningView;
import com.norrobex.ui.activity.RegisterActivity;
import com.norrobex.ui.activity.ScanActivity;
import com.norrobex.util.Constants;

public class DebugScreenDialog extends MvpBottomSheetDialogFragment implements DebugView {

    public static final String TAG = "DEBUG_SCREEN";

    @BindView(R.id.tv_userId)
    TextView tvUserId;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.switch_debug)
    Switch debugSwitch;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.btn_me)
    Button btnMe;
    @BindView(R.id.debug_env_group)
    RadioGroup envGroup;
    @BindView(R.id.debug_radio_test)
    RadioButton radioTest;
    @BindView(R.id.debug_radio_prod)
    RadioButton radioProd;

    @InjectPresenter(tag = "DEBUG_PRESENTER_TAG", type = PresenterType.WEAK)
    DebugPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_debug, container, false);
        ButterKnife.bind(this, view);

        // Because these listeners are attached before callInit, the setChecked calls in onInit
        // also reach them whenever they change a widget's state, which sends those same values
        // back to the presenter.
        debugSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            presenter.setDebugMode(isChecked);
        });

        // Test maps to setEnv(false) and production to setEnv(true); any other checked id is
        // ignored.
        envGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if(checkedId == R.id.debug_radio_test)
                presenter.setEnv(false);
            else if(checkedId == R.id.debug_radio_prod)
                presenter.setEnv(true);
        });

        presenter.callInit();

        return view;
    }

    @OnClick(R.id.btn_reset)
    void resetClick() {
        presenter.callReset();
    }

    @OnClick(R.id.btn_test_scan)
    void startTestScan() {
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        intent.putExtra("TEST_SCAN", true);
        getActivity().startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.btn_register)
    void navigateRegister() {
        getActivity().startActivity(new Intent(getActivity(), RegisterActivity.class));
        dismiss();
    }

    @OnClick(R.id.btn_me)
    void onMe() {
        ((OpeningView)getActivity()).openUrl(presenter.getRedirectUrl());
        dismiss();
    }

    @OnClick(R.id.btn_site)
    void onSite() {
        presenter.setSiteMode(true);
        dismiss();
    }

    @Override
    public void onInit(boolean debugMode, String userId, String name, String email, String gender, String birth) {
        debugSwitch.setChecked(debugMode);
        // The environment radio is chosen from Constants rather than from an onInit parameter:
        // test is checked only when BASE_SERVICE equals TEST_SERVICE, and production otherwise.
        if(Constants.BASE_SERVICE.equals(Constants.TEST_SERVICE))
            radioTest.setChecked(true);
        else
            radioProd.setChecked(true);

        tvUserId.setText(userId);
        tvName.setText(name);
        tvEmail.setText(email);
        tvGender.setText(gender);
        tvBirth.setText(birth);
    }

    /**
     * This method and showLoading do nothing, so presenter messages and loading states have no
     * visible effect in this dialog.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading(boolean loading) {

    }
}
