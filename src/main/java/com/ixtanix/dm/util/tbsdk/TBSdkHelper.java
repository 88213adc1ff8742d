/*
 * Static wrappers that open the login screen and a payment screen through the YTSDKManager
 * singleton.
 */
package com.ixtanix.dm.util.tbsdk;

import android.app.Activity;
import android.widget.Toast;

import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;

public class TBSdkHelper {

    public static void login(Activity activity, OnLoginListener loginListener) {
        // The singleton is fetched with the application context, but the activity itself goes to
        // showLogin.
        YTSDKManager.getInstance(activity.getApplicationContext()).showLogin(activity, true, loginListener);
    }

    /**
     * Money, game name and description pass through, and the other arguments are fixed values.
     * Success toasts the SDK's message, while any error shows a fixed failure text. Both toasts
     * use the application context.
     */
    public static void charge(final Activity activity, String money, String gameName, String gameDes) {
        YTSDKManager.getInstance(activity).showPay(activity, "1", money,
                "1", gameName, gameDes, "扩展参数",
                new OnPaymentListener() {

                    @Override
                    public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                        Toast.makeText(activity.getApplicationContext(), callbackInfo.msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void paymentError(PaymentErrorMsg errorMsg) {
                        Toast.makeText(activity.getApplicationContext(), "充值失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
