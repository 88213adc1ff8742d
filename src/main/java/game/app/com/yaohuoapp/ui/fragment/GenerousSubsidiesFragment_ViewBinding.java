/*
 * Butter Knife binder for GenerousSubsidiesFragment: it takes the swipe-refresh layout, status
 * view and list from the inflated layout and stores them in the fragment, then unbind nulls them.
 * All three ids must exist with the expected types or the constructor throws; unbind works once
 * and throws if called again.
 */
package game.app.com.yaohuoapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.view.StatusViewLayout;

public class GenerousSubsidiesFragment_ViewBinding<T extends GenerousSubsidiesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GenerousSubsidiesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the old view tree be collected while the fragment itself lives on.
    target.mSwipeRefreshLayout = null;
    target.mStatusView = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
