/*
 * Runs a two-step sign-up screen: the first step collects height (in centimetres or feet and
 * inches, picked in bottom sheets) and gender, the second collects name, email, password and terms
 * acceptance, and a date-of-birth picker adds an optional birth date. Which step is showing is
 * held only in the visibility of measurementsLayout and profileLayout, and onContinueBtn,
 * onBackPressed and onResume all branch on it. A RegisterPresenter supplies unit conversion,
 * site-mode data and the register call, and results come back through the RegisterView methods.
 * Several validators share the same fields and recolour the one Continue button. Image-upload
 * results arrive as sticky EventBus events while the activity is between onStart and onStop.
 */
package com.norrobex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrobex.R;
import com.norrobex.event.UploadType;
import com.norrobex.event.UploadingEvent;
import com.norrobex.model.entity.SizerUser;
import com.norrobex.mvp.presenter.RegisterPresenter;
import com.norrobex.mvp.view.RegisterView;
import com.norrobex.ui.service.UploadService;
import com.norrobex.ui.view.ErrorLineView;
import com.norrobex.util.AlphaNumericInputFilter;
import com.norrobex.util.ImageUtil;
import com.norrobex.util.TextViewLinkHandler;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends MvpAppCompatActivity implements RegisterView {

    @BindView(R.id.group_units)
    RadioGroup groupUnits;
    @BindView(R.id.radio_cm)
    RadioButton radioCm;
    @BindView(R.id.radio_inch)
    RadioButton radioInch;
    @BindView(R.id.height_picker)
    LoopView heightPicker;
    @BindView(R.id.height_picker_feet)
    LoopView feetPicker;

    @BindView(R.id.bottom_height_layout)
    LinearLayout bottomHeightLayout;
    @BindView(R.id.bottom_date_layout)
    LinearLayout bottomDateLayout;

    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.til_name)
    TextInputLayout tilName;
    @BindView(R.id.edit_email)
    TextInputEditText editEmail;
    @BindView(R.id.edit_password)
    TextInputEditText editPassword;
    @BindView(R.id.edit_name)
    TextInputEditText editName;

    @BindView(R.id.group_gender)
    RadioGroup groupGender;
    @BindView(R.id.radio_male)
    RadioButton radioMale;
    @BindView(R.id.radio_female)
    RadioButton radioFemale;
    @BindView(R.id.check_terms)
    CheckBox checkTerms;

    @BindView(R.id.dob_picker)
    DatePicker dobPicker;

    @BindView(R.id.error_height)
    ErrorLineView errorHeight;
    @BindView(R.id.error_gender)
    ErrorLineView errorGender;

    @BindView(R.id.error_dob)
    ErrorLineView errorDOB;

    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.fab_continue)
    View fabContinue;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_dob)
    TextView tvDOB;
    @BindView(R.id.measurements_layout)
    LinearLayout measurementsLayout;
    @BindView(R.id.profile_layout)
    LinearLayout profileLayout;
    @BindView(R.id.height_picker_inch)
    LoopView inchPicker;
    @BindView(R.id.bottom_height_inch_layout)
    LinearLayout bottomInchLayout;
    /**
     * Bottom sheets for the date, centimetre and feet-inch pickers; all start hidden in onCreate
     * and closeDialogs closes all three together.
     */
    private BottomSheetBehavior datePickerBehaviour;
    private BottomSheetBehavior heightPickerBehavior;
    private BottomSheetBehavior inchPickerBehaviour;

    /**
     * Set by showLoading; while true, neither profile check reports the form valid.
     */
    private boolean isLoading;
    /**
     * Overlay shown while a picker sheet or a text field is active; tapping it hides the keyboard
     * and the sheets.
     */
    @BindView(R.id.empty_area)
    View emptyArea;

    private int animTime;
    /**
     * Set once an image-upload success arrives; onDestroy stops UploadService only while this is
     * still false.
     */
    private boolean isUploaded = false;

    /**
     * On the measurements step, back first closes any open picker sheet, and it asks before
     * leaving only when no sheet is open. On the profile step it returns to measurements and
     * re-runs that step's validation, so the error lines and buttons reflect the kept height and
     * gender.
     */
    @Override
    public void onBackPressed() {
        if (measurementsLayout.getVisibility() == View.VISIBLE) {
            if (datePickerBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                    heightPickerBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                    inchPickerBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                emptyArea.setVisibility(View.GONE);
                closeDialogs();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.will_loose_info)
                        .setPositiveButton(R.string.dialog_yes, (dialog, which) -> {
                            // Leaving is reached only through Yes; No just closes the dialog and
                            // keeps the entered data.
                            super.onBackPressed();
                        })
                        .setNegativeButton(R.string.dialog_no, null)
                        .create()
                        .show();

            }
        } else {
            profileLayout.setVisibility(View.GONE);
            measurementsLayout.setVisibility(View.VISIBLE);
            mFirebaseAnalytics.setCurrentScreen(this, "Registration 1 Screen", null);
            validateMeasurementsForm();
        }
    }

    @InjectPresenter(tag = "REGISTER_PRESENTER", type = PresenterType.WEAK)
    RegisterPresenter presenter;
    /**
     * True when the presenter reports site mode. Email, password and date of birth are then
     * hidden, and the account's email and password are produced at submit.
     */
    private boolean isInSiteMode = false;
    /**
     * Stays null until the user moves a height picker, even though the pickers open on 170 and 5
     * feet 5 inches. It then holds either a centimetre string such as "170" or a formatted
     * feet-inch string.
     */
    private String height = null;
    /**
     * Feet and inches start at 5, matching the positions set on the feet and inch pickers in
     * onCreate.
     */
    private int feet = 5;
    private int inch = 5;
    /**
     * These hold the last centimetre and feet-inch strings seen at a unit switch. If height still
     * equals the cached value of the other unit, switching back restores the cached string instead
     * of converting again, so 170 cm switched to feet-inches and back gives exactly 170.
     */
    private String beforeSwitchCm = "";
    private String beforeSwitchInch = "";
    private Date dob = null;
    /**
     * Holds "male" or "female" once a gender radio is checked, and stays null until then because
     * onCreate clears the group.
     */
    private String gender = null;
    /**
     * True while centimetres are the chosen unit; it decides which picker sheet opens and whether
     * height is converted at submit.
     */
    private boolean cm = true;
    /**
     * Date of birth as zero-padded day_month_year; null until the date picker changes.
     */
    private String birthDate = null;
    /**
     * Fixed en-US locale for the number formats below, so the digits in height and date strings do
     * not follow the device locale.
     */
    private Locale strLocale = new Locale("en", "US");

    /**
     * Indefinite snackbar with a progress bar added in onCreate; showLoading shows and dismisses
     * it.
     */
    Snackbar loadingSnackbar;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        isInSiteMode = presenter.isInSiteMode();

        // In site mode the name field keeps its existing filters and gets AlphaNumericInputFilter
        // inserted at index 0, so that filter is applied before them.
        if (isInSiteMode) {
            tvDOB.setVisibility(View.GONE);
            errorDOB.setVisibility(View.GONE);

            tilEmail.setVisibility(View.GONE);
            tilPassword.setVisibility(View.GONE);

            List<InputFilter> filterList = new ArrayList<>(Arrays.asList(editName.getFilters()));
            filterList.add(0, new AlphaNumericInputFilter());
            InputFilter[] newFilterArray = filterList.toArray(new InputFilter[filterList.size()]);
            editName.setFilters(newFilterArray);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        loadingSnackbar = Snackbar.make(findViewById(android.R.id.content), R.string.loading, Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackLayout = (Snackbar.SnackbarLayout) loadingSnackbar.getView();
        snackLayout.addView(new ProgressBar(this));


        // Centimetre choices run from 130 to 230, which is 101 entries; "170" is at index 40,
        // which becomes the starting position.
        final List<String> heights = new ArrayList<>();
        for (int i = 130; i <= 230; i++) {
            heights.add(String.valueOf(i));
        }

        heightPicker.setItems(heights);
        heightPicker.setCurrentPosition(heights.indexOf("170"));

        // Feet choices run 4 to 7 and inch choices 0 to 11; "5" sits at index 1 and index 5
        // respectively.
        List<String> feets = new ArrayList<>();
        for (int i = 4; i <= 7; i++) {
            feets.add(String.valueOf(i));
        }

        feetPicker.setItems(feets);
        feetPicker.setCurrentPosition(feets.indexOf("5"));

        List<String> inches = new ArrayList<>();
        for (int i = 0; i <= 11; i++) {
            inches.add(String.valueOf(i));
        }

        inchPicker.setItems(inches);
        inchPicker.setCurrentPosition(inches.indexOf("5"));

        animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Clearing the check leaves gender null, so the first step starts invalid until a choice
        // is made.
        groupGender.clearCheck();

        groupGender.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_female)
                gender = "female";
            else if (checkedId == R.id.radio_male)
                gender = "male";

            validateButtons();
        });

        // Switching units converts height only if a height was already picked; either way cm
        // records the new unit.
        groupUnits.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == radioCm.getId()) {
                if (!cm && height != null) {
                    int heightVal;
                    // Trace: "170" was switched to a feet-inch string. If no picker moved since,
                    // height still equals beforeSwitchInch and 170 is parsed back from
                    // beforeSwitchCm; otherwise the current feet and inch values are converted.
                    if (height.equals(beforeSwitchInch)) {
                        heightVal = Integer.parseInt(beforeSwitchCm);
                    } else {
                        heightVal = presenter.convertInchesToCm(feet, inch);
                    }

                    beforeSwitchInch = height;
                    height = String.valueOf(heightVal);
                    // Moves the centimetre picker to the new value so reopening its sheet shows
                    // it.
                    heightPicker.setCurrentPosition(heights.indexOf(height));
                    tvHeight.setText(height);

                    beforeSwitchCm = height;
                }
                cm = true;

            } else if (checkedId == radioInch.getId()) {
                if (cm && height != null) {
                    // Converts only if the centimetre value changed since the last switch.
                    // Otherwise the cached feet-inch string is reused, and the feet and inch
                    // fields keep their earlier values.
                    if (!height.equals(beforeSwitchCm)) {
                        int heightCM = Integer.parseInt(height);
                        Pair<Integer, Integer> feetInch = presenter.convertCmToFtInc(heightCM);
                        feet = feetInch.first;
                        inch = feetInch.second;
                        beforeSwitchCm = height;

                        // Left-to-right, 5 feet 7 inches reads 5'7"; right-to-left puts inches
                        // first as "7'5.
                        if (!ImageUtil.isRTL())
                            height = String.format(strLocale, "%d'%d\"", feet, inch);
                        else
                            height = String.format(strLocale, "\"%d'%d", inch, feet);
                    } else {
                        beforeSwitchCm = height;
                        height = beforeSwitchInch;
                    }

                    beforeSwitchInch = height;
                    // Picker positions follow the feet and inch values so the sheet opens on them.
                    feetPicker.setCurrentPosition(feets.indexOf(String.valueOf(feet)));
                    inchPicker.setCurrentPosition(inches.indexOf(String.valueOf(inch)));

                    tvHeight.setText(height);
                }
                cm = false;
            }
        });

        // Each centimetre pick replaces height directly and recolours the buttons.
        heightPicker.setListener(index -> {
            height = heights.get(index);
            tvHeight.setText(height);
            validateButtons();
        });


        // The feet and inch listeners each combine their new value with the other field's current
        // value to rebuild the feet-inch string.
        feetPicker.setListener(index -> {
            feet = Integer.parseInt(feets.get(index));

            if (!ImageUtil.isRTL())
                height = String.format(strLocale, "%d'%d\"", feet, inch);
            else
                height = String.format(strLocale, "\"%d'%d", inch, feet);

            tvHeight.setText(height);
            validateButtons();
        });

        inchPicker.setListener(index -> {
            inch = Integer.parseInt(inches.get(index));

            if (!ImageUtil.isRTL())
                height = String.format(strLocale, "%d'%d\"", feet, inch);
            else
                height = String.format(strLocale, "\"%d'%d", inch, feet);

            tvHeight.setText(height);
            validateButtons();
        });

        // Calendar months count from 0, so 11 is December and the allowed birth dates run from 1
        // January 1940 to 31 December 2001.
        Calendar dateTo = Calendar.getInstance();
        dateTo.set(2001, 11, 31);

        Calendar dateFrom = Calendar.getInstance();
        dateFrom.set(1940, 0, 1);

        dobPicker.setMaxDate(dateTo.getTimeInMillis());
        dobPicker.setMinDate(dateFrom.getTimeInMillis());

        // The picker opens on 1 January 1985, but dob and birthDate stay null until the user
        // changes the date.
        dobPicker.init(1985, 0, 1, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Log.d("Date", "Year=" + year + " Month=" + (monthOfYear + 1) + " day=" + dayOfMonth);

                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(year, monthOfYear, dayOfMonth);

                dob = selectedDate.getTime();
                // Trace: 3 February 1990 arrives as month 1, so tvDOB shows "3/2/1990" and
                // birthDate becomes "03_02_1990".
                tvDOB.setText(String.format(strLocale, "%d/%d/%d", dayOfMonth, monthOfYear + 1, year));
                birthDate = String.format(strLocale, "%02d_%02d_%04d", dayOfMonth, monthOfYear + 1, year);

                validateButtons();
            }
        });

        // The terms label is HTML from the presenter; link clicks reach onLinkClick, which opens
        // the link in the in-app web dialog.
        String checkBoxHTML = presenter.getTermsHTML(getString(R.string.reg_i_confirm_the),
                getString(R.string.reg_terms_of_use));

        checkTerms.setText(Html.fromHtml(checkBoxHTML));
        checkTerms.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                openWebModal(url);
            }
        });


        // All three sheets start hidden; onHeight and onDOB expand them.
        heightPickerBehavior = BottomSheetBehavior.from(bottomHeightLayout);
        heightPickerBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        datePickerBehaviour = BottomSheetBehavior.from(bottomDateLayout);
        datePickerBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

        inchPickerBehaviour = BottomSheetBehavior.from(bottomInchLayout);
        inchPickerBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

    }


    //Validate form of measurements
    private boolean validateMeasurementsForm() {
        boolean valid = true;

        if (height == null) {
            errorHeight.setError(getString(R.string.error_not_selected));
            valid = false;
        } else {
            errorHeight.setError(null);
        }

        if (gender == null) {
            errorGender.setError(getString(R.string.error_not_selected));
            valid = false;
        } else {
            errorGender.setError(null);
        }

        validateButtons();


        return valid;
    }


    /**
     * Colours only from height and gender, so it fits the measurements step; the profile step
     * recolours the same btnContinue through its own checks.
     */
    private void validateButtons() {
        boolean valid = this.height != null && this.gender != null;

        if (valid) {
            btnContinue.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.colorAccent));
            fabContinue.setAlpha(1f);
        } else {
            btnContinue.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.disableBack));
            fabContinue.setAlpha(0.5f);
        }
    }

    /**
     * Runs on every change of the terms box, including changes made by the web dialog's Accept and
     * Decline buttons.
     */
    @OnCheckedChanged({R.id.check_terms})
    void onChecked() {
        checkProfileFieldsDeep();
    }

    /**
     * Focusing a field shows the overlay that closes the keyboard on tap; gaining and losing focus
     * both re-run the silent check.
     */
    @OnFocusChange({R.id.edit_email, R.id.edit_name, R.id.edit_password})
    void onEditTextFocus(View view, boolean hasFocus) {

        if (hasFocus) {
            emptyArea.setVisibility(View.VISIBLE);
        }

        checkProfileFieldsDeep();
    }

    /**
     * Validates the profile step before submit. It trims the email in the field, shows field
     * errors, and returns true only when no field shows an error, nothing is loading, and terms
     * are accepted.
     */
    boolean validateProfileForm() {
        int emailLength = editEmail.length();

        String emailStr = null;

        if (emailLength > 0) {
            emailStr = editEmail.getText().toString().trim();
            // Writes the trimmed email back, so the value sent later in onContinueBtn has no
            // surrounding spaces.
            editEmail.setText(emailStr);

            if (!Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
                setFieldError(tilEmail, R.string.error_email);
            } else {
                tilEmail.setErrorEnabled(false);
            }
        } else {
            // In site mode the email field is hidden, so an empty email sets no error.
            if (!isInSiteMode)
                setFieldError(tilEmail, R.string.error_empty_field);
        }

        // Outside site mode the password needs at least six characters; in site mode the password
        // error is neither set nor cleared here.
        if (editPassword.length() < 6 && !isInSiteMode) {
            setFieldError(tilPassword, R.string.error_weak_password);
        } else {
            if (!isInSiteMode)
                tilPassword.setErrorEnabled(false);
        }

        // For the name, empty gives the empty-field error, one character gives the name error, and
        // two or more clears the error.
        if (editName.length() > 0) {
            if (editName.length() < 2) {
                setFieldError(tilName, R.string.error_name);
            } else {
                tilName.setErrorEnabled(false);
            }
        } else {
            setFieldError(tilName, R.string.error_empty_field);
        }

        // checkProfileFields reads the error flags set just above, so the field checks must run
        // before this line.
        boolean valid = !(checkProfileFields() || isLoading) && checkTerms.isChecked();

        if (valid) {
            btnContinue.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.colorAccent));
        } else {
            btnContinue.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.disableBack));
        }

        return valid;
    }

    /**
     * The error is enabled before it is set; checkProfileFields treats an enabled error as a
     * failed field.
     */
    private void setFieldError(TextInputLayout inputLayout, int messageId) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(getString(messageId));
    }

    /**
     * Applies the same rules as validateProfileForm but leaves the field text and error labels
     * alone and changes only the button colour, so it can run while the user is still typing.
     */
    private boolean checkProfileFieldsDeep() {
        int emailLength = editEmail.length();

        boolean valid;

        if (emailLength > 0) {
            // Trimmed as validateProfileForm trims it before submit.
            String emailStr = editEmail.getText().toString().trim();
            valid = Patterns.EMAIL_ADDRESS.matcher(emailStr).matches();
        } else {
            valid = isInSiteMode;
        }

        // A password under six characters replaces the email result with isInSiteMode. For
        // example, a valid email with password "12345" gives false outside site mode, while in
        // site mode an empty email and password both leave it true.
        if (editPassword.length() < 6) {
            valid = isInSiteMode;
        }

        if (editName.length() > 0) {
            // The name check joins the email and password results computed above.
            valid = valid && editName.length() >= 2;
        } else {
            valid = false;
        }

        valid = valid && !isLoading && checkTerms.isChecked();

        if (valid) {
            btnContinue.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.colorAccent));
        } else {
            btnContinue.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.disableBack));
        }

        return valid;
    }

    /**
     * An enabled error on any of the three layouts counts as a failed field; validateProfileForm
     * enables or disables these before calling it.
     */
    private boolean checkProfileFields() {
        return (tilEmail.isErrorEnabled() || tilPassword.isErrorEnabled() || tilName.isErrorEnabled());
    }


    /**
     * Opens the picker for the current unit, with a minimum height equal to the space below
     * tvHeight, so the sheet reaches up to the height field.
     */
    @OnClick({R.id.tv_height})
    void onHeight() {
        if (cm) {
            bottomHeightLayout.setMinimumHeight(getOffsetFromBottom(tvHeight));
            bottomHeightLayout.requestLayout();
            heightPickerBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomInchLayout.setMinimumHeight(getOffsetFromBottom(tvHeight));
            bottomInchLayout.requestLayout();
            inchPickerBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        emptyArea.setVisibility(View.VISIBLE);
    }

    /**
     * Same sizing as onHeight, measured from the date-of-birth field.
     */
    @OnClick({R.id.tv_dob})
    void onDOB() {
        emptyArea.setVisibility(View.VISIBLE);
        bottomDateLayout.setMinimumHeight(getOffsetFromBottom(tvDOB));
        bottomDateLayout.requestLayout();
        datePickerBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Shared by the Done buttons of all three sheets; it hides every sheet, not only the open one.
     */
    @OnClick({R.id.btn_done_date, R.id.btn_done_height, R.id.btn_done_height_inch})
    void onBtnDone() {
        emptyArea.setVisibility(View.GONE);
        closeDialogs();
    }

    private void closeDialogs() {
        heightPickerBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        datePickerBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        inchPickerBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * On the measurements step it moves to the profile step only when height and gender are set,
     * and greys the button because the profile fields have not been checked yet. On the profile
     * step it submits once validateProfileForm passes.
     */
    @OnClick({R.id.fab_continue, R.id.btn_continue})
    void onContinueBtn() {
        if (measurementsLayout.getVisibility() == View.VISIBLE) {

            if (validateMeasurementsForm()) {

                closeDialogs();
                measurementsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.VISIBLE);

                mFirebaseAnalytics.setCurrentScreen(this, "Registration 2 Screen", null);

                btnContinue.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.disableBack));
            }

        } else {

            if (validateProfileForm()) {

                // Height is always sent in centimetres: the picker string in cm mode, otherwise
                // feet and inches converted by the presenter.
                String heightValue;
                if (cm)
                    heightValue = height;
                else
                    heightValue = String.valueOf(presenter.convertInchesToCm(feet, inch));

                SizerUser.Builder builder = SizerUser.newBuilder();

                // In site mode there is no email or password input, so the email is derived from
                // the name and a random password of the account's own is sent.
                builder.setEmail(isInSiteMode ? presenter.convertNameToCompanyEmail(editName.getText().toString()) : editEmail.getText().toString());
                builder.setPassword(isInSiteMode ? UUID.randomUUID().toString() : editPassword.getText().toString());
                builder.setName(editName.getText().toString());

                builder.setGender(gender);
                builder.setHeight(heightValue);

                if (isInSiteMode) {
                    builder.setSite(presenter.getCompanySiteString());
                }

                // birthDate is sent only outside site mode and only after the date picker has
                // changed, since it stays null until then.
                if (!isInSiteMode && birthDate != null)
                    builder.setBirthDate(birthDate);

                SizerUser sizerUser = builder.build();

                presenter.callRegister(sizerUser);
            }
        }
    }

    /**
     * Hides the keyboard only when a view has focus, then closes all sheets and the overlay
     * itself.
     */
    @OnClick({R.id.empty_area})
    void onEmptyArea() {
        InputMethodManager inputManager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (this.getCurrentFocus() != null)
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }

        closeDialogs();

        emptyArea.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(RegisterActivity.this, OpeningActivity.class);

        // With CLEAR_TOP and SINGLE_TOP, an OpeningActivity already in the task receives this
        // intent, and the activities above it, this one included, are finished. The action and the
        // presenter's redirect URL tell it what to open.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra(OpeningActivity.EXTRA_SIZER_URL, presenter.getRedirectUrl());
        intent.setAction(OpeningActivity.ACTION_OPEN_SIZER_URL);

        startActivity(intent);
    }

    @Override
    public void onUploaded() {
        isUploaded = true;
    }

    @Override
    public void showMessage(String error) {
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.error_occured),
                Snackbar.LENGTH_LONG).show();
    }


    /**
     * Keeps isLoading in step with the snackbar, so the profile checks block submit while a
     * request runs.
     */
    @Override
    public void showLoading(boolean loading) {
        isLoading = loading;

        if (loading) {
            loadingSnackbar.show();
        } else {
            loadingSnackbar.dismiss();
        }
    }

    /**
     * Stops UploadService unless a successful image upload was reported, then tells the presenter
     * the scan is finished before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (!isUploaded)
            stopService(new Intent(this, UploadService.class));

        presenter.callScanFinish();

        super.onDestroy();
    }

    /**
     * Registering here delivers any sticky upload event posted while the activity was stopped, and
     * onStop unregisters so events no longer reach a stopped activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (measurementsLayout.getVisibility() == View.VISIBLE) {
            mFirebaseAnalytics.setCurrentScreen(this, "Registration 1 Screen", null);
        } else {
            mFirebaseAnalytics.setCurrentScreen(this, "Registration 2 Screen", null);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // Will be called when upload event received from service
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUploadEvent(UploadingEvent messageEvent) {

        // Remove the consumed sticky event
        EventBus.getDefault().removeStickyEvent(messageEvent);

        // Only image uploads are handled; on failure the error snackbar is shown and the activity
        // finishes 2000 ms later on the main thread.
        if (messageEvent.getUploadType() == UploadType.IMAGES_UPLOAD) {
            if (messageEvent.isSuccess()) {
                onUploaded();
            } else {
                showMessage(messageEvent.getMessage());

                Handler handler = new Handler();
                handler.postDelayed(this::finish, 2000);
            }
        }
    }

    /**
     * Shows the link in a WebView inside a dialog. Accept checks the terms box and Decline
     * unchecks it, and each change re-runs checkProfileFieldsDeep through onChecked.
     */
    private void openWebModal(String nextUrl) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Title here");

        WebView wv = new WebView(RegisterActivity.this);
        wv.loadUrl(nextUrl);

        // Returning true after loading the URL in the same view keeps followed links inside the
        // dialog instead of handing them to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        alertDialog.setView(wv);
        alertDialog.setTitle(getString(R.string.terms));
        alertDialog.setPositiveButton(getString(R.string.reg_accept), (dialog, which) -> {
            checkTerms.setChecked(true);
        });

        alertDialog.setNegativeButton(getString(R.string.reg_decline), (dialog, which) -> {
            dialog.dismiss();
            checkTerms.setChecked(false);
        });

        alertDialog.show();
    }

    /**
     * Returns the distance from the view's bottom edge to the bottom of the display; for example,
     * a view at y 400 with height 60 on a 1920-pixel display gives 1460.
     */
    private int getOffsetFromBottom(@NonNull View view) {
        int[] positions = {0, 0};
        view.getLocationOnScreen(positions);

        int botY = positions[1] + view.getHeight();

        Display display = getWindowManager().getDefaultDisplay();
        return display.getHeight() - botY;
    }
}
