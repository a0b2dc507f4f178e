package com.ralvotor.whitelabel.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.ralvotor.whitelabel.log.WLLog;

import org.json.JSONObject;

import entity.AppConfiguration;

/**
 * Page views and events of the app. No analytics library is part of the app, so each hit is
 * written to the log under the tracker id of the config.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    public static void trackPageView(String path, Context ctx) {
        WLLog.i(TAG, AppConfiguration.getInstance(ctx).analyticsId + " pageview "
                + AppConfiguration.APP_ANALYTICS_PREFIX + path);
    }

    public static void trackEvent(String category, String action, String label, long value, Context ctx) {
        WLLog.i(TAG, AppConfiguration.getInstance(ctx).analyticsId + " event " + category + " | "
                + action + " | " + label + " | " + value);
    }

    /**
     * Facts of the device the app runs on, for feedback mails, device registration and the
     * content key.
     */
    public static class MobileInfo {

        private Context context;

        public MobileInfo(Context context) {
            this.context = context;
        }

        public String getMobileName() {
            return Build.MODEL;
        }

        public String getMobileOs() {
            return "Android " + Build.VERSION.RELEASE;
        }

        public String getMobileResolution() {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.widthPixels + "x" + metrics.heightPixels;
        }

        public String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public String getappVersionName() {
            return Helper.getAppVersionName(context);
        }

        public String getSecureID() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        public String getDeviceInfoJSON() {
            JSONObject info = new JSONObject();
            try {
                info.put("model", getMobileName());
                info.put("os", getMobileOs());
                info.put("resolution", getMobileResolution());
                info.put("manufacturer", getManufacturer());
                info.put("app_version", getappVersionName());
                info.put("device_id", getSecureID());
            } catch (Exception e) {
            }
            return info.toString();
        }
    }
}
