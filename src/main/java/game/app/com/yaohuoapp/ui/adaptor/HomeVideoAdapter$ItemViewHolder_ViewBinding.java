/*
 * Fills the six view fields of a HomeVideoAdapter.ItemViewHolder from its row view, and clears
 * them again on unbind. ButterKnife.bind in the holder's constructor finds this class by its name
 * and runs the constructor.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;

public class HomeVideoAdapter$ItemViewHolder_ViewBinding<T extends HomeVideoAdapter.ItemViewHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the binding as spent.
   */
  protected T target;

  @UiThread
  public HomeVideoAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view has another type; the
    // quoted text names the field in that error.
    target.img_info_show = Utils.findRequiredViewAsType(source, R.id.img_info_show, "field 'img_info_show'", ImageView.class);
    target.tv_info_title = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tv_info_title'", TextView.class);
    target.tv_info_game_name = Utils.findRequiredViewAsType(source, R.id.tv_info_game_name, "field 'tv_info_game_name'", TextView.class);
    target.tv_read_count = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tv_read_count'", TextView.class);
    target.tv_info_time = Utils.findRequiredViewAsType(source, R.id.tv_info_time, "field 'tv_info_time'", TextView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the holder stop referring to the row's views once it is unbound.
    target.img_info_show = null;
    target.tv_info_title = null;
    target.tv_info_game_name = null;
    target.tv_read_count = null;
    target.tv_info_time = null;
    target.ll_item = null;

    this.target = null;
  }
}
