/*
 * Connects the title, time and content TextViews of MessageDetailsActivity to its layout and
 * releases them later. The constructor looks up each view by id and casts it to TextView. unbind
 * nulls the three fields and the stored target, so calling it a second time throws
 * IllegalStateException.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class MessageDetailsActivity_ViewBinding<T extends MessageDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MessageDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used in the error when a required view can't be found.
        target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msg_details_title, "field 'msgTitle'", TextView.class);
        target.msgTime = Utils.findRequiredViewAsType(source, R.id.msg_details_time, "field 'msgTime'", TextView.class);
        target.msgContent = Utils.findRequiredViewAsType(source, R.id.msg_details_content, "field 'msgContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.msgTitle = null;
        target.msgTime = null;
        target.msgContent = null;

        this.target = null;
    }
}
