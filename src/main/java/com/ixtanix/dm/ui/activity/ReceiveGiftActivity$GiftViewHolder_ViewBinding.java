/*
 * Wires the four views of one gift row into a GiftViewHolder and clears them again. The
 * constructor finds each view by id in the row's view and casts it to the field's type, failing
 * with the quoted field name if a view is missing. unbind nulls the same fields and can run only
 * once: a second call throws.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.ixtanix.dm.view.NumberProgressBar;
import com.github.czy1121.view.RoundButton;

public class ReceiveGiftActivity$GiftViewHolder_ViewBinding<T extends ReceiveGiftActivity.GiftViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public ReceiveGiftActivity$GiftViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.item_gift_name, "field 'mName'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.item_gift_progress_bar,
                "field 'mProgressBar'", NumberProgressBar.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.item_gift_content, "field 'mContent'", TextView.class);
        target.mReceive = Utils.findRequiredViewAsType(source, R.id.item_gift_receive, "field 'mReceive'", RoundButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled as the last step of unbind, so null here means the bindings were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mName = null;
        target.mProgressBar = null;
        target.mContent = null;
        target.mReceive = null;

        this.target = null;
    }
}
