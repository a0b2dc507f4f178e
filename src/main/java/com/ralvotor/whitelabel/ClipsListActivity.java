/*
 * Shows a paged grid of clips for the title given by the "title_id" and "title" extras. loadClips
 * builds the request URL and fetches it with AQuery. Its callback parses the JSON into
 * recentClips, replacing the list for page 1 and appending for later pages, then creates or
 * refreshes the ClipsAdapter. Pulling down reloads page 1, and pulling up requests the next page,
 * which continues after the id of the last loaded clip. Tapping a clip opens ClipGalleryActivity
 * with the whole list and the tapped position. An ad banner is rebuilt on creation and on every
 * configuration change.
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvotor.whitelabel.core.Clips;
import com.ralvotor.whitelabel.desgin.sectionswipe.ClipsAdapter;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipsListActivity extends ActionBarActivity implements
		AbsListView.OnScrollListener {

	private String TAG = "com.ralvotor.whitelabel.VolumeListActivity";
	public ArrayList<Clips> recentClips = new ArrayList<Clips>();
	private String clipsURL;
	public ClipsAdapter clipsAdapter;
	private GridView gridview;
	private String title;
	public LayoutInflater layoutInflater;
	private ClipsListActivity _instance;
	private DisplayMetrics metrics;
	private RelativeLayout RL_progress_bar;
	private Context mContext;
	/**
	 * Static, so it is shared by every instance of this activity. It holds the page last requested
	 * and is read by the callback to decide between clearing and appending.
	 */
	public static int page_no = 1;
	/**
	 * Total item count recorded the last time the end of the grid was reached while online, so the
	 * same count is not handled twice.
	 */
	private int mPrevTotalItemCount = 0;
	int noloader = 1;
	/**
	 * Makes the no-network toast in onScroll appear once; onResume resets it.
	 */
	private boolean scroll_load = false;
	private RelativeLayout ll_content;
	private String title_id;
	private ProgressBar progress_bar, progress;
	private ImageView no_file;
	private TextView notext;
	private PullToRefreshGridView mPullRefreshGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// iconsPreference
		if (AppConfiguration.getInstance(this).iconsTheme
				.equalsIgnoreCase("light")) {
			setTheme(R.style.AppThemeDark);
		} else {
			setTheme(R.style.AppThemeLight);
		}
		setContentView(R.layout.clips_list);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		Helper.setToolbarColor(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("All Issues : " + title);
		WLLog.d(TAG + " : onCreate");

		_instance = this;

		mContext = this;

		// getting values from caller
		Bundle extras = getIntent().getExtras();
		title_id = extras.getString("title_id");
		title = extras.getString("title");
		getSupportActionBar().setTitle("All Clips : " + title);
		// This plain title replaces the two titles set earlier.
		getSupportActionBar().setTitle(title);

		// Analytics failures are printed and do not stop the screen from being set up.
		try {
			String pageviews = "/VolumeList : " + title;
			AnalyticsHelper.trackPageView(pageviews, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Views must be looked up before loadClips and detectorientation, which both use them.
		initalizeviews();

		loadClips(1, true);

		detectorientation();

	}

	@Override
	public void onResume() {
		scroll_load = false;
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WLLog.d(TAG + " : onConfigurationChanged");
		detectorientation();
	}

	private void load_ads() {
		WLLog.d(TAG + " : load_ads()");
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// Clearing first keeps repeated calls on configuration changes from stacking ad views.
		layout.removeAllViews();
		Helper.setAd(layout, _instance, true);
	}

	private void detectorientation() {

		WLLog.d(TAG + " : detectorientation");

		gridview.invalidate();

		load_ads();
	}

	private void loadClips(int page, boolean isRefreshing) {
		no_file.setVisibility(View.GONE);
		notext.setVisibility(View.GONE);
		// With nothing loaded there is no last clip id to continue from, so a pull-up that would
		// ask for page 2 asks for page 1 instead.
		if (recentClips.isEmpty()) {
			page = 1;
		}
		page_no = page;
		progress_bar.setVisibility(View.VISIBLE);
		RL_progress_bar.setVisibility(View.VISIBLE);
		no_file.setVisibility(View.GONE);
		notext.setVisibility(View.GONE);
		// Only a non-refreshing load hides the grid behind the full-screen progress view.
		if (!isRefreshing) {
			progress.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
		}
		WLLog.d(" doInBackground starts");
		AppConfiguration.getInstance(this);
		AppConfiguration.getInstance(this);
		clipsURL = "https://cdn.clipservice.example/v1/clip/get/title_id/" + title_id;
		// Later pages continue after the last loaded clip
		if (isRefreshing && page_no > 1) {
			clipsURL = clipsURL + "/clip_id/"
					+ recentClips.get(recentClips.size() - 1).getId();
		}
		long expire = -1;
		AQuery aq = new AQuery(mContext);
		aq.ajax(clipsURL, String.class, expire, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String html, AjaxStatus status) {
				// A null or non-JSON body throws, and the catch shows the error state instead.
				try {
					mPullRefreshGridView.onRefreshComplete();
					progress.setVisibility(View.GONE);
					JSONObject json = new JSONObject(html);
					Boolean statusValue = json.getBoolean("status");
					if (statusValue) {
						JSONArray jsonClips = json.getJSONObject("data")
								.getJSONArray("clips");
						// page_no is read when the response arrives, so it reflects the most
						// recent request rather than the one that produced this response.
						if (page_no == 1) {
							recentClips.clear();
						}

						for (int i = 0; i < jsonClips.length(); i++) {
							recentClips.add(new Clips(jsonClips.getJSONObject(i)));
						}

						progress_bar.setVisibility(View.GONE);
						RL_progress_bar.setVisibility(View.GONE);

						if (recentClips.isEmpty()) {
							ll_content.setVisibility(View.GONE);
							gridview.setVisibility(View.GONE);
							RL_progress_bar.setVisibility(View.VISIBLE);
							no_file.setVisibility(View.VISIBLE);
							notext.setVisibility(View.VISIBLE);

							// An empty result while offline also shows a toast, which separates
							// "no clips" from "no connection".
							if (!Helper.isNetworkAvailable(_instance)) {
								AppConfiguration.getInstance(mContext);
								Toast.makeText(_instance,
										AppConfiguration.NO_NETWORK_TOAST,
										Toast.LENGTH_SHORT).show();
							}

						} else {
							ll_content.setVisibility(View.VISIBLE);
							gridview.setVisibility(View.VISIBLE);

							// Page 1 gets a fresh adapter over recentClips. Later pages only
							// notify, because the existing adapter already wraps that same list,
							// which was just appended to.
							if (page_no == 1) {
								clipsAdapter = new ClipsAdapter(_instance,
										R.layout.clip_or_issue_item,
										recentClips);
								gridview.setAdapter(clipsAdapter);

							} else if (clipsAdapter != null) {
								clipsAdapter.notifyDataSetChanged();
							}

						}
					} else {
						showLoadError();
					}
				} catch (Exception e) {
					mPullRefreshGridView.onRefreshComplete();
					e.printStackTrace();
					showLoadError();
				}

			}

			@Override
			public void failure(int code, String message) {
				super.failure(code, message);
				mPullRefreshGridView.onRefreshComplete();
			}
		});
	}

	private void showLoadError() {
		progress.setVisibility(View.GONE);
		progress_bar.setVisibility(View.GONE);
		// Clips that are already loaded stay visible after an error; the empty state appears only
		// when nothing has been loaded.
		if (recentClips.isEmpty()) {
			ll_content.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
			RL_progress_bar.setVisibility(View.VISIBLE);
			no_file.setVisibility(View.VISIBLE);
			notext.setVisibility(View.VISIBLE);
		} else {
			RL_progress_bar.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.VISIBLE);
		}
	}

	private void initalizeviews() {
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview);
		gridview = mPullRefreshGridView.getRefreshableView();
		// AUTO_FIT lets the grid pick its column count from the available width.
		gridview.setNumColumns(GridView.AUTO_FIT);

		progress = (ProgressBar) findViewById(R.id.progressbar);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		RL_progress_bar = (RelativeLayout) findViewById(R.id.RL_progress_bar);
		no_file = (ImageView) findViewById(R.id.nofile);
		notext = (TextView) findViewById(R.id.notext);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(_instance, ClipGalleryActivity.class);
				intent.putExtra("position", position);
				// The whole list and the tapped position are passed, so the gallery can page
				// through every loaded clip.
				intent.putExtra("cliplist", recentClips);

				startActivity(intent);
			}
		});

		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				loadClips(1, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Relative to the last requested page; loadClips falls back to page 1 when the
				// list is empty.
				loadClips(page_no + 1, true);
			}
		});
		mPullRefreshGridView.setOnScrollListener(this);
		ll_content = (RelativeLayout) findViewById(R.id.ll_preissue_content);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The end of the grid is reached when first plus visible covers the total, e.g. 10 + 8 >=
		// 18.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			if (totalItemCount != mPrevTotalItemCount) {

				if (!Helper.isNetworkAvailable(_instance)) {
					if (!scroll_load) {
						AppConfiguration.getInstance(this);
						Toast.makeText(_instance,
								AppConfiguration.NO_NETWORK_TOAST,
								Toast.LENGTH_SHORT).show();
						scroll_load = true;
					}
				} else {
					// No load starts here; the count is recorded only when online, so reaching the
					// same end again while offline still goes through the once-only toast check.
					mPrevTotalItemCount = totalItemCount;
					noloader = 0;
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_epaper_common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar's up arrow behaves like the back button.
		if (item.getItemId() == android.R.id.home){
			onBackPressed();
			return true;
		}else {
			switch (item.getItemId()) {
			case R.id.action_settings:
				Intent intent = new Intent(getBaseContext(),
						SettingsActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
			// Settings and unknown items both fall through to the superclass after any handling.
			return super.onOptionsItemSelected(item);
		}
	}

}
