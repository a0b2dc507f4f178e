/*
 * Fetches a list of sections in the background and lays them out on the home screen as a grid of
 * tappable cells. onCreate binds the views, works out cell sizes from the screen width and
 * orientation, requests promotions, and starts ProductListAsync. That task fills the shared
 * sections field on a worker thread; its UI callback then either shows the empty or offline state
 * or calls fillcontent. fillcontent builds one block per section: text cells when the section has
 * a sub-section list, image cells from its titles otherwise. Taps open Section_swipeActivity or
 * TitleDescriptionActivity, and a configuration change rebuilds the grid from the sections already
 * held.
 */
package com.ralvotor.whitelabel.desgin.newIE;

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
import android.view.ViewGroup.LayoutParams;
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
import com.ralvotor.whitelabel.core.SectionsSubsectionsLoader;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.io.Serializable;
import java.util.ArrayList;

public class Home_newIEActivity extends Activity{
	private String TAG = Home_newIEActivity.class.getSimpleName();

	private ImageButton btn_share;
	private TextView tv_head,notext;
	private ScrollView scroll_content;
	private LinearLayout content;
	private TextView tv,title_tv;
	LinearLayout upper_frame;
	private RelativeLayout RL_progress_bar;
	private ProgressBar progress_bar;
	private ImageView no_file;
	/**
	 * Image cells per row in blocks without a sub-section list; both fillcontent's row count and
	 * its inner loop use it.
	 */
	private int header_col_images;
	/**
	 * Width in pixels of each text cell. Being static, it is shared by every instance of this
	 * activity and is rewritten by each call to detectorientation.
	 */
	private static int header_width;
	/**
	 * Pixel size applied to each thumbnail ImageView in fillcontent.
	 */
	private int small_width, small_height;
	/**
	 * Text cells per row and the thumbnail's top padding; both static, so they are shared across
	 * instances like header_width.
	 */
	private static int header_col,paddingtop;
	/**
	 * This activity, kept so that anonymous listeners and the inner task can use it as a Context.
	 */
	private Home_newIEActivity _instance;

