/*
 * Splash screen that makes sure an app configuration exists, then forwards to the home activity it
 * selects. When the configuration has no appMetaId, loadConfiguration requests it by package name,
 * stores the returned data object in AppConfiguration and in the "AppConfig" shared preferences,
 * and initialises Parse; any failure opens a retry dialog that calls loadConfiguration again. Both
 * paths then paint the background from bgcolor, except for one package name, and call
 * loadActivities, either at once or through mHandler after 2000 ms. loadActivities starts one
 * target activity and finishes the splash, or does nothing when neither feeds nor e-paper is
 * enabled.
 */
package com.ralvotor.whitelabel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.ralvotor.whitelabel.FeedActivities.MainActivity;
import com.ralvotor.whitelabel.FeedActivities.TabsOnTopActivity;
import com.ralvotor.whitelabel.FeedActivities.Theme3HomeActivity;
import com.ralvotor.whitelabel.desgin.descriptive.Home_descriptiveActivity;
import com.ralvotor.whitelabel.desgin.descriptive.Home_descriptiveDetailActivity;
import com.ralvotor.whitelabel.desgin.dinamani.Home_DinamaniActivity;
import com.ralvotor.whitelabel.desgin.dinamani.Home_DinamaniFullActivity;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.desgin.newIE.Home_newIEActivity;
import com.ralvotor.whitelabel.desgin.sectionswipe.Home_ScrollActivity;
import com.ralvotor.whitelabel.desgin.sundaystandard.Home_imagesActivity;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import org.json.JSONObject;

