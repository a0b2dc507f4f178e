/*
 * Turns a push payload bundle into a tappable system notification whose tap opens a screen chosen
 * by the payload's type. The static notify entry point builds an instance only when the bundle
 * carries a JSON string under "com.parse.Data". The constructor parses that JSON into fields and
 * dispatches to openApp, gotoUrl or gotoTitle. Each route wraps its target screen in a
 * PendingIntent through open, and push posts it using the _id, _title and _message fields, so
 * those must be set before any route runs. Title promotions first load title details on an
 * AsyncTask and post from its onPostExecute.
 */
package com.ralvotor.whitelabel.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ralvotor.whitelabel.FeedActivities.MainActivity;
import com.ralvotor.whitelabel.FeedActivities.Theme3HomeActivity;
import com.ralvotor.whitelabel.Home_Activity_Single_Title;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.TitleDescriptionActivity;
import com.ralvotor.whitelabel.WebViewActivity;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.core.VolumeLoader;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.util.ArrayList;

import org.json.JSONObject;

public class GCMNotificationBuilder {

    private static final String TAG = "GCMNotificationBuilder";
    private static final String PARSE_DATA_KEY = "com.parse.Data";
    public static final int NOTIFICATION_ID = 1;
    private Context _context;
    private int _id;
    private String _title;
    private String _message;
    private String _content;
    private String _image;
    private String _type;
    public static final String OPEN_APP = "OPEN_APP";
    public static final String WEB_PROMOTION = "WEB_PROMOTION";
    public static final String TITLE_PROMOTION = "TITLE_PROMOTION";

    /**
     * Exceptions thrown while building are logged and swallowed, so a malformed payload never
     * reaches the caller; the constructor does all the work and the new instance is discarded.
     */
    public static void notify(Context context, Bundle data) {

        WLLog.d(TAG, " notify msg = "+data.toString());
        try {

            if(data.containsKey(PARSE_DATA_KEY)){
                new GCMNotificationBuilder(context, data);
            }else{

                WLLog.d(TAG, " notify builder skipped ");
            }
        } catch (Exception e) {

            WLLog.d(TAG, " notify EXCEPTION >> ");
            e.printStackTrace();
        }
    }
    private GCMNotificationBuilder(Context context, Bundle bundle) {

        WLLog.d(TAG, " Constructor ");

        _context = context;

        if (bundle.containsKey(PARSE_DATA_KEY)) {


            try {
                // getString throws when a key is absent, and the fields are assigned in order, so
                // a payload missing only "content" still leaves _id, _type, _title and _message
                // set while _content stays null.
                JSONObject dataJSON = new JSONObject(bundle.getString(PARSE_DATA_KEY));

                // The cast keeps only the low 32 bits of the millisecond clock, so the id can be
                // negative: 1,000,000,000,000 ms becomes -727,379,968. It serves as both the
                // notification id and the PendingIntent request code, so separate pushes do not
                // replace each other.
                _id          = (int)System.currentTimeMillis();
                _type        = dataJSON.getString("notification_type").trim();
                _title       = dataJSON.getString("title").trim();
                _message     = dataJSON.getString("alert").trim();
                _content     = dataJSON.getString("content").trim();

            }catch(Exception e){

                WLLog.d(TAG, " notify EXCEPTION >> ");
                e.printStackTrace();

            }

            WLLog.d(TAG, " Constructor : _id = "+_id);
            WLLog.d(TAG, " Constructor : _type = "+_type);
            WLLog.d(TAG, " Constructor : _title = "+_title);
            WLLog.d(TAG, " Constructor : _message = "+_message);
            WLLog.d(TAG, " Constructor : _content = "+_content);

            // If the JSON failed to parse at its start, both text fields are still null and no
            // notification is posted.
            if(_title != null && _message != null){

                // Type matching ignores case, and any unknown type falls through to opening the
                // app, the same as OPEN_APP.
                if(_type.equalsIgnoreCase(OPEN_APP)) {

                    WLLog.d(TAG, "Constructor : if GENERAL_APP_OPEN");

                    openApp(_context);

                }else if(_type.equalsIgnoreCase(WEB_PROMOTION)) {

                    WLLog.d(TAG, "Constructor : if WEB_PROMOTION");

                    gotoUrl(_context, _content);

                }else if(_type.equalsIgnoreCase(TITLE_PROMOTION)) {

                    WLLog.d(TAG, "Constructor : if TITLE_PROMOTION "); 

                    gotoTitle(_context, _content);

                }else {

                    WLLog.d(TAG, "Constructor : else ");

                    openApp(_context);
                }


            }else{

                WLLog.d(TAG, " Constructor : invalid data in extras");
            }

        }else{

            WLLog.d(TAG, " data null returning from builder constructior >> ");

        }
    }
    /**
     * The notification id, title and text come from fields set by the constructor; what a tap does
     * comes entirely from contentIntent.
     */
    private void push(PendingIntent contentIntent){

        WLLog.d(TAG, " push  >>> ");

        // Sets the ID of the notification

        int               notifyID            = _id;
        Bitmap            notificationLargeIconBitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.launcher);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(_context)
                .setContentTitle(_title)
                .setTicker(_title)
                .setSmallIcon(R.drawable.launcher)
                .setLargeIcon(notificationLargeIconBitmap)
                .setContentText(_message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(_message));

