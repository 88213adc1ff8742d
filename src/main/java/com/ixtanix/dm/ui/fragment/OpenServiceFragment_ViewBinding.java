/*
 * Hooks OpenServiceFragment's tab strip and pager fields to the views under the root, and nulls
 * them on unbind.
 */
package com.ixtanix.dm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class OpenServiceFragment_ViewBinding<T extends OpenServiceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OpenServiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view class throws IllegalStateException naming the field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    // Cleared last, after the fields, so a repeated unbind fails at the check above.
    this.target = null;
  }
}
