/*
 * Runs a single widget refresh per start request: onCreate makes a Handler on the main thread,
 * onStartCommand posts the update runnable to it, and the runnable calls
 * LastReadWidgetProvider.updateWidget and then stops the service.
 */
package com.ralvotor.whitelabel;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class LastReadWidgetUpdateService extends Service {
    private static final String TAG="com.ralvotor.app.v3.widget.LastReadWidgetUpdateService";
    private Handler handle;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handle.post(updatewidget);
        // If the process is killed before the posted runnable calls stopSelf, the system restarts
        // the service and delivers the same intent again, so the update is retried.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A Handler built without a Looper binds to the calling thread's looper; onCreate runs on
        // the main thread, so the posted update runs there too.
        handle = new Handler();
    }

    Runnable updatewidget = new Runnable() {
        @Override
        public void run() {
            LastReadWidgetProvider.updateWidget(getApplicationContext());
            stopSelf();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }
}
