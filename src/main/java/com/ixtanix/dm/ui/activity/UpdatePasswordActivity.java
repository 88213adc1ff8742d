/*
 * Lets the user change their password. Three fields are checked locally, and only when all of them
 * pass is a JSON request posted to the password-update endpoint. The original password is compared
 * with the value stored under "user_password" in shared preferences. On a successful response,
 * that stored value is replaced with the password the server returns and the screen closes. A
 * popup from the base activity is shown while the request runs and is dismissed once it ends.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in onCreate, so it is null before that call.
     */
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
        setTitle(R.string.update_password);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Sets the title of the popup that is shown while the request is being submitted.
        popupWindowUtil.setTitle(R.string.popup_submit);
    }

    @OnClick(R.id.pass_submit)
    public void onClick() {
        //重置
        mOriginalPassword.setError(null);
        mNewPassword.setError(null);
        mConfirmPassword.setError(null);
        //获取输入的密码
        String originalPassword = mOriginalPassword.getText().toString().trim();
        String newPassword = mNewPassword.getText().toString().trim();
        String confirmPassword = mConfirmPassword.getText().toString().trim();


        boolean cancel = false;             //判断是否有错误产生
        View focusView = null;              //用于设置焦点，焦点的view是最后一个有错误的view

        /*******验证顺序从后面向前面依依验证***********/

        //验证确认密码
        if (TextUtils.isEmpty(confirmPassword)) {
            mConfirmPassword.setError(getString(R.string.register_please_confirm_password));
            // The checks run from the last field up to the first, and each later check overwrites
            // focusView, so focus lands on the topmost field with an error. For example, a
            // 3-character new password with an empty confirmation marks both fields, and focus
            // goes to the new-password field.
            focusView = mConfirmPassword;
            cancel = true;
        } else if (!confirmPassword.equals(newPassword)){
            mConfirmPassword.setError(getString(R.string.register_passwords_dont_match));
            focusView = mConfirmPassword;
            cancel = true;
        }

        //密码是否合法
        if (TextUtils.isEmpty(newPassword)) {
            mNewPassword.setError(getString(R.string.pass_new_password_no_null));
            focusView = mNewPassword;
            cancel = true;
        } else if (newPassword.length() < 6) {
            // Length is measured after trim, so "  abc12 " counts as 5 characters and is rejected.
            mNewPassword.setError(getString(R.string.register_password_error));
            focusView = mNewPassword;
            cancel = true;
        }

        // The original password is checked only against this locally stored copy; no request is
        // made for this check.
        String user_password = (String) SharedPreUtil.getParam(getBaseContext(),"user_password","");
        //检查原密码是否正确
        if (TextUtils.isEmpty(originalPassword)) {
            mOriginalPassword.setError(getString(R.string.pass_original_password_no_null));
            focusView = mOriginalPassword;
            cancel = true;
        } else if (!originalPassword.equals(user_password)){
            mOriginalPassword.setError(getString(R.string.pass_original_password_error));
            focusView = mOriginalPassword;
            cancel = true;
        }

        if (cancel) {       //有错误时
            // focusView is non-null here, because every branch that sets cancel also sets it.
            focusView.requestFocus();       //设置焦点
        } else {        //提交到服务器修改密码
            //从sp中获取当前用户名
            String user_name = (String) SharedPreUtil.getParam(getBaseContext(), "user_name", "");
            Map<String, String> map = new HashMap<>();
            map.put("a", user_name);
            map.put("b", originalPassword);
            // confirmPassword is sent as the new password; once validation has passed it equals
            // newPassword.
            map.put("c", confirmPassword);
            map.put("x", Constants.CHANNEL_X);
            map.put("y", Constants.CHANNEL_Y);
            JSONObject jsonObject = new JSONObject(map);
            OkGo.post(Apis.URL_UPDATE_PASSWORD).tag(this).upJson(jsonObject).execute(new StringCallback() {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    // Runs before the request is sent: it hides the keyboard and shows the popup.
                    Constants.hideSoftInput(UpdatePasswordActivity.this);
                    popupWindowUtil.showPopupWindow();
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    parsingJson(s);
                }

                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    // OkGo calls onAfter after both success and error, so the popup is dismissed
                    // either way.
                    popupWindowUtil.dismissPopupWindow();
                }
            });
        }

    }

    /**
     * 解析json
     * @param json json字符串
     */
    private void parsingJson(String json) {
        // 响应中含有密码，不记录内容
        L.d("修改密码");

        try {
            JSONObject jsonObject = new JSONObject(json);
            // A code other than 1 leaves the stored password and the screen unchanged, but the
            // "msg" text is still shown in both cases.
            if (jsonObject.getInt("code") == 1) {   //修改成功
                JSONObject data = jsonObject.getJSONObject("data");
                // getString throws if "data" or "password" is missing, which skips the save, the
                // finish and the message.
                String password = data.getString("password");

                //保存密码到sp中
                SharedPreUtil.setParam(getBaseContext(),"user_password",password);
                // finish() only schedules the close, so the message on the next line is still
                // shown.
                finish();
            }
            T.showToast(getBaseContext(), jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
