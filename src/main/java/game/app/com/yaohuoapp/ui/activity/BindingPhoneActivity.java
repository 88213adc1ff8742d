/*
 * Binds or unbinds the user's mobile number through a code check. The send-code button validates
 * the number and posts it to URL_SEND_PHONE. It stores the code the server returns in send_code
 * and starts a 60-second countdown that keeps the button disabled. The register button runs
 * verifyRegister, which checks the typed code against send_code and the number against the mobile
 * pattern, then sends GET_VERIFICATION_CODE_COMPLETE to mHandler. The handler either resets the
 * screen to bind mode in the unbind case, or calls requestData. requestData saves the number on
 * the server and, on success, in SharedPreUtil, then returns RESULT_OK to AccountSecurityActivity.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.czy1121.view.RoundButton;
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

/**
 * 绑定/解绑手机
 */
public class BindingPhoneActivity extends BaseActivity {

    /**
     * Message codes understood by mHandler; every message first closes the progress popup.
     */
    private static final int SUBMIT_VERIFICATION_CODE_COMPLETE = 0x01;//提交验证码完成时
    private static final int GET_VERIFICATION_CODE_COMPLETE = 0x02;//获取验证码完成时
    private static final int RESULT_ERROR = 0x03;//返回码非正常时

    @BindView(R.id.mobile_number)
    EditText mNumber;
    @BindView(R.id.mobile_code)
    EditText mCode;
    @BindView(R.id.mobile_send_code)
    RoundButton mSendCode;
    @BindView(R.id.mobile_register)
    RoundButton mRegister;
    /**
     * Code from the last successful send request; verifyRegister requires the typed code to equal
     * it exactly, and a send request replaces it only when the server answers with code 1.
     */
    private String send_code = "";

