/*
 * Binds six of OpenServicesFragment's fields, from views under the inflated root: a radio group
 * with two buttons, a status view, a refresh layout and a list. unbind clears the same six fields
 * again. Construct it after inflation and unbind once, before the views are destroyed.
 */
package com.ixtanix.dm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.ixtanix.dm.view.StatusViewLayout;

public class OpenServicesFragment_ViewBinding<T extends OpenServicesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OpenServicesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if its id is absent or
    // the view is not of the stated class.
    target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRgTab'", RadioGroup.class);
    target.mRbOpen = Utils.findRequiredViewAsType(source, R.id.rb_open, "field 'mRbOpen'", RadioButton.class);
    target.mRbHostory = Utils.findRequiredViewAsType(source, R.id.rb_hostory, "field 'mRbHostory'", RadioButton.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusViewLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, so a field added to one must also be
    // added to the other.
    target.mRgTab = null;
    target.mRbOpen = null;
    target.mRbHostory = null;
    target.mStatusView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
