/*
 * Keeps one process-wide manager that, when first created, starts AppService and calls
 * Util.getGameAndAppId with the stored context; recycle stops that same service later.
 */
package game.app.com.yaohuoapp.service;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import game.app.com.yaohuoapp.util.Util;

public class APPManager {

    private static Context appContext;
    private static APPManager instance;

    private APPManager(Context applicationContext){
        // 启动服务
        AppService.startService(applicationContext);
        init();
    }

    /**
     * Synchronized lazy singleton. A call off the main thread is only logged and still goes ahead.
     * Later calls keep the first context unless it is null.
     */
    public static synchronized APPManager getInstance(Context context) {
        Log.d("manager","实例化");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.d("manager","实例化失败,未在主线程调用");
        }
        // appContext is assigned before the constructor runs because init reads that static field;
        // swapping these two lines would hand a null context to the Intent.
        if (instance == null) {
            appContext = context;
            instance = new APPManager(context);
        }else if (appContext == null){
            appContext = context;
        }
        return instance;
    }

    private void init(){
        Intent intent_service = new Intent(appContext, AppService.class);
        appContext.startService(intent_service);
        Util.getGameAndAppId(appContext);
    }

    public void recycle(){
        Intent intent = new Intent(appContext,AppService.class);
        appContext.stopService(intent);
    }
}
