/*
 * Receives the push broadcast, readdresses the same intent with its extras to GcmIntentService in
 * this app's package, and starts that service while holding a wake lock so the device stays awake
 * until it launches.
 */
package com.ralvotor.whitelabel.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ralvotor.whitelabel.log.WLLog;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = "GcmBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {


        WLLog.d(TAG, " onReceive ");

        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());

        WLLog.d(TAG, " onReceive component name");

        // Start the service, keeping the device awake while it is launching.


        startWakefulService(context, (intent.setComponent(comp)));

        WLLog.d(TAG, " onReceive start wakeful service" );

        // Reports RESULT_OK back to the broadcast, which matters only for ordered broadcasts.
        setResultCode(Activity.RESULT_OK);

        WLLog.d(TAG, " onReceive setresultcode");
    }

}
