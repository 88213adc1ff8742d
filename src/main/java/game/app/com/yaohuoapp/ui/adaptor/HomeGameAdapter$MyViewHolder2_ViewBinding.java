/*
 * Binds HomeGameAdapter.MyViewHolder2's title TextView, recycler_hot_view list and rela_more_info
 * RelativeLayout into its fields, and nulls them in unbind.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;

public class HomeGameAdapter$MyViewHolder2_ViewBinding<T extends HomeGameAdapter.MyViewHolder2> implements Unbinder {
  protected T target;

  @UiThread
  public HomeGameAdapter$MyViewHolder2_ViewBinding(T target, View source) {
    this.target = target;

    // All three ids must exist under source with the stated types, or construction throws
    // IllegalStateException.
    target.tv_module_title = Utils.findRequiredViewAsType(source, R.id.tv_module_title, "field 'tv_module_title'", TextView.class);
    target.recycler_hot_view = Utils.findRequiredViewAsType(source, R.id.recycler_hot_view, "field 'recycler_hot_view'", RecyclerView.class);
    target.rela_more_info = Utils.findRequiredViewAsType(source, R.id.rela_more_info, "field 'rela_more_info'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when the fields were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_module_title = null;
    target.recycler_hot_view = null;
    target.rela_more_info = null;

    // Clearing target is what makes a second unbind fail.
    this.target = null;
  }
}
