/*
 * Connects GameBandanFragment's twelve view fields to the views of an inflated layout and lets
 * them be released again. The constructor looks up each ID in source, casts the view to the
 * field's type and stores it on target; Utils.findRequiredViewAsType fails with an exception
 * naming the field when a view is missing or of another type. unbind sets the same twelve fields
 * to null and then forgets target, so each binding can be released only once.
 */
package game.app.com.yaohuoapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.view.StatusViewLayout;

/**
 * The type parameter lets one binding serve GameBandanFragment or any subclass; fields are
 * assigned directly, so target's fields must be visible from this package.
 */
public class GameBandanFragment_ViewBinding<T extends GameBandanFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GameBandanFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusViewLayout.class);
    target.img_max = Utils.findRequiredViewAsType(source, R.id.img_max, "field 'img_max'", ImageView.class);
    target.img_max_ip = Utils.findRequiredViewAsType(source, R.id.img_max_ip, "field 'img_max_ip'", ImageView.class);
    target.img_pop = Utils.findRequiredViewAsType(source, R.id.img_pop, "field 'img_pop'", ImageView.class);
    target.rl_max = Utils.findRequiredViewAsType(source, R.id.rl_max, "field 'rl_max'", RelativeLayout.class);
    target.rl_max_ip = Utils.findRequiredViewAsType(source, R.id.rl_max_ip, "field 'rl_max_ip'", RelativeLayout.class);
    target.rl_pop = Utils.findRequiredViewAsType(source, R.id.rl_pop, "field 'rl_pop'", RelativeLayout.class);
    target.tv_max = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tv_max'", TextView.class);
    target.tv_max_ip = Utils.findRequiredViewAsType(source, R.id.tv_max_ip, "field 'tv_max_ip'", TextView.class);
    target.tv_pop = Utils.findRequiredViewAsType(source, R.id.tv_pop, "field 'tv_pop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because the first one cleared target at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mStatusView = null;
    target.img_max = null;
    target.img_max_ip = null;
    target.img_pop = null;
    target.rl_max = null;
    target.rl_max_ip = null;
    target.rl_pop = null;
    target.tv_max = null;
    target.tv_max_ip = null;
    target.tv_pop = null;

    // Clearing target releases the fragment and marks this binding as already used.
    this.target = null;
  }
}
