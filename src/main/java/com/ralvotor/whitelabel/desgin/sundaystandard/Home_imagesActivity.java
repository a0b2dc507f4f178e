/*
 * Shows the home screen: it logs a page view, binds the views, then starts ProductListAsync, which
 * fetches the publication's sections on a worker thread and hands them to the UI thread through
 * publishProgress. Only the first section is shown, through a TitleAdapter on list_content. An
 * empty result while offline shows an empty-state image, text and toast. The share button stays
 * hidden until sections arrive, ads are rebuilt on every resume and configuration change, and
 * marketing promotions load once at creation when the network is up.
 */
package com.ralvotor.whitelabel.desgin.sundaystandard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.CustomMenuActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.core.MarketingPromotion;
import com.ralvotor.whitelabel.core.Section;
import com.ralvotor.whitelabel.core.SectionsLoader;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.core.VolumeLoader;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.util.ArrayList;

public class Home_imagesActivity extends Activity {

	private TextView notext;
	private TextView tv_head;
	private TextView tv_section;
	private TextView tv_Section_name;

	private Button btn_read;
	private Button btn_issues;

	private ImageButton btn_share;
	private ImageView no_file;
	private ImageView iv_product;

	/**
	 * Set to this activity in onCreate; the inner task and click handlers use it as their Context.
	 */
	private Home_imagesActivity _instance = null;
	/**
	 * Written by the task's worker thread in doInBackground and read on the UI thread in
	 * onProgressUpdate, which runs only after publishProgress is called.
	 */
	public ArrayList<Section> sections = null;
	public ArrayList<Volume> prevIssuelist = null;
	private ListView list_content;
	private ScrollView scroll_content;
	public LayoutInflater layoutInflater;

	private Volume productObj;

	private RelativeLayout RL_progress_bar;
	private ProgressBar progress_bar;

	private ProductListAsync asc;
	public VolumeLoader prevIssueRequest;

	public TitleAdapter titleAdapter;
	private String TAG = "Home_imagesActivity";

	private String title_id;
	private String title;
	private String category;
	private String vol_name;
	private String language;
	private String type;
	private String vol_id;
	private String vol_desc;

	public int screen_width;

	/**
	 * ********************************************************************************
	 * lifecycles
	 * *********************************************************************************
	 *
	 * @name onCreate
	 * @explanation activity initial setup
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_sunday);

		_instance = this;

		//------------------------------------------------------- analytics
		try{

			// Analytics errors are caught and printed so that tracking cannot abort the screen
			// setup that follows.
			String pageviews = "/Home";

			AnalyticsHelper.trackPageView(pageviews, this);

		}catch(Exception e){
			e.printStackTrace();
		}

		// Views must be bound before loadcontent, because the task's onPreExecute runs on this
		// thread inside execute() and touches progress_bar, no_file, notext and list_content at
		// once.
		initalizeviews();
		detectorientation();
		loadcontent();
		loadMarketingPromotions();
	}

	private void loadMarketingPromotions() {
		// Promotions are skipped, not retried, when offline; only a log line records it.
		if (Helper.isNetworkAvailable(_instance)) {
			MarketingPromotion mp = new MarketingPromotion();
			mp.loadprmotions(getApplicationContext(), _instance);
		} else {
			WLLog.i(TAG, "Network not available for promotion");
		}
	}

	/**
	 * @name load_ads
	 * @explanation for loading ads to the activity
	 */
	private void load_ads() {

		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// Clearing the container first keeps ad views from piling up, since this runs on every
		// onResume and onConfigurationChanged.
		layout.removeAllViews();

		//------------------------------------------------------- ads
		Helper.setAd(layout, _instance, true);

	}

	/**
	 * *****************************************************
	 * <p/>
	 * load_ads when the aplication comes from background to foreground
	 */
	@Override
	public void onResume() {
		super.onResume();
		WLLog.d(TAG + " : onResume");

		//------------------------------------------------------- ads
		load_ads();
	}

	/**
	 * @name onConfigurationChanged
	 * @explanation notify to the adapter data
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WLLog.d(TAG + " : onConfigurationChanged");

		//------------------------------------------------------- inititalize the orientation
		detectorientation();

		// The adapter exists only after sections load; notifying it makes the list call getView
		// again, so each row recomputes its thumbnail size from Helper.
		if (titleAdapter != null)
			titleAdapter.notifyDataSetChanged();


		//------------------------------------------------------- load ads
		load_ads();
	}

	/**
	 * @name detectorientation
	 * @explanation only logs the call
	 */
	private void detectorientation() {
		WLLog.d(TAG + " : detectorientation");


	}

