/*
 * Looks up each of the nine views of a HomeHotGameAdapter row by resource id and stores them in
 * the holder, including the DownloadProgressButton used for progress. unbind sets each field back
 * to null. The constructor has to run before any bind code reads the fields. Unbind is allowed
 * once; a repeated call throws because the target reference has already been cleared.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.view.DownloadProgressButton;

public class HomeHotGameAdapter$ItemViewHolder_ViewBinding<T extends HomeHotGameAdapter.ItemViewHolder> implements Unbinder {
  /**
   * Holder being filled. It is null once unbind has run.
   */
  protected T target;

  @UiThread
  public HomeHotGameAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup fail with an error that names the
    // quoted field.
    target.rl_game_item = Utils.findRequiredViewAsType(source, R.id.rl_game_item, "field 'rl_game_item'", RelativeLayout.class);
    target.img_gift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'img_gift'", ImageView.class);
    target.item_game_icon = Utils.findRequiredViewAsType(source, R.id.item_game_icon, "field 'item_game_icon'", ImageView.class);
    target.item_game_name = Utils.findRequiredViewAsType(source, R.id.item_game_name, "field 'item_game_name'", TextView.class);
    target.tv_game_version = Utils.findRequiredViewAsType(source, R.id.tv_game_version, "field 'tv_game_version'", TextView.class);
    target.tv_game_size = Utils.findRequiredViewAsType(source, R.id.tv_game_size, "field 'tv_game_size'", TextView.class);
    target.tv_game_profile = Utils.findRequiredViewAsType(source, R.id.tv_game_profile, "field 'tv_game_profile'", TextView.class);
    target.item_game_download = Utils.findRequiredViewAsType(source, R.id.item_game_download, "field 'item_game_download'", TextView.class);
    target.item_game_progress_bar = Utils.findRequiredViewAsType(source, R.id.item_game_progress_bar, "field 'item_game_progress_bar'", DownloadProgressButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard runs before anything is cleared, so a double unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_game_item = null;
    target.img_gift = null;
    target.item_game_icon = null;
    target.item_game_name = null;
    target.tv_game_version = null;
    target.tv_game_size = null;
    target.tv_game_profile = null;
    target.item_game_download = null;
    target.item_game_progress_bar = null;

    this.target = null;
  }
}
