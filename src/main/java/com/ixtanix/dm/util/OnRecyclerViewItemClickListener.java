package com.ixtanix.dm.util;

import android.view.View;

/**
 * RecyclerView 条目点击回调
 */

public interface OnRecyclerViewItemClickListener {
    /**
     * 单击事件
     */
    public void onItemClick(View view, Object data);


}
