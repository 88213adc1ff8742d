/*
 * Binds the username, password and confirm fields of the registration form to the fragment and
 * wires the submit button to the fragment's no-argument onClick. The submit view is kept so unbind
 * can remove its listener. unbind then nulls the fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.ixtanix.dm.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class RegisterUserFragment_ViewBinding<T extends RegisterUserFragment> implements Unbinder {
  protected T target;

  private View view2131165395;

  @UiThread
  public RegisterUserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mUsername'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'mPassword'", EditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.register_confirm_password, "field 'mConfirmPassword'", EditText.class);
    // The submit button is bound only for its click, so no field receives it.
    view = Utils.findRequiredView(source, R.id.register_submit, "method 'onClick'");
    view2131165395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the fragment's handler takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUsername = null;
    target.mPassword = null;
    target.mConfirmPassword = null;

    // Detaching the listener stops clicks after unbind from calling into a fragment whose fields
    // are now null.
    view2131165395.setOnClickListener(null);
    view2131165395 = null;

    this.target = null;
  }
}
