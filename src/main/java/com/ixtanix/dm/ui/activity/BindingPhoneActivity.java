/*
 * Binds or changes the user's phone number using an SMS code. Sending a code validates the number,
 * posts the send request and starts a 60-second countdown on the send button; the reply stores the
 * server's code in send_code. Submitting compares the typed code with send_code on the device and
 * validates the number again. Only then does it post the update with the stored user name, closing
 * with RESULT_OK when the server answers with code 1. send_code is the only state the two requests
 * share, so a code can be accepted only after a send reply has arrived.
 */
package com.ixtanix.dm.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtanix.dm.Api.Apis;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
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
 * 绑定手机
 */
public class BindingPhoneActivity extends BaseActivity {

    /**
     * Matches only eleven-digit numbers: one of the listed three-digit prefixes followed by eight
     * digits. For example, 13912345678 matches, while the ten-digit 1391234567 does not.
     */
    public static final String MOBILE_REGEX = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$";

    @BindView(R.id.mobile_number)
    EditText mNumber;
    @BindView(R.id.mobile_code)
    EditText mCode;
    @BindView(R.id.mobile_send_code)
    RoundButton mSendCode;
    @BindView(R.id.mobile_register)
    RoundButton mRegister;
    /**
     * Starts empty; because an empty typed code is rejected before the comparison, no code can
     * match until a send reply has set this.
     */
    private String send_code = "";

    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, so 59400 ms remaining reads 59.
            mSendCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Sending is re-enabled only after the full minute.
            mSendCode.setEnabled(true);
            mSendCode.setText("发送验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        ButterKnife.bind(this);
        // With no phoneNumber extra, the screen binds a first number; with one, it changes the
        // number and prefills it.
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (TextUtils.isEmpty(phoneNumber)) {
            setTitle("绑定手机");
        } else {
            setTitle("更换绑定手机");
            mNumber.setText(phoneNumber);
        }
    }

    @OnClick({R.id.mobile_send_code, R.id.mobile_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobile_send_code:
                // isVerifyMobile posts the send request itself when the number is valid, so the
                // button is disabled and the countdown started only in that case.
                if (isVerifyMobile()) {
                    Constants.hideSoftInput(this);
                    mSendCode.setEnabled(false);
                    mCountDownTimer.start();
                    mCode.requestFocus();
                }
                break;
            case R.id.mobile_register:
                verifyRegister();
                break;
            default:
                break;
        }
    }

    private void requestData() {
        // The user name comes from saved preferences, while the number is read from the field
        // again at submit time.
        String username = (String) SharedPreUtil.getParam(this, "user_name", "");
        final String mobileNumber = mNumber.getText().toString().trim();

        HashMap<String, String> map = new HashMap<>();
        map.put("a", username);
        map.put("b", mobileNumber);
        map.put("c", String.valueOf(4));
        map.put("x", Constants.CHANNEL_X);
        map.put("y", Constants.CHANNEL_Y);

        JSONObject jsonObject = new JSONObject(map);
        OkGo.post(Apis.URL_UPDATE_USER_INFO)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("绑定手机：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only code 1 saves the number locally and closes the screen with
                            // RESULT_OK; the server's msg is toasted either way.
                            if (jsonObject.getInt("code") == 1) {
                                SharedPreUtil.setParam(getBaseContext(), "user_mobile", mobileNumber);
                                setResult(RESULT_OK);
                                finish();
                            }
                            T.showToast(getBaseContext(), jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        popupWindowUtil.setTitle("正在绑定…");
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
                        L.d("绑定手机-发送验证码：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 1) {
                                // The code the server sent is kept for the local check in
                                // verifyRegister.
                                send_code = jsonObject.getJSONObject("data").getString("b");
                            }
                            T.showToast(getBaseContext(), jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Without an HTTP response, as on a network failure, the exception text is
                        // shown. Otherwise the status code and message are joined with no space,
                        // as in 500Internal Server Error.
                        String status = response != null ? response.code() + response.message() : String.valueOf(e);
                        L.e(status);
                        T.showToast(getBaseContext(), status);
                    }
                });
    }

    /**
     * 验证要绑定的手机号码
     */
    private boolean isVerifyMobile() {
        // Clears the previous error first, so a corrected number no longer shows a stale message.
        mNumber.setError(null);
        String mobileNumber = mNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNumber)) {
            mNumber.setError("手机号码不能为空");
        } else if (!mobileNumber.matches(MOBILE_REGEX)) {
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
        View focusView = null;
        String mobileNumber = mNumber.getText().toString().trim();
        String code = mCode.getText().toString().trim();

        // Every check runs and sets its own error; because the number checks come last, the number
        // field takes focus when both fields are wrong.
        if (TextUtils.isEmpty(code)) {
            mCode.setError("验证码不能为空");
            focusView = mCode;
        } else if (!send_code.equals(code)) {
            mCode.setError("验证码错误");
            focusView = mCode;
        }
        if (TextUtils.isEmpty(mobileNumber)) {
            mNumber.setError("手机号码不能为空");
            focusView = mNumber;
        } else if (!mobileNumber.matches(MOBILE_REGEX)) {
            mNumber.setError("手机号码格式不正确");
            focusView = mNumber;
        }

        if (focusView != null) {
            focusView.requestFocus();
        } else {
            // Only a fully valid form reaches the network request.
            Constants.hideSoftInput(this);
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating the button after the screen is gone.
        mCountDownTimer.cancel();
    }
}