    /**
     * Created while the activity object is built, so its messages run on the UI thread and may
     * touch the views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popupWindowUtil.dismissPopupWindow();
            switch (msg.what) {
                case SUBMIT_VERIFICATION_CODE_COMPLETE://提交验证码成功后的事件
                    T.showToast(OkGo.getContext(), R.string.message_send_success);
                    break;
                case GET_VERIFICATION_CODE_COMPLETE:
                    // The button label decides the branch, and onCreate sets the unbind label when
                    // a number was passed in. In unbind mode no request is sent: the number field
                    // is cleared and unlocked, the countdown is cancelled and the screen switches
                    // to bind mode so a new number can be entered.
                    String s = mRegister.getText().toString();
                    if (getString(R.string.unbinding_phone).equals(s)) {
                        mNumber.setText("");
                        mNumber.setEnabled(true);
                        mNumber.requestFocus();
                        mCode.setText("");
                        mRegister.setText(R.string.binding_phone);
                        mCountDownTimer.cancel();
                        mSendCode.setText(R.string.send_code);
                        mSendCode.setEnabled(true);
                    } else {
                        requestData();
                    }
                    break;
                case RESULT_ERROR:
                    // Builds the shown text from an int status and a string detail in the message
                    // bundle; for example 404 and "not found" give "404  not found".
                    String status = msg.getData().getInt("status") + "  " + msg.getData().getString("detail");
                    L.e(status);
                    T.showToast(OkGo.getContext(), status);
                    break;
            }
        }
    };
    /**
     * Counts down 60 seconds in one-second ticks; a tick with 59000 ms left shows 59 through the
     * mobile_time_count text. onFinish re-enables the send button that onClick disabled.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mSendCode.setText(getString(R.string.mobile_time_count, String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            mSendCode.setEnabled(true);
            mSendCode.setText(R.string.send_code);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        ShowTitle();
        ButterKnife.bind(this);
        // A passed-in number means one is already bound, so the screen opens in unbind mode with
        // the number locked; without it, bind mode.
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (TextUtils.isEmpty(phoneNumber)) {
            setTitles(getString(R.string.binding_phone));
            mRegister.setText(R.string.binding_phone);
        } else {
            setTitles(getString(R.string.unbinding_phone));
            mNumber.setText(phoneNumber);
            mNumber.setEnabled(false);
            mRegister.setText(R.string.unbinding_phone);
        }
        //返回
        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindingPhoneActivity.this.finish();
            }
        });
    }

    @OnClick({R.id.mobile_send_code, R.id.mobile_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobile_send_code:
                // isVerifyMobile both validates and, when the number is valid, fires the send
                // request. The button is disabled and the countdown started only in that case, so
                // an invalid number leaves the button usable.
                if (isVerifyMobile()) {
                    Constants.hideSoftInput(this);
                    mSendCode.setEnabled(false);
                    mCountDownTimer.start();
                    mCode.requestFocus();
                }
                break;
            case R.id.mobile_register:
                // Both labels lead to the same verification; the handler tells the modes apart
                // afterwards from the button text.
                if (mRegister.getText().equals(getString(R.string.binding_phone))) {
                    verifyRegister();
                } else {
                    verifyRegister();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the stored username and the typed number as JSON to URL_UPDATE_USER_INFO. Only a reply
     * with code 1 stores the number locally, sets RESULT_OK and closes the screen; the server's
     * msg is shown either way.
     */
    private void requestData() {
        String username = (String) SharedPreUtil.getParam(this, "user_name", "");
        // final so the success callback stores exactly the number that was sent, even if the field
        // is edited while the request is in flight.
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
                            if (jsonObject.getInt("code") == 1) {
                                SharedPreUtil.setParam(getBaseContext(), "user_mobile", mobileNumber);
                                BindingPhoneActivity.this.setResult(RESULT_OK, new Intent(BindingPhoneActivity.this, AccountSecurityActivity.class));
                                BindingPhoneActivity.this.finish();
                            }
                            // Shown for success and failure alike; a reply lacking code or msg
                            // throws JSONException, which is only printed.
                            T.showToast(getBaseContext(), jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        popupWindowUtil.setTitle(R.string.popup_binding);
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

        // The popup titled popup_register is shown in onBefore and dismissed in onAfter, which
        // follows both success and error.
        OkGo.post(Apis.URL_SEND_PHONE)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("手机注册-发送验证码：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 1) {
                                // The code sits in field b of a JSON string stored under data, so
                                // that string is parsed a second time.
                                String data = jsonObject.getString("data");
                                JSONObject js = new JSONObject(data);
                                send_code = js.getString("b");
                            }
                            L.d("手机注册-发送验证码：" + jsonObject.getString("msg"));
                            T.showToast(OkGo.getContext(), jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // 网络失败时没有响应
                        String status = response != null ? response.code() + response.message() : String.valueOf(e);
                        L.e(status);
                        T.showToast(OkGo.getContext(), status);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        popupWindowUtil.setTitle(R.string.popup_register);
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
     * 验证要绑定的手机号码
     */
    private boolean isVerifyMobile() {
        // Clears the old error first so a now-valid number shows none. Returns true only when both
        // checks passed and the send request was issued.
        mNumber.setError(null);
        boolean cancel = false;
        String mobileNumber = mNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNumber)) {
            mNumber.setError(getString(R.string.mobile_number_null));
            cancel = true;
        } else if (!Constants.isMatch("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$", mobileNumber)) {
            mNumber.setError(getString(R.string.mobile_number_error));
            cancel = true;
        } else {
            sendphone(mobileNumber);
        }

        if (cancel) {
            mNumber.requestFocus();
        }
        return !cancel;
    }

    /**
     * Checks run code first, then number, and each failure overwrites focusView, so the last
     * failing field gets focus. For example, an empty code together with a malformed number puts
     * focus on the number field.
     */
    private void verifyRegister() {
        mNumber.setError(null);
        mCode.setError(null);
        View focusView = null;
        boolean cancel = false;
        String mobileNumber = mNumber.getText().toString().trim();
        String code = mCode.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            mCode.setError(getString(R.string.code_not_null));
            focusView = mCode;
            cancel = true;
        } else if (code.length() < 4) {
            mCode.setError(getString(R.string.code_error));
            focusView = mCode;
            cancel = true;
        }
        // Runs even after the checks above failed, so a mismatch only repeats code_error. A code
        // of "12" fails the length check here as well as this one, whatever send_code holds.
        if (!send_code.equals(code)) {
            mCode.setError(getString(R.string.code_error));
            focusView = mCode;
            cancel = true;
        }
        if (TextUtils.isEmpty(mobileNumber)) {
            mNumber.setError(getString(R.string.mobile_number_null));
            focusView = mNumber;
            cancel = true;
        } else if (!Constants.isMatch("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$", mobileNumber)) {
            mNumber.setError(getString(R.string.mobile_number_error));
            focusView = mNumber;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            Constants.hideSoftInput(this);
            // Posted rather than handled inline, so the mode decision and requestData run on a
            // later pass of the UI thread's loop.
            mHandler.sendEmptyMessage(GET_VERIFICATION_CODE_COMPLETE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so that no further tick writes to mSendCode after the screen is gone.
        mCountDownTimer.cancel();
        mCountDownTimer = null;
    }
}
