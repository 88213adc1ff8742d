/*
 * Binds three clickable SuperTextView rows of AccountSecurityActivity to its fields and sends
 * their clicks to target.onClick, so that one method tells the rows apart by the view it gets.
 * Each view is also kept in a field here so that unbind can remove its listener before dropping
 * the reference.
 */
package game.app.com.yaohuoapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;

import game.app.com.yaohuoapp.R;

public class AccountSecurityActivity_ViewBinding<T extends AccountSecurityActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can reach the view again to remove its click listener.
   */
  private View viewAccountMobile;

  private View viewAccountEmail;

  private View viewAccountUpdatePassword;

  @UiThread
  public AccountSecurityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names both the field and the
    // method bound to that view.
    view = Utils.findRequiredView(source, R.id.account_mobile, "field 'mMobile' and method 'onClick'");
    // castView throws if the view found is not a SuperTextView.
    target.mMobile = Utils.castView(view, R.id.account_mobile, "field 'mMobile'", SuperTextView.class);
    viewAccountMobile = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_email, "field 'mEmail' and method 'onClick'");
    target.mEmail = Utils.castView(view, R.id.account_email, "field 'mEmail'", SuperTextView.class);
    viewAccountEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_update_password, "field 'mUpdatePassword' and method 'onClick'");
    target.mUpdatePassword = Utils.castView(view, R.id.account_update_password, "field 'mUpdatePassword'", SuperTextView.class);
    viewAccountUpdatePassword = view;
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
    // A repeated unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMobile = null;
    target.mEmail = null;
    target.mUpdatePassword = null;

    // Removing each listener drops its reference to target, so a view kept alive elsewhere no
    // longer holds the activity.
    viewAccountMobile.setOnClickListener(null);
    viewAccountMobile = null;
    viewAccountEmail.setOnClickListener(null);
    viewAccountEmail = null;
    viewAccountUpdatePassword.setOnClickListener(null);
    viewAccountUpdatePassword = null;

    this.target = null;
  }
}
