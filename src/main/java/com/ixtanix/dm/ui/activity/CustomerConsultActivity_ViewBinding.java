/*
 * Butter Knife binding for CustomerConsultActivity. The constructor stores the three contact text
 * views and the status layout from source on target, failing if an id is missing or has another
 * view type. No listeners are set, so unbind only nulls the four fields and target, and throws on
 * a second call.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.ixtanix.dm.view.StatusViewLayout;

public class CustomerConsultActivity_ViewBinding<T extends CustomerConsultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerConsultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMobile = Utils.findRequiredViewAsType(source, R.id.customer_mobile, "field 'mMobile'", TextView.class);
    target.mWeChat = Utils.findRequiredViewAsType(source, R.id.customer_we_chat, "field 'mWeChat'", TextView.class);
    target.mSina = Utils.findRequiredViewAsType(source, R.id.customer_sina, "field 'mSina'", TextView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.customer_status_view, "field 'mStatusView'", StatusViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMobile = null;
    target.mWeChat = null;
    target.mSina = null;
    target.mStatusView = null;

    this.target = null;
  }
}
