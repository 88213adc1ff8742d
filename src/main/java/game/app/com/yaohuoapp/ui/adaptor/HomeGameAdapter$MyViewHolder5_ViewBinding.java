/*
 * Binds HomeGameAdapter.MyViewHolder5's one ImageView, img_hot_game, into the holder and nulls it
 * in unbind, which throws if repeated.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;

public class HomeGameAdapter$MyViewHolder5_ViewBinding<T extends HomeGameAdapter.MyViewHolder5> implements Unbinder {
  protected T target;

  @UiThread
  public HomeGameAdapter$MyViewHolder5_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with IllegalStateException if img_hot_game is missing under source or is not an
    // ImageView.
    target.img_hot_game = Utils.findRequiredViewAsType(source, R.id.img_hot_game, "field 'img_hot_game'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_hot_game = null;

    // Clearing target makes a second unbind fail.
    this.target = null;
  }
}
