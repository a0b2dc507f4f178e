/*
 * Fetches in-app promotions for this package in the background, picks one that is due and shows
 * its image in a dimmed dialog that opens a web page or a store listing on click. Two preference
 * files hold the state: "promotion_ads" maps each promotion id to the epoch second it was last
 * selected, and "promotion_adsa" holds "ad_<id>" = "true" for clicked promotions so they are never
 * shown again. loadprmotions must run first, since it sets the context, activity and editors that
 * AsyncPromotion uses. The dialog appears only after the image loads with status 200.
 */
package com.ralvotor.whitelabel.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MarketingPromotion {

    private String TAG = MarketingPromotion.class.getSimpleName();
    public SharedPreferences promotionPrefs;
    public SharedPreferences.Editor promotionPrefseditor;
    private SharedPreferences promotionPrefs1;
    private SharedPreferences.Editor promotionPrefseditor1;
    private Context context;
    private Activity _instance;
    private DisplayMetrics metrics;

    /**
     * Stores the context and activity that the task and dialog use later, opens both preference
     * files and starts the background load.
     */
    public void loadprmotions(Context mcontext, Activity _minstance) {
        context = mcontext;
        _instance = _minstance;
        AppConfiguration.getInstance(context);
        String promotionurl = "https://promotions.example/"
                + "v1/inappmarketing/interstitial/app_type/"
                + "playstore" + "/package_name/"
                + context.getPackageName();
        WLLog.d(TAG + " : promotionurl " + promotionurl);
        promotionPrefs = context.getSharedPreferences("promotion_ads", Context.MODE_PRIVATE);
        // The second file name is "promotion_ads" followed by "a"; it only tracks promotions
        // hidden after a click.
        promotionPrefs1 = context.getSharedPreferences("promotion_ads" + "a", Context.MODE_PRIVATE);
        promotionPrefseditor = promotionPrefs.edit();
        promotionPrefseditor1 = promotionPrefs1.edit();

        new AsyncPromotion().execute(new String[]{promotionurl});
    }

    /**
     * The list is loaded in doInBackground; selection, preference writes and the dialog all happen
     * in onPostExecute on the UI thread.
     */
    class AsyncPromotion extends AsyncTask<String, Void, Void> {
        ArrayList<Promotion> Promotions;

        @Override
        protected Void doInBackground(String... params) {
            String url = params[0];
            LoadMarketingPromotions lp = new LoadMarketingPromotions(_instance, url);
            Promotions = lp.getPromotions();
            if (Promotions != null) {
                WLLog.d(TAG + "Promotions size ::" + Promotions.size());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Promotion selected = null;
            BasicNameValuePair linktoshow = null;
            // Seconds since the epoch, compared with expire plus the stored last-selected second,
            // so expire is a gap in seconds.
            long time = System.currentTimeMillis() / 1000;
            if (Promotions != null && Promotions.size() > 0) {
                // Prunes ids that are no longer offered: the entries are read first, the file is
                // cleared, and only keys matching a current id are written back. Example: stored
                // {a:100, b:200} with promotions [a, c] leaves {a:100}.
                Map<String, ?> keys = promotionPrefs.getAll();
                Iterator it = keys.entrySet().iterator();
                promotionPrefseditor.clear();
                promotionPrefseditor.commit();
                while (it.hasNext()) {
                    Map.Entry pairs = (Map.Entry) it.next();
                    boolean status = false;
                    for (int i = 0; i < Promotions.size(); i++) {
                        if (pairs.getKey().equals(Promotions.get(i).getId())) {
                            status = true;
                        }
                    }

                    if (!status) {
                        it.remove();
                        continue;
                    } else {
                        promotionPrefseditor.putLong(pairs.getKey().toString(), Long.parseLong(pairs.getValue().toString()));
                        promotionPrefseditor.commit();
                    }

                }
                // A new id is stored as 0 but promotionlasttime stays -1 for this pass, so its due
                // time is expire - 1. Among due promotions the smallest due time wins, and on a
                // tie the later index wins because of >=. Example at time 5000: A (expire 3600,
                // last 1000) is due at 4600; B (expire 600, last 4500) is due at 5100 and skipped;
                // new C (expire 60) is due at 59 and is chosen.
                for (int i = 0; i < Promotions.size(); i++) {
                    long promotionlasttime = promotionPrefs.getLong(Promotions.get(i).getId(), -1);
                    if (promotionlasttime == -1) {
                        promotionPrefseditor = promotionPrefs.edit();
                        promotionPrefseditor.putLong(Promotions.get(i).getId(), 0);
                        promotionPrefseditor.commit();
                    }
                    if ((Promotions.get(i).getExpire() + promotionlasttime) <= time) {
                        if (linktoshow == null) {
                            // The pair carries the list index as its name and the due time as its
                            // value, both as strings.
                            linktoshow = new BasicNameValuePair(Integer.toString(i), Long.toString((Promotions.get(i).getExpire() + promotionlasttime)));
                        } else {
                            if (Long.parseLong(linktoshow.getValue()) >= (Promotions.get(i).getExpire() + promotionlasttime)) {
                                linktoshow = new BasicNameValuePair(Integer.toString(i), Long.toString((Promotions.get(i).getExpire() + promotionlasttime)));
                            }
                        }
                    }
                }
                // The selection time is written before the hidden-forever check and before the
                // image loads, so a promotion that is hidden or never displayed still waits
                // another expire seconds.
                if (linktoshow != null) {
                    selected = Promotions.get(Integer.parseInt(linktoshow.getName()));
                    promotionPrefseditor = promotionPrefs.edit();
                    promotionPrefseditor.putLong(selected.getId(), time);
                    promotionPrefseditor.commit();
                    WLLog.d(TAG + "Selected ::" + selected.getValue());
                } else {
                    WLLog.d(TAG + "No promotion available");
                }
                // Clicked promotions are still selected and timestamped but never shown again.
                if (selected != null && !(promotionPrefs1.getString("ad_" + selected.getId(), "false").equals("true"))) {
                    showMarketingPromotions(selected);
                }
            }
        }

        /*
         * This method will load the promotion image and show it in a dialog that opens the promotion on click.
		 */
        private void showMarketingPromotions(final Promotion selected) {
            try {
                if (selected != null) {
                    final Dialog dialog = new Dialog(_instance);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    LayoutInflater inflater = (LayoutInflater) _instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.promotion_dialog, null);
                    dialog.setContentView(layout);
                    final ImageView iv_marketing_promo_image = (ImageView) dialog.findViewById(R.id.iv_marketing_promo_image);
                    dialog.setCancelable(true);
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    // An 80% dim is applied together with FLAG_DIM_BEHIND, which the window needs
                    // to darken what lies behind the dialog.
                    lp.dimAmount = 0.80f;
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    final JSONObject jobj = new JSONObject(selected.getValue());
                    if (selected.getType().equals("link")) {
                        final String url = jobj.getString("web_url");
                        iv_marketing_promo_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On click the target opens, the dialog closes, a "clicked" event
                                // is tracked and the id is hidden forever, in that order; a
                                // tracking failure is caught so hiding still happens.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                _instance.startActivity(intent);
                                dialog.dismiss();
                                try {
                                    String category = "promotion : LINK : " + url;
                                    String action = "clicked";
                                    String label = "inapp";
                                    AnalyticsHelper.trackEvent(category, action, label, 0, _instance);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hideforever(selected.getId());
                            }
                        });
                        // The "displayed" event is sent when the handler is set up, before the
                        // image loads, so it is counted even if the dialog never shows.
                        try {
                            String category = "promotion : LINK : " + url;
                            String action = "displayed";
                            String label = "inapp";
                            AnalyticsHelper.trackEvent(category, action, label, 0, _instance);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (selected.getType().equals("app_link")) {

                        final String app_id = jobj.getString("app_id");
                        iv_marketing_promo_image.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                AppConfiguration.getInstance(context);
                                String link;
                                if ("playstore".equals("amazon")) {
                                    link = "http://www.amazon.com/gp/mas/dl/android?p=" + app_id;
                                } else {
                                    link = "market://details?id=" + app_id;
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                _instance.startActivity(intent);
                                dialog.dismiss();
                                try {
                                    String category = "promotion : APP_link : " + app_id;
                                    String action = "clicked";
                                    String label = "inapp";
                                    AnalyticsHelper.trackEvent(category, action, label, 0, _instance);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hideforever(selected.getId());
                            }
                        });
                        try {
                            String category = "promotion : APP_link : " + app_id;
                            String action = "displayed";
                            String label = "inapp";
                            AnalyticsHelper.trackEvent(category, action, label, 0, _instance);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                    AQuery aq = new AQuery(_instance);
                    // The dialog is shown only from this callback, so a failed image load means no
                    // dialog at all.
                    aq.id(iv_marketing_promo_image).image(selected.getImageUrl(), true, true, 0, 0, new BitmapAjaxCallback() {

                        @Override
                        public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                            // Nothing is shown if the activity is finishing, since showing a
                            // dialog on a finishing activity would fail.
                            if (status.getCode() == 200 && !_instance.isFinishing()) {
                                final int height = bm.getHeight();
                                final int width = bm.getWidth();
                                MarketingPromotion.this.metrics = Helper.getScreenDisplay(_instance);
                                int screen_width = metrics.widthPixels;
                                int screen_height = metrics.heightPixels;
                                // The image is fitted to 80% of the screen width, and to 80% of
                                // the height if that is too tall. Example on 1080x1920: a 500x1000
                                // bitmap gives 864x1728; a 400x1200 bitmap would need 2592 px, so
                                // it becomes 512x1536.
                                float aspect = (float) height / (float) width;
                                int newwidth = (int) (screen_width * 0.8);
                                int newheight = (int) (newwidth * aspect);
                                if (newheight > screen_height) {
                                    newheight = (int) (screen_height * 0.8);
                                    newwidth = (int) (newheight / aspect);
                                }
                                iv_marketing_promo_image.getLayoutParams().height = newheight;
                                iv_marketing_promo_image.getLayoutParams().width = newwidth;
                                iv_marketing_promo_image.requestLayout();
                                iv_marketing_promo_image.setImageDrawable(new BitmapDrawable(bm));
                                dialog.show();
                            }
                        }
                    });

                }
            } catch (Exception e) {
                WLLog.d(TAG + "loadMarketingPromotions :: exception ::" + e.toString());
            }
        }

        /**
         * Writes the flag that onPostExecute checks, so this promotion is never shown again on any
         * later load.
         */
        protected void hideforever(String id) {
            promotionPrefseditor1.putString("ad_" + id, "true");
            promotionPrefseditor1.commit();

        }

    }
}
