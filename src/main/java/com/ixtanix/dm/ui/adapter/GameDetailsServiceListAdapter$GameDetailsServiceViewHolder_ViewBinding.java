/*
 * Fills and clears the two text fields of a GameDetailsServiceListAdapter row holder through
 * ButterKnife's Unbinder. The constructor looks up both views by id in the row and fails if either
 * is missing or not a TextView. Unbind nulls them and may run only once.
 */
package com.ixtanix.dm.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class GameDetailsServiceListAdapter$GameDetailsServiceViewHolder_ViewBinding<T extends GameDetailsServiceListAdapter.GameDetailsServiceViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GameDetailsServiceListAdapter$GameDetailsServiceViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.gameArea = Utils.findRequiredViewAsType(source, R.id.item_game_area, "field 'gameArea'", TextView.class);
        target.gameDate = Utils.findRequiredViewAsType(source, R.id.item_game_date, "field 'gameDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gameArea = null;
        target.gameDate = null;

        this.target = null;
    }
}
