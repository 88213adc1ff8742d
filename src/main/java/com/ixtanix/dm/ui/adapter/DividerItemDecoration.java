package com.ixtanix.dm.ui.adapter;

import android.content.Context;

/**
 * List divider: the RecyclerView library's class of that name does the work.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
