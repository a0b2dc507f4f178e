/*
 * Stand-in for the Parse Android SDK's ParseAnalytics: an app open is only written to the log;
 * no network.
 */
package com.parse;

import android.content.Intent;
import android.util.Log;

public final class ParseAnalytics {

    private ParseAnalytics() {
    }

    public static void trackAppOpenedInBackground(Intent intent) {
        Log.d("ParseAnalytics", "app opened from " + (intent == null ? "launcher" : intent.getAction()));
    }
}
