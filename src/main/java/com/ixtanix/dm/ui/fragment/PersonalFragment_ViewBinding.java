/*
 * Binds PersonalFragment's nickname, status view and head image fields, and sends clicks on ten
 * views to the fragment's onClick through debouncing listeners, so a fast double tap runs onClick
 * once. Each clicked view is also kept in its own field. unbind uses those fields to remove every
 * listener and then clear everything. Construct it after inflation, and call unbind once, before
 * the views are destroyed.
 */
package com.ixtanix.dm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.ixtanix.dm.view.StatusViewLayout;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these ten fields holds one click-wired view, only so that unbind can reach it again
   * and remove its listener.
   */
  private View view2131165398;

  private View view2131165399;

  private View view2131165400;

  private View view2131165401;

  private View view2131165402;

  private View view2131165403;

  private View view2131165404;

  private View view2131165405;

  private View view2131165406;

  private View view2131165407;

  @UiThread
  public PersonalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // per_nickname is both the mNickname field and a click target, so it is found once as a plain
    // View and then cast. castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.per_nickname, "field 'mNickname' and method 'onClick'");
    target.mNickname = Utils.castView(view, R.id.per_nickname, "field 'mNickname'", TextView.class);
    view2131165398 = view;
    // Passes the clicked view along, so the fragment's single onClick receives the view itself and
    // can tell the ten sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.per_status_view, "field 'mStatusViewLayout'", StatusViewLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    // The remaining views only take clicks. The description string names the method, and it shows
    // up in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.per_pty_balance, "method 'onClick'");
    view2131165399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_billing_info, "method 'onClick'");
    view2131165400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_recharge, "method 'onClick'");
    view2131165401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_gift, "method 'onClick'");
    view2131165402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_download_manager, "method 'onClick'");
    view2131165403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_customer_consult, "method 'onClick'");
    view2131165404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_message, "method 'onClick'");
    view2131165405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_feedback, "method 'onClick'");
    view2131165406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_settings, "method 'onClick'");
    view2131165407 = view;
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
    // A repeated unbind throws here, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNickname = null;
    target.mStatusViewLayout = null;
    target.mIvHead = null;

    // Each listener is removed before its view field is dropped, so a view that outlives the
    // fragment can no longer call into it.
    view2131165398.setOnClickListener(null);
    view2131165398 = null;
    view2131165399.setOnClickListener(null);
    view2131165399 = null;
    view2131165400.setOnClickListener(null);
    view2131165400 = null;
    view2131165401.setOnClickListener(null);
    view2131165401 = null;
    view2131165402.setOnClickListener(null);
    view2131165402 = null;
    view2131165403.setOnClickListener(null);
    view2131165403 = null;
    view2131165404.setOnClickListener(null);
    view2131165404 = null;
    view2131165405.setOnClickListener(null);
    view2131165405 = null;
    view2131165406.setOnClickListener(null);
    view2131165406 = null;
    view2131165407.setOnClickListener(null);
    view2131165407 = null;

    this.target = null;
  }
}
