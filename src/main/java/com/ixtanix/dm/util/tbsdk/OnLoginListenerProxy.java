/*
 * Turns SDK login callbacks into app state. On success it reports the username to the backend,
 * stores the login locally, marks the application as logged in and broadcasts a user-info update.
 * On error it shows the SDK's message as a toast. The report is sent asynchronously through OkGo,
 * so the save and broadcast go ahead without waiting for it, and its result is only logged.
 */
package com.ixtanix.dm.util.tbsdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ixtanix.dm.Api.Apis;
import com.ixtanix.dm.ui.BaseApplication;
import com.ixtanix.dm.util.SharedPreUtil;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class OnLoginListenerProxy implements OnLoginListener {
    private static final String TAG = "OnLoginListenerProxy";
    private Context mContext;

    public OnLoginListenerProxy(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void loginSuccess(LogincallBack logincallBack) {
        postLoginInfo(logincallBack.username);
        // The username fills two slots, logintime is kept as supplied, and every other field is an
        // empty string.
        SharedPreUtil.saveLogin(OkGo.getContext(),
                logincallBack.username, "", logincallBack.logintime, "", logincallBack.username, "");
        BaseApplication.isLogin = true;
        mContext.sendBroadcast(new Intent("action.update.user_info"));
    }

    @Override
    public void loginError(LoginErrorMsg loginErrorMsg) {
        Toast.makeText(mContext, loginErrorMsg.msg, Toast.LENGTH_SHORT).show();
    }

    private void postLoginInfo(String username) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("a", username);
        JSONObject jsonObject = new JSONObject(paramsMap);
        // Posts the JSON body {"a": username} to register.php, tagged with this listener so OkGo
        // can cancel the request by that tag.
        OkGo.post(Apis.getUrl("register.php"))
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d(TAG, s);
                        Log.i("yj", s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Log.d(TAG, "onError");
                        Log.i("yj", e.getMessage());
                    }
                });
    }
}
