/*
 * Creates the app-wide manager once and runs startup. The first getInstance starts AppService and
 * copies key material from DesDeclaration into AppService's static fields. init then posts the
 * agent id to the init endpoint and stores the returned AppData in mAppData. The context from the
 * first call is kept statically and used by init and recycle.
 */
package com.ixtanix.dm.service;

import com.ixtanix.dm.Api.Apis;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.ixtanix.dm.ui.entity.AppData;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.DesDeclaration;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.Util;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class APPManager {
    private static APPManager instance;
    private static Context acontext;
    public static AppData mAppData;

    static {
        // Runs when the class is first loaded. If the native library cannot be found,
        // UnsatisfiedLinkError is thrown before any member can be used.
        System.loadLibrary("dmapp");
    }

    private APPManager(Context context) {
        AppService.startService(context);

        // The keys are set before init runs, so anything started from init already sees them
        // filled in AppService.
        AppService.desDeclaration = new DesDeclaration();
        AppService.keyValue = AppService.desDeclaration.getKeyValue();
        AppService.iv = AppService.desDeclaration.getIv();//向量
        AppService.k = AppService.desDeclaration.getK();
        L.d("keyValueaaaa==" + AppService.keyValue);
        init();

    }

    public synchronized static APPManager getInstance(Context context) {
        Log.d("manager", "实例化");
        // Calling off the main thread is only logged; the instance is still created.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.d("manager", "实例化失败,未在主线程调用");
        }
        // synchronized ensures that concurrent first calls build only one instance. Contexts
        // passed after that are ignored while acontext is set.
        if (instance == null) {
            acontext = context;
            instance = new APPManager(context);
        }
        if (acontext == null)
            acontext = context;
        return instance;
    }

    private void init() {
        Intent intent_service = new Intent(acontext, AppService.class);
        acontext.startService(intent_service);
        // The init request is sent only if AppService.agentid is non-null after this call.
        Util.getGameAndAppId(acontext);
        if (AppService.agentid != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("a", AppService.agentid);
            params.put("x", Constants.CHANNEL_X);
            params.put("y", Constants.CHANNEL_Y);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.post(Apis.URL_INIT)
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            L.d("初始化：" + s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.getInt("code");
                                // Any other code leaves mAppData unchanged, which means null if no
                                // earlier reply succeeded.
                                if (code == 1) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String dataJson = data.toString();
                                    mAppData = new Gson().fromJson(dataJson, AppData.class);
                                    // CHANNEL_ID is overwritten only when the reply supplies a
                                    // non-null b.
                                    if (mAppData.getB() != null) {
                                        Constants.CHANNEL_ID = mAppData.getB();
                                    }

                                    L.d(mAppData.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Stops the service; the singleton and mAppData remain as they are.
     */
    public void recycle() {
        Intent intent_service = new Intent(acontext, AppService.class);
        acontext.stopService(intent_service);
    }
}
