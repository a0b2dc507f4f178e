package com.ralvotor.whitelabel.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by GcmBroadcastReceiver for each GCM message: hands the message to
 * GCMNotificationBuilder, then lets the device sleep again.
 */
public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && !extras.isEmpty()) {
            GCMNotificationBuilder.notify(this, extras);
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
