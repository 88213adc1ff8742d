// Replacement for BRVAH 2.x (com.chad.library.adapter.base), written from this project's callers.
// Added to a RecyclerView with addOnItemTouchListener; BaseQuickAdapter calls it when a child view
// registered with BaseViewHolder.addOnClickListener is clicked.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    /** position is the index in the adapter's data (headers not counted). */
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
