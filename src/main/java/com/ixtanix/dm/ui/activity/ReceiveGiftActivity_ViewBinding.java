/*
 * Wires the six header and list views of ReceiveGiftActivity from its content view and clears them
 * again. The constructor finds each view by id, casts it to the field's type, and fails with the
 * field's name when a view is missing; ReceiveGiftActivity binds only when a game id was passed.
 * unbind nulls all six fields and then the target, so a second call throws.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.ixtanix.dm.view.StatusViewLayout;

public class ReceiveGiftActivity_ViewBinding<T extends ReceiveGiftActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ReceiveGiftActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mIcon = Utils.findRequiredViewAsType(source, R.id.gift_icon, "field 'mIcon'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.gift_name, "field 'mName'", TextView.class);
        target.mTotalReceive = Utils.findRequiredViewAsType(source, R.id.gift_total_receive,
                "field 'mTotalReceive'", TextView.class);
        target.mCanReceive = Utils.findRequiredViewAsType(source, R.id.gift_can_receive,
                "field 'mCanReceive'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.gift_status_view,
                "field 'mStatusView'", StatusViewLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled as the last step of unbind, so null here means the bindings were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIcon = null;
        target.mName = null;
        target.mTotalReceive = null;
        target.mCanReceive = null;
        target.mRecyclerView = null;
        target.mStatusView = null;

        this.target = null;
    }
}
