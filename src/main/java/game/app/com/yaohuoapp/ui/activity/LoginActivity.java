/*
 * Shows the login form, checks the username and password fields locally, and posts them with
 * device and channel values as JSON to Apis.URL_LOGIN. On a success code it stores the returned
 * account fields with SharedPreUtil, sets BaseApplication.isLogin, broadcasts
 * "action.update.user_info" and closes. checkLogin is reached from the submit button or from the
 * password field's editor action. The popupWindowUtil popup is shown before the request and
 * dismissed in both network callbacks. The register button starts TablayoutActivity for a result,
 * and a RESULT_OK reply prefills both fields.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.ui.BaseApplication;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.util.T;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity提供登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code that links the register launch in onClick to the matching branch in
     * onActivityResult.
     */
    private final static int REQUEST_REGISTER = 1001;
    @BindView(R.id.login_username)
    EditText mUsername;
    @BindView(R.id.login_password)
    EditText mPassword;
    @BindView(R.id.activity_login)
    NestedScrollView activityLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
    }

    private void initView() {
        ShowTitle();
        setTitles(getString(R.string.login));
        // Binding has to happen before the listener setup below, because mPassword stays null
        // until ButterKnife assigns it.
        ButterKnife.bind(this);
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The action is consumed (true) only when its id equals R.id.login; any other id
                // returns false and gets the default handling.
                if (id == R.id.login) {
                    checkLogin();
                    return true;
                }
                return false;
            }
        });
        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the login screen without setting a result.
                LoginActivity.this.finish();
            }
        });

        // Sets the text of the popup that checkLogin shows while the request is pending.
        popupWindowUtil.setTitle(R.string.popup_login);
    }

    @OnClick({R.id.login_submit, R.id.login_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_submit:
                // 登录
                checkLogin();
                break;
            case R.id.login_register:
                // 注册
                Intent intentRegister = new Intent(this, TablayoutActivity.class);
                // Passes index 1 to TablayoutActivity; its reply comes back to onActivityResult
                // under REQUEST_REGISTER.
                intentRegister.putExtra("index", 1);
                startActivityForResult(intentRegister, REQUEST_REGISTER);
                break;
        }
    }

    /**
     * 登录
     */
    private void checkLogin() {
        // Reset errors.
        mUsername.setError(null);
        mPassword.setError(null);

        // Store values at the time of the login attempt.
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString().trim();

        // cancel marks any failed check and focusView holds the field to focus. The username check
        // runs after the password check, so when both fail the focus lands on the username field.
        // For example, both fields empty shows both errors and focuses the username.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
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
        }

        // focusView is never null here when cancel is true, because every branch that sets cancel
        // also sets focusView.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            popupWindowUtil.showPopupWindow();
            // 发送登录请求
            JSONObject jsonObject = new JSONObject();
            // If a put throws, the stack trace is printed and the request still goes out with the
            // keys added so far.
            try {
                jsonObject.put("a", username);
                jsonObject.put("b", password);
                jsonObject.put("c", Constants.getManufacturer());
                jsonObject.put("e", Constants.getIMEI(OkGo.getContext()));
                jsonObject.put("f", Constants.CHANNEL_ID);
                jsonObject.put("g", "1");
                jsonObject.put("h", 4);
                jsonObject.put("x", Constants.CHANNEL_X);
                jsonObject.put("y", Constants.CHANNEL_Y);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tagging with the activity lets OkGo.getInstance().cancelTag(this) drop this request.
            OkGo.post(Apis.URL_LOGIN)
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            popupWindowUtil.dismissPopupWindow();
                            parsing(s);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // The error path only dismisses the popup; the typed fields are kept
                            // and no toast is shown.
                            popupWindowUtil.dismissPopupWindow();
                        }

                    });
        }
    }

    private void parsing(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If "code" is missing, getInt throws into the catch below, so nothing is stored and
            // no toast appears.
            int code = jsonObject.getInt("code");
            // 仅记录状态码，响应中含有密码和支付令牌
            L.d("登录：" + code);
            // Only code 1 counts as success; any other code skips storing and only shows the
            // server's "msg".
            if (code == 1) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                String username = jsonObjectData.getString("username");
                String password = jsonObjectData.getString("password");
                long loginTime =jsonObjectData.getLong("login_time");
                String mobile = jsonObjectData.getString("mobile");
                String nickname = jsonObjectData.getString("nickname");
                String paytoken = jsonObjectData.getString("paytoken");
                // 数据存储
                SharedPreUtil.saveLogin(OkGo.getContext(),username,password,loginTime,mobile,nickname,paytoken);
                BaseApplication.isLogin = true;// 登录成功
                sendBroadcast(new Intent("action.update.user_info")); // 刷新个人界面
                // finish does not end this method, so the toast below still runs on success.
                finish();
            }
            // Runs for every parsed code, so the server message is shown on both success and
            // failure.
            T.showToast(getBaseContext(),jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a reply with no Intent leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == REQUEST_REGISTER) {
            mUsername.setText(data.getStringExtra("username"));
            mPassword.setText(data.getStringExtra("password"));
            mPassword.requestFocus(); // 聚焦密码输入框
        }
    }
}
