// Stand-in for the vendor game SDK's entry point (com.game.sdk.YTSDKManager), written from its callers in this
// project (dm's util/tbsdk): a plain sign-in dialog, and a billing call that never charges.
package com.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentErrorMsg;

public class YTSDKManager {
    private static final YTSDKManager INSTANCE = new YTSDKManager();

    public static YTSDKManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Asks for an account: OK signs in with it (and the time, in seconds), cancel reports an error. */
    public void showLogin(Activity activity, boolean quickLogin, final OnLoginListener listener) {
        final EditText account = new EditText(activity);
        account.setSingleLine();
        account.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.isEmpty()) {
                            listener.loginError(new LoginErrorMsg("请输入账号"));
                            return;
                        }
                        LogincallBack callBack = new LogincallBack();
                        callBack.username = name;
                        callBack.logintime = System.currentTimeMillis() / 1000;
                        listener.loginSuccess(callBack);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.loginError(new LoginErrorMsg("已取消登录"));
                    }
                })
                .show();
    }

    /** No payment service here: the order is always answered unpaid. */
    public void showPay(Activity activity, String roleId, String money, String serverId, String productName,
                        String productDesc, String extra, OnPaymentListener listener) {
        listener.paymentError(new PaymentErrorMsg());
    }
}
