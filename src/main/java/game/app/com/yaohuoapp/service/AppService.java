/*
 * A service with no binding and no work of its own, kept alive by START_STICKY, plus a static
 * helper that starts it unless a running-service lookup already reports it.
 */
package game.app.com.yaohuoapp.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.List;

public class AppService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after killing it, calling this
        // again with a null intent.
        return START_STICKY;
    }

    public static void startService(Context context) {
        if (!isServiceRunning(context)) {
            Intent intent_service = new Intent(context, AppService.class);
            intent_service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent_service);
        }
    }

    /**
     * Returns true on the first running service whose service field's toString equals this class's
     * full name; a null or empty list gives false.
     */
    public static boolean isServiceRunning(Context ctx) {
        ActivityManager myManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);
        if (runningService != null && runningService.size() != 0) {
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.toString().equals(
                        AppService.class.getName()))
                    return true;
            }
        }
        return false;
    }
}
