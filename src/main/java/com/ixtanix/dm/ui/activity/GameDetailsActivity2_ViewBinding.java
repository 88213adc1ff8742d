/*
 * Binds the seven annotated views of GameDetailsActivity2 by id from the given source view, and
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind sets each of
 * those fields back to null and then drops the target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.github.czy1121.view.RoundButton;

public class GameDetailsActivity2_ViewBinding<T extends GameDetailsActivity2> implements Unbinder {
  protected T target;

  @UiThread
  public GameDetailsActivity2_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description only feeds the error message, naming the field whose view could not
    // be found or cast.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mName'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.game_info, "field 'mInfo'", TextView.class);
    target.mGameVersion = Utils.findRequiredViewAsType(source, R.id.game_version, "field 'mGameVersion'", TextView.class);
    target.mGameDownLoad = Utils.findRequiredViewAsType(source, R.id.game_download, "field 'mGameDownLoad'", RoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, which is why this check makes a second call
    // fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIcon = null;
    target.mName = null;
    target.mInfo = null;
    target.mGameVersion = null;
    target.mGameDownLoad = null;

    this.target = null;
  }
}
