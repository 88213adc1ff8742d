/*
 * Binds SearchResultActivity's toolbar, list, pull-to-refresh layout and status view, and sends
 * clicks on the back view to the activity's no-argument onClick(). unbind() clears those fields,
 * removes the click listener and drops target. It must run only once, because a second call throws
 * IllegalStateException.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.ixtanix.dm.view.StatusViewLayout;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can detach the back view's listener.
   */
  private View view2131165358;

  @UiThread
  public SearchResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusViewLayout.class);
    // The id tooolbar_back is spelled with three o's, and the layout must use exactly that
    // spelling or the lookup fails.
    view = Utils.findRequiredView(source, R.id.tooolbar_back, "method 'onClick'");
    view2131165358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler takes no view argument because only the back view is wired to it.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mStatusView = null;

    view2131165358.setOnClickListener(null);
    view2131165358 = null;

    this.target = null;
  }
}
