/*
 * Stand-in for the old Parse Android SDK's PushService.setDefaultPushCallback: accepted and
 * ignored, since no push opens anything by default here; the app's own ParsePushBroadcastReceiver
 * subclass routes every push itself.
 */
package com.parse;

import android.app.Activity;
import android.content.Context;

public final class PushService {

    private PushService() {
    }

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }
}