        // Auto-cancel removes the notification when the user taps it.
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds the notification and issues it.
        mNotificationManager.notify(notifyID, mBuilder.build());

        WLLog.d(TAG, " push  notification build");
    }

    /**
     * The url extra carries the payload's "content" value unchanged, or null if that key was
     * missing.
     */
    private void gotoUrl(Context context,String web_url){
        open(new Intent(context, WebViewActivity.class).putExtra("url", web_url));
    }

    /**
     * The home the config names, as the Parse push receiver opens it.
     */
    private void openApp(Context context){
        // Feeds take precedence over the e-paper home when both flags are on; with neither on,
        // nothing is posted at all.
        AppConfiguration config = AppConfiguration.getInstance(context);
        if (config.feedsEnabled) {
            boolean editable = config.homeScreenTheme.equalsIgnoreCase("EditableWithoutFeatured")
                    || config.homeScreenTheme.equalsIgnoreCase("EditableWithFeatured");
            // Only the two editable themes use Theme3HomeActivity; every other theme name gets
            // MainActivity, always with an empty alert message.
            open(new Intent(context, editable ? Theme3HomeActivity.class : MainActivity.class).putExtra("alert_message", ""));
        } else if (config.ePaperEnabled) {
            open(new Intent(context, config.ePaperTheme.equalsIgnoreCase("singletitle") ? Home_Activity_Single_Title.class : HomeActivity.class));
        }
    }

    private void open(Intent intent){
        // setFlags replaces any existing flags; NEW_TASK is required because the activity is
        // started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent, and the per-push
        // request code _id keeps each notification's extras separate.
        push(PendingIntent.getActivity(_context, _id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void gotoTitle(Context context,String title_id){

        WLLog.d(TAG, "loading title detail>>>");

        // The notification is posted later, from onPostExecute, once the details are loaded;
        // nothing is shown before then.
        TitleDetailAsync title_detail_async = new TitleDetailAsync(context,title_id);

        title_detail_async.execute();



    }
    /**
     * Runs with no execute arguments; the title id comes from the constructor, and the loaded list
     * passes from the background method to onPostExecute through prevIssuelist.
     */
    private class TitleDetailAsync extends AsyncTask<String, String, Boolean> {

        private Context context;
        private ArrayList<Volume> prevIssuelist;
        private String title_id;

        public TitleDetailAsync(Context mcontext,String _title_id) {
            this.title_id = _title_id;
            this.context = mcontext;
        }

        @Override
        protected void onPreExecute() {


        }

        /**
         * The params array is unused and the result is always true; onPostExecute decides by the
         * list, not by this return value.
         */
        @Override
        protected Boolean doInBackground(String... params) {

            AppConfiguration.getInstance(context);
            AppConfiguration.getInstance(context);

            String title_detail_api_url = "https://content.example/v1/content/titledetail/title_id/"+title_id;

            WLLog.d("GCMNotificationBuilder : doInBackground starts");
            WLLog.d("GCMNotificationBuilder : doInBackground title_detail_api_url >>>"+title_detail_api_url);
            // The loader is built and queried here on the background thread; its previous-volume
            // list becomes the only input to onPostExecute.
            VolumeLoader volLoader = new VolumeLoader(context,title_detail_api_url,true);
            prevIssuelist = volLoader.getPreVolArrList();


            return true;
        }

        /**
         * Builds the title detail intent from the first loaded volume, or
         * falls back to opening the app when nothing was loaded.
         **/
        @Override
        protected void onPostExecute(Boolean result) {

            if(prevIssuelist!=null &&prevIssuelist.size()>0){
                WLLog.d(TAG, "prevIssuelist size>>>"+prevIssuelist.size());

                Intent mainIntent = new Intent(context
                        , TitleDescriptionActivity.class);

                mainIntent.putExtra("title_id",title_id);

                // Only the first volume's fields are copied into the extras; the title name fills
                // both "title" and "pageTitle".
                mainIntent.putExtra("title" ,prevIssuelist.get(0).getTitleName());
                mainIntent.putExtra("description", prevIssuelist.get(0).getTitleDescription());
                mainIntent.putExtra("type", prevIssuelist.get(0).getType());
                mainIntent.putExtra("category", prevIssuelist.get(0).getcategory());
                mainIntent.putExtra("language", prevIssuelist.get(0).getlanguage());
                mainIntent.putExtra("vol_id", prevIssuelist.get(0).getVolId());
                mainIntent.putExtra("vol_name", prevIssuelist.get(0).getVolName());
                mainIntent.putExtra("vol_desc", prevIssuelist.get(0).getVolDesc());
                mainIntent.putExtra("pageTitle",prevIssuelist.get(0).getTitleName());
                // open runs on the main thread here and posts the notification with the outer
                // builder's _id, _title and _message.
                open(mainIntent);

            }else{
                WLLog.d(TAG, "prevIssuelist null>>>");
                openApp(context);
            }

        }

    };
}
