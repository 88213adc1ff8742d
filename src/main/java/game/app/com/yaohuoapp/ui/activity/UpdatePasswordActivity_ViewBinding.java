/*
 * Connects UpdatePasswordActivity's annotated fields and submit handler to views in a given
 * layout. The constructor assigns the three EditText fields and hooks the submit button to
 * target.onClick(). It keeps the button so that unbind can remove that listener and clear the
 * fields.
 */
package game.app.com.yaohuoapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;

public class UpdatePasswordActivity_ViewBinding<T extends UpdatePasswordActivity> implements Unbinder {
  protected T target;

  private View view2131624131;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field in the message.
    target.mOriginalPassword = Utils.findRequiredViewAsType(source, R.id.pass_original_password, "field 'mOriginalPassword'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.pass_new_password, "field 'mNewPassword'", EditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.pass_confirm_password, "field 'mConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pass_submit, "method 'onClick'");
    view2131624131 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOriginalPassword = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;

    view2131624131.setOnClickListener(null);
    view2131624131 = null;

    this.target = null;
  }
}
