/*
 * Binds the phone-registration form to its fragment: four text fields, the send-code button and
 * the register button. Both buttons forward clicks to the fragment's onClick(View) through Butter
 * Knife's debouncing listener. The two clickable views are kept in fields so that unbind can
 * detach their listeners. It then nulls the fragment's fields and the target, and a repeated
 * unbind throws IllegalStateException.
 */
package com.ixtanix.dm.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.czy1121.view.RoundButton;
import com.ixtanix.dm.R;

public class RegisterPhoneFragment_ViewBinding<T extends RegisterPhoneFragment> implements Unbinder {
  protected T target;

  /**
   * Hold the send-code and register views so that unbind can remove their click listeners.
   */
  private View view2131165310;

  private View view2131165311;

  @UiThread
  public RegisterPhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mNumber'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.mobile_code, "field 'mCode'", EditText.class);
    // The view is found once and then cast. The same instance serves both as the mSendCode field
    // and as the click source.
    view = Utils.findRequiredView(source, R.id.mobile_send_code, "field 'mSendCode' and method 'onClick'");
    target.mSendCode = Utils.castView(view, R.id.mobile_send_code, "field 'mSendCode'", RoundButton.class);
    view2131165310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the fragment's switch on its id picks the send or
        // register path.
        target.onClick(p0);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.mobile_password, "field 'mPassword'", EditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.mobile_confirm_password, "field 'mConfirmPassword'", EditText.class);
    // The register button has no field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.mobile_register, "method 'onClick'");
    view2131165311 = view;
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
    target.mPassword = null;
    target.mConfirmPassword = null;

    // Removing the listeners stops clicks from reaching a fragment whose fields are already null.
    view2131165310.setOnClickListener(null);
    view2131165310 = null;
    view2131165311.setOnClickListener(null);
    view2131165311 = null;

    this.target = null;
  }
}
