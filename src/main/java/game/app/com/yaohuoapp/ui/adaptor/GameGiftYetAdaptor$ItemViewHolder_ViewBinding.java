/*
 * Fills the five view fields of a gift row's ItemViewHolder from the row view and clears them on
 * unbind. Each lookup fails on a missing id or a wrong view type. Unbind may run only once and
 * throws if it is called again.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.czy1121.view.RoundButton;

import game.app.com.yaohuoapp.R;

public class GameGiftYetAdaptor$ItemViewHolder_ViewBinding<T extends GameGiftYetAdaptor.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameGiftYetAdaptor$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.gift_title = Utils.findRequiredViewAsType(source, R.id.gift_title, "field 'gift_title'", TextView.class);
    target.tv_lq_time = Utils.findRequiredViewAsType(source, R.id.tv_lq_time, "field 'tv_lq_time'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.gift_content = Utils.findRequiredViewAsType(source, R.id.gift_content, "field 'gift_content'", TextView.class);
    // The button field mReceive is looked up by the gift_conversion_code id, so the field name and
    // the id name differ.
    target.mReceive = Utils.findRequiredViewAsType(source, R.id.gift_conversion_code, "field 'mReceive'", RoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gift_title = null;
    target.tv_lq_time = null;
    target.tv_count = null;
    target.gift_content = null;
    target.mReceive = null;

    // Clearing the target marks this binding as spent.
    this.target = null;
  }
}
