/*
 * Stand-in for the Parse Android SDK's ParsePush: keeps the current installation's channel list
 * locally and reports success to the callback on the main thread; no network.
 */
package com.parse;

import android.os.Handler;
import android.os.Looper;

public final class ParsePush {

    private ParsePush() {
    }

    public static void subscribeInBackground(String channel, SaveCallback callback) {
        ParseInstallation.getCurrentInstallation().addChannel(channel);
        reportDone(callback);
    }

    public static void unsubscribeInBackground(String channel, SaveCallback callback) {
        ParseInstallation.getCurrentInstallation().removeChannel(channel);
        reportDone(callback);
    }

    private static void reportDone(final SaveCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }
}
