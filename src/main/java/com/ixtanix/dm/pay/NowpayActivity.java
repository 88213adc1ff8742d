/*
 * Starts a payment as soon as the screen opens. onCreate reads the amounts from the launching
 * Intent and calls pay. pay fills a pre-sign message, posts it with the order fields to the
 * server, and passes the payment string from the reply to the payment plugin. The plugin's result
 * arrives in onActivityResult, which turns respCode into a message, returns it as this activity's
 * result and finishes. prePayMessage has to run before generatePreSignMessage, because it sets the
 * preSign fields that the message is built from.
 */
package com.ixtanix.dm.pay;

import com.ixtanix.dm.Api.Apis;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.activity.ReceiveGiftActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ipaynow.wechatpay.plugin.utils.PreSignMessageUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NowpayActivity extends Activity {
    private String ramount; // 兑换游戏币
    private String rebate; // 返利额
    private int appid;
    private int currency_amount; // 游戏币
    /**
     * Refilled by prePayMessage on every pay call, then serialised into request field g.
     */
    private PreSignMessageUtil preSign = new PreSignMessageUtil();
    private String mhtSignature = null;
    /**
     * Bound to this activity in onCreate; payTask uses it to launch the payment.
     */
    private WechatPayPlugin weChatPlugin;

    /**
     * Shown in onBefore and dismissed in onAfter, so it stays up only while the request is in
     * flight.
     */
    private ProgressDialog progressDialog;
    private String charge_money; // 钱
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_alipay_pay);
        ctx = getBaseContext();
        this.weChatPlugin = WechatPayPlugin.getInstance().init(this);
        Intent intent = getIntent();

        // The string extras are null when absent, while the int extras default to 0. ramount is
        // later parsed as a decimal, so a missing or non-numeric value throws in prePayMessage.
        ramount = intent.getStringExtra("ramount");
        rebate = intent.getStringExtra("rebate");
        charge_money = intent.getStringExtra("amount");
        currency_amount = intent.getIntExtra("currency_amount", 0);
        appid = intent.getIntExtra("appid", 0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在努力的加载...");
        // The request starts straight from onCreate, with no user action in between.
        pay();
    }
    public void pay() {
        prePayMessage();
        String preSignStr = preSign.generatePreSignMessage();
        // Falls back to an empty string when no user name has been stored.
        String username = (String) SharedPreUtil.getParam(getBaseContext(), "user_name", "");
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf on a null String gives the text "null", so an absent extra is sent as
        // that text and the key is still present.
        params.put("a", String.valueOf(charge_money));
        params.put("b", String.valueOf(ramount));
        params.put("c", String.valueOf(currency_amount));
        params.put("d", username);
        params.put("e", String.valueOf(appid));
        params.put("f", String.valueOf(rebate));
        params.put("g", preSignStr);
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);

        JSONObject jsonObject = new JSONObject(params);
        // 日志中不输出含支付令牌的预签名
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("g");
        L.d("参数："+new JSONObject(logParams).toString());
        // Tagging with this activity groups the request under it in OkGo.
        OkGo.post(Apis.URL_GAME_NOWPAY)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // 回复中的支付串带有支付令牌，日志只记长度
                        L.d("支付："+(s == null ? 0 : s.length()));
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getInt throws JSONException when code is missing. That is caught
                            // below, and onAfter still closes the dialog.
                            int code = jsonObject.getInt("code");
                            if (code == 1) {// 正常处理
                                JSONObject data = jsonObject.getJSONObject("data");
                                // data.a is passed unchanged to the plugin as the payment
                                // parameter.
                                String payParam = data.getString("a");
                                payTask(payParam);

                            } else {
                                // Any code other than 1 shows the server's msg and closes the
                                // screen without starting a payment.
                                T.showToast(getBaseContext(), jsonObject.getString("msg"));
                                finish();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed, and the activity
                            // stays open.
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
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * 支付
     *
     * @param param 服务端返回的支付参数
     */
    private void payTask(String param) {
        ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
// 检查网络连接，如果无网络可用，就不需要进行连网操作等
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // With no connected network, the plugin is never called and no message is shown.
        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                // The custom loading dialog replaces the plugin's own. This activity is registered
                // as the one that receives the result.
                this.weChatPlugin
                        .setCustomDialog(new MyLoading(this))
                        .setCallResultActivity(this)
                        .pay(param);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void prePayMessage() {
        preSign.appId = "#appid#";
        preSign.mhtCharset = "UTF-8";
        preSign.mhtCurrencyType = "156";
        // Converts the amount to whole cents. For example, "12.5" becomes 1250.0 and then "1250".
        // "0.1" times 100 gives 10.000000000000002, and Math.round brings that back to 10.
        double aa = Double.parseDouble(ramount);
        L.d("aa=="+aa);
        aa *= 100;

        L.d("aa=="+aa);

        preSign.mhtOrderAmt = String.valueOf(Math.round(aa));
        L.d("aa=="+preSign.mhtOrderAmt);

        // An empty token is used when none is stored. The same value goes into both the notify URL
        // query and mhtReserved.
        String paytoken = (String) SharedPreUtil.getParam(getBaseContext(), "user_pay_token", "");
        preSign.notifyUrl = Apis.URL_GAME_NOWPAY + "?token="+paytoken;
        preSign.mhtOrderDetail = "购买游戏币";
        preSign.mhtOrderName = "游戏币";
        // A 14-digit year-to-second timestamp in the device's time zone.
        preSign.mhtOrderStartTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        preSign.mhtOrderTimeOut = "3600";
        preSign.mhtOrderType = "01";
        preSign.mhtReserved = paytoken;
        preSign.mhtLimitPay = null;
        preSign.mhtOrderNo = "#orderid#";
        preSign.payChannelType = "#ChannelType#";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result is only logged, and the activity stays open.
        if (data == null) {
            L.d("data == null");
        } else {
            String respCode = data.getExtras().getString("respCode");
            String errorCode = data.getExtras().getString("errorCode");
            String respMsg = data.getExtras().getString("respMsg");

            L.d(errorCode+"---"+requestCode+"==aa=="+respMsg);
            Intent intent = new Intent(this, ReceiveGiftActivity.class);
            // 00代表支付成功，02代表支付取消，其余为支付失败
            if ("00".equals(respCode)) {
                intent.putExtra("msg", "支付成功");
            } else if ("02".equals(respCode)) {// 用户取消
                intent.putExtra("msg", "用户取消");
            } else {// 支付失败
                intent.putExtra("msg", "支付失败");
                L.d(errorCode+"---"+requestCode+"==aa=="+respMsg);
            }
            // The result code is always RESULT_OK; the outcome travels only in the msg extra.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
