/*
 * Application setup that runs once per process. It keeps a static reference to the application and
 * initialises OkGo before anything sends a request. Every request then carries the channel params
 * x and y, uses 10-second timeouts, no cache and no retries, and keeps cookies across restarts.
 */
package com.ixtanix.dm.ui;

import android.app.Application;

import com.ixtanix.dm.util.Constants;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpParams;

import java.util.logging.Level;

public class BaseApplication extends Application {
    public static BaseApplication instance;
    public static boolean isLogin = false;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //必须调用初始化
        OkGo.init(this);
        HttpParams params = new HttpParams();
        // Added to every OkGo request. The pay and init calls also repeat x and y in their JSON
        // bodies.
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        OkGo.getInstance().addCommonParams(params);

        try {
            OkGo.getInstance()
                    // 打开该调试开关,打印级别INFO,并不是异常,是为了显眼,不需要就不要加入该行
                    // 最后的true表示是否打印okgo的内部异常，一般打开方便调试错误
                    .debug("OkGo", Level.INFO, true)
                    .setConnectTimeout(10000)  //全局的连接超时时间
                    .setReadTimeOut(10000)     //全局的读取超时时间
                    .setWriteTimeOut(10000)    //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(-1)
                    .setRetryCount(0)
                    .setCookieStore(new PersistentCookieStore());

        } catch (Exception e) {
            // A failure while configuring is only printed; OkGo.init has already run by this
            // point.
            e.printStackTrace();
        }

    }


}
