/*
 * Loads a list of sections from a remote collection in the background and shows a detail screen
 * for the first title of the "Daily Newspaper" section. It also lays out the titles of the
 * "Supplements" section as a grid of thumbnails. onCreate binds the views and computes the column
 * count from the screen width, then starts ProductListAsync. That task fetches the sections, and
 * its onProgressUpdate runs fillcontent on the UI thread, which ends by calling loadPrevIssues.
 * The fields that fillcontent fills (title_id, type, category, productObj and the rest) are shared
 * state read later by onClick and by the grid's click listeners. A configuration change recomputes
 * the columns and rebuilds the grid from the sections already loaded.
 */
package com.ralvotor.whitelabel.desgin.descriptive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ralvotor.whitelabel.CustomMenuActivity;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.VolumeDescriptionActivity;
import com.ralvotor.whitelabel.VolumeListActivity;
import com.ralvotor.whitelabel.core.MarketingPromotion;
import com.ralvotor.whitelabel.core.Section;
import com.ralvotor.whitelabel.core.SectionsLoader;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.core.VolumeLoader;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.viewer.Document;

import entity.AppConfiguration;

import java.util.ArrayList;

public class Home_descriptiveDetailActivity extends Activity {

	/**
	 * Assigned by the background task and read on the UI thread only after publishProgress. It
	 * stays null until the load finishes, which is why onConfigurationChanged checks it first.
	 */
	public ArrayList<Section> sections;
	private String TAG = "Home_descriptiveDetailActivity";
	private String title_id, category, language, vol_id, vol_name, vol_desc,
			vol_pubdate, title, type, vol_thumbanil, title_desc, section_name;
	// UI Elements
	private TextView tv_head, tv_publisher, tv_productPubDate, tv_title,
			notext, tv_Section_name, tv_section, tv_cat_lang;
	private Button btn_read, btn_issues;
	private ImageView iv_product, no_file;
	private RelativeLayout RL_progress_bar, rl_bl;
	private ProgressBar progress_bar, progress1;
	private Home_descriptiveDetailActivity _instance;
	private ProductListAsync asc;
	private ImageButton btn_share;
	public ArrayList<Volume> prevIssuelist;
	private ProgressBar img_progress_bar;
	/**
	 * col is the number of thumbnails per grid row, recomputed in detectorientation.
	 * loadPrevIssues divides by it, so it must be above zero whenever the grid is built.
	 */
	public int col, screen_width;
	private String prevIssueurl, section_name_mag;
	public VolumeLoader prevIssueRequest;
	public LayoutInflater layoutInflater;
	private ScrollView scroll_content;
	private LinearLayout ll_iv_product, ll_prev_issue;
	private Volume productObj;
	private TableLayout tbl_previousVolContent;
	private TextView tv_productTitle, tv_issue;
	/**
	 * Holds the titles of the "Supplements" section. It stays null if no section has that name,
	 * and then loadPrevIssues adds no rows.
	 */
	private ArrayList<Volume> mag_sectionlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_descriptive);
		_instance = this;

		try {
			String body;
			// Analytics page view
			body = "/Home";
			// Tracking is wrapped so that an analytics failure is only printed and screen setup
			// continues.
			AnalyticsHelper.trackPageView(body, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The order matters: detectorientation clears the table view, so the views must be bound
		// first. It also sets col, which fillcontent later uses through the background task.
		initalizeviews();
		detectorientation();
		loadcontent();
		loadMarketingPromotions();
	}

	private void loadMarketingPromotions() {
		// Promotions are requested only when a network is available; otherwise the skip is just
		// logged.
		if (Helper.isNetworkAvailable(_instance)) {

			MarketingPromotion mp = new MarketingPromotion();
			mp.loadprmotions(getApplicationContext(), _instance);

		} else {
			WLLog.i(TAG, "Network not available for promotion");
		}

	}

	private void load_ads() {

		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// Removing existing children first keeps the repeated calls from onResume and
		// onConfigurationChanged from stacking one ad on top of another.
		layout.removeAllViews();
		Helper.setAd(layout, _instance, true);

	}

	@Override
	public void onResume() {
		super.onResume();
		WLLog.d(TAG + " : onResume");
		load_ads();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		WLLog.d(TAG + " : onConfigurationChanged");
		// detectorientation empties the grid table before fillcontent rebuilds it with the new
		// column count, so rows are not duplicated. The check skips the rebuild when loading has
		// not finished or returned nothing.
		detectorientation();
		if (sections != null && !sections.isEmpty()) {
			fillcontent();
		}
		load_ads();

	}

	private void detectorientation() {

		tbl_previousVolContent.removeAllViews();
		WLLog.d(TAG + " : detectorientation");
		DisplayMetrics display = Helper.getScreenDisplay(_instance);
		// The column count depends only on the current width in pixels, so rotating the device can
		// change it.
		col = Helper.getcol(display.widthPixels);
		WLLog.d(TAG + " : getcol" + col);

	}

	public void onClick(View v) {

		// Handlers are chosen by comparing the clicked view with the stored widgets. The values
		// they send come from fillcontent, and the share button stays hidden until those values
		// are set.
		if (v == btn_share) {

			Helper.share(
					TextHelper.shareSubject(title, title_id, _instance),
					TextHelper.shareBody(title, title_id, _instance), _instance);
			// Sharing has already been started at this point; a failure while tracking the event
			// is printed and not passed on.
			try {
				String action = "share-title : " + title_id;
				String category = "clicked";
				String label = "TitleDescriptionScreen";
				AnalyticsHelper.trackEvent(action, category, label, 0,
						_instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == btn_read) {

			// The reader document gets only the volume id and name, the type and the title id; the
			// remaining fields are passed as empty strings.
			Document doc = Document.createObject(vol_id, vol_name, "", "",
					type, title_id, "", "");

			Intent i = new Intent(_instance, PdfViewerActivity.class);
			i.putExtra("document", doc);
			_instance.startActivity(i);

		} else if (v == btn_issues) {

			Intent mainIntent = new Intent(_instance, VolumeListActivity.class);
			mainIntent.putExtra("title_id", title_id);
			mainIntent.putExtra("category", category);
			mainIntent.putExtra("language", language);
			mainIntent.putExtra("type", type);
			mainIntent.putExtra("title", title);
			_instance.startActivity(mainIntent);

		} else if (v == iv_product) {

			Intent intent = new Intent(_instance, VolumeDescriptionActivity.class);
			intent.putExtra("productObj", productObj);
			intent.putExtra("category", category);
			intent.putExtra("language", language);
			intent.putExtra("type", type);
			intent.putExtra("title", title);
			startActivity(intent);

		}
	}

	private void loadcontent() {

		// An AsyncTask instance can execute only once, so a new one is created for every load.
		asc = new ProductListAsync();
		asc.execute();

	}

	@SuppressLint("NewApi")
	private void fillcontent() {

		// Sections are matched by exact name. If a name appears more than once, the later section
		// overwrites the fields set by the earlier one. Only the first title of the newspaper
		// section is used.
		for (int i = 0; i < sections.size(); i++) {
			if (sections.get(i).getSection().equals("Daily Newspaper")) {
				title_id = sections.get(i).gettitles().get(0).getTitleID();
				title = sections.get(i).gettitles().get(0).getTitleName();
				type = sections.get(i).gettitles().get(0).getType();
				title_desc = sections.get(i).gettitles().get(0)
						.getTitleDescription();
				category = sections.get(i).gettitles().get(0).getcategory();
				language = sections.get(i).gettitles().get(0).getlanguage();
				vol_id = sections.get(i).gettitles().get(0).getVolId();
				vol_name = sections.get(i).gettitles().get(0).getVolName();
				vol_desc = sections.get(i).gettitles().get(0).getVolDesc();
				vol_pubdate = sections.get(i).gettitles().get(0)
						.getVolPublishDate();
				vol_thumbanil = sections.get(i).gettitles().get(0)
						.getThumbnailUrl();
				section_name = sections.get(i).getSection();
				productObj = sections.get(i).gettitles().get(0);
				
				tv_section.setText(sections.get(i).getSection());
			} else if (sections.get(i).getSection().equals("Supplements")) {
				section_name_mag = sections.get(i).getSection();
				tv_Section_name.setText(section_name_mag);
				mag_sectionlist = sections.get(i).gettitles();
			}
		}

		// If no "Daily Newspaper" section was found, these fields keep their earlier values, which
		// are null on the first load.
		tv_cat_lang.setText(category + " | " + language);
		tv_publisher.setText(title);
		tv_productPubDate.setText("Published: "
				+ Helper.getVolumeDate(vol_pubdate));

		String image_url = vol_thumbanil;
		AQuery aq = new AQuery(_instance);
		if (vol_desc != null && !vol_desc.isEmpty()) {
			tv_issue.setText(vol_desc);
		} else {
			tv_issue.setText("No Description Available");
		}
		tv_title.setText(title_desc);

		// The container's height is assigned twice, so it ends up at the thumbnail height. The
		// image gets the thumbnail width and height. requestLayout is needed because editing the
		// layout params in place does not trigger a new layout.
		ll_iv_product.getLayoutParams().height = Helper
				.getThumbWidth(_instance);
		iv_product.getLayoutParams().width = Helper.getThumbWidth(_instance);
		ll_iv_product.getLayoutParams().height = Helper
				.getThumbHeight(_instance);
		iv_product.getLayoutParams().height = Helper.getThumbHeight(_instance);
		ll_iv_product.requestLayout();
		iv_product.requestLayout();

		// The bitmap is loaded with memory and file caching turned on. The callback hides the
		// spinner in every case. When no bitmap arrives, it hides both the image and its container
		// so that no empty frame remains.
		aq.id(R.id.iv_product).image(image_url, true, true, 0, 0,
				new BitmapAjaxCallback() {
					public void callback(String url, ImageView iv, Bitmap bm,
							AjaxStatus status) {
						img_progress_bar.setVisibility(View.GONE);
						if (bm != null) {
							iv.setImageBitmap(bm);
						} else {
							ll_iv_product.setVisibility(View.GONE);
							iv.setVisibility(View.GONE);
						}
					}
				});
		// The share button is shown only now, because its subject and body need title and
		// title_id, which were just set.
		btn_share.setVisibility(View.VISIBLE);
		// The grid is built last, after the loop above has assigned mag_sectionlist.
		loadPrevIssues(col);

	}

	private void initalizeviews() {
		iv_product = (ImageView) findViewById(R.id.iv_product);
		tv_publisher = (TextView) findViewById(R.id.tv_publisher);
		tv_cat_lang = (TextView) findViewById(R.id.tv_cat_lang);
		tbl_previousVolContent = (TableLayout) findViewById(R.id.tbl_previousVolContent);
		ll_prev_issue = (LinearLayout) findViewById(R.id.ll_prev_issue);
		btn_read = (Button) findViewById(R.id.btn_read);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		tv_head = (TextView) findViewById(R.id.tv_head);
		btn_issues = (Button) findViewById(R.id.btn_issues);
		btn_issues.setText("All Issues");
		tv_head.setText(AppConfiguration.getInstance(this).appName);
		tv_Section_name = (TextView) findViewById(R.id.bt_previousissue_header);
		img_progress_bar = (ProgressBar) findViewById(R.id.img_progress_bar);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		RL_progress_bar = (RelativeLayout) findViewById(R.id.RL_progress_bar);
		no_file = (ImageView) findViewById(R.id.nofile);
		notext = (TextView) findViewById(R.id.notext);
		scroll_content = (ScrollView) findViewById(R.id.scroll_content);
		ll_iv_product = (LinearLayout) findViewById(R.id.ll_iv_product);
		tv_section = (TextView) findViewById(R.id.tv_section);
		tv_productPubDate = (TextView) findViewById(R.id.tv_productPubDate);
		btn_share.setVisibility(View.GONE);
		tv_issue=(TextView)findViewById(R.id.tv_issue);
		tv_title=(TextView)findViewById(R.id.tv_title);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key opens the custom menu and reports the key as handled; every other key goes
		// to the default handling.
		boolean resolved = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			Intent mainIntent = new Intent(_instance, CustomMenuActivity.class);
			_instance.startActivity(mainIntent);
			break;
		default:
			resolved = super.onKeyUp(keyCode, event);
			break;
		}
		return resolved;

	}

	/**
	 * The result is delivered through a progress update instead of onPostExecute. onProgressUpdate
	 * runs on the UI thread after doInBackground has assigned sections, so the list is set before
	 * it is read.
	 */
	private class ProductListAsync extends AsyncTask<String, String, Boolean> {
		protected void onPreExecute() {

			// The content and the empty-state views are hidden while loading, so only the progress
			// indicators are visible.
			img_progress_bar.setVisibility(View.VISIBLE);
			progress_bar.setVisibility(View.VISIBLE);
			RL_progress_bar.setVisibility(View.VISIBLE);
			no_file.setVisibility(View.GONE);
			notext.setVisibility(View.GONE);
			scroll_content.setVisibility(View.GONE);

		}

		protected Boolean doInBackground(String... params) {
			// The request URL ends with the collection name from the app configuration.
			String url = "https://cdn.example/v1/collection/getmeta/pub_slug/"+AppConfiguration.getInstance(getApplicationContext()).epapercollection;
			WLLog.d(TAG + " : doInBackground starts" + " url " + url);

			SectionsLoader sectionsRequest = new SectionsLoader(
					getApplicationContext(), url);
			sections = sectionsRequest.getItemList();

			publishProgress("sections");// Calling publish progress

			WLLog.d(TAG + " : doInBackground ends");

			// The returned value is not used; onPostExecute does nothing.
			return null;
		}

		protected void onPostExecute(Boolean success) {

		}

		protected void onProgressUpdate(String... progress) {
			// Both progress indicators are hidden whatever the outcome.
			progress_bar.setVisibility(View.GONE);
			RL_progress_bar.setVisibility(View.GONE);

			if (progress[0].equals("sections")) {

				// With an empty list and no network, the empty-state image, the text and a toast
				// are shown. With an empty list but a network, the content simply stays hidden and
				// no message appears.
				if (sections.isEmpty()) {
					if (!Helper.isNetworkAvailable(_instance)) {
						RL_progress_bar.setVisibility(View.VISIBLE);
						no_file.setVisibility(View.VISIBLE);
						notext.setVisibility(View.VISIBLE);
						AppConfiguration.getInstance();
						Toast.makeText(_instance,
								AppConfiguration.NO_NETWORK_TOAST,
								Toast.LENGTH_SHORT).show();

					}

				} else {

					scroll_content.setVisibility(View.VISIBLE);
					// The table is cleared before it is filled, so a repeated fill does not append
					// a second grid.
					tbl_previousVolContent.removeAllViews();
					fillcontent();

				}

			}

		}

	}

	private void loadPrevIssues(int col) {
		int id = 0;

		AQuery aq = new AQuery(_instance);
		layoutInflater = (LayoutInflater) _instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prevIssuelist = mag_sectionlist;
		// an empty list would otherwise index past its end in the first row
		if (prevIssuelist != null && !prevIssuelist.isEmpty()) {
			int totalIssues = prevIssuelist.size();
			// The outer loop may run rows + 1 times, and the count checks end it early. With 7
			// issues and 3 columns, rows is 2: row 0 holds items 0 to 2, row 1 holds 3 to 5, and
			// row 2 holds item 6 before the loop breaks. With 6 issues, the loop stops after row
			// 1, so no empty row is added.
			int rows = totalIssues / col;
			WLLog.d(TAG + " : totalIssues " + totalIssues);
			int count = 0;
			TableRow tablerow;

			for (int i = 0; i <= rows; i++) {
				tablerow = new TableRow(_instance);
				tablerow.setBackgroundResource(R.drawable.gradient_bg);
				tablerow.setLayoutParams(new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				for (int j = 0; j < col; j++) {
					View view;
					String image_url;
					Helper.getVolumeDate(prevIssuelist.get(count)
							.getVolPublishDate());
					image_url = prevIssuelist.get(count).getThumbnailUrl();
					view = layoutInflater.inflate(
							R.layout.volume_tableholder, null);
					view.setBackgroundResource(R.drawable.list_selector);
					ImageView iv_productImage = (ImageView) view
							.findViewById(R.id.iv_productImage);
					tv_productTitle = (TextView) view
							.findViewById(R.id.tv_productTitle);
					progress1 = (ProgressBar) view.findViewById(R.id.progress);
					rl_bl = (RelativeLayout) view.findViewById(R.id.rl_bl);

					rl_bl.setPadding(10, 30, 10, 0);
					
					// Grid thumbnails are 9/10 of the main thumbnail height, with a width of 0.8
					// times that height. For example, a thumbnail height of 200 gives 180 by 144.
					int small_height = (int) ((Helper
							.getThumbHeight(_instance) * 9) / 10);
					int thumb_width = (int) ((Helper
							.getThumbWidth(_instance) * 9) / 10);

					iv_productImage.getLayoutParams().height = small_height;
					iv_productImage.getLayoutParams().width = (int) (small_height * 0.8);
					iv_productImage.requestLayout();
					tv_productTitle.setText(prevIssuelist.get(count)
							.getTitleName());

					// A URL that is the text "null" or is 4 characters or fewer is treated as
					// missing, and the placeholder drawable is shown instead.
					if (!image_url.equalsIgnoreCase("null")
							&& image_url.length() > 4) {
						((AQuery) (aq.id(iv_productImage).progress(progress1)))
								.image(image_url, true, true);
					} else {
						((AQuery) (aq.id(iv_productImage))).image(image_url,
								false, false, 0, R.drawable.noimageavailable);
					}

					// id and count both start at 0 and rise together, so each view's id equals its
					// index in prevIssuelist. The click listener relies on this to pick the right
					// volume.
					view.setId(id);

					view.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							Intent intent = new Intent(_instance,
									TitleDialogDescriptionActivity.class);
							// The list is read at click time, so the lookup uses whatever list the
							// field holds when the user taps.
							intent.putExtra("productObj",
									prevIssuelist.get(v.getId()));
							intent.putExtra("category", category);
							intent.putExtra("language", language);
							intent.putExtra("type", type);
							intent.putExtra("title", title);
							startActivity(intent);

						}
					});
					tablerow.addView(view);
					id = id + 1;
					count = count + 1;
					// Stops filling the row once the last issue is placed, which keeps count from
					// indexing past the end of the list.
					if (count == totalIssues)
						break;

				}

				tbl_previousVolContent.addView(tablerow);
				// Ends the outer loop after the last partial or full row has been added.
				if (count == totalIssues)
					break;
			}

		}

	}

}