	private String imageUrl,url;
	/**
	 * Created once in onCreate; an AsyncTask instance can only be executed once.
	 */
	private ProductListAsync asc;
	/**
	 * Written on the worker thread in doInBackground, then read on the main thread by
	 * onProgressUpdate, fillcontent, the cell click listeners and onConfigurationChanged.
	 */
	private ArrayList<Section> sections ;
	private int col;
	private DisplayMetrics metrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_grid);
		_instance = this;
		// The loader address ends with the collection identifier from the app configuration.
		url= "https://cdn.example/v1/collection/getmeta/pub_slug/"+AppConfiguration.getInstance(this).epapercollection;
		inizialize();
		// Analytics errors are caught and printed so that tracking cannot abort onCreate.
		try {
			String pageviews = "/Home";
			AnalyticsHelper.trackPageView(pageviews, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asc = new ProductListAsync();
		// Must run before the task starts, because fillcontent relies on the sizes and column
		// counts set here.
		detectorientation();
		// start parsing data
		loadMarketingPromotions();
		loadProductList();
	}

	/**
	 * Load Marketing promotions
	 */
	private void loadMarketingPromotions() {
		// Promotions are only requested when a network is available; otherwise the request is
		// logged and skipped.
		if (Helper.isNetworkAvailable(_instance)) {
			MarketingPromotion mp = new MarketingPromotion();
			mp.loadprmotions(getApplicationContext(), _instance);
		} else {
			WLLog.i(TAG, "Network not available for promotion");
		}
	}

	/**
	 * Binds layout views to fields. It must run after setContentView and before detectorientation,
	 * which clears content.
	 */
	private void inizialize() {
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		RL_progress_bar = (RelativeLayout) findViewById(R.id.RL_progress_bar);
		btn_share = (ImageButton)findViewById(R.id.btn_share);
		no_file = (ImageView)findViewById(R.id.nofile);
		notext = (TextView)findViewById(R.id.notext);
		scroll_content = (ScrollView)findViewById(R.id.scroll_content);
		content = (LinearLayout)findViewById(R.id.content);
		tv_head = (TextView)findViewById(R.id.tv_head);
		tv_head.setText(AppConfiguration.getInstance(this).appName);
	}
	/**
	 * Portrait, 720 px wide: header_width is 720/2-30 = 330 with 2 text and 2 image columns,
	 * small_width 300, small_height 150, paddingtop 330. Landscape, 1280 px: header_width is
	 * (640-30)/2 = 305 with 3 text and 4 image columns, small_width 275, small_height 137,
	 * paddingtop 305.
	 */
	private void detectorientation(){
		// Clears the old cells so that a rebuild after rotation does not append to them.
		content.removeAllViews();
		metrics = Helper.getScreenDisplay(_instance);
		int screen_width = metrics.widthPixels;
		WLLog.d(TAG + " screen_width " + screen_width);
		int orientation=getResources().getConfiguration().orientation;
		// Cells per row come from header_col and header_col_images, which fillcontent also divides
		// the item counts by.
		col = Helper.getcol(screen_width) - 1;
		header_width = screen_width/2 - 30;
		header_col = 2;
		header_col_images = 2;
		// Any orientation other than portrait gets the narrower, denser layout.
		if (orientation!=Configuration.ORIENTATION_PORTRAIT) {
			header_col = 3;
			header_width = header_width/2;
			header_col_images = 4;
		}
		small_width = header_width - 30;
		small_height = small_width/2;
		paddingtop= header_width;
		// Landscape, 300 px wide: header_width is 60 and small_width 30, which is at most 100. It
		// becomes 60, paddingtop 90 and small_height 50, and images per row drop from 4 to 3.
		if(small_width <= 100){
			small_width =  small_width + 30;
			paddingtop = small_width + 30;
			small_height = small_width/2 + 20;
			if (orientation!=Configuration.ORIENTATION_PORTRAIT) {
				header_col_images = 3;
			}
		}
		WLLog.d(TAG + " small_width " + small_width);
		WLLog.d(TAG + " paddingtop " + paddingtop);
	}
	private void loadProductList() {
		// Executing the same AsyncTask a second time throws IllegalStateException.
		asc.execute();
	}
	private void setads(){
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.linearLayout);
		// Emptying the container first keeps ads from stacking up on each resume or rotation.
		layout.removeAllViews();
		Helper.setAd(layout,_instance,true);
	}
	@Override
	public void onResume(){
		super.onResume();
		WLLog.d(TAG + " : onResume");
		// Ads are reloaded every time the activity returns to the foreground.
		setads();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WLLog.d(TAG + " : onConfigurationChanged");
		// Sizes are recomputed and content is cleared before fillcontent rebuilds the grid. The
		// guard skips the rebuild until the load has produced a non-empty list.
		detectorientation();
		setads();
		if (sections!=null && !sections.isEmpty()) {
			fillcontent();
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true ;
		// The menu key opens the custom menu and reports the event as handled; every other key
		// goes to the superclass.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			Intent mainIntent = new Intent(_instance, CustomMenuActivity.class);
			_instance.startActivity(mainIntent);
		}
		else if(keyCode==KeyEvent.KEYCODE_BACK){
			result = super.onKeyUp(keyCode, event);
		}
		else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	public void onClick(View v) {
		// Only the share button is handled; any other view passed in is ignored.
		if(v==btn_share){
			Helper.share(TextHelper.shareSubject(_instance),TextHelper.shareBody(_instance),_instance);
			try {
				String category="share-publisher : ";
				String action="clicked";
				String label="HomeScreen";
				AnalyticsHelper.trackEvent(category, action, label, 0,_instance);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the whole grid from sections. Each list gets at most total / cells per row + 1 rows.
	 * The cell loops stop as soon as count reaches the total, so the last row may be partly filled.
	 * An empty list gets its header and no rows.
	 */
	public void fillcontent(){
		/****************** for sub section content ***********************************************/
		for (int i = 0 ; i < sections.size() ;i++) {
			content.setPadding(0, 20, 0, 20);
			// A section with a sub-section list gets text cells that open the swipe screen. A
			// section without one gets thumbnail cells built from its titles.
			if(sections.get(i).getsub_sectionlists()!= null){
				LinearLayout upper_content = new LinearLayout(_instance);
				LinearLayout.LayoutParams upper_content_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				upper_content.setOrientation(LinearLayout.VERTICAL);
				upper_content_params.setMargins(0, 10, 0, 10);
				upper_content.setLayoutParams(upper_content_params);
				LinearLayout title_linear_layout= new LinearLayout(_instance);
				LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				title_linear_layout.setLayoutParams(title_params);
				title_tv = new TextView(_instance);
				title_tv.setPadding(20, 0, 0, 10);
				title_tv.setTextAppearance(_instance,R.style.CodeFont_black);
				title_tv.setText(sections.get(i).getSection());
				title_linear_layout.addView(title_tv);
				upper_content.addView(title_linear_layout);
				int total_subsections = sections.get(i).getsub_sectionlists().size();
				// With 5 sub-sections and 2 per row, rows is 2, so up to 3 rows are tried: 2, 2
				// and 1 cells. With 4 sub-sections, count reaches 4 after the second row, so no
				// empty third row is added.
				int rows = (total_subsections / header_col);
				int count = 0 ;
				for (int a_rows = 0; a_rows <= rows && count < total_subsections; a_rows++) {
					LayoutInflater systemService = (LayoutInflater)_instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					upper_frame= new LinearLayout(_instance);
					// Text rows have a fixed height of 75 px, and their cells share the width
					// through weight 1.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 75);
					params.setMargins(10, 15, 10, 0);
					upper_frame.setLayoutParams(params);
					for(int b_col = 0 ; b_col < header_col ; b_col ++){
						LinearLayout inner_linear_layout= new LinearLayout(_instance);
						final LinearLayout.LayoutParams inner_params = new LinearLayout.LayoutParams(header_width, LayoutParams.FILL_PARENT);
						inner_params.gravity=Gravity.CENTER;
						inner_params.weight=1.0f;
						inner_linear_layout.setGravity(Gravity.CENTER);
						// Every cell after the first gets a 10 px left margin to separate it from
						// its neighbour.
						if(b_col > 0 ){
							inner_params.setMargins(10, 0, 0, 0);
						}
						inner_linear_layout.setBackgroundColor(getResources().getColor(R.color.bg_text_head));
						inner_linear_layout.setLayoutParams(inner_params);
						tv = new TextView(_instance);
						tv.setTextAppearance(_instance, R.style.CodeFont);
						tv.setText(sections.get(i).getsub_sectionlists().get(count).getSubSection_name());
						inner_linear_layout.addView(tv);
						upper_frame.addView(inner_linear_layout);
						// Copies of the current indices are taken because count and i keep
						// changing after the listener is created.
						final int no_count=count;
						final int no_i=i;
						count++;
						inner_linear_layout.setOnClickListener(new View.OnClickListener() {

						  public void onClick(View v) {
						      Bundle dataBundle = new Bundle();
							  dataBundle.putInt("position", no_count);
							  // The whole Section and the tapped index are passed;
							  // Section_swipeActivity reads both keys back.
							  dataBundle.putSerializable("subSection_lists", (Serializable) sections.get(no_i));
							  Intent mainIntent = new Intent(_instance, Section_swipeActivity.class);
							  mainIntent.putExtras(dataBundle);
							  _instance.startActivity(mainIntent);
						  }
						});
						// This break ends a row at the last item, and the check after the row
						// stops further rows from being added.
						if (count == total_subsections) {
							break;
						}
					}
					upper_content.addView(upper_frame);
					if (count == total_subsections) {
						break;
					}
				}
				content.addView(upper_content);

			} else {
				LinearLayout lower_content = new LinearLayout(_instance);
				LinearLayout.LayoutParams lower_content_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lower_content.setOrientation(LinearLayout.VERTICAL);
				lower_content.setGravity(Gravity.CENTER);
				lower_content_params.setMargins(0, 10, 0, 10);
				lower_content.setLayoutParams(lower_content_params);

				LinearLayout title_linear_layout= new LinearLayout(_instance);
				LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				title_params.gravity=Gravity.LEFT;
				title_linear_layout.setLayoutParams(title_params);
				TextView title_tv = new TextView(_instance);
				title_tv.setPadding(20, 0, 0, 10);
				title_tv.setTextAppearance(_instance,R.style.CodeFont_black);
				title_tv.setText(sections.get(i).getSection());
				title_linear_layout.addView(title_tv);
				lower_content.addView(title_linear_layout);

				int total_issues = sections.get(i).gettitles().size();
				// With 7 titles and 4 per row, rows is 1, so the loop builds a row of 4 and then a
				// row of 3.
				int rows = (total_issues / header_col_images);
				int count = 0 ;	
				for (int a_rows = 0; a_rows <= rows && count < total_issues; a_rows++) {
					LayoutInflater inflater = (LayoutInflater)_instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					upper_frame= new LinearLayout(_instance);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 5, 0, 0);
					upper_frame.setLayoutParams(params);
					upper_frame.setGravity(Gravity.CENTER);
					for(int b_col = 0 ; b_col < header_col_images ; b_col ++){
						View rowView = inflater.inflate(R.layout.half_image_view, null);
						TextView title_view = (TextView) rowView.findViewById(R.id.title);
						ImageView storyImage_view = (ImageView) rowView.findViewById(R.id.image);
						RelativeLayout layout = (RelativeLayout)rowView.findViewById(R.id.RL_image);
						rowView.setPadding(15, 15, 15, 0);
						storyImage_view.setPadding(0, paddingtop, 0, 0);
						String title = sections.get(i).gettitles().get(count).getTitleName();
						title_view.setText(title);
						imageUrl = sections.get(i).gettitles().get(count).getThumbnailUrl();
						// The thumbnail view is resized to small_width by small_height, and
						// requestLayout makes the new size take effect.
						storyImage_view.getLayoutParams().width=small_width;
						storyImage_view.getLayoutParams().height=small_height;
						storyImage_view.requestLayout();
						AQuery aq  = new AQuery(storyImage_view);
						// A thumbnail URL equal to the string "false" skips loading, leaving the
						// inflated view's default. Otherwise AQuery loads the image with its
						// memory and file caches on.
						if(!"false".equals(imageUrl)){
							aq.id(storyImage_view).image(imageUrl, true, true);
						}	
						upper_frame.addView(rowView);
						final int no_count = count;
						final int no_i = i;
						count++;
						rowView.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								// Titles are read from sections at tap time, using the captured
								// indices.
								String title_id= sections.get(no_i).gettitles().get(no_count).getTitleID();
								Intent mainIntent = new Intent(_instance, TitleDescriptionActivity.class);
								mainIntent.putExtra("title_id", title_id);
								mainIntent.putExtra("title", sections.get(no_i).gettitles().get(no_count).getTitleName());
								mainIntent.putExtra("description", sections.get(no_i).gettitles().get(no_count).getTitleDescription());
								mainIntent.putExtra("type", sections.get(no_i).gettitles().get(no_count).getType());
								mainIntent.putExtra("category", sections.get(no_i).gettitles().get(no_count).getcategory());
								mainIntent.putExtra("language", sections.get(no_i).gettitles().get(no_count).getlanguage());
								mainIntent.putExtra("vol_id", sections.get(no_i).gettitles().get(no_count).getVolId());
								mainIntent.putExtra("vol_name", sections.get(no_i).gettitles().get(no_count).getVolName());
								mainIntent.putExtra("vol_desc", sections.get(no_i).gettitles().get(no_count).getVolDesc());
								// The screen title passed on is the section name, not the title
								// name.
								mainIntent.putExtra("pageTitle", sections.get(no_i).getSection());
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
			}
		}

	}

	/**
	 * Loads sections off the main thread. All UI work on the result happens in onProgressUpdate,
	 * and onPostExecute is empty.
	 */
	private class ProductListAsync extends
	AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			// While loading, only the spinner is visible; the grid and the empty-state views are
			// hidden.
			progress_bar.setVisibility(View.VISIBLE);
			RL_progress_bar.setVisibility(View.VISIBLE);
			no_file.setVisibility(View.GONE);	
			scroll_content.setVisibility(View.GONE);
			notext.setVisibility(View.GONE);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The loader runs on the worker thread. A single "sections" progress value then moves
			// the UI update onto the main thread.
			SectionsSubsectionsLoader sectionsRequest = new SectionsSubsectionsLoader(_instance,url);
			sections = sectionsRequest.getItemList();
			publishProgress("sections");  
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			progress_bar.setVisibility(View.GONE);
			RL_progress_bar.setVisibility(View.GONE);
			String result = values[0];
			if (result.equals("sections")) {
				// An empty result shows the no-file image, the text and a toast only when the
				// network is down; with a network, everything stays hidden.
				if (sections.isEmpty()) {
					if(!Helper.isNetworkAvailable(_instance)){
						scroll_content.setVisibility(View.GONE);
						RL_progress_bar.setVisibility(View.VISIBLE);
						no_file.setVisibility(View.VISIBLE);
						notext.setVisibility(View.VISIBLE);
						Toast.makeText(_instance, AppConfiguration.getInstance().NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
					}

				} else {
					scroll_content.setVisibility(View.VISIBLE);
					// Clears any earlier cells before filling, so each load renders the list once.
					content.removeAllViews();
					fillcontent();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
	}

}
