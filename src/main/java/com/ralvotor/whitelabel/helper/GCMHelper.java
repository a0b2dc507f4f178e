package com.ralvotor.whitelabel.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralvotor.whitelabel.download.Downloader;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches the registration ID in private prefs "gcm_data", together with the versionCode it was
 * stored under.
 */
public class GCMHelper {

    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String KEY_GCM_SHARED_PREFS = "gcm_data";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String PROPERTY_APP_VERSION = "appVersion";
    static final String TAG = "GCMHelper";
    AtomicInteger msgId = new AtomicInteger();
    SharedPreferences prefs;
    Context _context;
    GoogleCloudMessaging gcm;
    String regid;


    public GCMHelper(Context context) {
        _context = context;
    }

    /**
     * Only reads the cached ID. regid ends up "" when none is stored or the app version changed.
     */
    public void doRegister() {

        gcm = GoogleCloudMessaging.getInstance(_context);
        regid = getRegistrationId();
    }

    /**
     * Gets the current registration ID for application on GCM service, if
     * there is one.
     * <p/>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private String getRegistrationId() {
        final SharedPreferences prefs = getGCMPreferences(_context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            WLLog.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(_context);
        if (registeredVersion != currentVersion) {
            WLLog.i(TAG, "App version changed.");
            return "";
        } else {
            WLLog.i(TAG, " existing regID " + registrationId);
        }
        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(KEY_GCM_SHARED_PREFS,
                Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always resolve, so the checked exception is rethrown as
            // unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Starts a background task that does no work.
     */
    private void registerInBackground() {

        new AsyncTask() {

            @Override
            protected Object doInBackground(Object... params) {
                return "";
            }

            @Override
            protected void onPostExecute(Object o) {
            }
        }.execute(null, null, null);

    }

    /**
     * Sends the registration ID and device info to the server over HTTP.
     *
     * @return whether the server confirmed the registration.
     */
    private boolean sendRegistrationIdToBackend() {

        WLLog.i(TAG, " sendRegistrationIdToBackend regiID = " + regid);

        AppConfiguration.getInstance(_context);
        String apiurl = "https://api.publisher.example/v1/" + "gcm/" + "registerdevice";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("regId", regid));
        nameValuePairs.add(new BasicNameValuePair("device_info", Helper.getDeviceDealsJson(_context)));
        // The reply must be a JSON object. Any JSONException below counts as failure.
        String response_register = Downloader.postHttpResponse(apiurl, nameValuePairs);

        WLLog.i(TAG, " sendRegistrationIdToBackend response = " + response_register);

        // Check for successful confirmation
        boolean status = false;

        try {
            JSONObject jObj = new JSONObject(response_register);
            WLLog.i(TAG, " loadLookupdata jObj " + jObj);

            // A missing "status" throws and maps to false. When status is false, a missing "error"
            // object or "message" also throws, and the result stays false.
            status = jObj.getBoolean("status");

            if (status == true) {
                status = true;
            } else {
                JSONObject error = jObj.getJSONObject("error");
                error.getString("message");
                status = false;
            }
        } catch (JSONException e) {
            WLLog.i(TAG, "JSONException " + e.getMessage());
            status = false;

        }

        WLLog.i(TAG, "sendRegistrationIdToBackend status" + status);
        return status;

    }


    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        // commit writes synchronously. Storing versionCode next to the ID lets getRegistrationId
        // discard it after an app update.
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        WLLog.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

}
