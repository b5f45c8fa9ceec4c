/*
 * Connects TutorialActivity's views and click handlers to its layout. The constructor looks up the
 * pager, next button and tab layout under the source view, failing if one is missing or of the
 * wrong type. It wires clicks on the next button and home icon to onBtnNext and onBtnHome through
 * debouncing listeners. The two clicked views are kept in fields so unbind can remove their
 * listeners; unbind also clears the activity's view fields and may run only once.
 */
package com.norrobex.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrobex.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View view2131230775;

  private View view2131230863;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_tutor_next, "field 'btnNext' and method 'onBtnNext'");
    target.btnNext = Utils.castView(view, R.id.btn_tutor_next, "field 'btnNext'", Button.class);
    // Kept so unbind can detach this listener.
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNext();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
    // The home icon has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_home, "method 'onBtnHome'");
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.btnNext = null;
    target.tabLayout = null;

    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
  }
}
