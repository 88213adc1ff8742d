/*
 * Shows the signed-in user's nickname and avatar, and links to account screens. When the view is
 * created, it registers a receiver for "action.update.user_info". It then either starts the SDK
 * login or redraws the header from saved preferences at once. A successful response in parsing
 * saves the account, sets BaseApplication.isLogin and broadcasts that action, and the receiver
 * then redraws the header through updateUserInfo. Menu clicks open their screens only while
 * isLogin is true; otherwise they start login. onDestroyView unregisters the receiver and cancels
 * requests tagged with this fragment.
 */
package com.ixtanix.dm.ui.fragment;

import com.ixtanix.dm.Api.Apis;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseApplication;
import com.ixtanix.dm.ui.BaseFragment;
import com.ixtanix.dm.ui.activity.BalanceActivity;
import com.ixtanix.dm.ui.activity.CustomerConsultActivity;
import com.ixtanix.dm.ui.activity.FeedbackActivity;
import com.ixtanix.dm.ui.activity.MessageActivity;
import com.ixtanix.dm.ui.activity.MyGiftActivity;
import com.ixtanix.dm.ui.activity.NewBillActivity;
import com.ixtanix.dm.ui.activity.RechargeActivity;
import com.ixtanix.dm.ui.activity.SettingsActivity;
import com.ixtanix.dm.ui.activity.TablayoutActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;
import com.ixtanix.dm.util.tbsdk.OnLoginListenerProxy;
import com.ixtanix.dm.util.tbsdk.TBSdkHelper;
import com.ixtanix.dm.view.StatusViewLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the fragment object across configuration changes such as rotation, so its fields
        // outlive the view being rebuilt.
        setRetainInstance(true);
        return inflater.inflate(R.layout.framgent_personal, container, false);
    }

    /**
     * These fields are filled by ButterKnife.bind in onViewCreated and are null before it, so
     * updateUserInfo must not run earlier.
     */
    @BindView(R.id.per_nickname)
    TextView mNickname;
    @BindView(R.id.per_status_view)
    StatusViewLayout mStatusViewLayout;
    @BindView(R.id.iv_head)
    ImageView mIvHead;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRetainInstance(true);
        // Binding has to come first, because the next lines use mStatusViewLayout and
        // updateUserInfo writes to mNickname and mIvHead.
        ButterKnife.bind(this, view);
        mStatusViewLayout.showLoading();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.update.user_info");
        // The receiver is registered on each view creation and unregistered in onDestroyView,
        // which keeps the two calls paired when the view is recreated. The action string must
        // match the one parsing broadcasts.
        getContext().registerReceiver(updateUserInfoReceiver, intentFilter);
        mStatusViewLayout.showContent();
        // When logged out, control passes to the SDK login and the header keeps its layout
        // defaults until an update broadcast arrives. When logged in, the saved values are drawn
        // now.
        if (!BaseApplication.isLogin) {
            login();
        } else {
            updateUserInfo();
        }
        mStatusViewLayout.showContent();
    }

    /**
     * Handles any broadcast with the update action, including the one parsing sends after login,
     * by redrawing the header from preferences.
     */
    final BroadcastReceiver updateUserInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.update.user_info".equals(action)) {
                updateUserInfo();
            }
        }
    };

    /**
     * Builds a JSON login body from the given credentials plus device and channel fields, then
     * posts it to the login URL. If a put throws, the exception is printed and the partly filled
     * object is still sent. tag(this) lets onDestroyView cancel the request.
     */
    private void automaticLogin(String username, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a", username);
            jsonObject.put("b", password);
            jsonObject.put("c", Constants.getManufacturer());
            jsonObject.put("e", Constants.getIMEI(getContext()));
            jsonObject.put("f", Constants.CHANNEL_ID);
            jsonObject.put("g", "61847");
            jsonObject.put("h", 4);
            jsonObject.put("x", Constants.CHANNEL_X);
            jsonObject.put("y", Constants.CHANNEL_Y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.post(Apis.URL_LOGIN)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The raw body goes to parsing, which decides success by the "code" field.
                        parsing(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after both success and error, so the content view is
                        // restored either way.
                        mStatusViewLayout.showContent();
                    }
                });
    }

    /**
     * Only code 1 counts as success: the fields under "data" are then saved, the global login flag
     * is set, and the update broadcast is sent. The server's "msg" is toasted for any code. A
     * missing key throws JSONException, which is printed and skips everything after it, including
     * the toast.
     */
    private void parsing(String s) {
        L.d("登录");
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (1 == jsonObject.getInt("code")) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                String username = jsonObjectData.getString("username");// 账号
                String password = jsonObjectData.getString("password");// 密码
                long loginTime = jsonObjectData.getLong("login_time");// 登录时间
                String mobile = jsonObjectData.getString("mobile");// 手机号
                String nickname = jsonObjectData.getString("nickname");
                String payToken = jsonObjectData.getString("paytoken");
                SharedPreUtil.saveLogin(getContext(), username, password, loginTime, mobile,nickname, payToken);
                // The flag is set before broadcasting, because the receiver's updateUserInfo reads
                // it to choose the logged-in head image.
                BaseApplication.isLogin = true;
                getContext().sendBroadcast(new Intent("action.update.user_info"));
            }
            T.showToast(getContext(), jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listed view passes the login check first, so while logged out any of them, including
     * the nickname, starts login. per_nickname has no case of its own, so when logged in it
     * reaches default and does nothing.
     */
    @OnClick({R.id.per_pty_balance, R.id.per_billing_info, R.id.per_recharge, R.id.per_gift, R.id.per_download_manager,
            R.id.per_customer_consult, R.id.per_message, R.id.per_feedback, R.id.per_settings, R.id.per_nickname})
    public void onClick(View v) {
        if (BaseApplication.isLogin) {
            Intent intent;
            switch (v.getId()) {
                case R.id.per_pty_balance:// 平台余额
                    startActivity(new Intent(getActivity(), BalanceActivity.class));
                    break;
                case R.id.per_billing_info:// 账单明细
                    startActivity(new Intent(getActivity(), NewBillActivity.class));
                    break;
                case R.id.per_recharge:// 充值记录
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                    break;
                case R.id.per_gift:// 我的礼包
                    startActivity(new Intent(getActivity(), MyGiftActivity.class));
                    break;
                case R.id.per_message:// 消息通知
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                    break;
                case R.id.per_download_manager:// 下载管理
                    // The download manager entry opens the tab activity with the extra "index" set
                    // to 3.
                    intent = new Intent(getActivity(), TablayoutActivity.class);
                    intent.putExtra("index", 3);
                    startActivity(intent);
                    break;
                case R.id.per_customer_consult:// 客服咨询
                    startActivity(new Intent(getActivity(), CustomerConsultActivity.class));
                    break;
                case R.id.per_feedback:// 意见反馈
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    break;
                case R.id.per_settings:// 设置
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                    break;
                default:
                    break;
            }
        } else {
            login();
        }
    }

    /**
     * Starts the SDK login with the hosting activity. The outcome goes to an OnLoginListenerProxy
     * built from this context, not to this fragment.
     */
    public void login() {
        TBSdkHelper.login(getActivity(), new OnLoginListenerProxy(getContext()));
    }

    /**
     * Reads "user_nickname" from preferences, falling back to the per_nickname string. It shows
     * the default head when isLogin is true and the unlogged head otherwise.
     */
    private void updateUserInfo() {
        String nickname = (String) SharedPreUtil.getParam(getContext(), "user_nickname", getString(R.string.per_nickname));
        mNickname.setText(nickname);
        mIvHead.setImageResource(BaseApplication.isLogin ? R.drawable.head_default : R.drawable.head_unlogin);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the receiver would stay registered after the view is gone and would keep
        // writing to the old views.
        getContext().unregisterReceiver(updateUserInfoReceiver);
        // Cancels any login request still running, so its callbacks cannot reach destroyed views.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
