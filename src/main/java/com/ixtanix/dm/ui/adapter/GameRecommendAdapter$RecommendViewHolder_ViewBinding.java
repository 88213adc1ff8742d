/*
 * Fills and clears the icon and name fields of a GameRecommendAdapter.RecommendViewHolder through
 * ButterKnife's Unbinder. The constructor looks each view up by id in the item and fails if one is
 * missing or of the wrong type. Unbind nulls both fields and may run only once.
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

public class GameRecommendAdapter$RecommendViewHolder_ViewBinding<T extends GameRecommendAdapter.RecommendViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GameRecommendAdapter$RecommendViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'mIvGameIcon'", ImageView.class);
        target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mTvGameName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvGameIcon = null;
        target.mTvGameName = null;

        this.target = null;
    }
}
