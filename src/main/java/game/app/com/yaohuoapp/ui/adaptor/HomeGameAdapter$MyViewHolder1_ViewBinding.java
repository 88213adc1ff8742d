/*
 * Binds the one recycler_hot_view RecyclerView of HomeGameAdapter.MyViewHolder1 and nulls it in
 * unbind, which throws if run twice.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;

public class HomeGameAdapter$MyViewHolder1_ViewBinding<T extends HomeGameAdapter.MyViewHolder1> implements Unbinder {
  protected T target;

  @UiThread
  public HomeGameAdapter$MyViewHolder1_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if source has no recycler_hot_view or the view found there is not a
    // RecyclerView.
    target.recycler_hot_view = Utils.findRequiredViewAsType(source, R.id.recycler_hot_view, "field 'recycler_hot_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_hot_view = null;

    // Clearing target makes a second unbind fail.
    this.target = null;
  }
}
