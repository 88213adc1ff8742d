/*
 * Fills the five view fields of a download row's view holder from its item view, and clears them
 * again in unbind.
 */
package com.ixtanix.dm.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.ixtanix.dm.view.RoundProgressBar;

public class DownloadAdapter$DownloadViewHolder_ViewBinding<T extends DownloadAdapter.DownloadViewHolder> implements Unbinder {
  protected T target;


  @UiThread
  public DownloadAdapter$DownloadViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each call throws if the id is absent or the view has a different type; gameProgressBar must
    // be a RoundProgressBar.
    target.gameIcon = Utils.findRequiredViewAsType(source, R.id.item_game_icon, "field 'gameIcon'", ImageView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.item_game_name, "field 'gameName'", TextView.class);
    target.gameIntroduce = Utils.findRequiredViewAsType(source, R.id.item_game_introduce, "field 'gameIntroduce'", TextView.class);
    target.gameProgressBar = Utils.findRequiredViewAsType(source, R.id.item_game_progress_bar, "field 'gameProgressBar'", RoundProgressBar.class);
    target.gameDownload = Utils.findRequiredViewAsType(source, R.id.item_game_download, "field 'gameDownload'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; target is set to null last, after all the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gameIcon = null;
    target.gameName = null;
    target.gameIntroduce = null;
    target.gameProgressBar = null;
    target.gameDownload = null;

    // Dropping the target reference lets the holder be collected even if this binding object stays
    // reachable.
    this.target = null;
  }
}
