/*
 * Binds the settings screen's clear-cache and check-update rows to fields, and wires those two
 * rows plus the exit row to the activity's onClick(View). Each of the first two rows is both a
 * field and a click source, so one lookup serves both: findRequiredView fetches the view and
 * castView checks its class. unbind() nulls the two fields, detaches all three listeners and drops
 * target. A repeat call throws.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.ixtanix.dm.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  private View view2131165362;

  private View view2131165363;

  private View view2131165364;

  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description text names both the field and the method, so an error for a missing view
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.setting_clean_cache, "field 'mCleanCache' and method 'onClick'");
    target.mCleanCache = Utils.castView(view, R.id.setting_clean_cache, "field 'mCleanCache'", SuperTextView.class);
    view2131165362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows call the same handler, which must tell them apart by the view it
        // receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_detection_update, "field 'mDetectionUpdate' and method 'onClick'");
    target.mDetectionUpdate = Utils.castView(view, R.id.setting_detection_update, "field 'mDetectionUpdate'", SuperTextView.class);
    view2131165363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The exit row has no field, only a listener, so unbind() clears it only in the listener
    // block.
    view = Utils.findRequiredView(source, R.id.setting_exit, "method 'onClick'");
    view2131165364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCleanCache = null;
    target.mDetectionUpdate = null;

    view2131165362.setOnClickListener(null);
    view2131165362 = null;
    view2131165363.setOnClickListener(null);
    view2131165363 = null;
    view2131165364.setOnClickListener(null);
    view2131165364 = null;

    this.target = null;
  }
}
