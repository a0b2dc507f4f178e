/*
 * Shows a menu screen with the app version appended to a text label and buttons for the web site,
 * the store listing, a feedback email, rating the app, and the terms and privacy pages. onCreate
 * plays the enter animation, logs a page view, reads the version name, then binds the views.
 * onClick tells the buttons apart by comparing the view against the fields bound in initialize.
 * Back and the menu key both finish the screen with the exit animation, and a configuration change
 * restarts it with the same intent.
 */
package com.ralvotor.whitelabel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

public class LargeMenuActivity extends Activity {

	private static final String TAG = "LargeMenuActivity";

	private LargeMenuActivity _instance;
	private Context mContext;

	private String versionName;

	private Button btn_browser;
	private Button btn_app;
	private TextView tvcontent;
	private Button btn_feedback;
	private Button btn_rateapp;
	
	private Button btn_terms;
	private Button btn_privacy;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		WLLog.d(TAG+" : onCreate : start");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.large_menu);

		_instance = this;
		mContext = this;

		// Called during onCreate so anim_in replaces the default enter transition of this screen.
		startAnimation();

		// Call Analytics

		try {
			String pageviews = "/LargeMenu";
			AnalyticsHelper.trackPageView(pageviews, _instance);

			// Shares the try with the analytics call. If that call throws first, versionName stays
			// null and the label below ends in "-null".
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must run before the next line, which reads tvcontent.
		initialize();
		
		// Appends a dash and the version name to whatever text the layout already gave the label.
		tvcontent.setText(tvcontent.getText() + "-" + versionName);
	}

	private void initialize() {
		btn_browser = (Button) findViewById(R.id.btn_browser);
		btn_app = (Button) findViewById(R.id.btn_app);
		tvcontent = (TextView) findViewById(R.id.tvcontent);
		btn_feedback = (Button) findViewById(R.id.btn_feedback);
		btn_rateapp = (Button) findViewById(R.id.btn_rateapp);
		
		btn_terms= (Button) findViewById(R.id.btn_terms);
		btn_privacy= (Button) findViewById(R.id.btn_privacy);
	}

	/**
	 * Compares by reference against the fields set in initialize, so the buttons must already be
	 * bound; a view that matches no field does nothing.
	 */
	public void onClick(View v) {

		if (v == btn_browser) {

			try {

				String category = "Weblink";
				String action = "clicked";
				String label = "CustomMenuScreen";

				// Tracking errors are swallowed here so the link still opens.
				AnalyticsHelper.trackEvent(category, action, label, 0l,
						_instance);

			} catch (Exception e) {
				e.printStackTrace();
			}

			AppConfiguration.getInstance(this);
			String app_site = "https://cdn.content.example/v1/";
			Uri uri = Uri.parse(app_site);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		} else if (v == btn_app) {
			try {

				String category = "Applink";
				String action = "clicked";
				String label = "CustomMenuScreen";

				AnalyticsHelper.trackEvent(category, action, label, 0l,
						_instance);

			} catch (Exception e) {
				e.printStackTrace();
			}

			AppConfiguration.getInstance(this);

			String app_url;

			if ("playstore".equals("amazon")) {
				app_url = "http://www.amazon.com/gp/mas/dl/android?p=com.ralvotor.app";
			} else {
				app_url = "market://details?id=com.ralvotor.app";
			}

			String app_site = app_url;

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(app_site));
			startActivity(intent);

		} else if (v == btn_feedback) {

			// The network check gates both the analytics event and the feedback chooser; when
			// offline, only a toast is shown.
			if (Helper.isNetworkAvailable(_instance)) {
				String category = "feedback-dialog";
				String action = "open";
				String label = "AboutScreenActivity";

				AnalyticsHelper.trackEvent(category, action, label, 0l,
						_instance);
				showFeedback();
			} else {
				AppConfiguration.getInstance(this);
				Helper.showToast(mContext, "Sorry, no internet connectivity.");
			}

		} else if (v == btn_rateapp) {

			if (Helper.isNetworkAvailable(_instance)) {
				String category = "rate-app : guest";
				String action = "rate-app";
				String label = "AboutScreenActivity";

				AnalyticsHelper.trackEvent(category, action, label, 0l,
						_instance);
				// Builds the store link from this app's own package name rather than from a fixed
				// id.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName())));
			} else {
				AppConfiguration.getInstance(this);
				Helper.showToast(mContext, "Sorry, no internet connectivity.");
			}

		} else if (v == btn_terms) {

			// The terms and privacy buttons both open WebViewActivity, passing the page address in
			// the "url" extra.
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("url", "");

			startActivity(intent);
			

		} else if (v == btn_privacy) {
			
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("url", "");

			startActivity(intent);
			
		}
	}

	/**
	 * The subject combines the configured app name with the version from Helper. The
	 * "message/rfc822" type asks the chooser for email-style handlers.
	 */
	private void showFeedback() {

		String title = "Feedback for " + AppConfiguration.getInstance(this).appName
				+ "  Android app version " + Helper.getAppVersionName(mContext);

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "feedback@mail.example" });

		mContext.startActivity(Intent.createChooser(sendIntent,
				"Send Feedback:"));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		WLLog.d(TAG+" : onConfigurationChanged");

		// Finishing and then restarting with the same intent rebuilds the screen, including the
		// layout and version label, for the new configuration.
		Intent intent = getIntent();
		finish();
		startActivity(intent);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			finish();
			// Called after finish so that anim_out is used as the exit transition of this screen.
			stopAnimation();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Skips the default back handling so the custom exit animation is applied, the same as
		// with the menu key.
		finish();
		stopAnimation();
	}

	private void startAnimation() {
		overridePendingTransition(R.anim.anim_in, 0);
	}

	private void stopAnimation() {
		// A 0 enter animation leaves the screen underneath without an enter animation of its own.
		overridePendingTransition(0, R.anim.anim_out);
	}

}
