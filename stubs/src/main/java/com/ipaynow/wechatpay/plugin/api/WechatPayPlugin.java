// Stand-in for the ipaynow WeChat-pay plugin, written from its caller in this project (dm's NowpayActivity): a billing
// stand-in that takes no payment; its pay screen answers unpaid to the caller's onActivityResult.
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.content.Intent;

import com.ipaynow.wechatpay.plugin.view.IpaynowLoading;

public class WechatPayPlugin {
    private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();
    private Activity resultActivity;
    private IpaynowLoading loading;

    public static WechatPayPlugin getInstance() {
        return INSTANCE;
    }

    public WechatPayPlugin init(Activity activity) {
        resultActivity = activity;
        return this;
    }

    public WechatPayPlugin setCustomDialog(IpaynowLoading loading) {
        this.loading = loading;
        return this;
    }

    public WechatPayPlugin setCallResultActivity(Activity activity) {
        resultActivity = activity;
        return this;
    }

    /** Shows the loading until {@link WechatPayActivity} answers the call-result activity. */
    public void pay(String payParam) {
        if (loading != null) loading.show();
        resultActivity.startActivityForResult(new Intent(resultActivity, WechatPayActivity.class)
                .putExtra("payParam", payParam), 1);
    }

    void answered() {
        if (loading != null) loading.dismiss();
        loading = null;
    }
}
