/*
 * Shows a home screen of sections, each with a grid of tappable title tiles, fetched from a
 * metadata URL built from the configured epaper collection. onCreate sets up views, works out
 * column counts and tile sizes from the screen width and orientation, then starts a background
 * task whose loader fills the shared sections list. Once the list arrives, fillcontent builds a
 * text-tile grid for the "Newspaper" section and an image-tile grid for every other section.
 * Tapping a tile opens TitleDescriptionActivity with that title's fields as extras. A
 * configuration change recomputes the sizes and rebuilds the grids from the list already loaded.
 */
package com.ralvotor.whitelabel.desgin.dinamani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.CustomMenuActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.TitleDescriptionActivity;
import com.ralvotor.whitelabel.core.MarketingPromotion;
import com.ralvotor.whitelabel.core.Section;
import com.ralvotor.whitelabel.core.SectionsLoader;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.util.ArrayList;

/**
 * 
 * displays list of issues arcitles against the categories
 * 
 */

public class Home_DinamaniActivity extends Activity {
	private ScrollView scroll_content;
	private LinearLayout content;
	private TextView title_tv;
	private ImageView no_file;
	private ProgressBar progress_bar;

	/**
	 * The background loader for the current screen; a new one is made on each loadProductList
	 * call.
	 */
	private ProductListAsync asc;
	private RelativeLayout RL_progress_bar, rl;
	private TextView notext, tv, tv_head;
	private ImageButton btn_share;

	/**
	 * Holds the thumbnail URL of the tile most recently built in fillcontent and is overwritten
	 * for each image tile.
	 */
	private String imageUrl;

	private DisplayMetrics metrics;
	/**
	 * header_col is the number of text tiles per row and header_width the width in pixels of each;
	 * both are set by detectorientation.
	 */
	private static int header_col,header_width;
	/**
	 * Number of image tiles per row in the non-"Newspaper" sections.
	 */
	private int header_col_images;
	/**
	 * Top padding applied to each image view in an image tile, derived from the tile width.
	 */
	private static int paddingtop;
	/**
	 * Pixel width and height forced onto each thumbnail image view.
	 */
	private int small_height,small_width;
	private int col;

	/**
	 * Row container rebuilt for every row in fillcontent, so it only ever refers to the most
	 * recent row.
	 */
	LinearLayout upper_frame;

	/**
	 * Section metadata endpoint, built in onCreate and handed to the loader.
	 */
	private String url;
	private Context mContext;

	private String TAG = "Home_DinamaniActivity";

	/** List of sections */
	private ArrayList<Section> sections;
	/**
	 * The activity itself, used as the context for views, intents and helpers and read from inside
	 * the click listeners.
	 */
	private Home_DinamaniActivity _instance;

	/**
	 * Order matters: views are looked up before detectorientation clears content, and the sizes it
	 * sets must exist before the loaded list is drawn.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_grid);
		
		_instance = Home_DinamaniActivity.this;
		mContext = Home_DinamaniActivity.this;
		// The collection slug comes from the app configuration, so each white-label build points
		// at its own collection.
		url = "https://cdn.example/v1/collection/getmeta/pub_slug/"+AppConfiguration.getInstance(this).epapercollection;

		// Must follow setContentView, because every findViewById here searches the layout just
		// set.
		inizialize();
		// An analytics failure is only printed, so it never stops the screen from loading.
		try {
		      String pageviews = "/Home";
			AnalyticsHelper.trackPageView(pageviews, Home_DinamaniActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		detectorientation();
		loadMarketingPromotions();
		// Runs after detectorientation so fillcontent finds the columns and the tile sizes already set.
		loadProductList();

	}

	/**
	 * Promotions are requested only when a network is available; otherwise the skip is just
	 * logged.
	 */
	private void loadMarketingPromotions() {
		if (Helper.isNetworkAvailable(_instance)) {
			MarketingPromotion mp = new MarketingPromotion();
			mp.loadprmotions(getApplicationContext(), _instance);
		} else {
			WLLog.i(TAG, "Network not available for promotion");
		}
	}

