/*
 * Shows the home screen: a tabbed ViewPager whose pages are sections loaded from a remote
 * collection, plus an ad strip, a share button and a menu-key shortcut. onCreate builds the
 * request URL, caches the views and sets the grid column count. It then starts ProductListAsync,
 * whose background step fills sections and hands off to onProgressUpdate, which builds the tab
 * titles and SectionSwipeAdapter. Each page is a SectionFragment that reads the shared sections
 * list and pageTitle by index. Orientation changes recompute the column count and refresh the
 * adapter, and ads are rebuilt on each resume and configuration change.
 */
package com.ralvotor.whitelabel.desgin.sectionswipe;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.CustomMenuActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.core.MarketingPromotion;
import com.ralvotor.whitelabel.core.Section;
import com.ralvotor.whitelabel.core.SectionsLoader;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.viewpagerindicator.TabPageIndicator;

import entity.AppConfiguration;

import java.util.ArrayList;

/**
 * Activity To display Home Screen Design, where sections and titles fetched from the server will be showed.
 */
public class Home_ScrollActivity extends FragmentActivity {

	
	private ViewPager pager;
	private ProductListAsync asc;
	private TabPageIndicator indicator;
	private ProgressBar progress_bar;
	/**
	 * Tab titles, one per section in list order; the pager's page count and titles both come from
	 * here.
	 */
	ArrayList<String> pageTitle = new ArrayList<String>();

	SectionSwipeAdapter adapter;

	public SectionsLoader sectionsRequest;
	public ArrayList<Section> sections;
	public TitleAdapter titleAdapter;

	
	private DisplayMetrics metrics;
	private ImageButton btn_share;
	private ImageView no_file;
	private TextView notext;
	private TextView tv_head;
	private RelativeLayout RL_progress_bar;
	AppConfiguration appConfiguration;
	private String url;
	private Home_ScrollActivity _instance ;
	String TAG=Home_ScrollActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 appConfiguration = AppConfiguration.getInstance(this);
		setContentView(R.layout.home_scroll);
		_instance = this;
		WLLog.d(TAG + " : onCreate");
		
