/*
 * Binds GameDetailsFragment's four view fields by id in the constructor and nulls them in unbind;
 * the target reference marks whether the bindings are live.
 */
package com.ixtanix.dm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class GameDetailsFragment_ViewBinding<T extends GameDetailsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GameDetailsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field, so a missing or mistyped view fails with a message pointing at
    // that field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.game_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mGameWelfare = Utils.findRequiredViewAsType(source, R.id.game_welfare, "field 'mGameWelfare'", TextView.class);
    target.mGameIntroduction = Utils.findRequiredViewAsType(source, R.id.game_introduction, "field 'mGameIntroduction'", TextView.class);
    target.mServiceView = Utils.findRequiredViewAsType(source, R.id.lly_game_service, "field 'mServiceView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mGameWelfare = null;
    target.mGameIntroduction = null;
    target.mServiceView = null;

    // Clearing target is what makes a repeated unbind detectable.
    this.target = null;
  }
}
