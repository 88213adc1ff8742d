/*
 * Process entry point. It configures the OkGo HTTP client once, adding the x and y channel values
 * as common params on every request, with 10-second connect, read and write timeouts, no caching,
 * three retries and a persistent cookie store. It then creates the APPManager singleton, which
 * starts the app service.
 */
package game.app.com.yaohuoapp.ui;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpParams;

import game.app.com.yaohuoapp.service.APPManager;
import game.app.com.yaohuoapp.util.Constants;

import java.util.logging.Level;

/** 应用入口 */
public class BaseApplication extends Application {

    /**
     * Process-wide login flag, false at start; being static it is shared by every screen and lost
     * when the process ends.
     */
    public static  boolean isLogin = false;
    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.init(this);

        HttpParams params = new HttpParams();
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        OkGo.getInstance().addCommonParams(params);
        // A failure while configuring the client is printed and not rethrown, so the application
        // still finishes starting.
        try {
            OkGo.getInstance().debug("OkGo", Level.INFO, true)//是否打开调试
                    .setConnectTimeout(10000)  //全局的连接超时时间
                    .setReadTimeOut(10000)     //全局的读取超时时间
                    .setWriteTimeOut(10000)    //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE)     //设置缓存模式
                    .setCacheTime(-1L) //缓存数据永不过期，
                    .setRetryCount(3)     //全局请求重试次数
                    .setCookieStore(new PersistentCookieStore());    //cookie持久化存储，如果cookie不过期，则一直有效
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs in Application.onCreate on the main thread with the application context, so the
        // main-thread check in getInstance passes.
        APPManager.getInstance(this);
    }
}
