/*
 * Fills LoginActivity's username field, password field and scroll container from the source view,
 * and routes taps on the submit and register views to the activity's onClick(View), which must
 * tell the two apart by the view it receives. Each lookup throws if its id is missing or has the
 * wrong type. unbind detaches both listeners and nulls every reference, and throws if run a second
 * time.
 */
package game.app.com.yaohuoapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener installed here; viewLoginRegister serves the same
   * purpose.
   */
  private View viewLoginSubmit;

  private View viewLoginRegister;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'mUsername'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPassword'", EditText.class);
    target.activityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.login_submit, "method 'onClick'");
    viewLoginSubmit = view;
    // ButterKnife's debouncing listener drops clicks that arrive before its posted re-enable runs,
    // so a quick double tap on submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "method 'onClick'");
    viewLoginRegister = view;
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

    target.mUsername = null;
    target.mPassword = null;
    target.activityLogin = null;

    viewLoginSubmit.setOnClickListener(null);
    viewLoginSubmit = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;

    this.target = null;
  }
}
