/*
 * Binds the six views of a history-service row into a view holder's fields and later clears them.
 * The constructor looks up each view by resource id under the given root and stores it, cast to
 * the field's type, into the holder. unbind then nulls those fields and the stored target. It may
 * run only once per binding object, and a second call throws.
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

public class HostoryServiceListAdapter$HostoryServiceViewHolder_ViewBinding<T extends HostoryServiceListAdapter.HostoryServiceViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HostoryServiceListAdapter$HostoryServiceViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name appears in that error message.
        target.gameIcon = Utils.findRequiredViewAsType(source, R.id.item_game_icon, "field 'gameIcon'", ImageView.class);
        target.gameName = Utils.findRequiredViewAsType(source, R.id.item_game_name, "field 'gameName'", TextView.class);
        target.gameArea = Utils.findRequiredViewAsType(source, R.id.item_game_area, "field 'gameArea'", TextView.class);
        target.gameDate = Utils.findRequiredViewAsType(source, R.id.item_game_date, "field 'gameDate'", TextView.class);
        target.gameProgressBar = Utils.findRequiredViewAsType(source, R.id.item_game_progress_bar, "field 'gameProgressBar'", RoundProgressBar.class);
        target.gameDownload = Utils.findRequiredViewAsType(source, R.id.item_game_download, "field 'gameDownload'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gameIcon = null;
        target.gameName = null;
        target.gameArea = null;
        target.gameDate = null;
        target.gameProgressBar = null;
        target.gameDownload = null;

        // Dropping the target is what makes the next unbind call hit the check above.
        this.target = null;
    }
}
