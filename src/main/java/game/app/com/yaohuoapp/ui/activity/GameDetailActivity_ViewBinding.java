/*
 * Binds eleven views of GameDetailActivity's layout to its fields by id in the constructor and
 * sets them all back to null in unbind. No listeners are attached, so unbind only has to clear the
 * fields and the target.
 */
package game.app.com.yaohuoapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.view.StatusViewLayout;

public class GameDetailActivity_ViewBinding<T extends GameDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GameDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // source view or the view has another type, so a layout mismatch shows up when the activity
    // binds, not on first use.
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mDownload'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // Typed as the StatusViewLayout of this app's view package, so the view with this id has to be
    // that class.
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusViewLayout.class);
    // Declared as ViewGroup, so any container view with this id fits.
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", ViewGroup.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_game_size = Utils.findRequiredViewAsType(source, R.id.tv_game_size, "field 'tv_game_size'", TextView.class);
    target.tv_game_version = Utils.findRequiredViewAsType(source, R.id.tv_game_version, "field 'tv_game_version'", TextView.class);
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target makes a repeated unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected even while the activity object lives on.
    target.mDownload = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mStatusView = null;
    target.mLayoutBottom = null;
    target.mProgressBar = null;
    target.img_icon = null;
    target.tv_name = null;
    target.tv_game_size = null;
    target.tv_game_version = null;
    target.tv_intro = null;

    this.target = null;
  }
}
