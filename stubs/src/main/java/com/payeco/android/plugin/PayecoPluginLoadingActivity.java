// Stand-in for the Payeco pay plugin's entry screen, written from its caller in this project (dm's BankEcopayActivity):
// no payment is made; it answers at once on the caller's "Broadcast" action with an "upPay.Rsp" JSON saying unpaid.
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PayecoPluginLoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject rsp = new JSONObject();
        try {
            rsp.put("respCode", "0001");
            rsp.put("respDesc", "未支付：支付服务不可用");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sendBroadcast(new Intent(getIntent().getStringExtra("Broadcast")).putExtra("upPay.Rsp", rsp.toString()));
        finish();
    }
}