public class AppConfigSplashScreen extends ActionBarActivity
{
	AppConfiguration appConfiguration;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_splash_screen);
		
		AppConfiguration.setMe(null);
		appConfiguration = AppConfiguration.getInstance(this);
		context = this;
		// A null appMetaId means no configuration is available yet, so it is fetched over the
		// network; otherwise the existing one drives the screen straight away, and initializeParse
		// is not run on this path.
		if(appConfiguration.appMetaId == null)
		{
			loadConfiguration();
		}
		else {
			// this package keeps the background defined in its layout
			if(!getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.deccanchronicle"))
			{
				findViewById(R.id.background).setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).bgcolor));
			}
			new AQuery(this);
			// With showSplashFor2Sec the splash stays visible for 2000 ms before loadActivities
			// runs; otherwise the next screen opens at once.
			if(AppConfiguration.getInstance(this).showSplashFor2Sec) {
				mHandler.postDelayed(new LoadActivitiesThread(), 2000);
			} else {
				loadActivities();
			}
		}
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_loading_splash_screen, menu);
		return true;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so Runnables posted to
	 * it, such as LoadActivitiesThread, run on the UI thread and may start activities.
	 */
	private Handler mHandler = new Handler();

	private void initializeParse() {
		// An empty parseApplicationKey skips Parse entirely; otherwise the key and client ID
		// initialise Parse, and the current installation is saved in the background.
		if(!AppConfiguration.getInstance(this).parseApplicationKey.equalsIgnoreCase(""))
		{
			Parse.initialize(this, AppConfiguration.getInstance(this).parseApplicationKey,AppConfiguration.getInstance(this).parseClientID);
			ParseInstallation.getCurrentInstallation().saveInBackground();
		}
	}

	// Fetches the configuration for this package, caches it and then opens the home screen.
	private void loadConfiguration() {
		// The package name is the lookup key, so each application package receives its own
		// configuration.
		String url ="https://api.examplereader.example/v1/post/getconfigbyapp/package/"+getPackageName();
        System.out.println(url);
		long expire = -1;

		AQuery aq = new AQuery(context);
		// AQuery delivers this callback on the main thread, which is why it can touch views and
		// start activities directly.
		aq.ajax(url, String.class, expire, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String html, AjaxStatus status)
			{
				// Any exception in this block ends in the retry dialog instead of leaving the
				// splash stuck, including a malformed body or a bgcolor that Color.parseColor
				// rejects.
				try {
					JSONObject json = new JSONObject(html);
					Boolean statusValue  = json.getBoolean("status");
					if(statusValue)
					{
						JSONObject data = json.getJSONObject("data");
						// The data object is stored twice: once in the live AppConfiguration read
						// below, and once under the key "AppConfig" in the private "AppConfig"
						// preferences file.
						appConfiguration.setAppConfigurationData(data.toString());
						SharedPreferences settings = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
						SharedPreferences.Editor mPrefsEdit = settings.edit();
						mPrefsEdit.putString("AppConfig", data.toString());
						// commit() writes synchronously, so the stored configuration is on disk
						// before the next screen is opened.
						mPrefsEdit.commit();

						if(!getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.deccanchronicle"))
						{
							findViewById(R.id.background).setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).bgcolor));
						}
						new AQuery(context);
						// Parse is initialised only after setAppConfigurationData, because it
						// reads parseApplicationKey from the configuration just stored.
						initializeParse();
						if(AppConfiguration.getInstance(context).showSplashFor2Sec) {
							mHandler.postDelayed(new LoadActivitiesThread(), 2000);
						} else {
							loadActivities();
						}
					}
					else
					{
						// A response whose status is false is handled the same way as a network
						// error.
						showRetryDialog();
					}
				} catch (Exception e) {
					showRetryDialog();
				}
			}
			@Override
			public void failure( int code, String message )
			{
				super.failure(code, message);
				showRetryDialog();
			}
		});
	}

	/**
	 * Retry re-runs the whole fetch and Quit closes the splash; a new dialog is built for every
	 * failure.
	 */
	private void showRetryDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle("Network Error.")
				.setMessage("Check your internet connection and try again.")
				.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadConfiguration();
					}
				})
				.setNegativeButton("Quit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.create();
		alertDialog.show();
	}

	/**
	 * feedsEnabled is checked first, so when both flags are set the feeds home wins. Each branch
	 * calls finish() after startActivity so that Back does not return to the splash.
	 */
	private void loadActivities() {
		if(appConfiguration.feedsEnabled)
		{
			// Theme names are compared ignoring case, so "cardwithtitleonimage" also opens
			// MainActivity.
			if(appConfiguration.homeScreenTheme.equalsIgnoreCase("FeaturedCardListTheme") ||
					appConfiguration.homeScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare") ||
					appConfiguration.homeScreenTheme.equalsIgnoreCase("CardWithDropDownShare") ||
					appConfiguration.homeScreenTheme.equalsIgnoreCase("CardWithTitleOnImage") ||
					appConfiguration.homeScreenTheme.equalsIgnoreCase("CardWithImageThenTitle") ||
					appConfiguration.homeScreenTheme.equalsIgnoreCase("CardWithoutFeaturedListTheme"))
			{
				Intent Feeds = new Intent(this,MainActivity.class);
				startActivity(Feeds);
				finish();
			}
			else if(appConfiguration.homeScreenTheme.equalsIgnoreCase("EditableWithoutFeatured") || appConfiguration.homeScreenTheme.equalsIgnoreCase("EditableWithFeatured"))
			{
				Intent Feed = new Intent(this,Theme3HomeActivity.class);
				startActivity(Feed);
				finish();
			}
			else
			{
				// Any other home theme falls back to menuTheme: "TopTabsPagerMenu" picks the
				// tabbed activity, and every other value picks MainActivity.
				if(appConfiguration.menuTheme.equalsIgnoreCase("TopTabsPagerMenu")) {
					Intent Feed = new Intent(this,TabsOnTopActivity.class);
					startActivity(Feed);
					finish();
				}
				else {
					Intent Feed = new Intent(this,MainActivity.class);
					startActivity(Feed);
					finish();
				}
			}
		}
		else if(appConfiguration.ePaperEnabled)
		{
			// The debug log flag is set from the app's debuggable state, and only on the e-paper
			// path.
			WLLog.AppDebugFlag= Helper.isDebuggable(this);
			Intent ePaper;
			// An ePaperTheme that matches none of these names, for example "classic", falls
			// through to the grid HomeActivity.
			if(appConfiguration.ePaperTheme.equalsIgnoreCase("singletitle"))
				ePaper = new Intent(this,Home_Activity_Single_Title.class);
			else if(appConfiguration.ePaperTheme.equalsIgnoreCase("sectionswipe"))
				ePaper = new Intent(this,Home_ScrollActivity.class);
			else if(appConfiguration.ePaperTheme.equalsIgnoreCase("newIE"))
				ePaper = new Intent(this,Home_newIEActivity.class);
			else if(appConfiguration.ePaperTheme.equalsIgnoreCase("dinamani"))
				ePaper = new Intent(this,Home_DinamaniActivity.class);
			else if(appConfiguration.ePaperTheme.equalsIgnoreCase("dinamanifull"))
				ePaper = new Intent(this,Home_DinamaniFullActivity.class);
			else if(appConfiguration.ePaperTheme.equalsIgnoreCase("sundaystandard"))
				ePaper = new Intent(this,Home_imagesActivity.class);
			else if(appConfiguration.ePaperTheme.equalsIgnoreCase("descriptive"))
				ePaper = new Intent(this,Home_descriptiveActivity.class);
			else if(appConfiguration.ePaperTheme.equalsIgnoreCase("descriptivedetail"))
				ePaper = new Intent(this,Home_descriptiveDetailActivity.class);
			else
				ePaper = new Intent(this,HomeActivity.class);
			startActivity(ePaper);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This is a Runnable, not a Thread: it is posted to mHandler and calls loadActivities on the
	 * main thread.
	 */
	public class LoadActivitiesThread implements Runnable {
		public void run() {
			loadActivities();
		}
	}
}
