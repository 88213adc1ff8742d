/*
 * Binds DownloadingFragment's sRecyclerView field to the recycler_view under the inflated root,
 * and clears it in unbind, which may run only once.
 */
package com.ixtanix.dm.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class DownloadingFragment_ViewBinding<T extends DownloadingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DownloadingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws IllegalStateException naming the field.
    target.sRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'sRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sRecyclerView = null;

    this.target = null;
  }
}
