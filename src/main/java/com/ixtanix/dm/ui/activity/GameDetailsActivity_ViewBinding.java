/*
 * Binds the views of GameDetailsActivity: nine fields are looked up by id, and three clickable
 * views forward clicks to target.onClick. The game_gift view only gets a click handler and has no
 * field. The three clickable views are also kept in this object's own fields so that unbind can
 * remove their listeners after the target's fields have been set to null.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.ixtanix.dm.view.RoundProgressBar;
import com.ixtanix.dm.view.StatusViewLayout;
import com.github.czy1121.view.RoundButton;

public class GameDetailsActivity_ViewBinding<T extends GameDetailsActivity> implements Unbinder {
  protected T target;

  private View viewGameDownload;

  private View viewGameRecharge;

  private View viewGameGift;

  @UiThread
  public GameDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.game_status_view, "field 'mStatusView'", StatusViewLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mName'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.game_info, "field 'mInfo'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.game_progress_bar, "field 'mProgressBar'", RoundProgressBar.class);
    // The view is found once and used both for the field and for the click listener; the
    // description names both so that a missing view is reported for each use.
    View view = Utils.findRequiredView(source, R.id.game_download, "field 'mDownload' and method 'onClick'");
    target.mDownload = Utils.castView(view, R.id.game_download, "field 'mDownload'", TextView.class);
    viewGameDownload = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.game_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mIntroduction = Utils.findRequiredViewAsType(source, R.id.game_introduction, "field 'mIntroduction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.game_recharge, "field 'mRecharge' and method 'onClick'");
    target.mRecharge = Utils.castView(view, R.id.game_recharge, "field 'mRecharge'", RoundButton.class);
    viewGameRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a method is bound to this id, so the view is kept here but no field on the target is
    // set.
    view = Utils.findRequiredView(source, R.id.game_gift, "method 'onClick'");
    viewGameGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusView = null;
    target.mIcon = null;
    target.mName = null;
    target.mInfo = null;
    target.mProgressBar = null;
    target.mDownload = null;
    target.mRecyclerView = null;
    target.mIntroduction = null;
    target.mRecharge = null;

    // Listeners are removed before the views are released, so the views no longer reference the
    // target through their anonymous listeners after unbind.
    viewGameDownload.setOnClickListener(null);
    viewGameDownload = null;
    viewGameRecharge.setOnClickListener(null);
    viewGameRecharge = null;
    viewGameGift.setOnClickListener(null);
    viewGameGift = null;

    this.target = null;
  }
}
