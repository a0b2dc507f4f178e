/*
 * Shows an about panel: the app logo on the configured background color, the app description, a
 * version suffix, and two buttons that open the website and the app's store listing. onCreate
 * sizes the window to full width and 80% of the screen height and plays an enter animation; back
 * or the menu key closes it with an exit animation. Page views and button clicks go through
 * AnalyticsHelper, and any failure there is caught so the panel still works.
 */
package com.ralvotor.whitelabel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import mehdi.sakout.fancybuttons.FancyButton;

public class CustomMenuActivity extends Activity {

    private static final String TAG = "CustomMenuActivity";
    private ImageView appLogo;
    private TextView aboutText;
    private TextView aboutRalvotor;
    private FancyButton btn_app;
    private FancyButton btn_browser;
    private CustomMenuActivity _instance;
    private String versionName;
    private TextView tvcontent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLLog.d("CustomMenuActivity : onCreate : start");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_menu);
        appLogo = (ImageView) findViewById(R.id.app_logo);
        new AQuery(this);
        LinearLayout ll_logoBackground = (LinearLayout) findViewById(R.id.ll_logoBackground);
        // bgcolor must be a color string that Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws an IllegalArgumentException. The same value also colors both
        // buttons.
        ll_logoBackground.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
        appLogo.setImageResource(R.drawable.splash_text);

        aboutText = (TextView) findViewById(R.id.aboutText);

        aboutText.setText(AppConfiguration.getInstance(this).appDescription);

        aboutRalvotor = (TextView) findViewById(R.id.aboutRalvotor);

        _instance = this;
        startAnimation();

        try {
            String pageviews = "/CustomMenu";
            // versionName is read inside this try block, so if the package lookup throws, it stays
            // null.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            AnalyticsHelper.trackPageView(pageviews, _instance);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sizes the window from the display metrics. For a 1920-pixel-high screen the window is
        // 1536 pixels tall and y is 384, with the full screen width.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) _instance.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int screen_width = metrics.widthPixels;
        int screen_height = metrics.heightPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.width = screen_width;
        params.height = (int) (screen_height * 0.8);
        params.y = (int) (screen_height - (screen_height * 0.8));

        this.getWindow().setAttributes(params);
        // initialize must run before the next line, because it assigns tvcontent.
        initialize();

        // Appends "-" and the version name to the text already set in the layout.
        tvcontent.setText(tvcontent.getText() + "-" + versionName);
    }

    private void initialize() {
        btn_browser = (FancyButton) findViewById(R.id.btn_browser);
        btn_app = (FancyButton) findViewById(R.id.btn_app);

        btn_browser.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
        btn_browser.setRadius(4);
        btn_browser.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        btn_browser.setRadius(4);
        btn_browser.setBorderWidth(1);
        btn_browser.setBorderColor(getResources().getColor(R.color.black));


        btn_app.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
        btn_app.setRadius(4);
        btn_app.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        btn_app.setRadius(4);
        btn_app.setBorderWidth(1);
        btn_app.setBorderColor(getResources().getColor(R.color.black));
        if (AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
            btn_browser.setTextColor(getResources().getColor(R.color.white));
            btn_app.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn_browser.setTextColor(getResources().getColor(R.color.black));
            btn_app.setTextColor(getResources().getColor(R.color.black));
        }

        tvcontent = (TextView) findViewById(R.id.tvcontent);
    }

    /**
     * Compares the clicked view by identity with the two buttons bound in initialize; other views
     * do nothing.
     */
    public void onClick(View v) {
        if (v == btn_browser) {
            try {
                String categry = "Weblink";
                String action = "clicked";
                String label = "CustomMenuScreen";
                // Analytics failures are caught and printed, so the link below still opens.
                AnalyticsHelper.trackEvent(categry, action, label, 0L, _instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppConfiguration.getInstance(this);
            Uri uri = Uri.parse("https://www.examplepub.example/");

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } else if (v == btn_app) {

            try {
                String categry = "Applink";
                String action = "clicked";
                String label = "CustomMenuScreen";
                AnalyticsHelper.trackEvent(categry, action, label, 0L, _instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppConfiguration.getInstance(this);
            String link;
            // These two different string literals never compare equal, so the market: link is
            // always the one opened.
            if ("playstore".equals("amazon")) {
                link = "http://www.amazon.com/gp/mas/dl/android?p=com.ralvotor.app";
            } else {
                link = "market://details?id=com.ralvotor.app";
            }
            Uri uri = Uri.parse(link);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }

    }


    /**
     * Restarting with the same intent reruns onCreate, which recomputes the window size for the
     * new screen dimensions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WLLog.d("CustomMenuActivity : onConfigurationChanged");
        Intent mIntent = getIntent();
        finish();
        startActivity(mIntent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean value = false;
        // The menu key closes the panel and consumes the event; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            finish();
            // overridePendingTransition has to follow finish() for the exit animation to replace
            // the default one.
            stopAnimation();
            value = true;
        } else {
            value = super.onKeyUp(keyCode, event);
        }
        return value;

    }

    @Override
    public void onBackPressed() {
        finish();
        stopAnimation();
    }

    private void startAnimation() {

        // An exit animation of 0 means only the enter animation plays.
        overridePendingTransition(R.anim.anim_in, 0);

    }

    private void stopAnimation() {

        overridePendingTransition(0, R.anim.anim_out);

    }

}