	/**
	 * *****************************************************************************************
	 * clicks and interactions
	 * ******************************************************************************************
	 *
	 * @name onClick
	 * @explanation clicks and interactions of user for controlling the activity.
	 */
	public void onClick(View v) {

		// Only the share button is handled; it becomes visible only after a non-empty section list
		// arrives.
		if (v == btn_share) {
			Helper.share(TextHelper.shareSubject(_instance), TextHelper.shareBody(_instance), _instance);

			//------------------------------------------------------- analytics
			try{
				// These local strings shadow the same-named field; the event is sent with a value
				// of 0.
				String category =  "share-publisher : ";
				String action = "clicked";
				String label = "HomeScreen";

				AnalyticsHelper.trackEvent(category,action,label,0L, _instance);

			}catch(Exception e){
				e.printStackTrace();
			}

		}

	}


	/**
	 * *****************************************************************************************
	 * load process
	 * ******************************************************************************************
	 *
	 * @name loadcontent
	 * @explanation starts the task that loads the sections
	 */

	private void loadcontent() {

		// A new task object is made on each call, since an AsyncTask instance can be executed only
		// once.
		asc = new ProductListAsync();
		asc.execute();
	}


	/**
	 * @name initalizeviews
	 * @explanation initializig all the view of the screen
	 */
	private void initalizeviews() {

		list_content = (ListView) findViewById(R.id.list_content);
		btn_share = (ImageButton) findViewById(R.id.btn_share);

		tv_head = (TextView) findViewById(R.id.tv_head);

		tv_Section_name = (TextView) findViewById(R.id.bt_previousissue_header);

		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		RL_progress_bar = (RelativeLayout) findViewById(R.id.RL_progress_bar);
		no_file = (ImageView) findViewById(R.id.nofile);

		notext = (TextView) findViewById(R.id.notext);
		tv_section = (TextView) findViewById(R.id.tv_section);

		tv_head.setText(AppConfiguration.getInstance(this).appName);

		// Share starts hidden and is revealed in onProgressUpdate when sections are present.
		btn_share.setVisibility(View.GONE);

	}


	/**
	 * *****************************************************************************************
	 * menu click implementation
	 * ******************************************************************************************
	 * @explanation to load activity when users clicks on menu key
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean value;

		// The menu key opens CustomMenuActivity and consumes the event; every other key goes to
		// the default handling.
		if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {

			Intent mainIntent = new Intent(_instance, CustomMenuActivity.class);
			_instance.startActivity(mainIntent);

			value = true;

		} else {
			value = super.onKeyUp(keyCode, event);
		}
		return value;
	}

	/**
	 * *****************************************************************************************
	 * magazine sections
	 * ******************************************************************************************
	 *
	 * asynctask for getting the sections
	 */
	private class ProductListAsync extends AsyncTask<String, String, Boolean> {
		/**
		 * before starting background thread Show Progress Bar
		 */
		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before the load: it shows the spinner and hides the list and
			// both empty-state views so stale content is not shown.
			progress_bar.setVisibility(View.VISIBLE);
			RL_progress_bar.setVisibility(View.VISIBLE);

			no_file.setVisibility(View.GONE);
			notext.setVisibility(View.GONE);
			list_content.setVisibility(View.GONE);

		}

		/**
		 * * loading the sections
		 */
		@Override
		protected Boolean doInBackground(String... params) {

			// The metadata URL is a fixed path followed by the configured epaper collection slug.
			String url = "https://cdn.example/v1/collection/getmeta/pub_slug/"+AppConfiguration.getInstance(getApplicationContext()).epapercollection;
			WLLog.d(TAG + " : doInBackground starts url " + url);
			SectionsLoader sectionsRequest = new SectionsLoader(getApplicationContext(), url);
			// getItemList is called here, off the UI thread, and its result goes into the shared
			// sections field.
			sections = sectionsRequest.getItemList();

			// The UI update happens through this progress message rather than through the return
			// value: the result is null and onPostExecute does nothing.
			publishProgress("sections");

			WLLog.d(TAG + " : doInBackground ends");
			return null;
		}

		@Override
		protected void onPostExecute(Boolean done) {

		}

		@Override
		protected void onProgressUpdate(String... values) {
			// The spinner and its container are hidden first, whatever the outcome.
			progress_bar.setVisibility(View.GONE);
			RL_progress_bar.setVisibility(View.GONE);

			String data = values[0];

			if (data.equals("sections")) {

				// Empty sections while online leave the list hidden with no message. When offline,
				// the container is shown again holding only the no-file image and text, because
				// progress_bar stays gone, and a no-network toast appears.
				if (sections.isEmpty()) {

					//------------------------------------------------------- showing No network toast
					if ( !Helper.isNetworkAvailable(_instance) ) {

						RL_progress_bar.setVisibility(View.VISIBLE);
						no_file.setVisibility(View.VISIBLE);
						notext.setVisibility(View.VISIBLE);

						Toast.makeText(_instance,AppConfiguration.getInstance().NO_NETWORK_TOAST,Toast.LENGTH_SHORT).show();
					}

				} else {

					btn_share.setVisibility(View.VISIBLE);
					list_content.setVisibility(View.VISIBLE);

					// Only the first section is adapted; any later sections in the list are not
					// displayed.
					titleAdapter = new TitleAdapter(_instance, sections.get(0));
					list_content.setAdapter(titleAdapter);

				}
			}

		}
	}
}
