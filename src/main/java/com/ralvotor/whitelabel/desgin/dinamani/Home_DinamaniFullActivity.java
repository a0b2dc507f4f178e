/*
 * Fetches a list of sections in the background and builds a home screen from them as grids created
 * in code. onCreate binds the views, computes tile and image sizes in detectorientation, loads
 * promotions when online, then starts ProductListAsync, whose progress callback hands the loaded
 * sections to fillcontent on the UI thread. Sections named "Nes" become rows of coloured text
 * tiles. Every other section becomes rows of inflated image cards whose thumbnails load through
 * AQuery. Any tile opens TitleDescriptionActivity with that title's fields as extras, and
 * configuration changes recompute the sizes and rebuild the grid from the sections already loaded.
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
import android.view.ViewTreeObserver;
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
import java.util.HashMap;

public class Home_DinamaniFullActivity extends Activity {

	/**
	 * TAG prefixes every log line, and url is the metadata address built in onCreate before the
	 * loader task starts.
	 */
	private String TAG = "Home_DinamaniFullActivity", url;
	/**
	 * Null until the background load assigns it; fillcontent and every click listener read it by
	 * section and title index.
	 */
	private ArrayList<Section> sections;
	private DisplayMetrics metrics;
	/**
	 * Keys run from 0 upward across the image rows of all non-"Nes" sections, so the final pass in
	 * fillcontent can look rows up by index up to size().
	 */
	private HashMap<Integer, LinearLayout> total_frameHashList;
	/**
	 * Reassigned for each row fillcontent builds, so after a rebuild it refers only to the last
	 * row created.
	 */
	LinearLayout upper_frame;
	/**
	 * header_col_images is the number of image cards per row; small_width and small_height are the
	 * pixel size forced on each thumbnail.
	 */
	private int header_col_images, col, small_width, small_height;
	private LinearLayout content;
	private TextView title_tv, tv;
	/**
	 * Static, so these values are shared by every instance of this activity and hold whatever the
	 * latest detectorientation call computed.
	 */
	private static int paddingtop, header_width, header_col;
	/**
	 * Always this activity; inner classes and listeners use it as their Context.
	 */
	private Home_DinamaniFullActivity _instance;
	private ImageView no_file;
	private RelativeLayout RL_progress_bar,rl;
	private TextView notext,tv_head;
	private ImageButton btn_share;
	private ProductListAsync asc;
	private ProgressBar progress_bar;
	/**
	 * Holds the thumbnail address of the card being built at the moment; the string "false" marks
	 * a title with no image.
	 */
	private String imageUrl;
	private ScrollView scroll_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_grid);
		
		_instance = this;
		// Appends the configured collection identifier to the metadata path that SectionsLoader
		// fetches.
		url="https://cdn.example/v1/collection/getmeta/pub_slug/"+AppConfiguration.getInstance(this).epapercollection;
		// Must run before detectorientation, which clears the content layout bound here.
		inizialize();
		
		try {
			String pageviews="/Home";
			// Analytics failures are caught and printed so the screen still loads.
			AnalyticsHelper.trackPageView(pageviews,this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The map must exist before loading starts, because fillcontent clears it. Sizes must also
		// be set before then, because fillcontent divides by the columns per row.
		total_frameHashList = new HashMap<Integer, LinearLayout>();
		detectorientation();
		loadMarketingPromotions();
		loadProductList();

	}

	private void loadMarketingPromotions() {
		// Promotions are skipped entirely when offline; only a log line records it.
		if(Helper.isNetworkAvailable(_instance)){
			MarketingPromotion mp = new MarketingPromotion();
			mp.loadprmotions(getApplicationContext(), _instance);
		}else{
			WLLog.i(TAG, "Network not available for promotion");
		}
			
	}
	
	/**
	 * Binds the views that the layout, the loader task and fillcontent use, and shows the app name
	 * in the header.
	 */
	private void inizialize() {

		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		RL_progress_bar = (RelativeLayout) findViewById(R.id.RL_progress_bar);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		no_file = (ImageView) findViewById(R.id.nofile);
		notext = (TextView) findViewById(R.id.notext);
		scroll_content=(ScrollView) findViewById(R.id.scroll_content);
		content = (LinearLayout) findViewById(R.id.content);
		tv_head=(TextView)findViewById(R.id.tv_head);
		tv_head.setText(AppConfiguration.getInstance(this).appName);
	}

	// Method to set details grid sizes and number of columns on run time
	private void detectorientation() {

		// Empties the grid; onConfigurationChanged rebuilds it only when sections are already
		// loaded.
		content.removeAllViews();

		// Get details screen width
		metrics = Helper.getScreenDisplay(_instance);
		int screen_width = metrics.widthPixels;
		
		WLLog.d(TAG +" screen_width "+screen_width);

		/*
		 * Gets the orientation 1- portrait 2-landscape
		 */
		int orientation = getResources().getConfiguration().orientation;
		
		//*********************** different based on modes of screen width **********************//
	
		/*
		 * Get column details form helper class to display the number of
		 * Title Details in a row.
		 */
		col = Helper.getcol(screen_width)-1;
		/*
		 * Calculates text view width to set dynamic widths to column and field
		 * name header text
		 */

		header_width = (screen_width / 2) - 30;
		// Portrait defaults: two text tiles and two image cards per row, tile width half the
		// screen minus 30. A 720 px portrait screen gives header_width 330, small_width 300,
		// small_height 150 and paddingtop 330.
		header_col = 2;
		header_col_images = 2;
		
		// Not portrait
		if (orientation != Configuration.ORIENTATION_PORTRAIT) {
			// Outside portrait, text rows get three tiles and image rows four, with half the
			// width. A 1280 px screen gives header_width (640-30)/2 = 305, small_width 275 and
			// small_height 137.
			header_col = 3;
			header_width = header_width / 2;
			header_col_images = 4;
		}
		
		small_width = header_width - 30;
		small_height = small_width / 2;
		paddingtop = header_width;

		// On narrow screens the 30 px taken off is put back. A 240 px portrait screen gives
		// header_width 90 and small_width 60, which becomes 90, with paddingtop 120 and
		// small_height 45+20 = 65; landscape also drops to three image cards per row.
		if (small_width <= 100) {
			small_width = small_width + 30;
			paddingtop = small_width + 30;
			small_height = ((small_width / 2) + 20);
			if (orientation != Configuration.ORIENTATION_PORTRAIT) {
				header_col_images = 3;
			}
		}
		
		WLLog.d(TAG +" small_width "+small_width);
		WLLog.d(TAG +" paddingtop "+paddingtop);

	}

	// load sections
	private void loadProductList() {
		// A new task is created on each call, because an AsyncTask instance can execute only once.
		asc = new ProductListAsync();
		asc.execute();
	}

	// to set ads
	private void setads() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// Cleared first so repeated calls from onResume and onConfigurationChanged do not stack
		// ads.
		layout.removeAllViews();
		Helper.setAd(layout, _instance, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		WLLog.d(TAG+" : onResume");
		// Ads are reattached each time the activity returns to the foreground.
		setads();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WLLog.d(TAG+" : onConfigurationChanged");
		
		// Sizes are recomputed first because fillcontent builds every row from them; this runs
		// when the activity handles the change itself instead of being recreated.
		detectorientation();
		// Before the load finishes sections is null, and an empty list means there is nothing to
		// rebuild.
		if (sections != null && !sections.isEmpty()) {
			fillcontent();
		}
		setads();

	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The menu key opens CustomMenuActivity and the event is consumed by returning true; other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent mainIntent = new Intent(_instance, CustomMenuActivity.class);
			_instance.startActivity(mainIntent);
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;

	}

	/**
	 * Acts only when the view is the share button; any other view passed in is ignored.
	 */
	public void onClick(View v){
		if(v==btn_share){
			Helper.share(TextHelper.shareSubject(_instance),TextHelper.shareBody(_instance), _instance);
			try {
				String category ="share-publisher : ",action="clicked",label="HomeScreen";
				// Sends the share click as an analytics event with value 0; failures are only
				// printed.
				AnalyticsHelper.trackEvent(category, action, label,0L,_instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * doInBackground loads the sections off the UI thread and publishes "sections", so the screen
	 * is built in onProgressUpdate on the UI thread; the returned Boolean is not used.
	 */
	private class ProductListAsync extends AsyncTask<String, String, Boolean> {
		SectionsLoader sectionsRequest;

		@Override
		protected void onPreExecute() {
			// Shows only the spinner while loading, hiding the content and both empty-state views.
			progress_bar.setVisibility(View.VISIBLE);
			RL_progress_bar.setVisibility(View.VISIBLE);
			no_file.setVisibility(View.GONE);
			scroll_content.setVisibility(View.GONE);
			notext.setVisibility(View.GONE);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			sectionsRequest = new SectionsLoader(_instance,url);
			sections = sectionsRequest.getItemList();
			// Hands control back to the UI thread before doInBackground returns.
			publishProgress("sections");

			return null;

		}

		@Override
		protected void onProgressUpdate(String... values) {
			progress_bar.setVisibility(View.GONE);
			RL_progress_bar.setVisibility(View.GONE);
			if (values[0].equals("sections")) {
				// An empty list shows the no-file image, the message and a toast only when
				// offline; online, the spinner is hidden and the content stays hidden.
				if (sections.isEmpty()) {
					if(!Helper.isNetworkAvailable(_instance)){
						scroll_content.setVisibility(View.GONE);
						// The spinner container is shown again while the spinner itself stays
						// hidden.
						RL_progress_bar.setVisibility(View.VISIBLE);
						no_file.setVisibility(View.VISIBLE);
						notext.setVisibility(View.VISIBLE);	
						Toast.makeText(_instance, AppConfiguration.getInstance().NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
					}
				}else{
					scroll_content.setVisibility(View.VISIBLE);
					fillcontent();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}
	}

	// method to add section contents to the home screen
	public void fillcontent() {

		// Rebuilds from scratch, and clearing the map restarts the row keys at 0 so they match
		// total_rows.
		content.removeAllViews();
		total_frameHashList.clear();
		// Counts image rows across all non-"Nes" sections and serves as the next key in
		// total_frameHashList.
		int total_rows=0;

		for (int i = 0; i < sections.size(); i++) {

			content.setPadding(0, 20, 0, 20);
			
			WLLog.d(TAG+" sections.get(i).getSection() "+sections.get(i).getSection());
			// "Nes" sections get fixed-height rows of text tiles; all others take the image-card
			// branch below.
			if (sections.get(i).getSection().equals("Nes")) {

				LinearLayout upper_content = new LinearLayout(_instance);
				LinearLayout.LayoutParams upper_content_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				upper_content.setOrientation(LinearLayout.VERTICAL);
				upper_content_params.setMargins(0, 10, 0, 10);
				upper_content.setLayoutParams(upper_content_params);

				//************** set Title Header ******************//

				LinearLayout title_linear_layout = new LinearLayout(_instance);
				LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				title_linear_layout.setLayoutParams(title_params);

				title_tv = new TextView(_instance);
				title_tv.setPadding(20, 0, 0, 10);
				title_tv.setTextAppearance(_instance, R.style.CodeFont_black);
				title_tv.setText(sections.get(i).getSection());
				title_linear_layout.addView(title_tv);

				upper_content.addView(title_linear_layout);

				int total_subsections = sections.get(i).gettitles().size();
				// rows is only an upper bound on the row loop; the loop really ends on the count
				// check. The columns per row come from header_col.
				int rows = total_subsections / header_col;
				// Final copies of the indexes so each click listener can find its own title later.
				final int no_i = i;
				// Index of the next title to place, shared by all rows of this section.
				int count = 0;

				// With 5 titles and 2 columns, rows = 2 and the loop makes rows of 2, 2 and 1.
				// With 4 titles the check after the row stops it before an empty third row; with 0
				// titles one empty row is still added before the break.
				for (int a_rows = 0; a_rows <= rows; a_rows++) {
					LayoutInflater systemService = (LayoutInflater) _instance
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					upper_frame = new LinearLayout(_instance);
					// Text rows have a fixed height of 75 px.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 75);
					params.setMargins(10, 15, 10, 0);
					upper_frame.setLayoutParams(params);

					for (int b_col = 0; b_col < header_col && count < total_subsections; b_col++) {

						LinearLayout inner_linear_layout = new LinearLayout(
								_instance);
						// Each tile starts at header_width and weight 1 shares any leftover row
						// width among the tiles.
						LinearLayout.LayoutParams inner_params = new LinearLayout.LayoutParams(
								header_width, LinearLayout.LayoutParams.MATCH_PARENT);
						inner_params.gravity = Gravity.CENTER;
						inner_params.weight = 1;
						inner_linear_layout.setGravity(Gravity.CENTER);

						// Every tile after the first gets a 10 px left gap.
						if (b_col > 0) {
							inner_params.setMargins(10, 0, 0, 0);
						}

						inner_linear_layout.setBackgroundColor(getResources()
								.getColor(R.color.bg_text_head));
						inner_linear_layout.setLayoutParams(inner_params);

						tv = new TextView(_instance);
						tv.setTextAppearance(_instance, R.style.CodeFont);
						tv.setText(sections.get(i).gettitles().get(count)
								.getTitleName());
						inner_linear_layout.addView(tv);
						upper_frame.addView(inner_linear_layout);

						final int no_count = count;
						count++;

						inner_linear_layout
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										// Titles are read from sections when the tile is clicked,
										// not when it is built, and every field is passed as an
										// extra for the detail screen.
										String title_id = sections.get(no_i)
												.gettitles().get(no_count)
												.getTitleID();

										// go to next activity
										Intent mainIntent = new Intent(
												_instance,
												TitleDescriptionActivity.class);
										mainIntent.putExtra("title_id",
												title_id);
										mainIntent
												.putExtra(
														"title",
														sections.get(no_i)
																.gettitles()
																.get(no_count)
																.getTitleName());
										mainIntent
												.putExtra(
														"description",
														sections.get(no_i)
																.gettitles()
																.get(no_count)
																.getTitleDescription());
										mainIntent.putExtra(
												"type",
												sections.get(no_i).gettitles()
														.get(no_count)
														.getType());
										mainIntent.putExtra(
												"category",
												sections.get(no_i).gettitles()
														.get(no_count)
														.getcategory());
										mainIntent.putExtra(
												"language",
												sections.get(no_i).gettitles()
														.get(no_count)
														.getlanguage());
										mainIntent.putExtra("vol_id", sections.get(no_i).gettitles()
														.get(no_count)
														.getVolId());
										mainIntent.putExtra("vol_name", sections.get(no_i).gettitles()
														.get(no_count)
														.getVolName());
										mainIntent.putExtra("vol_desc", sections.get(no_i).gettitles()
														.get(no_count)
														.getVolDesc());
										mainIntent.putExtra("pageTitle", sections.get(no_i)
														.getSection());
										_instance.startActivity(mainIntent);
									}
								});
						if (count == total_subsections) {
							break;
						}
					}
					upper_content.addView(upper_frame);
					// Stops once every title is placed, so no empty trailing row is added.
					if (count == total_subsections) {

						break;
					}
				}

				content.addView(upper_content);

			} else {

				LinearLayout lower_content = new LinearLayout(_instance);
				LinearLayout.LayoutParams lower_content_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lower_content.setOrientation(LinearLayout.VERTICAL);
				lower_content.setGravity(Gravity.CENTER);
				lower_content_params.setMargins(0, 10, 0, 10);
				lower_content.setLayoutParams(lower_content_params);

				//************** set Title Header ******************//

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

				// Same row arithmetic as the text branch, using header_col_images: 9 titles with 4
				// per row give rows of 4, 4 and 1.
				int total_issues = sections.get(i).gettitles().size();
				int rows = total_issues / header_col_images;
				final int no_i = i;
				int count = 0;

				for (int a_rows = 0; a_rows <= rows; a_rows++) {
					LayoutInflater inflater = (LayoutInflater) _instance
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					upper_frame = new LinearLayout(_instance);
					
					// Every image row is registered, including a last partial row, so the resize
					// pass covers all of them.
					total_frameHashList.put(total_rows, upper_frame);	
					total_rows++;
					
					// Height wraps content at first; the resize pass later sets it to the tallest
					// card plus 10.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 5, 0, 0);
					upper_frame.setLayoutParams(params);
					upper_frame.setGravity(Gravity.CENTER);

					for (int b_col = 0; b_col < header_col_images && count < total_issues; b_col++) {

						// Inflated without a parent, so the card gets default layout params from
						// addView on the row.
						View rowView = inflater.inflate(
								R.layout.half_image_view, null);
						TextView title_view = (TextView) rowView
								.findViewById(R.id.title);
						ImageView storyImage_view = (ImageView) rowView
								.findViewById(R.id.image);
						RelativeLayout layout = (RelativeLayout) rowView
								.findViewById(R.id.RL_image);
						rowView.setPadding(15, 15, 15, 0);
						// The image gets a top padding of paddingtop inside its forced width and
						// height.
						storyImage_view.setPadding(0, paddingtop, 0, 0);

						String title = sections.get(i).gettitles().get(count)
								.getTitleName();
						title_view.setText(title);
						imageUrl = sections.get(i).gettitles().get(count)
								.getThumbnailUrl();

						// Overrides the thumbnail size from the layout file with the values
						// computed in detectorientation.
						storyImage_view.getLayoutParams().width = small_width;
						storyImage_view.getLayoutParams().height = small_height;
						storyImage_view.requestLayout();

						AQuery aq = new AQuery(storyImage_view);

						// The literal is compared first, so a null address does not throw here;
						// "false" means the image is not loaded at all.
						if (!"false".equals(imageUrl)) {
							// AQuery loads the image asynchronously, with both its memory and file
							// caches enabled.
							aq.id(storyImage_view).image(
									imageUrl, true, true);
						}

						upper_frame.addView(rowView);

						final int no_count = count;
						count++;

						rowView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								String title_id = sections.get(no_i).gettitles()
										.get(no_count).getTitleID();
								// go to next activity
								Intent mainIntent = new Intent(_instance,
										TitleDescriptionActivity.class);
								mainIntent.putExtra("title_id", title_id);
								mainIntent.putExtra("title", sections.get(no_i)
										.gettitles().get(no_count)
										.getTitleName());
								mainIntent.putExtra("description",
										sections.get(no_i).gettitles()
												.get(no_count)
												.getTitleDescription());
								mainIntent.putExtra("type", sections.get(no_i)
										.gettitles().get(no_count).getType());
								mainIntent.putExtra("category",
										sections.get(no_i).gettitles()
												.get(no_count).getcategory());
								mainIntent.putExtra("language",
										sections.get(no_i).gettitles()
												.get(no_count).getlanguage());
								mainIntent.putExtra("vol_id", sections.get(no_i).gettitles()
										.get(no_count).getVolId());
								mainIntent.putExtra("vol_name", sections.get(no_i).gettitles()
										.get(no_count).getVolName());
								mainIntent.putExtra("vol_desc", sections.get(no_i).gettitles()
										.get(no_count).getVolDesc());
								mainIntent.putExtra("pageTitle", sections.get(no_i)
										.getSection());
								_instance.startActivity(mainIntent);
							}
						});

						if (count == total_issues) {
							break;
						}
					}
					lower_content.addView(upper_frame);
					if (count == total_issues) {
						break;
					}
				}
				content.addView(lower_content);
				// Logs the time each image section is added to the content.
				WLLog.d(TAG+"  content.addView(lower_content) "+System.currentTimeMillis());	
			}
		}
		
		
		
		// resize every image row to the height of its tallest child once laid out
		for (int frames =0; frames < total_frameHashList.size(); frames++) {
			// Final copy so the listener resizes the row it was registered on.
			final int frame_count = frames;
			ViewTreeObserver vto = total_frameHashList.get(frame_count)
					.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {

					
					// The listener removes itself before resizing, so it runs once per row;
					// changing the layout params below would otherwise trigger another layout and
					// call it again.
					total_frameHashList.get(frame_count)
							.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
					
					int view_Height = 0;
					// Resets the height each time a taller child is found. Children of 200, 240
					// and 220 px set the height to 210 and then to 250, which is kept.
					for (int a =0; a< total_frameHashList.get(frame_count).getChildCount(); a++) {

						if (view_Height < total_frameHashList.get(frame_count)
								.getChildAt(a).getHeight()) {
							view_Height = total_frameHashList
									.get(frame_count)
									.getChildAt(a).getHeight();
							
							WLLog.d(TAG+"  view_Height "+view_Height);	
							LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									view_Height + 10);
							params1.setMargins(0, 5, 0, 0);
							total_frameHashList.get(frame_count).setLayoutParams(
									params1);
							total_frameHashList.get(frame_count).setGravity(
									Gravity.CENTER);
							total_frameHashList.get(frame_count).requestLayout();
						}
					}
				}
			});
		}
	}

}
