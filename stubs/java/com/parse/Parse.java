/*
 * Stand-in for the Parse Android SDK's Parse class: remembers the context it is given (the keys
 * are accepted unchecked); no network. May be called any number of times; each call makes the next
 * ParseInstallation.getCurrentInstallation() reload the installation from that context.
 */
package com.parse;

import android.content.Context;

public final class Parse {

    private static Context appContext;

    private Parse() {
    }

    public static synchronized void initialize(Context context, String applicationId, String clientKey) {
        appContext = context.getApplicationContext();
        ParseInstallation.forget();
    }

    /** The context given to the last initialize, or null before the first one. */
    static synchronized Context context() {
        return appContext;
    }
}
