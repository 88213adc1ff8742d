/*
 * Fills a home-list game row's holder with its icon, name, info and intro views from the item
 * view, and clears them in unbind(). ButterKnife.bind in the holder's constructor looks this class
 * up by name. After unbind() the holder's view fields are null, and a second unbind() throws.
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

public class HomeGameAdapter$GameViewHolder_ViewBinding<T extends HomeGameAdapter.GameViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeGameAdapter$GameViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every id must exist in item_home_game with these classes, or creating a game row fails.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.home_game_icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.home_game_name, "field 'mName'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.home_game_info, "field 'mInfo'", TextView.class);
    target.mIntro = Utils.findRequiredViewAsType(source, R.id.home_game_intro, "field 'mIntro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mName = null;
    target.mInfo = null;
    target.mIntro = null;

    this.target = null;
  }
}
