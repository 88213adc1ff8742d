/*
 * Registers an account from a username and password. On submit, checkRequest validates the three
 * fields, builds a JSON body with the typed username, password and device and channel values, and
 * posts it to the register URL. The popup is shown just before the post and dismissed in onSuccess
 * or onError. A reply with code 1 returns the username and password from the reply's data to the
 * calling activity and finishes it. onDestroy cancels requests tagged with this fragment.
 */
package com.ixtanix.dm.ui.fragment.personal;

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

import com.ixtanix.dm.Api.Apis;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseFragment;
import com.ixtanix.dm.ui.activity.LoginActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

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
        return inflater.inflate(R.layout.fragment_register_user, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Sets the popup title that checkRequest shows while the register request is pending.
        popupWindowUtil.setTitle("正在注册…");
    }

    @OnClick(R.id.register_submit)
    public void onClick() {
        checkRequest();
        // Runs after checkRequest, so the keyboard is hidden whether validation passed or failed.
        Constants.hideSoftInput(getActivity());
    }

    private void checkRequest() {
        mUsername.setError(null);
        mPassword.setError(null);
        mConfirmPassword.setError(null);
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String confirmPassword = mConfirmPassword.getText().toString().trim();

        // Fields are checked bottom-up, and each failure overwrites focusView, so the username
        // check, run last, wins focus when it fails too.
        View focusView = null;
        if (TextUtils.isEmpty(confirmPassword)) {
            mConfirmPassword.setError(getString(R.string.register_please_confirm_password));
            focusView = mConfirmPassword;
        } else if (!confirmPassword.equals(password)) {
            mConfirmPassword.setError(getString(R.string.register_passwords_dont_match));
            focusView = mConfirmPassword;
        }
        if (TextUtils.isEmpty(password)) {
            mPassword.setError(getString(R.string.register_password_not_null));
            focusView = mPassword;
        } else if (password.length() < 6) {
            mPassword.setError(getString(R.string.register_password_error));
            focusView = mPassword;
        }
        if (TextUtils.isEmpty(username)) {
            mUsername.setError(getString(R.string.register_username_not_null));
            focusView = mUsername;
        } else if (!username.matches("^[a-zA-Z][a-zA-Z0-9]{5,12}$")) {
            mUsername.setError("用户名须以字母开头，6-13位字母或数字");
            focusView = mUsername;
        }

        if (focusView != null) {
            focusView.requestFocus();
            return;
        }
        // Shown only after validation succeeds, and dismissed by whichever of onSuccess or onError
        // runs.
        popupWindowUtil.showPopupWindow();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a", username);
            jsonObject.put("b", confirmPassword);
            jsonObject.put("c", Constants.getManufacturer());
            jsonObject.put("e", Constants.getIMEI(getContext()));
            jsonObject.put("f", Constants.CHANNEL_ID);
            jsonObject.put("g", "1");
            jsonObject.put("h", Constants.getModel());
            jsonObject.put("i", "APP");
            // "j" is the number 0 here, while RegisterPhoneFragment sends the string "1".
            jsonObject.put("j", 0);
            jsonObject.put("x", Constants.CHANNEL_X);
            jsonObject.put("y", Constants.CHANNEL_Y);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGo.post(Apis.URL_REGISTER)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        popupWindowUtil.dismissPopupWindow();
                        parsingJson(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        popupWindowUtil.dismissPopupWindow();
                    }
                });
    }

    /**
     * On code 1, the credentials passed back come from the reply's data object, not from the typed
     * fields. msg is toasted for every reply that parses. Malformed JSON only prints a stack
     * trace.
     */
    private void parsingJson(String s) {
        L.d("账号注册：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("code") == 1) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                // 注册成功，将账号密码带回登录界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("username", jsonObjectData.getString("username"));
                intent.putExtra("password", jsonObjectData.getString("password"));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            T.showToast(getContext(), jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tagged request in onDestroy, so a reply can still arrive between
        // onDestroyView and onDestroy.
        OkGo.getInstance().cancelTag(this);
    }
}
