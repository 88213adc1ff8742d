/*
 * Butter Knife binding for MainActivity. The constructor looks up the tab strip, the view pager
 * and the root layout in source and stores them on target. unbind nulls those fields and drops
 * target, so a second unbind throws.
 */
package com.ixtanix.dm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.majiajie.pagerbottomtabstrip.PagerBottomTabLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type; the
    // quoted text names the field in that error.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mTab'", PagerBottomTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mViewpager'", ViewPager.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTab = null;
    target.mViewpager = null;
    target.mLinearLayout = null;

    this.target = null;
  }
}
