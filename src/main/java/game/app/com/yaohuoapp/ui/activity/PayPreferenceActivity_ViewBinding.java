/*
 * Binds PayPreferenceActivity's annotated fields to views found by id in the given root view, and
 * clears them again on unbind. The constructor sets the image, status view, seven input fields and
 * submit button; unbind nulls those same fields and drops the target, so it can succeed only once.
 */
package game.app.com.yaohuoapp.ui.activity;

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

public class PayPreferenceActivity_ViewBinding<T extends PayPreferenceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PayPreferenceActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the expected type; the quoted field name
        // appears in the error raised when an id is missing or belongs to a view of another class.
        target.img_pay_show = Utils.findRequiredViewAsType(source, R.id.img_pay_show, "field 'img_pay_show'", ImageView.class);
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusViewLayout.class);
        target.edit_pay_role_id = Utils.findRequiredViewAsType(source, R.id.edit_pay_role_id, "field 'edit_pay_role_id'", EditText.class);
        target.edit_pay_username = Utils.findRequiredViewAsType(source, R.id.edit_pay_username, "field 'edit_pay_username'", EditText.class);
        target.edit_pay_game_name = Utils.findRequiredViewAsType(source, R.id.edit_pay_game_name, "field 'edit_pay_game_name'", EditText.class);
        target.edit_pay_role = Utils.findRequiredViewAsType(source, R.id.edit_pay_role, "field 'edit_pay_role'", EditText.class);
        target.edit_pay_service = Utils.findRequiredViewAsType(source, R.id.edit_pay_service, "field 'edit_pay_service'", EditText.class);
        target.edit_pay_amount = Utils.findRequiredViewAsType(source, R.id.edit_pay_amount, "field 'edit_pay_amount'", EditText.class);
        target.edit_pay_contact = Utils.findRequiredViewAsType(source, R.id.edit_pay_contact, "field 'edit_pay_contact'", EditText.class);
        target.feedback_submit = Utils.findRequiredViewAsType(source, R.id.feedback_submit, "field 'feedback_submit'", RoundButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img_pay_show = null;
        target.mStatusView = null;
        target.edit_pay_role_id = null;
        target.edit_pay_username = null;
        target.edit_pay_game_name = null;
        target.edit_pay_role = null;
        target.edit_pay_service = null;
        target.edit_pay_amount = null;
        target.edit_pay_contact = null;
        target.feedback_submit = null;

        // Dropping the target is what marks this binding as cleared for the check above.
        this.target = null;
    }
}
