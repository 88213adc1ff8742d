/*
 * Binds eighteen views of a HomeGameAdapter.MyViewHolder0 item into the holder's fields: a Banner,
 * three ImageViews, five TextViews, a DownloadProgressButton, a RelativeLayout and seven
 * LinearLayouts. The constructor looks each one up by id under source and throws on the first that
 * is missing or of another type. unbind nulls all eighteen fields and then clears target, so it
 * can run only once.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.view.DownloadProgressButton;

public class HomeGameAdapter$MyViewHolder0_ViewBinding<T extends HomeGameAdapter.MyViewHolder0> implements Unbinder {
  protected T target;

  /**
   * Every id below must resolve under source, so this one item layout has to contain all eighteen;
   * a missing id fails when the binding is built, not when data is bound.
   */
  @UiThread
  public HomeGameAdapter$MyViewHolder0_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description is used only in the exception message that names the field that
    // failed.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rl_frist_game_recomm = Utils.findRequiredViewAsType(source, R.id.rl_frist_game_recomm, "field 'rl_frist_game_recomm'", RelativeLayout.class);
    target.item_game_icon = Utils.findRequiredViewAsType(source, R.id.item_game_icon, "field 'item_game_icon'", ImageView.class);
    target.item_game_name = Utils.findRequiredViewAsType(source, R.id.item_game_name, "field 'item_game_name'", TextView.class);
    target.item_game_download = Utils.findRequiredViewAsType(source, R.id.item_game_download, "field 'item_game_download'", TextView.class);
    target.item_game_value = Utils.findRequiredViewAsType(source, R.id.item_game_value, "field 'item_game_value'", TextView.class);
    // Typed as the app's DownloadProgressButton, so the type check fails if the layout declares
    // another view class under item_game_progress_bar.
    target.item_game_progress_bar = Utils.findRequiredViewAsType(source, R.id.item_game_progress_bar, "field 'item_game_progress_bar'", DownloadProgressButton.class);
    target.tv_game_version = Utils.findRequiredViewAsType(source, R.id.tv_game_version, "field 'tv_game_version'", TextView.class);
    target.tv_game_size = Utils.findRequiredViewAsType(source, R.id.tv_game_size, "field 'tv_game_size'", TextView.class);
    // The seven LinearLayout lookups from here on each require that class under their id; a
    // RelativeLayout in the layout would throw.
    target.ll_open_game = Utils.findRequiredViewAsType(source, R.id.ll_open_game, "field 'll_open_game'", LinearLayout.class);
    target.ll_full_game = Utils.findRequiredViewAsType(source, R.id.ll_full_game, "field 'll_full_game'", LinearLayout.class);
    target.ll_pay_game = Utils.findRequiredViewAsType(source, R.id.ll_pay_game, "field 'll_pay_game'", LinearLayout.class);
    target.ll_pop_game = Utils.findRequiredViewAsType(source, R.id.ll_pop_game, "field 'll_pop_game'", LinearLayout.class);
    target.home_week_recomm = Utils.findRequiredViewAsType(source, R.id.home_week_recomm, "field 'home_week_recomm'", LinearLayout.class);
    target.home_first_recomm = Utils.findRequiredViewAsType(source, R.id.home_first_recomm, "field 'home_first_recomm'", LinearLayout.class);
    target.img_rebate_apply = Utils.findRequiredViewAsType(source, R.id.img_rebate_apply, "field 'img_rebate_apply'", ImageView.class);
    target.img_pay_must_see = Utils.findRequiredViewAsType(source, R.id.img_pay_must_see, "field 'img_pay_must_see'", ImageView.class);
    target.home_full_vip = Utils.findRequiredViewAsType(source, R.id.home_full_vip, "field 'home_full_vip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is cleared here; a field added above without a matching
    // line here would keep its view referenced after unbind.
    target.banner = null;
    target.rl_frist_game_recomm = null;
    target.item_game_icon = null;
    target.item_game_name = null;
    target.item_game_download = null;
    target.item_game_value = null;
    target.item_game_progress_bar = null;
    target.tv_game_version = null;
    target.tv_game_size = null;
    target.ll_open_game = null;
    target.ll_full_game = null;
    target.ll_pay_game = null;
    target.ll_pop_game = null;
    target.home_week_recomm = null;
    target.home_first_recomm = null;
    target.img_rebate_apply = null;
    target.img_pay_must_see = null;
    target.home_full_vip = null;

    // Clearing target is what arms the double-unbind check.
    this.target = null;
  }
}
