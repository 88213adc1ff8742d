/*
 * Butter Knife binding for BindingPhoneActivity. The number and code fields are stored on target.
 * The send and submit buttons are stored and wired to target.onClick through debouncing listeners.
 * The two view2131165310-style fields keep those buttons so unbind can detach their listeners;
 * unbind then drops target, and a second call throws.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.czy1121.view.RoundButton;
import com.ixtanix.dm.R;

public class BindingPhoneActivity_ViewBinding<T extends BindingPhoneActivity> implements Unbinder {
  protected T target;

  private View view2131165310;

  private View view2131165311;

  @UiThread
  public BindingPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The two text fields get no listener, so they are not also kept in fields of this class.
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mNumber'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.mobile_code, "field 'mCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mobile_send_code, "field 'mSendCode' and method 'onClick'");
    target.mSendCode = Utils.castView(view, R.id.mobile_send_code, "field 'mSendCode'", RoundButton.class);
    view2131165310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_register, "field 'mRegister' and method 'onClick'");
    target.mRegister = Utils.castView(view, R.id.mobile_register, "field 'mRegister'", RoundButton.class);
    view2131165311 = view;
    // Both buttons share target.onClick, which picks the action by view id.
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

    target.mNumber = null;
    target.mCode = null;
    target.mSendCode = null;
    target.mRegister = null;

    // Detaching still works after target's fields are nulled, because the buttons are also held
    // here.
    view2131165310.setOnClickListener(null);
    view2131165310 = null;
    view2131165311.setOnClickListener(null);
    view2131165311 = null;

    this.target = null;
  }
}