	/**
	 * This method used for initializing the views
	 */
	private void inizialize() {
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		RL_progress_bar = (RelativeLayout) findViewById(R.id.RL_progress_bar);

		btn_share = (ImageButton) findViewById(R.id.btn_share);

		no_file = (ImageView) findViewById(R.id.nofile);
		notext = (TextView) findViewById(R.id.notext);

		scroll_content = (ScrollView) findViewById(R.id.scroll_content);
		content=(LinearLayout)findViewById(R.id.content);
		
		tv_head = (TextView) findViewById(R.id.tv_head);
		// The header shows the configured app name rather than a fixed string.
		tv_head.setText(AppConfiguration.getInstance(this).appName);
	}

	/**
	 * This method used for do operations based on screen orientation
	 */
	private void detectorientation() {
		// Clearing here means a rebuild after a rotation starts from an empty container instead of
		// adding a second set of grids.
		content.removeAllViews();
		
		metrics = Helper.getScreenDisplay(_instance);
		int screen_width = metrics.widthPixels;

		WLLog.d(TAG + " screen_width " + screen_width);
		int orientation = getResources().getConfiguration().orientation;
		col = Helper.getcol(screen_width)-1;
		
		// Portrait at 1080 px gives header_width 510 with 2 text columns and 2 image columns;
		// landscape at 1920 px gives 930, halved to 465, with 3 text columns and 4 image columns.
		header_width = screen_width / 2 - 30;
		header_col = 2;
		header_col_images=2;
		if (orientation != Configuration.ORIENTATION_PORTRAIT) {
			 header_col = 3; 
			 header_width= header_width/2;
			 header_col_images=4;
		}
		// At 1080 px portrait this gives small_width 480, small_height 240 and paddingtop 510.
		small_width=header_width-30; 
		small_height=small_width/2;
		paddingtop=header_width;
		// Narrow screens get larger tiles: at 320 px portrait header_width is 130 and small_width
		// 100, so small_width becomes 130, paddingtop 160 and small_height 85; in landscape image
		// columns also drop from 4 to 3.
		if(small_width <= 100){
			small_width=small_width + 30;
			paddingtop=small_width+30;
			small_height=small_width/2+20;
			if (orientation != Configuration.ORIENTATION_PORTRAIT) {
				header_col_images = 3; 
			}
		}
		WLLog.d(TAG + " small_width " + small_width);
		WLLog.d(TAG + " paddingtop " + paddingtop);
	}

	/**
	 * This method used for load the list of categories or sections from network
	 */

	private void loadProductList() {

		// An AsyncTask instance can run only once, so each load creates a fresh task.
		asc = new ProductListAsync();
		asc.execute();

	}

