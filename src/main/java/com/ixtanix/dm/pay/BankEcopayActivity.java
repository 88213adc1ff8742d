/*
 * Runs a bank-card payment through the Payeco plugin. onCreate reads the amounts from the intent,
 * registers a receiver for the plugin's result broadcast, and posts the order to the ECO endpoint.
 * A reply with code 1 stores merchOrderId and starts the plugin with the server's data; any other
 * code shows the message and finishes. When the plugin broadcasts its result, the receiver posts
 * merchOrderId to the notify endpoint and finishes with RESULT_OK and the server's msg.
 * merchOrderId is the state shared between the order callback and the receiver.
 */
package com.ixtanix.dm.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.ixtanix.dm.Api.Apis;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.activity.ReceiveGiftActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.io.Serializable;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BankEcopayActivity extends Activity {

    /**
     * The application context both registers and unregisters the receiver, and the two calls must
     * use the same context.
     */
    private Context ctx;
    private ProgressDialog progressDialog;
    private String ramount;
    private String rebate;
    private String charge_money;
    /**
     * This defaults to 0 when the extra is missing, and appid below defaults the same way.
     */
    private int currency_amount;
    private int appid;
    /**
     * This is set only in a successful order reply and read by the receiver, so a broadcast that
     * arrives earlier would send null.
     */
    private String merchOrderId;

    private BroadcastReceiver payecoPayBroadcastReceiver;
    /**
     * This action must match the "Broadcast" extra given to the plugin; the receiver ignores any
     * other action.
     */
    private static final String BROADCAST_PAY_END = "com.merchant.broadcast";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_alipay_pay);

        ctx = getApplicationContext();

        Intent intent = getIntent();
        ramount = intent.getStringExtra("ramount");
        rebate = intent.getStringExtra("rebate");
        charge_money = intent.getStringExtra("amount");
        currency_amount = intent.getIntExtra("currency_amount", 0);
        appid = intent.getIntExtra("appid", 0);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在努力的加载...");

        /**注册广播*/
        initPayecoPayBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_PAY_END);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The receiver is registered before the order request, so the plugin cannot broadcast its
        // result before anything is listening.
        ctx.registerReceiver(payecoPayBroadcastReceiver, filter);
        super.onCreate(savedInstanceState);

        bankEcoPay();
    }

    /**
     * 发起银行卡支付请求
     */
    private void bankEcoPay() {
        // The user name comes from shared preferences and is an empty string when nothing has been
        // stored.
        String username = (String) SharedPreUtil.getParam(getBaseContext(), "user_name", "");
        HashMap<String, String> params = new HashMap<>();
        // For a null extra, String.valueOf(Object) sends the text "null" rather than failing. The
        // keys a to g carry the amount, ramount, currency amount, user name, appid, rebate and pay
        // token, in that order.
        params.put("a", String.valueOf(charge_money));
        params.put("b", String.valueOf(ramount));
        params.put("c", String.valueOf(currency_amount));
        params.put("d", username);
        params.put("e", String.valueOf(appid));
        params.put("f", String.valueOf(rebate));
        params.put("g", (String) SharedPreUtil.getParam(getBaseContext(), "user_pay_token", ""));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);

        JSONObject kadaj = new JSONObject(params);
        // 日志中不输出支付令牌
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("g");
        L.d("参数kadaj：" + new JSONObject(logParams).toString());
        OkGo.post(Apis.URL_GAME_ECOPAY)
                .upJson(kadaj)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog opens before the request is sent and closes in onAfter, which
                        // runs after either success or error.
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("支付："+s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            if(obj.getInt("code")==1){
                                // The raw data text goes unchanged to the plugin, and the same
                                // object is parsed again below only to pull out MerchOrderId.
                                String paydata = obj.getString("data");
                                L.i("kadaj===="+paydata);
                                Gson gson = new Gson();
                                // Gson matches fields by name, so the JSON keys must use the same
                                // capitalised names as the fields in BlankData.
                                BlankData code = gson.fromJson(obj.getJSONObject("data").toString(), BlankData.class);
                                merchOrderId = code.getMerchOrderId();

                                Intent i = new Intent(BankEcopayActivity.this, PayecoPluginLoadingActivity.class);
                                i.putExtra("upPay.Req", paydata);
                                i.putExtra("Broadcast", BROADCAST_PAY_END);
                                i.putExtra("Environment", "01");  // 接入环境
                                BankEcopayActivity.this.startActivity(i);
                            }else {
                                //提示信息
                                T.showToast(getBaseContext(),obj.getString("msg"));
                                // A non-1 code shows the server's msg and closes the screen
                                // without starting the plugin.
                                BankEcopayActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed, which leaves the activity open
                            // without a plugin.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        L.e("支付error");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // The isShowing guard keeps this from dismissing a dialog that is not on
                        // screen.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 注销广播接收器
     */
    private void unRegisterPayecoPayBroadcastReceiver() {
        // The null check and the reset below make a second call a no-op.
        if (payecoPayBroadcastReceiver != null) {
            ctx.unregisterReceiver(payecoPayBroadcastReceiver);
            payecoPayBroadcastReceiver = null;
        }
    }

    /**
     * 初始化广播接受器
     */
    private void initPayecoPayBroadcastReceiver() {
        payecoPayBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!BROADCAST_PAY_END.equals(action)) {
                    Log.e("test", "接收到广播，但与注册的名称不一致[" + action + "]");
                    return;
                }
                // The plugin puts its result JSON under the "upPay.Rsp" extra.
                String apayRsp = intent.getExtras().getString("upPay.Rsp");
                Log.i("test", "接收到广播内容：" + apayRsp);

                try {
                    JSONObject jsonObject = new JSONObject(apayRsp);
                    apayRsp = jsonObject.getString("respCode");

                    HashMap<String, String> params = new HashMap<>();
                    // The notify request carries only the stored order id and the two channel
                    // values.
                    params.put("MerchOrderId", merchOrderId);
                    params.put("x", Constants.CHANNEL_X);
                    params.put("y", Constants.CHANNEL_Y);
                    JSONObject json = new JSONObject(params);
                    OkGo.post(Apis.URL_GAME_ECOPAY_NOTIFT)
                            .tag(this)
                            .upJson(json)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    L.d("结果：" + s);
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String code = jsonObject.getString("code");
                                        // The result intent carries the server's msg. The activity
                                        // finishes with RESULT_OK whatever code the server
                                        // returned, and its caller reads msg from that intent.
                                        Intent result = new Intent(BankEcopayActivity.this, ReceiveGiftActivity.class);
                                        result.putExtra("msg", jsonObject.getString("msg"));
                                        BankEcopayActivity.this.setResult(RESULT_OK, result);
                                        BankEcopayActivity.this.finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    // A null response means no HTTP reply arrived at all;
                                    // otherwise the status code is logged.
                                    if (response == null) {
                                        L.e( "失败:请检查网络");
                                    } else {
                                        L.e( "失败:" + response.code());
                                    }
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Gson fills this type from the order reply's data object, and its capitalised field names
     * mirror the JSON keys.
     */
    private class BlankData implements Serializable {

        private String Version;
        private String MerchOrderId;
        private String MerchantId;
        private String Amount;
        private String TradeTime;
        private String OrderId;
        private String Sign;


        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getMerchOrderId() {
            return MerchOrderId;
        }

        public void setMerchOrderId(String MerchOrderId) {
            this.MerchOrderId = MerchOrderId;
        }

        public String getMerchantId() {
            return MerchantId;
        }

        public void setMerchantId(String MerchantId) {
            this.MerchantId = MerchantId;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getTradeTime() {
            return TradeTime;
        }

        public void setTradeTime(String TradeTime) {
            this.TradeTime = TradeTime;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String OrderId) {
            this.OrderId = OrderId;
        }

        public String getSign() {
            return Sign;
        }

        public void setSign(String Sign) {
            this.Sign = Sign;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels only the OkGo requests whose tag is this activity instance.
        OkGo.getInstance().cancelTag(this);
        unRegisterPayecoPayBroadcastReceiver();
    }
}
