/*
 * Binds the six view fields of a HomerecomGameAdaptor row holder to views looked up by id in the
 * row layout, and clears them again. The constructor fills the fields. unbind nulls them and drops
 * the target reference, so a second unbind call throws instead of acting on a released holder.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.view.DownloadProgressButton;

public class HomerecomGameAdaptor$ItemViewHolder_ViewBinding<T extends HomerecomGameAdaptor.ItemViewHolder>
        implements Unbinder {
  /**
   * Holder whose fields are filled; it becomes null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public HomerecomGameAdaptor$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in source and the view to be of the given class; the
    // quoted field name only labels the error ButterKnife raises otherwise.
    target.img_recom_game_show = Utils.findRequiredViewAsType(source, R.id.img_recom_game_show, "field 'img_recom_game_show'", ImageView.class);
    target.img_recom_game_icon = Utils.findRequiredViewAsType(source, R.id.img_recom_game_icon, "field 'img_recom_game_icon'", ImageView.class);
    target.tv_recom_game_name = Utils.findRequiredViewAsType(source, R.id.tv_recom_game_name, "field 'tv_recom_game_name'", TextView.class);
    target.tv_recom_game_title = Utils.findRequiredViewAsType(source, R.id.tv_recom_game_title, "field 'tv_recom_game_title'", TextView.class);
    target.item_game_download = Utils.findRequiredViewAsType(source, R.id.item_game_download, "field 'item_game_download'", TextView.class);
    target.item_game_progress_bar = Utils.findRequiredViewAsType(source, R.id.item_game_progress_bar, "field 'item_game_progress_bar'", DownloadProgressButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked before any field is touched, so a cleared binding fails at once rather than writing
    // into a holder it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_recom_game_show = null;
    target.img_recom_game_icon = null;
    target.tv_recom_game_name = null;
    target.tv_recom_game_title = null;
    target.item_game_download = null;
    target.item_game_progress_bar = null;

    this.target = null;
  }
}
