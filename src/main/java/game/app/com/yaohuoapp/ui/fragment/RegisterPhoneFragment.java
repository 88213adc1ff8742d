/*
 * Registers an account by mobile number in two network steps. Tapping the send button validates
 * the number, posts it to Apis.URL_SEND_PHONE and starts a 60-second countdown; the reply fills
 * username and send_code. Tapping register validates all four fields and compares the typed number
 * and code with those stored values, and only then posts the registration JSON to
 * Apis.URL_REGISTER. On a success code the host activity gets the number and password in a
 * RESULT_OK intent for LoginActivity and finishes. Both requests show the shared popup while
 * running and hide it afterwards.
 */
package game.app.com.yaohuoapp.ui.fragment;

import game.app.com.yaohuoapp.api.Apis;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.czy1121.view.RoundButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.activity.LoginActivity;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.T;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册
 */

public class RegisterPhoneFragment extends BaseFragment {

    /**
     * Assigned by the binding class once onViewCreated calls ButterKnife.bind, and null until
     * then.
     */
    @BindView(R.id.mobile_number)
    EditText mNumber;

    @BindView(R.id.mobile_code)
    EditText mCode;

    /**
     * Send-code button; it is disabled while the countdown runs and gets its default label back
     * when the timer finishes.
     */
    @BindView(R.id.mobile_send_code)
    RoundButton mSendCode;

    @BindView(R.id.mobile_password)
    EditText mPassword;

    @BindView(R.id.mobile_confirm_password)
    EditText mConfirmPassword;

    /**
     * Number echoed back by a successful send-code reply. It stays empty until such a reply
     * arrives, so verifyRegister rejects any typed code before a send succeeds.
     */
    private String username = "";
    /**
     * Third value from the send-code reply, replaced on every successful send.
     */
    private String send_time = "";
    /**
     * Code returned by the send-code reply; the typed code must equal it exactly for registration
     * to proceed.
     */
    private String send_code = "";

    /**
     * Message codes for mHandler; every message dismisses the popup before its case runs.
     */
    private static final int SUBMIT_VERIFICATION_CODE_COMPLETE = 1;
    private static final int GET_VERIFICATION_CODE_COMPLETE = 2;
    private static final int RESULT_ERROR = 3;