	/**
	 * Empties the ad container before Helper.setAd fills it, so repeated calls from onResume and
	 * rotations start with no children.
	 */
	private void setads() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		layout.removeAllViews();
		Helper.setAd(layout, _instance, true);
	}


	/**
	 * Ads are reattached on every resume, not only on first launch.
	 */
	@Override
	public void onResume() {
		super.onResume();
		WLLog.d(TAG + " : onResume");
		setads();

	}

	// rebuild the views when the orientation changes
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WLLog.d(TAG + " : onConfigurationChanged");
		// Recomputes the sizes for the new orientation; sections is still null if the background
		// load has not finished, and the check then skips the rebuild.
		detectorientation();
		if (sections != null && !sections.isEmpty())
			fillcontent();

		setads();
	}

	/**
	 * The menu key opens CustomMenuActivity and consumes the event; every other key goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent mainIntent = new Intent(_instance, CustomMenuActivity.class);
			_instance.startActivity(mainIntent);
			ret = true;
		} else { // use the default implementation
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	/**
	 * Only a click on the share button does anything; any other view passed here is ignored.
	 */
	public void onClick(View v) {

		if (v == btn_share) {
			Helper.share(TextHelper.shareSubject(this) , TextHelper.shareBody(this) , _instance);
			// The share itself has already started; a tracking failure is only printed.
			try {
			      String category = "share-publisher : ";
						String action = "clicked";
						String label ="HomeScreen";
						AnalyticsHelper.trackEvent(category, action, label, 0L, _instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * This method used for adding the views dynamically based on the section
	 * size
	 */
	public void fillcontent() {

		// The container's padding is set again on each pass with the same values.
		for (int i = 0; i < sections.size(); i++) {
			content.setPadding(0, 20, 0, 20);
			WLLog.d(TAG + " sections.get(i).getSection() "
					+ sections.get(i).getSection());
			// Only a section named exactly "Newspaper" gets text tiles; every other name falls to
			// the image-grid branch.
			if (sections.get(i).getSection().equals("Newspaper")) {
				LinearLayout upper_content = new LinearLayout(_instance);
				LinearLayout.LayoutParams upper_content_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				upper_content.setOrientation(LinearLayout.VERTICAL);
				upper_content_params.setMargins(0, 10, 0, 10);
				upper_content.setLayoutParams(upper_content_params);

				LinearLayout title_linear_layout = new LinearLayout(_instance);
				LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				title_linear_layout.setLayoutParams(title_params);
				title_tv = new TextView(_instance);
				title_tv.setPadding(20, 0, 0, 10);
				title_tv.setTextAppearance(_instance,
						R.style.CodeFont_black);
				title_tv.setText(sections.get(i).getSection());

				title_linear_layout.addView(title_tv);
				upper_content.addView(title_linear_layout);

				int total_subsections = sections.get(i).gettitles().size();
				// rows is a floor division, so the loop below allows one extra pass for a partial
				// last row.
				int rows = total_subsections / header_col;
				final int no_i = i;
				int count = 0;
				// With 5 titles and 2 columns, rows is 2: row 0 takes titles 0 and 1, row 1 takes
				// 2 and 3, row 2 takes 4 and then both breaks fire; with 4 titles the breaks stop
				// after row 1, so no empty row is added, and 0 titles adds no rows at all.
				for (int rowIndex = 0; rowIndex <= rows && count < total_subsections; rowIndex++) {
					LayoutInflater inflater = (LayoutInflater) _instance
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					upper_frame = new LinearLayout(_instance);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 75);
					params.setMargins(10, 15, 10, 0);
					upper_frame.setLayoutParams(params);
					for (int colIndex = 0; colIndex < header_col; colIndex++) {

						LinearLayout inner_linear_layout = new LinearLayout(
								_instance);
						LinearLayout.LayoutParams inner_params = new LinearLayout.LayoutParams(
								header_width,
								LinearLayout.LayoutParams.MATCH_PARENT);
						inner_params.gravity = Gravity.CENTER;
						// Equal weights share the row evenly, so header_width acts as a starting
						// width rather than a fixed one.
						inner_params.weight = (float) 1.0;

						inner_linear_layout.setGravity(Gravity.CENTER);
						// Only tiles after the first get a left margin, leaving the gap between
						// tiles and not at the row's start.
						if (colIndex > 0)
							inner_params.setMargins(10, 0, 0, 0);
						inner_linear_layout.setBackgroundColor(getResources()
								.getColor(R.color.bg_text_head));
						inner_linear_layout.setLayoutParams(inner_params);
						tv = new TextView(_instance);
						tv.setTextAppearance(_instance, R.style.CodeFont);
						tv.setText(sections.get(i).gettitles().get(count)
								.getTitleName());
						inner_linear_layout.addView(tv);

						upper_frame.addView(inner_linear_layout);

						// The listener needs a final copy of the title's index because count keeps
						// changing while the loop runs.
						final int no_count = count;
						count++;
						inner_linear_layout
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										
										// The section and title are looked up by the captured
										// indices when the tile is tapped, reading the list held
										// at that moment.
										String title_id = sections.get(no_i)
												.gettitles().get(no_count)
												.getTitleID();
										Intent mainIntent = new Intent(_instance,
												TitleDescriptionActivity.class);

										mainIntent.putExtra("title_id",title_id);

										mainIntent.putExtra("title",sections.get(no_i)
														.gettitles().get(no_count)
														.getTitleName());
										mainIntent.putExtra("description",sections.get(no_i)
														.gettitles().get(no_count)
														.getTitleDescription());
										mainIntent.putExtra("type",sections.get(no_i)
												.gettitles().get(no_count)
												.getType());
										mainIntent.putExtra("category",sections.get(no_i)
												.gettitles().get(no_count)
												.getcategory());
										mainIntent.putExtra("language",sections.get(no_i)
												.gettitles().get(no_count)
												.getlanguage());
										mainIntent.putExtra("vol_id",sections.get(no_i)
												.gettitles().get(no_count)
												.getVolId());
										mainIntent.putExtra("vol_name",sections.get(no_i)
												.gettitles().get(no_count)
												.getVolName());
										mainIntent.putExtra("vol_desc",sections.get(no_i)
												.gettitles().get(no_count)
												.getVolDesc());
										mainIntent.putExtra("pageTitle",sections.get(no_i)
												.getSection());

										_instance.startActivity(mainIntent);
									}
								});

						// Stops filling a row as soon as the last title is placed, so a short
						// final row has fewer tiles.
						if (count == total_subsections)
							break;
					}
					upper_content.addView(upper_frame);

					
					// After the last title, no further rows are made even if rowIndex has not
					// reached rows.
					if (count == total_subsections)
						break;

				}
				content.addView(upper_content);

			} else {
				// Every section other than "Newspaper" is laid out as a grid of inflated image
				// tiles.
				LinearLayout lower_content = new LinearLayout(_instance);
				LinearLayout.LayoutParams lower_content_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lower_content.setOrientation(LinearLayout.VERTICAL);
				lower_content.setGravity(Gravity.CENTER);
				lower_content_params.setMargins(0, 10, 0, 10);
				lower_content.setLayoutParams(lower_content_params);

				LinearLayout title_linear_layout = new LinearLayout(_instance);
				LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				title_params.gravity = Gravity.LEFT;
				title_linear_layout.setLayoutParams(title_params);
				TextView title_tv = new TextView(_instance);
				title_tv.setPadding(20, 0, 0, 10);
				title_tv.setTextAppearance(_instance, R.style.CodeFont_black);
				title_tv.setText(sections.get(i).getSection());

				title_linear_layout.addView(title_tv);
				lower_content.addView(title_linear_layout);

				int total_issues = sections.get(i).gettitles().size();
				// Same floor-division row count as the text grid, but with header_col_images
				// columns; 7 titles across 2 columns gives rows 3 and a last row holding one tile.
				int rows = total_issues / header_col_images;
				final int no_i = i;
				int count = 0;
				for (int rowIndex = 0; rowIndex <= rows && count < total_issues; rowIndex++) {

					LayoutInflater inflater = (LayoutInflater) _instance
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					upper_frame = new LinearLayout(_instance);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 5, 0, 0);
					upper_frame.setLayoutParams(params);
					upper_frame.setGravity(Gravity.CENTER);
					for (int colIndex = 0; colIndex < header_col_images; colIndex++) {

						// Inflated with no parent, so the row adds it itself just below.
						View rowView = inflater.inflate(
								R.layout.half_image_view, null);

						TextView title_view = (TextView) rowView
								.findViewById(R.id.title);
						
						ImageView storyImage_view = (ImageView) rowView
								.findViewById(R.id.image);
						
						RelativeLayout layout=(RelativeLayout)rowView.findViewById(R.id.RL_image);
				
						rowView.setPadding(15, 15, 15, 0);
						// The image view's top padding equals paddingtop, which is derived from
						// the tile width.
						storyImage_view.setPadding(0, paddingtop, 0, 0);
						String title = sections.get(i).gettitles().get(count)
								.getTitleName();
						title_view.setText(title);
						imageUrl = sections.get(i).gettitles().get(count)
								.getThumbnailUrl();
						
						// Forces the thumbnail to the size worked out in detectorientation,
						// whatever size the inflated layout gives it.
						storyImage_view.getLayoutParams().width =small_width;
						storyImage_view.getLayoutParams().height =	small_height;
						storyImage_view.requestLayout();
						
						
						
						AQuery aq = new AQuery(storyImage_view);
						// A thumbnail URL that is the literal string "false" leaves the image view
						// without a loaded image.
						if(!"false".equals(imageUrl)){
						aq.id(storyImage_view).image(imageUrl, true, true);
						}
						upper_frame.addView(rowView);

						final int no_count = count;
						count++;
						// Opens the same detail screen with the same extras as the text tiles.
						rowView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String title_id = sections.get(no_i)
										.gettitles().get(no_count).getTitleID();

								Intent mainIntent = new Intent(_instance,
										TitleDescriptionActivity.class);

								mainIntent.putExtra("title_id",title_id);
								mainIntent.putExtra("title",sections.get(no_i)
												.gettitles().get(no_count)
												.getTitleName());
								mainIntent.putExtra("description",sections.get(no_i)
												.gettitles().get(no_count)
												.getTitleDescription());
								mainIntent.putExtra("type",sections.get(no_i)
										.gettitles().get(no_count)
										.getType());
								mainIntent.putExtra("category",sections.get(no_i)
										.gettitles().get(no_count)
										.getcategory());
								mainIntent.putExtra("language",sections.get(no_i)
										.gettitles().get(no_count)
										.getlanguage());
								mainIntent.putExtra("vol_id",sections.get(no_i)
										.gettitles().get(no_count)
										.getVolId());
								mainIntent.putExtra("vol_name",sections.get(no_i)
										.gettitles().get(no_count)
										.getVolName());
								mainIntent.putExtra("vol_desc",sections.get(no_i)
										.gettitles().get(no_count)
										.getVolDesc());
								mainIntent.putExtra("pageTitle",sections.get(no_i)
										.getSection());
							

								_instance.startActivity(mainIntent);

							}
						});

						if (count == total_issues)
							break;

					}
					lower_content.addView(upper_frame);

					
					if (count == total_issues)
						break;

				}

				content.addView(lower_content);
			}

		}

	}

	/**
	 * 
	 * This class used for loading the sections in a background thread.
	 * 
	 */

	private class ProductListAsync extends AsyncTask<String, String, Boolean> {

		/**
		 * Shows the progress area and hides the content, the no-file image and the message until
		 * the load reports back.
		 */
		@Override
		protected void onPreExecute() {
			progress_bar.setVisibility(View.VISIBLE);
			RL_progress_bar.setVisibility(View.VISIBLE);
			no_file.setVisibility(View.GONE);
			scroll_content.setVisibility(View.GONE);
			notext.setVisibility(View.GONE);
		}

		private SectionsLoader sectionsRequest;

		/**
		 * Runs off the UI thread; the loader's list is stored in the shared field, and the
		 * "sections" update hands display work to onProgressUpdate on the UI thread.
		 */
		@Override
		protected Boolean doInBackground(String... arg) {
			sectionsRequest = new SectionsLoader(_instance, url);
			sections = sectionsRequest.getItemList();
			publishProgress("sections");

			// The result is always null, so onPostExecute has nothing to act on.
			return null;

		}

		@Override
		protected void onProgressUpdate(String... values) {
			// The spinner is hidden first; the empty, offline case below shows its container again
			// to hold the no-file image and text.
			progress_bar.setVisibility(View.GONE);
			RL_progress_bar.setVisibility(View.GONE);
			if (values[0].equals("sections")) {
				// An empty list with no network shows the no-file image, text and a toast; with
				// the network up, an empty list leaves the content hidden.
				if (sections.isEmpty()) {
					if (!Helper.isNetworkAvailable(_instance)) {
						scroll_content.setVisibility(View.GONE);
						RL_progress_bar.setVisibility(View.VISIBLE);
						no_file.setVisibility(View.VISIBLE);
						notext.setVisibility(View.VISIBLE);
						Toast.makeText(_instance,AppConfiguration.getInstance(mContext).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
					}
				} else {
					scroll_content.setVisibility(View.VISIBLE);
					// Clears any earlier views so a second load does not add a duplicate set of
					// grids.
					content.removeAllViews();
					fillcontent();
				}

			}

		}

		/**
		 * All display work is done in onProgressUpdate, so nothing is left for this step.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
		}
	}

}
