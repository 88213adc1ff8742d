/*
 * Connects GiftListFragment's single list field to its view under the root, and drops it again in
 * unbind.
 */
package com.ixtanix.dm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class GiftListFragment_ViewBinding<T extends GiftListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GiftListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // This lookup uses gift_recycler_view rather than recycler_view. If that id is renamed in the
    // layout, construction throws IllegalStateException.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