    /**
     * A no-argument Handler uses the looper of the thread that constructs the fragment, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popupWindowUtil.dismissPopupWindow();
            switch (msg.what) {
                case SUBMIT_VERIFICATION_CODE_COMPLETE:
                    T.showToast(getContext(), R.string.message_send_success);
                    break;
                case GET_VERIFICATION_CODE_COMPLETE:
                    // This case starts the registration request directly, without the field checks
                    // in verifyRegister.
                    requestData();
                    break;
                case RESULT_ERROR:
                    // Builds text such as "500  some detail" from the bundle's status int and
                    // detail string, joined by two spaces; a missing status key reads as 0.
                    String error = msg.getData().getInt("status") + "  " + msg.getData().getString("detail");
                    L.e(error);
                    T.showToast(getContext(), error);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_register_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen after inflation and before any click, because the validators and
        // handlers read the bound fields.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.mobile_send_code, R.id.mobile_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobile_send_code:
                // isVerifyMobile has already sent the request when it returns true, so the
                // countdown starts whether or not that request succeeds. A failed check leaves the
                // button enabled.
                if (isVerifyMobile()) {
                    Constants.hideSoftInput(getActivity());
                    mSendCode.setEnabled(false);
                    sCountDownTimer.start(); //倒计时
                    mCode.requestFocus();
                }
                break;
            case R.id.mobile_register:
                verifyRegister();
                break;
        }
    }

    /**
     * 验证手机号码
     */
    private boolean isVerifyMobile() {
        // Clears an earlier error so it does not linger after the number is corrected.
        mNumber.setError(null);
        String mobileNumber = mNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNumber)) {
            mNumber.setError(getString(R.string.mobile_number_null));
            mNumber.requestFocus();
        } else if (!Constants.isMatch("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$", mobileNumber)) {
            mNumber.setError(getString(R.string.mobile_number_error));
            mNumber.requestFocus();
        } else {
            // The send request is issued from inside the check, before onClick starts the
            // countdown.
            sendphone(mobileNumber);
            return true;
        }
        return false;
    }

    /**
     * 验证手机注册
     */
    private void verifyRegister() {
        mNumber.setError(null);
        mCode.setError(null);
        mPassword.setError(null);
        mConfirmPassword.setError(null);
        String mobileNumber = mNumber.getText().toString().trim();
        String code = mCode.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String confirmPassword = mConfirmPassword.getText().toString().trim();

        // Every check runs, so several fields can show errors at once. focusView keeps only the
        // last failing check, so the mismatch checks at the end win focus over the earlier ones.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            mPassword.setError(getString(R.string.register_password_not_null));
            focusView = mPassword;
            cancel = true;
        } else if (password.length() < 6) {
            mPassword.setError(getString(R.string.register_username_error));
            focusView = mPassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            mConfirmPassword.setError(getString(R.string.register_password_error));
            focusView = mConfirmPassword;
            cancel = true;
        } else if (!password.equals(confirmPassword)) {
            mConfirmPassword.setError(getString(R.string.register_passwords_dont_match));
            focusView = mConfirmPassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(code)) {
            mCode.setError(getString(R.string.code_not_null));
            focusView = mCode;
            cancel = true;
        } else if (code.length() < 4) {
            mCode.setError(getString(R.string.code_error));
            focusView = mCode;
            cancel = true;
        }

        // Check for a valid username.
        if (TextUtils.isEmpty(mobileNumber)) {
            mNumber.setError(getString(R.string.mobile_number_null));
            focusView = mNumber;
            cancel = true;
        } else if (!Constants.isMatch("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$", mobileNumber)) {
            mNumber.setError(getString(R.string.mobile_number_error));
            focusView = mNumber;
            cancel = true;
        }

        //判断是否发生变化（未获取验证码时 username 为空，同样不通过）
        if (!code.isEmpty()) {
            // Suppose a code was sent for 13812345678 and the field is then edited to 13912345678.
            // This check fails even when the code itself is right.
            if (!username.equals(mobileNumber)) {
                mNumber.setError(getString(R.string.mobile_number_error));
                focusView = mNumber;
                cancel = true;
            }
            // A new send replaces send_code, so only the code from the most recent reply passes.
            if (!send_code.equals(code)) {
                mCode.setError(getString(R.string.code_error));
                focusView = mCode;
                cancel = true;
            }
        }

        // Whenever cancel is true, focusView has also been set, because every failing branch
        // assigns both.
        if (cancel) {
            // There was an error; don't attempt register and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            Constants.hideSoftInput(getActivity());
            requestData();
        }
    }

    /**
     * 网络请求
     */
    private void requestData() {
        // The fields are read again here, not passed in, so the Handler path posts whatever is
        // currently typed.
        final String mobileNumber = mNumber.getText().toString().trim();
        final String confirmPassword = mConfirmPassword.getText().toString().trim();

        HashMap<String, String> map = new HashMap<>();
        //推广ID 渠道ID 设备型号 唯一标识IMEI
        map.put("a", mobileNumber);
        // The confirm password is sent; verifyRegister has already checked that it equals the
        // password.
        map.put("b", confirmPassword);
        map.put("c", Constants.getManufacturer());
        map.put("e", Constants.getIMEI(getContext()));
        map.put("f", Constants.CHANNEL_ID);
        map.put("g", "1");
        map.put("h", Constants.getModel());
        map.put("i", "APP");
        // j is sent as the string "1" here, while the username form sends the number 0.
        map.put("j", String.valueOf(1));
        map.put("x", Constants.CHANNEL_X);
        map.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(map);

        // The request carries this fragment as its OkGo tag, and the JSON object becomes the
        // request body.
        OkGo.post(Apis.URL_REGISTER)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        //请求成功
                        L.d("手机注册：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only code 1 counts as success; any other code just shows the
                            // server's msg as a toast.
                            if (jsonObject.getInt("code") == 1) {
                                //注册成功，将注册的账号密码设置到输入框
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                // Only this fragment's result carries the mobile flag; the
                                // username form's result does not set it.
                                intent.putExtra("mobile", true);
                                intent.putExtra("username", mobileNumber);
                                intent.putExtra("password", confirmPassword);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                            // This toast runs for every reply that parses, including a success
                            // after finish has been requested.
                            T.showToast(getContext(), jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            // A malformed reply, or one missing code or msg, only prints the stack
                            // trace and shows no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // With no HTTP response, such as a timeout, the exception text is shown.
                        // Otherwise the status and reason are joined without a space, for example
                        // "404Not Found".
                        String error = response == null ? String.valueOf(e) : response.code() + response.message();
                        L.e(error);
                        T.showToast(getContext(), error);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        //请求发送之前的回调,这里显示弹出动画
                        popupWindowUtil.setTitle(R.string.popup_register);
                        // The popup stays up until onAfter, which runs after both onSuccess and
                        // onError.
                        popupWindowUtil.showPopupWindow();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        //请求结束后的回调,这里将弹出动画取消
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

        OkGo.post(Apis.URL_SEND_PHONE)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        //请求成功
                        L.d("手机注册-发送验证码：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 1) {
                                // data is read as a string and parsed again as JSON; a parse
                                // failure skips the remaining assignments.
                                String data = jsonObject.getString("data");
                                JSONObject json = new JSONObject(data);
                                // These values replace those from any earlier send, and
                                // verifyRegister compares against username and send_code.
                                username = json.getString("a");
                                send_code = json.getString("b");
                                send_time = json.getString("c");
                            }
                            L.d("手机注册-发送验证码：" + jsonObject.getString("msg"));
                            // The server's msg is shown whether or not the code is 1.
                            T.showToast(getContext(), jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        String error = response == null ? String.valueOf(e) : response.code() + response.message();
                        L.e(error);
                        T.showToast(getContext(), error);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        //请求发送之前的回调,这里显示弹出动画
                        popupWindowUtil.setTitle(R.string.popup_register);
                        popupWindowUtil.showPopupWindow();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        //请求结束后的回调,这里将弹出动画取消
                        popupWindowUtil.dismissPopupWindow();
                    }
                });
    }

    /**
     * 倒计时
     */
    private CountDownTimer sCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated, so 59999 ms displays 59. The timer ticks every
            // second for 60 seconds.
            mSendCode.setText(getString(R.string.mobile_time_count, String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Re-enables sending only after the full 60 seconds, however the send request ended.
            mSendCode.setEnabled(true);
            mSendCode.setText(R.string.send_code);
        }
    };

    /**
     * 取消倒计时
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so onTick and onFinish no longer touch mSendCode after the view is
        // destroyed.
        sCountDownTimer.cancel();
    }
}
