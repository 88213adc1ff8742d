// Stand-in for the ipaynow plugin's pay screen, written from its caller in this project (dm's NowpayActivity): no
// payment is made; it answers at once with the result extras the caller reads (respCode "01" = not paid).
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatPayPlugin.getInstance().answered();
        Intent result = new Intent();
        result.putExtra("respCode", "01");
        result.putExtra("errorCode", "NOT_PAID");
        result.putExtra("respMsg", "未支付：支付服务不可用");
        setResult(RESULT_OK, result);
        finish();
    }
}
