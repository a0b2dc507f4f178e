/*
 * Application subclass that publishes itself as a static singleton, builds one Volley request
 * queue on demand, and at start opens the shared DBHelper before setting up Parse push with keys
 * read from AppConfiguration. Instance() returns null until the framework has constructed the
 * application, and dbHelper stays null until onCreate has run, so neither should be used earlier.
 */
package com.ralvotor.whitelabel.utility;

import android.support.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;
import com.ralvotor.whitelabel.AppConfigSplashScreen;
import com.ralvotor.whitelabel.helper.DBHelper;

import entity.AppConfiguration;

/**
 * Main Application class
 */
public class WhitelabelApplication extends MultiDexApplication {
    protected static final String TAG = "com.ralvotor.app.v3.utility.RalvotorApplication";
    private static WhitelabelApplication ourApplication;
    /**
     * Set in onCreate and closed in onTerminate, so it is only usable between those two calls.
     */
    public static DBHelper dbHelper; // dbHelper with common static instance
    private RequestQueue mRequestQueue;

    /**
     * Gets instance from applicationclass for getting context
     * @return the application instance
     */
    public static WhitelabelApplication Instance() {
        return ourApplication;
    }

    /**
     *  getter method for request queue
     */

    public RequestQueue getRequestQueue() {
        // Created on the first call with the application context, then reused by every later call.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        return mRequestQueue;
    }


    // Default contructor
    public WhitelabelApplication() {
        // The singleton is set here rather than in onCreate, so Instance() is non-null as soon as
        // the application object exists.
        ourApplication = this;
    }

    /**
     * Application lifecycle methods
     */

    public void onCreate() {
        super.onCreate();
        // dbHelper is set up before Parse so the shared database helper exists even if push setup
        // throws; onTerminate closes it.
        dbHelper = DBHelper.getdatabaseHelperInstance(getApplicationContext());

        // Init Parse push notifications
        if (AppConfiguration.getInstance(getApplicationContext()).parseApplicationKey != null) {
            // Only a non-null, non-blank key leads to Parse being initialized with the configured
            // key and client ID. The other two branches pass empty strings, so Parse
            // initialization, the splash screen push callback and the installation save run in
            // every case.
            if (!AppConfiguration.getInstance(getApplicationContext()).parseApplicationKey.equalsIgnoreCase("")) {

                Parse.initialize(this, AppConfiguration.getInstance(getApplicationContext()).parseApplicationKey,
                        AppConfiguration.getInstance(getApplicationContext()).parseClientID);
                PushService.setDefaultPushCallback(this, AppConfigSplashScreen.class);
                // Exceptions from starting the background save are caught and dropped, so a push
                // failure never stops onCreate.
                try {
                    ParseInstallation.getCurrentInstallation().saveInBackground();
                } catch (Exception e) {
                }

            } else {
                Parse.initialize(this, "", "");
                PushService.setDefaultPushCallback(this, AppConfigSplashScreen.class);
                try {
                    ParseInstallation.getCurrentInstallation().saveInBackground();
                } catch (Exception e) {
                }

            }

        } else {
            Parse.initialize(this, "", "");
            PushService.setDefaultPushCallback(this, AppConfigSplashScreen.class);
            try {
                ParseInstallation.getCurrentInstallation().saveInBackground();
            } catch (Exception e) {
            }


        }

    }

    public void onTerminate() {

        dbHelper.close();
        super.onTerminate();
    }
}
