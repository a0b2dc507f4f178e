package com.ralvotor.whitelabel.core;

import android.os.Build;

import com.ralvotor.whitelabel.BuildConfig;

/**
 * The User-Agent header of the app's HTTP requests.
 */
public class UserAgentProvider {

    public static String userAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; "
            + Build.MODEL + ") " + BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME;
}