		// Analytics failures are printed and swallowed, so the rest of onCreate still runs.
		try{
		String pageviews = "/Home";
		
		AnalyticsHelper.trackPageView(pageviews, this);
		}catch(Exception e){e.printStackTrace();}
		// Request address for the section list, built from the configured collection.
		// doInBackground reads this field rather than its params.
		url = "https://cdn.example/v1/collection/getmeta/pub_slug/"+appConfiguration.epapercollection;
		inizialize();
		// Runs before loadProductList, so TitleGridView.col is set before any page builds its
		// grid.
		detectorientation();
		loadProductList();
		loadMarketingPromotions();
	}
	
	private void loadMarketingPromotions() {
		
		// Promotions are requested only when a network is available; otherwise the attempt is just
		// logged.
		if (Helper.isNetworkAvailable(_instance)) {
			
			MarketingPromotion mp = new MarketingPromotion();
			mp.loadprmotions(getApplicationContext(), _instance);
			
		} else {
			WLLog.i(TAG, "Network not available for promotion");

			
		}

	}

	private void inizialize() {

		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		RL_progress_bar = (RelativeLayout) findViewById(R.id.RL_progress_bar);

		pager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		no_file = (ImageView) findViewById(R.id.nofile);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(appConfiguration.appName);
		notext = (TextView) findViewById(R.id.notext);

	}

	public void onClick(View v) {
		

		// Only the share button is handled; clicks from any other view do nothing.
		if (v == btn_share) {

			Helper.share(TextHelper.shareSubject(_instance),
					TextHelper.shareBody(_instance), _instance);

			try {
			String	category = "share-publisher : ";
			 String action = "clicked";			
			 String	label = "Home_ScrollScreen";
			
			AnalyticsHelper.trackEvent(category, action, label,0L, _instance);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * This method checks the orientation of mobile and sets the number of
	 * columns so as to create perfect grid view.
	 */
	private void detectorientation() {

		metrics = Helper.getScreenDisplay(_instance);
		int screen_width = metrics.widthPixels;
		// Helper.getcol turns the screen width in pixels into a column count. It is stored in the
		// static TitleGridView.col, which each grid reads when it is constructed.
		int col = Helper.getcol(screen_width);
		TitleGridView.col = col;
		
		// sections stays null until the background load ends, and the adapter exists only once
		// onProgressUpdate has handled a non-empty list. The adapter check keeps
		// notifyDataSetChanged off a null adapter.
		if (sections != null) {

			if (!sections.isEmpty() && adapter != null) {
				WLLog.d(TAG + " : " + "notifyDataSetChanged");
				adapter.notifyDataSetChanged();
				
				}
			}

	}
	private void setads() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// Clearing the container first keeps repeated calls from onResume and
		// onConfigurationChanged from stacking ads.
		layout.removeAllViews();
		Helper.setAd(layout, _instance,true);
		}
	
	@Override
	public void onResume() {
		WLLog.d(TAG + " : onResume");
		setads();
		super.onResume();
		
	}
	
	/**
	 * This method is called if user changes the orientation
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WLLog.d(TAG + " : onConfigurationChanged");
		detectorientation();
		setads();
	}

	/**
	 * This method is used to get the sections data from the server.
	 */
	private void loadProductList() {
		asc = new ProductListAsync();
		asc.execute(url);
	}

	/**
	 * This AsyncTask is used to render the sections from server api to the
	 * viewpager of the activity
	 */
	private class ProductListAsync extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {

			// Shows only the progress views while loading. The pager, tabs and empty-state views
			// stay hidden until onProgressUpdate decides what to show.
			progress_bar.setVisibility(View.VISIBLE);
			RL_progress_bar.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.GONE);
			pager.setVisibility(View.GONE);
			no_file.setVisibility(View.GONE);
			notext.setVisibility(View.GONE);

		}

		@Override
		protected Boolean doInBackground(String... params) {
			WLLog.d(TAG + " : doInBackground starts url "+url);

			sectionsRequest = new SectionsLoader(getApplicationContext(), url);
			// Runs off the UI thread and writes the activity's sections field. onProgressUpdate
			// then reads that field on the UI thread after the publishProgress marker.
			sections = sectionsRequest.getItemList();
			publishProgress("sections");
			WLLog.d(TAG + " : doInBackground ends");

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {

			progress_bar.setVisibility(View.GONE);
			RL_progress_bar.setVisibility(View.GONE);

			// "sections" is the only marker published, and it is sent once after the load.
			if (values[0].equals("sections")) {

				if (sections.isEmpty()) {
					// An empty list with no network shows the progress container again, the
					// no-file image and text, and a toast. An empty list while the network is up
					// leaves tabs and pager hidden and shows nothing else.
					if(Helper.isNetworkAvailable(_instance)==false){
					indicator.setVisibility(View.GONE);
					pager.setVisibility(View.GONE);
					RL_progress_bar.setVisibility(View.VISIBLE);
					no_file.setVisibility(View.VISIBLE);
					notext.setVisibility(View.VISIBLE);
					Toast.makeText(_instance, AppConfiguration.getInstance().NO_NETWORK_TOAST,
							Toast.LENGTH_SHORT).show();
					}
				} else {
					indicator.setVisibility(View.VISIBLE);
					pager.setVisibility(View.VISIBLE);

					// Titles are appended, so the pager gets one page per section, in list order.
					for (int i = 0; i < sections.size(); i++)
						pageTitle.add(sections.get(i).getSection());

					adapter = new SectionSwipeAdapter(
							getSupportFragmentManager());
					pager.setAdapter(adapter);
					// The indicator is bound after the pager has its adapter, so it can read page
					// titles and count from it.
					indicator.setViewPager(pager);
				}

			}

		}

		@Override
		protected void onPostExecute(Boolean result) {

		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// The menu key opens CustomMenuActivity and returns true so the event is consumed; other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			Intent mainIntent = new Intent(Home_ScrollActivity.this,
					CustomMenuActivity.class);

			startActivity(mainIntent);

			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	class SectionSwipeAdapter extends FragmentPagerAdapter {

		public SectionSwipeAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that no existing page keeps its place. After
			// notifyDataSetChanged it re-adds every page, and the page views are rebuilt with the
			// current column count.
			return POSITION_NONE;

		}

		@Override
		public Fragment getItem(int position) {

			// newInstance stores sections in a static field, so every page shares the list from the
			// latest call.
			return SectionFragment.newInstance(_instance, pageTitle, sections,
					position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles and count both come from pageTitle, so positions here line up with indexes
			// into sections.
			return pageTitle.get(position);

		}

		@Override
		public int getCount() {

			return pageTitle.size();
		}

	}

}
