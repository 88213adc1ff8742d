/*
 * Registers an account with a username and password in one request. Tapping submit validates the
 * three fields, then posts a JSON body to Apis.URL_REGISTER while the shared popup is showing. A
 * reply with code 1 carries the account's username and password in its data object. These are
 * returned to the host activity in a RESULT_OK intent for LoginActivity before it finishes, and
 * every reply that parses shows its msg as a toast.
 */
package game.app.com.yaohuoapp.ui.fragment;

import game.app.com.yaohuoapp.api.Apis;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.activity.LoginActivity;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.T;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通注册
 */

public class RegisterUserFragment extends BaseFragment {

    @BindView(R.id.register_username)
    EditText mUsername;

    @BindView(R.id.register_password)
    EditText mPassword;

    @BindView(R.id.register_confirm_password)
    EditText mConfirmPassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment is not kept across activity recreation, so its fields start fresh each
        // time.
        setRetainInstance(false);
        return inflater.inflate(R.layout.fragment_register_user, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The popup title is set once here, because checkRequest only shows and hides the popup.
        popupWindowUtil.setTitle(R.string.popup_register);
    }

    @OnClick({R.id.register_submit})
    public void onClick() {
        // The keyboard is hidden after validation, whether or not a request was sent.
        checkRequest();
        Constants.hideSoftInput(getActivity());
    }

    /**
     * 检测请求
     */
    private void checkRequest() {
        mUsername.setError(null);
        mPassword.setError(null);
        mConfirmPassword.setError(null);
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String confirmPassword = mConfirmPassword.getText().toString().trim();

        // Checks run in the order confirm, password, username, and each failure overwrites
        // focusView. As a result, an invalid username always takes focus.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(confirmPassword)) {
            mConfirmPassword.setError(getString(R.string.register_please_confirm_password));
            focusView = mConfirmPassword;
            cancel = true;
        } else if (!confirmPassword.equals(password)) {
            mConfirmPassword.setError(getString(R.string.register_passwords_dont_match));
            focusView = mConfirmPassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            mPassword.setError(getString(R.string.register_password_not_null));
            focusView = mPassword;
            cancel = true;
        } else if (password.length() < 6) {
            mPassword.setError(getString(R.string.register_password_error));
            focusView = mPassword;
            cancel = true;
        }

        // Check for a valid username.
        if (TextUtils.isEmpty(username)) {
            mUsername.setError(getString(R.string.register_username_not_null));
            focusView = mUsername;
            cancel = true;
        } else if (!Constants.isMatch("^[a-zA-Z][a-zA-Z0-9]{5,12}$", username)) {
            mUsername.setError(getString(R.string.register_username_error));
            focusView = mUsername;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt register and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Shown before the request; onSuccess or onError dismisses it.
            popupWindowUtil.showPopupWindow();//popupwindow显示
//推广ID 渠道ID 设备型号 唯一标识IMEI
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("a", username);
                // The confirm password is sent; at this point it equals the password.
                jsonObject.put("b", confirmPassword);
                jsonObject.put("c", Constants.getManufacturer());
                jsonObject.put("e", Constants.getIMEI(getContext()));
                jsonObject.put("f", Constants.CHANNEL_ID);
                jsonObject.put("g", "1");
                jsonObject.put("h", Constants.getModel());
                jsonObject.put("i", "APP");
                // j is the number 0 here, while the phone form sends the string "1".
                jsonObject.put("j", 0);
                jsonObject.put("x", Constants.CHANNEL_X);
                jsonObject.put("y", Constants.CHANNEL_Y);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkGo.post(Apis.URL_REGISTER)
                    .tag(getContext())
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // The popup is dismissed before parsing, so it is already gone if the
                            // activity finishes.
                            popupWindowUtil.dismissPopupWindow();//popupwindow取消显示
                            parsingJson(s);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On error the popup is hidden and nothing else is shown.
                            popupWindowUtil.dismissPopupWindow();
                        }
                    });
        }
    }

    /**
     * 解析json
     */
    private void parsingJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Only code 1 counts as success. The data object must then hold username and password;
            // if either is missing, a JSONException skips finishing and the toast.
            if (jsonObject.getInt("code") == 1) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                //注册成功，将注册的账号密码设置到输入框
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("username", jsonObjectData.getString("username"));
                intent.putExtra("password", jsonObjectData.getString("password"));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            // Shows the server's msg for every reply that parses.
            T.showToast(getContext(), jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
