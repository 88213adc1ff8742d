/*
 * Lets the user change their password. The submit button validates the three fields and compares
 * the original entry with the password saved in SharedPreUtil under "user_password". If every
 * check passes, it posts a JSON body to Apis.URL_UPDATE_PASSWORD with OkGo. A base-class popup
 * stays up from the start of the request to its end. A successful reply replaces the saved
 * password and closes the screen. The button reaches onClick through the matching _ViewBinding,
 * which ButterKnife.bind installs in onCreate.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.util.T;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity {

    @BindView(R.id.pass_original_password)
    EditText mOriginalPassword;
    @BindView(R.id.pass_new_password)
    EditText mNewPassword;
    @BindView(R.id.pass_confirm_password)
    EditText mConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ShowTitle();
        setTitles(getString(R.string.update_password));
        // Binding must follow setContentView, because it looks up the three fields and the submit
        // button in the inflated layout; called earlier, the required-view lookups find nothing
        // and throw.
        ButterKnife.bind(this);
        popupWindowUtil.setTitle(R.string.popup_submit);

        // The toolbar's user view acts as a back control that only closes this screen.
        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdatePasswordActivity.this.finish();
            }
        });
    }

    @OnClick(R.id.pass_submit)
    public void onClick() {

        // Reset errors.
        mOriginalPassword.setError(null);
        mNewPassword.setError(null);
        mConfirmPassword.setError(null);

        // Store values at the time of the submit attempt.
        String originalPass = mOriginalPassword.getText().toString().trim();
        String newPass = mNewPassword.getText().toString().trim();
        String confirmPass = mConfirmPassword.getText().toString().trim();

        // cancel records whether any check failed. focusView keeps the last failing field checked,
        // and the checks run confirmation, then new, then original, so the original field wins
        // when several fail.
        boolean cancel = false;
        View focusView = null;

        // Check that the confirmation is present and matches the new password.
        if (TextUtils.isEmpty(confirmPass)) {
            mConfirmPassword.setError(getString(R.string.register_please_confirm_password));
            focusView = mConfirmPassword;
            cancel = true;
        } else if (!confirmPass.equals(newPass)) {
            mConfirmPassword.setError(getString(R.string.register_passwords_dont_match));
            focusView = mConfirmPassword;
            cancel = true;
        }

        // Check for a valid new password.

        if (TextUtils.isEmpty(newPass)) {
            mNewPassword.setError(getString(R.string.pass_new_password_no_null));
            focusView = mNewPassword;
            cancel = true;
        } else if (newPass.length() < 6) {
            mNewPassword.setError(getString(R.string.register_password_error));
            focusView = mNewPassword;
            cancel = true;
        }

        // The saved password, read with an empty default, is what the original entry must equal.
        String password = (String) SharedPreUtil.getParam(getBaseContext(), "user_password", "");

        // Check that the original password matches the stored one.
        if (TextUtils.isEmpty(originalPass)) {
            mOriginalPassword.setError(getString(R.string.pass_original_password_no_null));
            focusView = mOriginalPassword;
            cancel = true;
        } else if (!originalPass.equals(password)) {
            mOriginalPassword.setError(getString(R.string.pass_original_password_error));
            focusView = mOriginalPassword;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't submit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Reached only when every check passed, so confirmPass equals newPass and goes out as
            // the new password under "c".
            String username = (String) SharedPreUtil.getParam(getBaseContext(), "user_name", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("a", username);
            params.put("b", originalPass);
            params.put("c", confirmPass);
            params.put("x", Constants.CHANNEL_X);
            params.put("y", Constants.CHANNEL_Y);
            JSONObject jsonObject = new JSONObject(params);
            // The request is tagged with this activity, so it can be cancelled through OkGo by
            // that tag.
            OkGo.post(Apis.URL_UPDATE_PASSWORD).tag(this).upJson(jsonObject).execute(new StringCallback() {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    // Hides the keyboard and shows the popup before the request goes out.
                    Constants.hideSoftInput(UpdatePasswordActivity.this);
                    popupWindowUtil.showPopupWindow();
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    parsingJson(s);
                }

                @Override
                public void onAfter(String s, Exception e) {
                    // onAfter runs after both success and failure, so the popup is dismissed
                    // either way.
                    super.onAfter(s, e);
                    popupWindowUtil.dismissPopupWindow();
                }
            });
        }
    }

    /**
     * Handles the server reply: code 1 saves data.password as the new stored password and closes
     * the screen, and the msg text goes to T.showToast for any parsed code.
     */
    private void parsingJson(String s) {
        // The response carries the password, so only its length is logged.
        L.d("修改密码：" + (s == null ? 0 : s.length()));
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                String password = data.getString("password");
                SharedPreUtil.setParam(getBaseContext(), "user_password", password);
                // finish() does not end this method, so the msg line below still runs after a
                // success.
                finish();
            }
            T.showToast(getBaseContext(), jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
