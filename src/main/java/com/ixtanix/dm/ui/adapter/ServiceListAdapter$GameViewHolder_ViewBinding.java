/*
 * Binds the eight views of a game row into a GameViewHolder's fields and later clears them. The
 * constructor finds each view by resource id under the root view and stores it, cast, into the
 * holder: icon, name, three RoundButton labels, intro, progress bar and download label. unbind
 * nulls every one of those fields and the stored target. A second unbind call throws.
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
import com.github.czy1121.view.RoundButton;

public class ServiceListAdapter$GameViewHolder_ViewBinding<T extends ServiceListAdapter.GameViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ServiceListAdapter$GameViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view is of another type,
        // naming the field in the message.
        target.gameIcon = Utils.findRequiredViewAsType(source, R.id.item_game_icon, "field 'gameIcon'", ImageView.class);
        target.gameName = Utils.findRequiredViewAsType(source, R.id.item_game_name, "field 'gameName'", TextView.class);
        // The three labels are RoundButtons; the adapter fills label 1 with the game type and
        // shows labels 2 and 3 only when there is a discount.
        target.gameLabel1 = Utils.findRequiredViewAsType(source, R.id.item_game_label_1, "field 'gameLabel1'", RoundButton.class);
        target.gameLabel2 = Utils.findRequiredViewAsType(source, R.id.item_game_label_2, "field 'gameLabel2'", RoundButton.class);
        target.gameLabel3 = Utils.findRequiredViewAsType(source, R.id.item_game_label_3, "field 'gameLabel3'", RoundButton.class);
        target.gameIntroduce = Utils.findRequiredViewAsType(source, R.id.item_game_introduce, "field 'gameIntroduce'", TextView.class);
        target.gameProgressBar = Utils.findRequiredViewAsType(source, R.id.item_game_progress_bar, "field 'gameProgressBar'", RoundProgressBar.class);
        target.gameDownload = Utils.findRequiredViewAsType(source, R.id.item_game_download, "field 'gameDownload'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target shows that the bindings were already released, so a repeated call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gameIcon = null;
        target.gameName = null;
        target.gameLabel1 = null;
        target.gameLabel2 = null;
        target.gameLabel3 = null;
        target.gameIntroduce = null;
        target.gameProgressBar = null;
        target.gameDownload = null;

        // Releasing the holder reference makes any later unbind call hit the check above.
        this.target = null;
    }
}
