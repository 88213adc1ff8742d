/*
 * Registers an account by phone number in two steps: request a verification code, then submit the
 * number, code and password. The send-code button validates the number and posts it to
 * sendphone.php. It then disables itself for a 60-second countdown. A reply with code 1 stores the
 * returned number and code in username and send_code. The register button validates every field
 * against that stored pair and then posts the registration body. If the reply has code 1, the
 * number and password go back to the calling activity as its result and the activity finishes.
 * onDestroyView stops the countdown and cancels requests tagged with this fragment.
 */
package com.ixtanix.dm.ui.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.ixtanix.dm.ui.activity.BindingPhoneActivity;
import com.ixtanix.dm.ui.activity.LoginActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.T;
import com.github.czy1121.view.RoundButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册
 */
public class RegisterPhoneFragment extends BaseFragment {

    @BindView(R.id.mobile_number)
    EditText mNumber;
    @BindView(R.id.mobile_code)
    EditText mCode;
    @BindView(R.id.mobile_send_code)
    RoundButton mSendCode;
    @BindView(R.id.mobile_password)
    EditText mPassword;
    @BindView(R.id.mobile_confirm_password)
    EditText mConfirmPassword;

    /**
     * Start empty and are replaced only by a send-code reply whose code is 1. verifyRegister
     * accepts a code only when both the code and the current number match these values.
     */
    private String username = "";
    private String send_code = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Sets the popup title that requestData shows from onBefore until onAfter of the register
        // request.
        popupWindowUtil.setTitle("正在注册…");
    }

    /**
     * Both buttons share this handler, and the view id decides which path runs.
     */
    @OnClick({R.id.mobile_send_code, R.id.mobile_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobile_send_code:
                // isVerifyMobile starts the send request itself, so the button is disabled and the
                // countdown started only for a valid number. The countdown runs whatever the
                // server replies.
                if (isVerifyMobile()) {
                    Constants.hideSoftInput(getActivity());
                    // Stays disabled until the timer's onFinish re-enables it 60 seconds later,
                    // which blocks repeated sends.
                    mSendCode.setEnabled(false);
                    sCountDownTimer.start();
                    mCode.requestFocus();
                }
                break;
            case R.id.mobile_register:
                verifyRegister();
                break;
        }
    }

    /**
     * Returns true after starting sendphone for a non-empty number that matches the regex.
     * Otherwise it sets an error on the number field, focuses it and returns false. For example,
     * input of only spaces trims to empty and gets the "cannot be empty" error.
     */
    private boolean isVerifyMobile() {
        // Clearing the old error first stops a number that is now valid from keeping the previous
        // message.
        mNumber.setError(null);
        String mobileNumber = mNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNumber)) {
            mNumber.setError("手机号码不能为空");
        } else if (!mobileNumber.matches(BindingPhoneActivity.MOBILE_REGEX)) {
            mNumber.setError("手机号码格式不正确");
        } else {
            sendphone(mobileNumber);
            return true;
        }
        mNumber.requestFocus();
        return false;
    }

    private void verifyRegister() {
        mNumber.setError(null);
        mCode.setError(null);
        mPassword.setError(null);
        mConfirmPassword.setError(null);
        String mobileNumber = mNumber.getText().toString().trim();
        String code = mCode.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String confirmPassword = mConfirmPassword.getText().toString().trim();

        // Checks run bottom-up: confirm, password, code, then number. Each failure overwrites
        // focusView, so the last failing check wins focus. With an empty confirm field and a
        // malformed number, both fields show errors but focus lands on the number field.
        View focusView = null;
        if (TextUtils.isEmpty(confirmPassword)) {
            mConfirmPassword.setError(getString(R.string.register_please_confirm_password));
            focusView = mConfirmPassword;
        } else if (!password.equals(confirmPassword)) {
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
        if (TextUtils.isEmpty(code)) {
            mCode.setError("验证码不能为空");
            focusView = mCode;
        } else if (!send_code.equals(code) || !username.equals(mobileNumber)) {
            mCode.setError("验证码错误");
            focusView = mCode;
        }
        if (TextUtils.isEmpty(mobileNumber)) {
            mNumber.setError("手机号码不能为空");
            focusView = mNumber;
        } else if (!mobileNumber.matches(BindingPhoneActivity.MOBILE_REGEX)) {
            mNumber.setError("手机号码格式不正确");
            focusView = mNumber;
        }

        // Any error stops here, and no request is sent.
        if (focusView != null) {
            focusView.requestFocus();
        } else {
            Constants.hideSoftInput(getActivity());
            requestData();
        }
    }

    /**
     * Reads the fields again rather than taking values from verifyRegister. The password sent is
     * confirmPassword, which validation has already made equal to password.
     */
    private void requestData() {
        final String mobileNumber = mNumber.getText().toString().trim();
        final String confirmPassword = mConfirmPassword.getText().toString().trim();

        HashMap<String, String> map = new HashMap<>();
        map.put("a", mobileNumber);
        map.put("b", confirmPassword);
        map.put("c", Constants.getManufacturer());
        map.put("e", Constants.getIMEI(getContext()));
        map.put("f", Constants.CHANNEL_ID);
        // "j" is the string "1" here, while RegisterUserFragment puts the number 0 under the same
        // key.
        map.put("g", "1");
        map.put("h", Constants.getModel());
        map.put("i", "APP");
        map.put("j", String.valueOf(1));
        map.put("x", Constants.CHANNEL_X);
        map.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(map);

        // tag(this) lets onDestroyView cancel this request through cancelTag.
        OkGo.post(Apis.URL_REGISTER)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("手机注册：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only code 1 hands the typed number and password back to the caller
                            // and finishes its activity. msg is toasted for every reply that
                            // parses, success or not. A reply without valid JSON, code or msg only
                            // has its stack trace printed.
                            if (jsonObject.getInt("code") == 1) {
                                // 注册成功，将账号密码带回登录界面
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.putExtra("username", mobileNumber);
                                intent.putExtra("password", confirmPassword);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                            T.showToast(getContext(), jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        popupWindowUtil.showPopupWindow();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        popupWindowUtil.dismissPopupWindow();
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendphone(String mobileNumber) {
        // The reply's data holds a and b, which become username and send_code for the later check
        // in verifyRegister.
        HashMap<String, String> map = new HashMap<>();
        map.put("a", mobileNumber);
        map.put("b", Constants.CHANNEL_ID);
        map.put("c", "1");
        map.put("x", Constants.CHANNEL_X);
        map.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(map);

        OkGo.post(Apis.getUrl("sendphone.php"))
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("手机注册-发送验证码：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 1) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                username = json.getString("a");
                                send_code = json.getString("b");
                            }
                            T.showToast(getContext(), jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // With an HTTP response, the text is the status code followed by its
                        // message, such as 500 then the message. Without one, it is the
                        // exception's string form.
                        String error = response == null ? String.valueOf(e) : response.code() + response.message();
                        L.e(error);
                        T.showToast(getContext(), error);
                    }
                });
    }

    /**
     * Lasts 60000 ms and ticks every 1000 ms. The label shows whole seconds left by integer
     * division: 42700 ms remaining displays 42.
     */
    private CountDownTimer sCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mSendCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            mSendCode.setEnabled(true);
            mSendCode.setText("发送验证码");
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from writing to mSendCode after the view is gone.
        // cancelTag drops pending requests made with tag(this).
        sCountDownTimer.cancel();
        OkGo.getInstance().cancelTag(this);
    }
}
