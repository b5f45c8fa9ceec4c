/*
 * Looks up each required view of the registration layout, casts it into the activity's fields and
 * attaches listeners that forward to activity methods. Focus changes on the three text fields go
 * to onEditTextFocus, and checking the terms box calls onChecked. Clicks on the continue button,
 * the floating button, the height and date labels, the empty area and the three done buttons each
 * call one handler. Views that carry a listener are also kept in private fields, so unbind can
 * detach exactly those listeners after nulling the activity's fields. Construction must happen
 * after the layout is set, since every lookup is required.
 */
package com.norrobex.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrobex.R;
import com.norrobex.ui.view.ErrorLineView;
import com.weigan.loopview.LoopView;

/**
 * Binds the registration views, their click, focus and checked handlers; unbind() clears them
 * and may be called only once.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity is held from construction until unbind, which uses null here as its
   * already-cleared marker.
   */
  private RegisterActivity target;

  /**
   * Each view_ field keeps a widget whose listener was set, so unbind can remove that listener;
   * widgets bound only to a field are not kept here.
   */
  private View view_edit_email;

  private View view_edit_password;

  private View view_edit_name;

  private View view_btn_continue;

  private View view_fab_continue;

  private View view_tv_height;

  private View view_tv_dob;

  private View view_empty_area;

  private View view_check_terms;

  private View view_btn_done_date;

  private View view_btn_done_height;

  private View view_btn_done_height_inch;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the search root, so lookups cover the whole window. setContentView must
    // already have run, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // Scratch reference, reused for every widget that needs both a field and a listener.
    View view;
    // findRequiredViewAsType throws when the id is absent or the widget has another type; the
    // quoted text names the field in that error.
    target.groupUnits = Utils.findRequiredViewAsType(source, R.id.group_units, "field 'groupUnits'", RadioGroup.class);
    target.radioCm = Utils.findRequiredViewAsType(source, R.id.radio_cm, "field 'radioCm'", RadioButton.class);
    target.radioInch = Utils.findRequiredViewAsType(source, R.id.radio_inch, "field 'radioInch'", RadioButton.class);
    target.heightPicker = Utils.findRequiredViewAsType(source, R.id.height_picker, "field 'heightPicker'", LoopView.class);
    target.feetPicker = Utils.findRequiredViewAsType(source, R.id.height_picker_feet, "field 'feetPicker'", LoopView.class);
    target.bottomHeightLayout = Utils.findRequiredViewAsType(source, R.id.bottom_height_layout, "field 'bottomHeightLayout'", LinearLayout.class);
    target.bottomDateLayout = Utils.findRequiredViewAsType(source, R.id.bottom_date_layout, "field 'bottomDateLayout'", LinearLayout.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.tilName = Utils.findRequiredViewAsType(source, R.id.til_name, "field 'tilName'", TextInputLayout.class);
    // The widget is found once, then cast for the field and also kept uncast for the listener, so
    // both refer to the same widget.
    view = Utils.findRequiredView(source, R.id.edit_email, "field 'editEmail' and method 'onEditTextFocus'");
    target.editEmail = Utils.castView(view, R.id.edit_email, "field 'editEmail'", TextInputEditText.class);
    view_edit_email = view;
    // Fires on gaining and on losing focus; the handler receives the widget and whether it now has
    // focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditTextFocus(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_password, "field 'editPassword' and method 'onEditTextFocus'");
    target.editPassword = Utils.castView(view, R.id.edit_password, "field 'editPassword'", TextInputEditText.class);
    view_edit_password = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditTextFocus(p0, p1);
      }
    });
    // All three text fields share onEditTextFocus, which can tell them apart only by the widget
    // passed in.
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'editName' and method 'onEditTextFocus'");
    target.editName = Utils.castView(view, R.id.edit_name, "field 'editName'", TextInputEditText.class);
    view_edit_name = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditTextFocus(p0, p1);
      }
    });
    target.groupGender = Utils.findRequiredViewAsType(source, R.id.group_gender, "field 'groupGender'", RadioGroup.class);
    target.radioMale = Utils.findRequiredViewAsType(source, R.id.radio_male, "field 'radioMale'", RadioButton.class);
    target.radioFemale = Utils.findRequiredViewAsType(source, R.id.radio_female, "field 'radioFemale'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.check_terms, "field 'checkTerms' and method 'onChecked'");
    target.checkTerms = Utils.castView(view, R.id.check_terms, "field 'checkTerms'", CheckBox.class);
    view_check_terms = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The new checked state is dropped here, so onChecked must read checkTerms itself if it
        // needs the value.
        target.onChecked();
      }
    });
    target.dobPicker = Utils.findRequiredViewAsType(source, R.id.dob_picker, "field 'dobPicker'", DatePicker.class);
    target.errorHeight = Utils.findRequiredViewAsType(source, R.id.error_height, "field 'errorHeight'", ErrorLineView.class);
    target.errorGender = Utils.findRequiredViewAsType(source, R.id.error_gender, "field 'errorGender'", ErrorLineView.class);
    target.errorDOB = Utils.findRequiredViewAsType(source, R.id.error_dob, "field 'errorDOB'", ErrorLineView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueBtn'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    view_btn_continue = view;
    // The debouncing listener ignores a second quick tap, so a double tap calls onContinueBtn
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_continue, "field 'fabContinue' and method 'onContinueBtn'");
    // The floating button is stored as a plain View because no cast is requested, and it shares
    // onContinueBtn with the regular button.
    target.fabContinue = view;
    view_fab_continue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_height, "field 'tvHeight' and method 'onHeight'");
    target.tvHeight = Utils.castView(view, R.id.tv_height, "field 'tvHeight'", TextView.class);
    view_tv_height = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dob, "field 'tvDOB' and method 'onDOB'");
    target.tvDOB = Utils.castView(view, R.id.tv_dob, "field 'tvDOB'", TextView.class);
    view_tv_dob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDOB();
      }
    });
    target.measurementsLayout = Utils.findRequiredViewAsType(source, R.id.measurements_layout, "field 'measurementsLayout'", LinearLayout.class);
    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profile_layout, "field 'profileLayout'", LinearLayout.class);
    target.inchPicker = Utils.findRequiredViewAsType(source, R.id.height_picker_inch, "field 'inchPicker'", LoopView.class);
    target.bottomInchLayout = Utils.findRequiredViewAsType(source, R.id.bottom_height_inch_layout, "field 'bottomInchLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.empty_area, "field 'emptyArea' and method 'onEmptyArea'");
    // The empty area is also stored uncast; its click goes to onEmptyArea.
    target.emptyArea = view;
    view_empty_area = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyArea();
      }
    });
    // The done buttons have no activity field, only a handler, so the private view_ fields alone
    // keep them; all three call onBtnDone.
    view = Utils.findRequiredView(source, R.id.btn_done_date, "method 'onBtnDone'");
    view_btn_done_date = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done_height, "method 'onBtnDone'");
    view_btn_done_height = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done_height_inch, "method 'onBtnDone'");
    view_btn_done_height_inch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDone();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws here instead of doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call finds it null and throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the bound widgets.
    target.groupUnits = null;
    target.radioCm = null;
    target.radioInch = null;
    target.heightPicker = null;
    target.feetPicker = null;
    target.bottomHeightLayout = null;
    target.bottomDateLayout = null;
    target.tilEmail = null;
    target.tilPassword = null;
    target.tilName = null;
    target.editEmail = null;
    target.editPassword = null;
    target.editName = null;
    target.groupGender = null;
    target.radioMale = null;
    target.radioFemale = null;
    target.checkTerms = null;
    target.dobPicker = null;
    target.errorHeight = null;
    target.errorGender = null;
    target.errorDOB = null;
    target.btnContinue = null;
    target.fabContinue = null;
    target.tvHeight = null;
    target.tvDOB = null;
    target.measurementsLayout = null;
    target.profileLayout = null;
    target.inchPicker = null;
    target.bottomInchLayout = null;
    target.emptyArea = null;

    // Each listener is removed so the widget no longer holds a handler reaching the activity, and
    // then the kept widget is dropped.
    view_edit_email.setOnFocusChangeListener(null);
    view_edit_email = null;
    view_edit_password.setOnFocusChangeListener(null);
    view_edit_password = null;
    view_edit_name.setOnFocusChangeListener(null);
    view_edit_name = null;
    view_btn_continue.setOnClickListener(null);
    view_btn_continue = null;
    view_fab_continue.setOnClickListener(null);
    view_fab_continue = null;
    view_tv_height.setOnClickListener(null);
    view_tv_height = null;
    view_tv_dob.setOnClickListener(null);
    view_tv_dob = null;
    view_empty_area.setOnClickListener(null);
    view_empty_area = null;
    ((CompoundButton) view_check_terms).setOnCheckedChangeListener(null);
    // The checkbox's checked-change listener is removed just above through the same CompoundButton
    // cast that set it.
    view_check_terms = null;
    view_btn_done_date.setOnClickListener(null);
    view_btn_done_date = null;
    view_btn_done_height.setOnClickListener(null);
    view_btn_done_height = null;
    view_btn_done_height_inch.setOnClickListener(null);
    view_btn_done_height_inch = null;
  }
}
