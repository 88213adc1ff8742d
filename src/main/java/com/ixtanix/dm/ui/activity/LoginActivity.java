/*
 * Lets a user sign in with a username and password and, on success, stores the returned account
 * data, marks the app as logged in, broadcasts "action.update.user_info" and closes. checkLogin
 * validates the fields, shows the inherited popup, posts the credentials with device and channel
 * values, and hands the reply to parsing. The register button opens TablayoutActivity for a
 * result, and a successful registration fills both fields back in through onActivityResult.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.BaseApplication;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */

@Deprecated
public class LoginActivity extends BaseActivity {

    /**
     * Request code for the registration screen, matched in onActivityResult.
     */
    private static final int REQUEST_REGISTER = 1001;
    @BindView(R.id.activity_login)
    NestedScrollView activityLogin;
    @BindView(R.id.login_username)
    EditText mUsername;
    @BindView(R.id.login_password)
    EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
    }

    private void initView() {
        setTitle(getString(R.string.login));

        ButterKnife.bind(this);
        // Submits when the editor action id equals R.id.login. Any other action returns false, so
        // default keyboard handling goes on.
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == R.id.login) {
                    checkLogin();
                    handled = true;
                }
                return handled;
            }
        });

        // popupWindow
        popupWindowUtil.setTitle(R.string.popup_login);
    }


    /**
     * ButterKnife routes both the submit and the register button clicks here.
     */
    @OnClick({R.id.login_submit, R.id.login_register})
    public void onClick(View view) {
        switch (view.getId()) {
            // 登录
            case R.id.login_submit:
                checkLogin();
                break;

            // 注册
            case R.id.login_register:
                Intent intentRegister = new Intent(this, TablayoutActivity.class);
                // Index 1 goes to TablayoutActivity as an extra. The result comes back tagged with
                // REQUEST_REGISTER.
                intentRegister.putExtra("index", 1);
                // 启动回调标识 注册完成关闭界面自动填充登录数据
                startActivityForResult(intentRegister, REQUEST_REGISTER);
                break;
        }
    }

    // 检测登录数据
    private void checkLogin() {
        // Clears earlier errors first, so only problems from this attempt are shown.
        mUsername.setError(null);
        mPassword.setError(null);

        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString().trim();

        // cancel and focusView collect validation failures. The password is checked before the
        // username, so when both fail, focus lands on the username field. For example, an empty
        // username with password "abc" sets both errors and focuses the username. Trimmed input
        // shorter than 6 characters, such as "12345", is rejected.
        boolean cancel = false;
        View focusView = null;

        // 检查密码
        if (TextUtils.isEmpty(password)) {
            mPassword.setError(getString(R.string.register_password_not_null));
            focusView = mPassword;
            cancel = true;
        } else if (password.length() < 6) {
            mPassword.setError(getString(R.string.register_password_error));
            focusView = mPassword;
            cancel = true;
        }

        // 检查用户名
        if (TextUtils.isEmpty(username)) {
            mUsername.setError(getString(R.string.register_username_not_null));
            focusView = mUsername;
            cancel = true;
        }

        // Every branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The popup stays up until one of the two callbacks dismisses it.
            popupWindowUtil.showPopupWindow();
            JSONObject jsonObject = new JSONObject();
            // A JSONException is only printed, and the request still goes out with whatever keys
            // were added before it.
            try {
                jsonObject.put("a", username);
                jsonObject.put("b", password);
                jsonObject.put("c", Constants.getManufacturer());
                // IMEI 标识
                jsonObject.put("e", Constants.getIMEI(OkGo.getContext()));
                jsonObject.put("f", Constants.CHANNEL_ID);
                jsonObject.put("g", "61847");
                jsonObject.put("h", 4);
                jsonObject.put("x", Constants.CHANNEL_X);
                jsonObject.put("y", Constants.CHANNEL_Y);
                jsonObject.put("z", Constants.getModel());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The request is tagged with this activity.
            PostRequest request = OkGo.post(Apis.URL_LOGIN).tag(this).upJson(jsonObject);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    // The popup is dismissed before parsing, so it closes even if parsing fails.
                    popupWindowUtil.dismissPopupWindow();
                    parsing(body);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    popupWindowUtil.dismissPopupWindow();
                }
            });
        }
    }

    // 解析数据
    private void parsing(String json) {
        // Success means "code" equals 1. A missing field in "data" throws JSONException, which
        // skips saving, closing and the toast. Any other code leaves the screen open and only
        // shows the server's "msg".
        try {
            JSONObject jsonObject = new JSONObject(json);
            // 只记录提示信息，不记录账号数据
            L.d("登录：" + jsonObject.optString("msg"));
            // Account data is stored and the flag set before the broadcast goes out, so anything
            // reacting to it finds the new state.
            if (jsonObject.getInt("code") == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                String username = data.getString("username");
                String pwd = data.getString("password");
                long loginTime = data.getLong("login_time");
                String mobile = data.getString("mobile");
                String nickname = data.getString("nickname");
                String paytoken = data.getString("paytoken");

                // 保存用户信息
                SharedPreUtil.saveLogin(OkGo.getContext(), username, pwd, loginTime, mobile, nickname, paytoken);
                // 全局更改状态
                BaseApplication.isLogin = true;

                // 更新Activity中用户显示信息
                sendBroadcast(new Intent("action.update.user_info"));
                // 关闭Activity
                finish();
            }
            // Runs on both success and failure. finish does not return early, so the message still
            // shows after a successful login.
            T.showToast(getBaseContext(), jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 二级界面返回数据回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with data is used, so cancelling registration leaves the fields
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 注册返回的数据
                case REQUEST_REGISTER:
                    mUsername.setText(data.getStringExtra("username"));
                    mPassword.setText(data.getStringExtra("password"));
                    // Focus moves to the password field with both fields already filled.
                    mPassword.requestFocus();
                    break;
            }

        }
    }
}
