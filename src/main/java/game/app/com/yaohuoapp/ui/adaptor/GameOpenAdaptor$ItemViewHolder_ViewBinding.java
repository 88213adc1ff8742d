/*
 * Looks up each of the eight views of a GameOpenAdaptor row by resource id and stores them in the
 * holder's fields, then sets those fields back to null on unbind. The constructor has to run
 * before any bind code reads the fields. Unbind can succeed only once, because it also clears the
 * target reference and a second call throws.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;

public class GameOpenAdaptor$ItemViewHolder_ViewBinding<T extends GameOpenAdaptor.ItemViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled in. It becomes null after unbind, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public GameOpenAdaptor$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row layout or the view is not
    // of the stated class, and the quoted field name appears in that error.
    target.rl_open_title = Utils.findRequiredViewAsType(source, R.id.rl_open_title, "field 'rl_open_title'", RelativeLayout.class);
    target.img_game_icon = Utils.findRequiredViewAsType(source, R.id.img_game_icon, "field 'img_game_icon'", ImageView.class);
    target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    target.tv_open_time = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tv_open_time'", TextView.class);
    target.tv_service_id = Utils.findRequiredViewAsType(source, R.id.tv_service_id, "field 'tv_service_id'", TextView.class);
    target.tv_title_time = Utils.findRequiredViewAsType(source, R.id.tv_title_time, "field 'tv_title_time'", TextView.class);
    target.tv_open_look = Utils.findRequiredViewAsType(source, R.id.tv_open_look, "field 'tv_open_look'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked before any field is touched, so a second unbind stops here instead of writing into a
    // holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_open_title = null;
    target.img_game_icon = null;
    target.tv_game_name = null;
    target.tv_open_time = null;
    target.tv_service_id = null;
    target.tv_title_time = null;
    target.tv_open_look = null;
    target.rl_content = null;

    this.target = null;
  }
}
