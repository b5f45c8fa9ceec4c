/*
 * Connects VolumeCheckerActivity's seek bar and start button to the layout. It routes clicks on
 * the start button and the volume-up icon to onBtnStart and onVolumeUp through debouncing
 * listeners. Construction fails if a view is missing or of the wrong type. The clicked views are
 * held so unbind can detach their listeners; unbind also clears the activity's view fields and
 * throws if called a second time.
 */
package com.norrobex.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrobex.R;

public class VolumeCheckerActivity_ViewBinding implements Unbinder {
  private VolumeCheckerActivity target;

  private View view2131230771;

  private View view2131230865;

  @UiThread
  public VolumeCheckerActivity_ViewBinding(VolumeCheckerActivity target) {
    // Resolves views from the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VolumeCheckerActivity_ViewBinding(final VolumeCheckerActivity target, View source) {
    this.target = target;

    View view;
    target.volumeSeekbar = Utils.findRequiredViewAsType(source, R.id.seek_volume, "field 'volumeSeekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'button' and method 'onBtnStart'");
    target.button = Utils.castView(view, R.id.btn_start, "field 'button'", Button.class);
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnStart();
      }
    });
    // The volume-up icon has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_volume_up, "method 'onVolumeUp'");
    view2131230865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVolumeUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VolumeCheckerActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.volumeSeekbar = null;
    target.button = null;

    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230865.setOnClickListener(null);
    view2131230865 = null;
  }
}
