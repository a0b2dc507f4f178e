/*
 * Handles Parse push broadcasts for this app, turning the JSON under "com.parse.Data" into either
 * a posted notification or an immediately opened screen. onPushReceive stores the id, title and
 * alert text in fields and, when push notifications are enabled in AppConfiguration, hands the
 * JSON to handleNofificationNavigation; onPushOpen sets the opening flag and hands it over the
 * same way. The navigation method picks a route by notification_type, each route builds a
 * PendingIntent with request code _id, and push either posts it as a notification or, when opening
 * is set, sends it at once. These fields carry state between the calls, so they must be set before
 * push runs.
 */
package com.ralvotor.whitelabel.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;
import com.ralvotor.whitelabel.FeedActivities.MainActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.Theme3HomeActivity;
import com.ralvotor.whitelabel.GoToTitleActivity;
import com.ralvotor.whitelabel.Home_Activity_Single_Title;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.WebViewActivity;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class RWParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

	
	private static final String TAG = "RWParsePushBroadcastReceiver";
	private static final String PARSE_DATA_KEY = "com.parse.Data";
	private String _message;
    private String _title;
    private String notification_type;
    private int _id;
    /**
     * Set only by onPushOpen; when true, push starts the target screen directly instead of posting
     * a notification.
     */
    private boolean opening;


    @Override
    public void onPushOpen(Context context, Intent intent) {

        WLLog.d(TAG, " onPushOpen start "+ intent.getExtras());

        // The open is recorded with Parse analytics before any navigation.
        ParseAnalytics.trackAppOpenedInBackground(intent);
        // Must be set before navigation, because push reads it; _id, _title and _message are not
        // set on this path.
        opening = true;

        Bundle extras = intent.getExtras();

        if (extras.containsKey(PARSE_DATA_KEY)) {

            try {

                JSONObject dataJSON = new JSONObject(extras.getString(PARSE_DATA_KEY));

                handleNofificationNavigation(context, dataJSON);

            } catch (Exception e) {

                WLLog.d(TAG, " notify EXCEPTION >> "+e.toString());

            }
        } else {

            // A tap on a push without Parse JSON still goes through openApp, with no alert
            // message.
            openApp(context, "");

        }
    }

	
	
	/**
	 * Replaces the base implementation without calling super, so only this class decides whether a
	 * notification appears.
	 */
	@Override
    public void onPushReceive(Context context, Intent intent){
        WLLog.d(TAG, " onPushReceive start "+ intent.getExtras());

        Bundle extras = intent.getExtras();

        // Without the Parse JSON key the push is dropped silently.
        if (extras.containsKey(PARSE_DATA_KEY)) {

            try {
                JSONObject dataJSON = new JSONObject(intent.getExtras().getString(PARSE_DATA_KEY));

                // The cast keeps the low 32 bits of the millisecond clock, so the value may be
                // negative; it becomes both the notification id and every PendingIntent request
                // code for this push.
                _id = (int) System.currentTimeMillis();

                // A missing title or alert makes getString throw, which skips navigation, so no
                // notification is posted.
                _title = dataJSON.getString("title").trim();

                _message = dataJSON.getString("alert").trim();


                // When push is disabled the fields are still set but nothing is shown.
                if(AppConfiguration.getInstance(context).isPushNotificationEnabled()){

                    handleNofificationNavigation(context, dataJSON);

                }

            } catch (Exception e) {

                WLLog.d(TAG, " notify EXCEPTION >> ");
                e.printStackTrace();

            }

        }
	  
    }
	
	/**
	 * Posts at high priority with the default sound, vibration and lights. The content intent
	 * decides which screen a tap opens; an opened push starts that screen at once.
	 */
	private void push(Context _context, PendingIntent contentIntent){
	    	
	    	WLLog.d(TAG, " push  >>> ");
	    	// The early return means an opened push never posts a notification; a
	    	// CanceledException is swallowed, leaving nothing shown.
	    	if (opening) {
	    		try {
	    			contentIntent.send();
	    		} catch (PendingIntent.CanceledException e) {
	    		}
	    		return;
	    	}

	    	// Sets the ID of the notification
			int    notifyID      			   = _id;
	    	Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.launcher);
	    	
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(_context)
					.setContentTitle(_title)
					.setTicker(_title)
					.setSmallIcon(R.drawable.launcher)
					.setLargeIcon(notificationLargeIconBitmap)
					.setContentText(_message)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(_message));

		    mBuilder.setPriority(Notification.PRIORITY_HIGH);
			mBuilder.setAutoCancel(true);
			mBuilder.setContentIntent(contentIntent);
			mBuilder.setDefaults(Notification.DEFAULT_ALL);

			NotificationManager mNotificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Each push gets its own id, so new notifications stack rather than replace earlier
			// ones unless two pushes get the same int id.
			mNotificationManager.notify(notifyID, mBuilder.build());

	    }

    /**
     * Dispatches by notification_type, compared ignoring case; every branch ends in one route
     * call. Example: {"notification_type":"Post_Promotion","post_id":"","alert":"Hi"} goes to
     * openApp with "Hi" because the post id is empty. Missing or unknown types open the app with
     * no alert.
     */
    private void handleNofificationNavigation(Context context,   JSONObject notif_obj) {
        try {
            String web_url = "";
            if (notif_obj.has("notification_type")) {
                notification_type = notif_obj.getString("notification_type");

                WLLog.d(TAG, "notification type>>>" + notification_type);
                if (notification_type.equalsIgnoreCase("WEB_PROMOTION")) {
                    WLLog.d(TAG, "WEB_PROMOTION type notification>>");
                    if (notif_obj.has("content")) {
                        // The content string is passed through unchanged as the WebView url.
                        web_url = notif_obj.getString("content");

                        gotoUrl(context, web_url);

                    } else {

                        openApp(context, "");

                    }

                } else if (notification_type.equalsIgnoreCase("TITLE_PROMOTION")) {
                    WLLog.d(TAG, "title promotion type notification>>");
                    if (notif_obj.has("content")) {
                        String title_id = notif_obj.getString("content");

                        WLLog.d(TAG,  "title id in notif object>>" + title_id);

                        gotoTitle(context, title_id);
                    } else {
                        openApp(context, "");

                    }

                } else if (notification_type.equalsIgnoreCase("OPEN_APP")) {

                    WLLog.d(TAG,  "open app only>>");

                    openApp(context, "");

                } else if (notification_type.equalsIgnoreCase("post_promotion")) {

                    String alertMessage = "";

                    // Only post_promotion and general carry the alert text into the target screen;
                    // other routes pass an empty string.
                    if (notif_obj.has("alert")) {
                        alertMessage = notif_obj.getString("alert");
                    }


                    if (notif_obj.has("post_id")) {
                        String post_id = notif_obj.getString("post_id");

                        WLLog.d(TAG, "post id in notif object>>" + post_id);
                        // An empty post id is treated like a missing one and falls back to openApp
                        // with the alert.
                        if (!post_id.equalsIgnoreCase("")) {

                            gotoPost(context, post_id, alertMessage);

                        } else {


                            openApp(context, alertMessage);

                        }
                    } else {
                        // no post id, so just open the app


                        openApp(context, alertMessage);

                    }
                } else if (notification_type.equalsIgnoreCase("general")) {

                    String alertMessage = "";

                    if (notif_obj.has("alert")) {
                        alertMessage = notif_obj.getString("alert");
                    }

                    openApp(context, alertMessage);


                } else {

                    openApp(context, "");

                }
            } else {
                // no deep links found, so open app at default


                openApp(context, "");
            }

        } catch (JSONException e) {
            // A JSON error here is only logged, so neither a notification nor an opened screen
            // results.
            WLLog.d(TAG, e.toString());
        }
    }

    /**
     * Passes the post id and alert to StoryDetailActivity along with a true "notification" extra.
     */
    private void gotoPost(Context context,String post_id,String alertMessage){

        Intent intent = null;
        intent = new Intent(context, StoryDetailActivity.class);
        intent.putExtra("notification", true);
        intent.putExtra("postId",post_id);
        intent.putExtra("alertMessage",alertMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, _id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        push(context, contentIntent);

    }
    /**
     * With the single-title e-paper theme the title id is dropped and that home opens with
     * isNotification set; any other theme passes the id to GoToTitleActivity.
     */
    private void gotoTitle(Context context,String title_id){
        Intent intent;
        WLLog.d(TAG, "loading title detail>>>");
        if (AppConfiguration.getInstance(context).ePaperTheme.equalsIgnoreCase("singletitle")){

            intent = new Intent(context, Home_Activity_Single_Title.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isNotification", true);
            PendingIntent contentIntent = PendingIntent.getActivity(context, _id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            push(context, contentIntent);

        } else {

            intent = new Intent(context, GoToTitleActivity.class);
            intent.putExtra("title_id",title_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(context, _id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            push(context, contentIntent);

        }

    }

    private void gotoUrl(Context context,String web_url){

        Intent intent = null;
        intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url",web_url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, _id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        push(context, contentIntent);

    }

    /**
     * Feeds are checked before e-paper, so if both are enabled the feeds home wins; with neither
     * enabled no intent is built and the method returns without posting or opening anything.
     */
    private void openApp(Context context, String alertMessage){

        PendingIntent contentIntent;
        Intent intent = null;
        if (AppConfiguration.getInstance(context).feedsEnabled) {


            // The five card themes and any unlisted theme all reach MainActivity; only the two
            // editable themes reach Theme3HomeActivity.
            if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("FeaturedCardListTheme")
                    || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare")
                    || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithDropDownShare")
                    || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithTitleOnImage")
                    || AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("CardWithImageThenTitle")) {

                intent = new Intent(context, MainActivity.class);
                intent.putExtra("alert_message", alertMessage);

            } else if (AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("EditableWithoutFeatured") ||
                    AppConfiguration.getInstance(context).homeScreenTheme.equalsIgnoreCase("EditableWithFeatured")) {
                intent = new Intent(context, Theme3HomeActivity.class);
                intent.putExtra("alert_message", alertMessage);
            } else {
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("alert_message", alertMessage);
            }

        } else if (AppConfiguration.getInstance(context).ePaperEnabled) {

            // The logging debug flag is refreshed from Helper before an e-paper home is chosen;
            // the e-paper homes get no alert message extra.
            WLLog.AppDebugFlag = Helper.isDebuggable(context);

            if (AppConfiguration.getInstance(context).ePaperTheme.equalsIgnoreCase("singletitle")) {
                intent = new Intent(context, Home_Activity_Single_Title.class);

            } else {

                intent = new Intent(context, HomeActivity.class);

            }

        }
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT with the per-push request code _id keeps each notification's extras
        // separate while refreshing a matching earlier one.
        contentIntent = PendingIntent.getActivity(context, _id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        push(context, contentIntent);
    }

	


}
