/*
 * Looks up each view of a download row by its resource id inside the row view and stores it in the
 * matching field of a DownLoadAdaptor.ItemViewHolder, then nulls those fields on unbind. The
 * constructor fills the holder before any of its view fields are read. Unbind releases them once,
 * and the held target is the shared state that ties the two together.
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

public class DownLoadAdaptor$ItemViewHolder_ViewBinding<T extends DownLoadAdaptor.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DownLoadAdaptor$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
    // from source or the view is not of the given class, so the row layout must hold all nine ids
    // with these types.
    target.gameIcon = Utils.findRequiredViewAsType(source, R.id.item_game_icon, "field 'gameIcon'", ImageView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.item_game_name, "field 'gameName'", TextView.class);
    target.gameIntroduce = Utils.findRequiredViewAsType(source, R.id.item_game_introduce, "field 'gameIntroduce'", TextView.class);
    target.gameProgressBar = Utils.findRequiredViewAsType(source, R.id.item_game_progress_bar, "field 'gameProgressBar'", DownloadProgressButton.class);
    target.gameDownload = Utils.findRequiredViewAsType(source, R.id.item_game_download, "field 'gameDownload'", TextView.class);
    target.rl_xiala = Utils.findRequiredViewAsType(source, R.id.rl_xiala, "field 'rl_xiala'", RelativeLayout.class);
    target.img_xiala = Utils.findRequiredViewAsType(source, R.id.img_xiala, "field 'img_xiala'", ImageView.class);
    target.img_shangla = Utils.findRequiredViewAsType(source, R.id.img_shangla, "field 'img_shangla'", ImageView.class);
    target.img_shanchu = Utils.findRequiredViewAsType(source, R.id.img_shanchu, "field 'img_shanchu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gameIcon = null;
    target.gameName = null;
    target.gameIntroduce = null;
    target.gameProgressBar = null;
    target.gameDownload = null;
    target.rl_xiala = null;
    target.img_xiala = null;
    target.img_shangla = null;
    target.img_shanchu = null;

    this.target = null;
  }
}
