/*
 * Binds the login screen's scroll container, username field and password field to LoginActivity,
 * and sends clicks on the submit and register buttons to its onClick(View). The constructor fills
 * the target's fields and attaches the listeners, and unbind() reverses both. unbind() may run
 * only once: it drops target, so a second call throws IllegalStateException.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the submit button's listener; view2131165337 does the same
   * for the register button.
   */
  private View view2131165336;

  private View view2131165337;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another class, and the
    // quoted text names the field in that error.
    target.activityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", NestedScrollView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'mUsername'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_submit, "method 'onClick'");
    view2131165336 = view;
    // Both buttons call the same target.onClick(View), so the activity must tell them apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "method 'onClick'");
    view2131165337 = view;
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

    target.activityLogin = null;
    target.mUsername = null;
    target.mPassword = null;

    // Listeners are detached before the references are dropped, so the buttons stop calling into
    // the activity.
    view2131165336.setOnClickListener(null);
    view2131165336 = null;
    view2131165337.setOnClickListener(null);
    view2131165337 = null;

    this.target = null;
  }
}
