/*
 * Connects PayFragment's annotated fields to views. The constructor looks up each id in the given
 * root view and assigns the typed view to the matching field of the target. unbind sets those same
 * fields back to null. It must be built after the layout is inflated, and unbind works only once.
 */
package game.app.com.yaohuoapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.czy1121.view.RoundButton;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.view.StatusViewLayout;

public class PayFragment_ViewBinding<T extends PayFragment> implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public PayFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not of the given class; the quoted
    // field name appears in that error.
    target.img_pay_show = Utils.findRequiredViewAsType(source, R.id.img_pay_show, "field 'img_pay_show'", ImageView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusViewLayout.class);
    target.edit_pay_username = Utils.findRequiredViewAsType(source, R.id.edit_pay_username, "field 'edit_pay_username'", EditText.class);
    target.edit_pay_game_name = Utils.findRequiredViewAsType(source, R.id.edit_pay_game_name, "field 'edit_pay_game_name'", EditText.class);
    target.edit_pay_role = Utils.findRequiredViewAsType(source, R.id.edit_pay_role, "field 'edit_pay_role'", EditText.class);
    target.edit_pay_service = Utils.findRequiredViewAsType(source, R.id.edit_pay_service, "field 'edit_pay_service'", EditText.class);
    target.edit_pay_amount = Utils.findRequiredViewAsType(source, R.id.edit_pay_amount, "field 'edit_pay_amount'", EditText.class);
    target.edit_pay_contact = Utils.findRequiredViewAsType(source, R.id.edit_pay_contact, "field 'edit_pay_contact'", EditText.class);
    target.feedback_submit = Utils.findRequiredViewAsType(source, R.id.feedback_submit, "field 'feedback_submit'", RoundButton.class);
    target.edit_pay_role_id = Utils.findRequiredViewAsType(source, R.id.edit_pay_role_id, "field 'edit_pay_role_id'", EditText.class);
    target.edit_pay_beizhu = Utils.findRequiredViewAsType(source, R.id.edit_pay_beizhu, "field 'edit_pay_beizhu'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Working from a local copy lets the field be checked once and cleared last; a second call
    // finds null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_pay_show = null;
    target.mStatusView = null;
    target.edit_pay_username = null;
    target.edit_pay_game_name = null;
    target.edit_pay_role = null;
    target.edit_pay_service = null;
    target.edit_pay_amount = null;
    target.edit_pay_contact = null;
    target.feedback_submit = null;
    target.edit_pay_role_id = null;
    target.edit_pay_beizhu = null;

    // Dropping the reference means this binder no longer holds the fragment and cannot unbind it
    // again.
    this.target = null;
  }
}
