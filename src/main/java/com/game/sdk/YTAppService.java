/*
 * Keeps a started, sticky Android service running and builds the list of payment channels the
 * first time it starts. Callers go through ensureServiceRunning, which checks the running-services
 * list and starts the service only if it is absent, recording the context it was given. Each start
 * reads a login_success extra to queue a login task on the shared executor, fills payChannels
 * once, promotes the service to the foreground and asks the system to recreate it if it is killed.
 * The login flag and other values sit in static fields, so they last as long as the process rather
 * than the service instance.
 */
package com.game.sdk;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.game.sdk.domain.DesDeclaration;
import com.game.sdk.domain.LoginConfig;
import com.game.sdk.domain.PayChannel;
import com.game.sdk.domain.PayInfo;
import com.game.sdk.util.SdkExecutor;

import java.util.ArrayList;
import java.util.List;

public class YTAppService extends Service {

    private static final String simpleName = YTAppService.class.getSimpleName();
    /**
     * Starts false in each new process and changes only through setLoginFlag.
     */
    private static boolean loginFlag = false;
    /**
     * Set only when ensureServiceRunning finds the service absent, so a call while the service
     * runs leaves the earlier context in place.
     */
    private static Context appContext;
    public static String channelCode;
    public static String gameId;
    public static String appKey;
    public static String orderId;
    public static String orderDesc;
    public static int channelType;
    public static String serverUrl;
    public static String orderTime;
    public static List pendingList;
    public static LoginConfig loginConfig;
    public static int retryCount;
    public static List payChannels;
    public static int serviceState = 1;
    public static PayInfo payInfo;
    public static byte[] keyBytes;
    public static byte[] ivBytes;
    public static char[] charBuffer;
    static DesDeclaration desDeclaration;

    public static void ensureServiceRunning(Context context) {
        if (!isServiceRunning(context)) {
            appContext = context;
            Intent intent = new Intent(context, YTAppService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent);
        }
    }

    public static void setLoginFlag(boolean flag) {
        loginFlag = flag;
    }

    public static boolean getLoginFlag() {
        return loginFlag;
    }

    /**
     * Builds a notification with an empty ticker, title and text, whose PendingIntent wraps an
     * empty Intent, and hands it to startForeground; onStartCommand calls this at the end of every
     * start.
     */
    private void showForegroundNotification() {
        Notification notification = new Notification(0, "", System.currentTimeMillis());
        notification.setLatestEventInfo(this, "", "", PendingIntent.getActivity(this, 0, new Intent(), 0));
        startForeground(0, notification);
    }

    /**
     * Matches each running service's class name against this class's fully qualified name and
     * returns true on the first match. A null or empty list yields false. Asking for up to
     * Integer.MAX_VALUE entries means the size limit cuts no running service off the list.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (serviceList == null || serviceList.size() == 0) return false;

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(YTAppService.class.getName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts a sticky service. The catch then leaves
        // extra as "", so no login task runs.
        String extra = "";
        try {
            extra = intent.getStringExtra("login_success");
        } catch (Exception e) {
        }

        // The constant comes first, so a null extra from an intent without the key fails the test
        // rather than throwing.
        if ("login_success".equals(extra)) {
            // The task gets this service as its context and is handed to the shared SdkExecutor
            // instance rather than run here.
            SdkExecutor.getInstance().execute(new LoginSuccessTask(this));
        }

        // Built once per process and reused on later starts. Ids run 1 to 4 in that order. With
        // channelCode "104" the list holds three entries and id 2 is left out. Without a channelCode,
        // as after a sticky restart in a new process, all four are kept.
        if (payChannels == null) {
            payChannels = new ArrayList();
            for (int j = 1; j < 5; j++) {
                PayChannel channel = null;

                if (j == 1) {
                    channel = new PayChannel(j, "支付宝支付", "支付宝支付", "alipay");
                }
                if (j == 2) {
                    channel = new PayChannel(j, "BT币支付", "BT币支付", "ptb");
                }
                if (j == 3) {
                    channel = new PayChannel(j, "微信支付", "微信支付", "nowpay");
                }
                if (j == 4) {
                    channel = new PayChannel(j, "银联支付", "银联支付", "sfpay");
                }

                // channel "104" does not offer the BT coin option
                if (j != 2 || !"104".equals(channelCode)) {
                    payChannels.add(channel);
                }
            }
        }

        showForegroundNotification();
        // START_STICKY makes the system recreate the service if its process is killed, and that
        // later start runs these same steps again.
        return START_STICKY;
    }
}
