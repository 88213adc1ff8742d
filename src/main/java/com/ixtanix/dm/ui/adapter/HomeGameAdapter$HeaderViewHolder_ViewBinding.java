/*
 * Binds the home header holder's banner, notice text and horizontal recommendation list, and
 * releases them on unbind(). A second unbind() throws because target is already null.
 */
package com.ixtanix.dm.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.youth.banner.Banner;

public class HomeGameAdapter$HeaderViewHolder_ViewBinding<T extends HomeGameAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeGameAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // These ids come from item_home_header. A missing id or a class mismatch fails the header
    // holder's constructor, so the adapter never attaches the recommendation adapter.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mBanner'", Banner.class);
    target.mNotice = Utils.findRequiredViewAsType(source, R.id.home_notice, "field 'mNotice'", TextView.class);
    target.mRecommend = Utils.findRequiredViewAsType(source, R.id.home_recommend, "field 'mRecommend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBanner = null;
    target.mNotice = null;
    target.mRecommend = null;

    this.target = null;
  }
}
