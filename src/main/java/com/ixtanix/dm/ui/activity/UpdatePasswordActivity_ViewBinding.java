/*
 * Wires UpdatePasswordActivity's three password fields and its submit button to the inflated
 * views, and undoes that wiring in unbind.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class UpdatePasswordActivity_ViewBinding<T extends UpdatePasswordActivity> implements Unbinder {
  protected T target;

  private View submitView;


  @UiThread
  public UpdatePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change fails here rather than later.
    target.mOriginalPassword = Utils.findRequiredViewAsType(source, R.id.pass_original_password, "field 'mOriginalPassword'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.pass_new_password, "field 'mNewPassword'", EditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.pass_confirm_password, "field 'mConfirmPassword'", EditText.class);
    submitView = Utils.findRequiredView(source, R.id.pass_submit, "method 'onClick'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not submit twice.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOriginalPassword = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
