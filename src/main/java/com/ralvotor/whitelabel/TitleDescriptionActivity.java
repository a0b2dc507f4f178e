/*
 * Shows one title's detail screen: the latest volume's cover, publisher name and date, up to six
 * earlier issues, up to six clips and an optional push-notification subscribe panel. onCreate
 * reads the title and volume from intent extras and binds the views, then loadcontent fills the
 * header and starts two TitleDescAsync tasks, one loading issues through VolumeLoader and one
 * loading clip JSON through AQuery; each publishes a progress tag that builds its grid on the UI
 * thread. Subscribing toggles a Parse channel named from the app code and title id, and a
 * successful subscribe also registers the title with a server endpoint. Buttons and grid taps open
 * the volume list, clip list, PDF viewer, issue detail or clip gallery, passing extras built from
 * the same fields.
 */
package com.ralvotor.whitelabel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;
import com.ralvotor.whitelabel.FeedActivities.MainActivity;
import com.ralvotor.whitelabel.FeedActivities.Theme3HomeActivity;
import com.ralvotor.whitelabel.core.Clips;
import com.ralvotor.whitelabel.core.ExpandableGridView;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.core.VolumeLoader;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.desgin.sectionswipe.ClipsAdapter;
import com.ralvotor.whitelabel.desgin.sectionswipe.IssueAdapter;
import com.ralvotor.whitelabel.download.Downloader;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.networkmanager.NetworkAvailabilty;
import com.ralvotor.whitelabel.viewer.Document;

import entity.AppConfiguration;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TitleDescriptionActivity extends ActionBarActivity {

	/**
	 * Prefixed to every log line written by this screen.
	 */
	private String TAG = TitleDescriptionActivity.class.getName();
	/**
	 * Used both as the shared-element transition name of the cover image and as the extra key that
	 * launch() puts the image url under.
	 */
	public static final String EXTRA_IMAGE = "TitleDescriptionActivity:iv_latest_vol_image";

	/**
	 * _instance and mContext both hold this activity; anonymous listeners and the async tasks use
	 * them as their context.
	 */
	private TitleDescriptionActivity _instance;
	private LinearLayout ll_subscribe;
	ExpandableGridView recentIssueGridView, recentClipGridView;
	public VolumeLoader prevIssueRequest;
	/**
	 * Null until the PrevIssue task assigns it; detectorientation checks for null before reusing
	 * it.
	 */
	public ArrayList<Volume> prevIssuelist;
	public ArrayList<Volume> recentIssueList;
	/**
	 * Holds at most the first six clips and is the list bound to the clip grid.
	 */
	public ArrayList<Clips> recentClipsMax6;
	/**
	 * Created eagerly so onProgressUpdate and the clip click listener can read it; the Clips
	 * callback clears and refills it instead of replacing it.
	 */
	public ArrayList<Clips> recentClips = new ArrayList<>();

	private TextView tv_subscribe_text;
	private TextView tv_publisher;

	private ImageButton btn_share;
	private ImageView iv_latest_vol_image;
	private ProgressBar progress1;
	private RelativeLayout rl_bl, ll_prev_issue, ll_clips;

	private FancyButton btn_loadmore, btn_loadmoreclips, btn_subscribe;
	FancyButton btn_pdf;
	private TextView tv_head;

	/**
	 * These describe the latest volume; openPDF builds its Document from them.
	 */
	private String vol_id, vol_name, vol_desc, clipsurl;
	String vol_image_url;
	private String title_id, title, type, description, category, language,
			prevIssueurl, section_name;
	String latestTitleDate;
	private TextView tv_productTitle, tv_latestTitleDate;
	private static int header_width, header_col;
	private int col, header_col_images;
	private DisplayMetrics metrics;
	public int screen_width;
	LinearLayout prevContent;
	private TitleDescAsync asc;

	private int small_width;
	private int small_height;

	private static int paddingtop;
	/**
	 * Drives both the subscribe button text and which Parse call onClick makes; set true by
	 * setSubscribeStatus or a successful subscribe, false by a successful unsubscribe.
	 */
	private Boolean alreadySubscribed = false;
	/**
	 * Set only after the server confirms the registration in SaveTitleForSubscribeAsync.
	 */
	private Boolean titleSavedForSubscribe = false;
	/**
	 * Created once in initalizeviews and reused for both subscribe and unsubscribe.
	 */
	private ProgressDialog progressDialog;
	private List<String> subscribedChannels;
	public LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * Kept so onDestroy can cancel a registration that is still running.
	 */
	private SaveTitleForSubscribeAsync _saveTitleAsync;

    AppConfiguration appConfiguration;



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // An icon theme of "light" selects AppThemeDark and any other value AppThemeLight;
        // setTheme has to run before setContentView inflates the layout.
        if (AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }
		setContentView(R.layout.title_description);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
        Helper.setToolbarColor(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Gives the cover image the same transition name launch() uses, so the shared-element
		// animation lands on it.
		ViewCompat.setTransitionName((ImageView) this.findViewById(R.id.iv_latest_vol_image), EXTRA_IMAGE);
        appConfiguration=AppConfiguration.getInstance(this);
		_instance = this;
		mContext = this;

		WLLog.d(TAG + " : onCreate()");

		Bundle extras = getIntent().getExtras();
		title_id = extras.getString("title_id");
		// launch() sends only the image url: an absent type or title is empty, not null.
		type = extras.getString("type", "");
		description = extras.getString("description");
		category = extras.getString("category");
		language = extras.getString("language");
		title = extras.getString("title", "");
		// Defaults to an empty string when absent; loadcontent hides the date view when there is
		// no formatted value.
		latestTitleDate = extras.getString("date", "");
		latestTitleDate = Helper.getVolumeDate(latestTitleDate);
		vol_id = extras.getString("vol_id");
		vol_name = extras.getString("vol_name");
		vol_desc = extras.getString("vol_desc");
		vol_image_url = extras.getString("thumb_image");
		section_name = extras.getString("pageTitle");
		// The action bar shows the pageTitle extra, not the title itself.
		getSupportActionBar().setTitle(section_name);

		// Views must be bound before loadcontent, which writes into them and starts the loaders.
		initalizeviews();


        // Tracking errors are caught so analytics cannot stop the screen from loading.
        try {
            String mscreenName = "/TitleDescription : " + title;
            AnalyticsHelper.trackPageView(mscreenName,this);

        } catch (Exception e) {
            e.printStackTrace();
        }


		WLLog.d(TAG + " : before load_ads()");
		loadcontent();

	}

	@Override
	public void onResume() {
		WLLog.d(TAG + " : onResume()");
		super.onResume();
		load_ads();
		// The panel shows only when a Parse application key is configured, the type is newspaper
		// or magazine (case-insensitive) and push is enabled; an empty type always hides it. The
		// status is rechecked on every resume.
		if (!AppConfiguration.getInstance(this).parseApplicationKey.equalsIgnoreCase("") && (type.equalsIgnoreCase("newspaper") || type.equalsIgnoreCase("magazine"))) {

            if(AppConfiguration.getInstance(this).isPushNotificationEnabled()){
                ll_subscribe.setVisibility(View.VISIBLE);
                setSubscribeStatus();
            }else {
                ll_subscribe.setVisibility(View.GONE);
            }




		} else {
			ll_subscribe.setVisibility(View.GONE);
		}

	}

	private void initalizeviews() {

		recentIssueGridView = (ExpandableGridView) findViewById(R.id.prevIssueGridView);
		recentIssueGridView.setVerticalScrollBarEnabled(false);
		recentIssueGridView.setExpanded(true);

		recentClipGridView = (ExpandableGridView) findViewById(R.id.recentClipGridView);
		recentClipGridView.setVerticalScrollBarEnabled(false);
		recentClipGridView.setExpanded(true);

		tv_publisher = (TextView) findViewById(R.id.tv_publisher);

		btn_loadmore = (FancyButton) findViewById(R.id.btn_loadmore);
		// Color.parseColor throws IllegalArgumentException if the configured bgcolor is not a
		// valid color string.
		btn_loadmore.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
		btn_loadmore.setRadius(4);
		btn_loadmore.setFocusBackgroundColor(Color.parseColor("#dddddd"));

		btn_loadmoreclips = (FancyButton) findViewById(R.id.btn_loadmoreclips);
		btn_loadmoreclips.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
		btn_loadmoreclips.setRadius(4);
		btn_loadmoreclips.setFocusBackgroundColor(Color.parseColor("#dddddd"));

		ll_prev_issue = (RelativeLayout) findViewById(R.id.ll_prev_issue);
		ll_clips = (RelativeLayout) findViewById(R.id.ll_clips);

		btn_pdf = (FancyButton) findViewById(R.id.btn_pdf);
		btn_pdf.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
		btn_pdf.setRadius(4);
		btn_pdf.setFocusBackgroundColor(Color.parseColor("#dddddd"));

        btn_subscribe = (FancyButton) findViewById(R.id.btn_subscribe);
		btn_subscribe.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
		btn_subscribe.setRadius(4);
		btn_subscribe.setFocusBackgroundColor(Color.parseColor("#dddddd"));

		iv_latest_vol_image = (ImageView) findViewById(R.id.iv_latest_vol_image);
		ll_subscribe = (LinearLayout) findViewById(R.id.ll_subscribe);
		tv_subscribe_text = (TextView) findViewById(R.id.tv_subscribe_text);

		tv_latestTitleDate = (TextView) findViewById(R.id.tv_latest_title_date);

		// Both sections stay hidden until their data arrives; if a list comes back empty its
		// section never appears.
		ll_prev_issue.setVisibility(View.GONE);
		ll_clips.setVisibility(View.GONE);

		// Non-cancelable, so the user cannot act while a Parse call is pending; only the
		// SaveCallback dismisses it.
		progressDialog = new ProgressDialog(_instance);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		metrics = Helper.getScreenDisplay(this);
		// This local shadows the public screen_width field, which only onProgressUpdate assigns.
		int screen_width = metrics.widthPixels;
		// Example: a 1080 px wide screen gives (1080 - 110) / 3 = 323 px, and small_height becomes
		// (int)(323 * 1.5) = 484.
		header_width = (screen_width - 110) / 3;
		header_col = 3;
		header_col_images = 3;
		small_width = header_width;
		small_height = (int) ((int) small_width * 1.5);
		col = Helper.getcol(screen_width);


		btn_pdf.setRadius(4);
		btn_pdf.setBorderWidth(1);
		btn_pdf.setBorderColor(getResources().getColor(R.color.black));

		btn_loadmoreclips.setRadius(4);
		btn_loadmoreclips.setBorderWidth(1);
		btn_loadmoreclips.setBorderColor(getResources().getColor(R.color.black));

		btn_loadmore.setRadius(4);
		btn_loadmore.setBorderWidth(1);
		btn_loadmore.setBorderColor(getResources().getColor(R.color.black));

		btn_subscribe.setRadius(4);
		btn_subscribe.setBorderWidth(1);
		btn_subscribe.setBorderColor(getResources().getColor(R.color.black));


        // Button text color follows the icon theme
        Resources res = getResources();
        if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")){
            btn_pdf.setTextColor(res.getColor(R.color.white));
            btn_loadmoreclips.setTextColor(res.getColor(R.color.white));
            btn_loadmore.setTextColor(res.getColor(R.color.white));
            btn_subscribe.setTextColor(res.getColor(R.color.white));
        }else{
            btn_pdf.setTextColor(res.getColor(R.color.black));
            btn_loadmoreclips.setTextColor(res.getColor(R.color.black));
            btn_loadmore.setTextColor(res.getColor(R.color.black));
            btn_subscribe.setTextColor(res.getColor(R.color.black));
        }




	}

	private void load_ads() {
		WLLog.d(TAG + " : load_ads()");
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// The container is cleared first so ads do not stack up across repeated resumes.
		layout.removeAllViews();
		Helper.setAd(layout, _instance, true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WLLog.d(TAG + " : onConfigurationChanged");
		detectorientation();
	}

	/**
	 * Recomputes the column count for the new width and rebuilds the issue grid from the cached
	 * list; only a null or empty list triggers a fresh fetch. The clip grid is left as it is.
	 */
	private void detectorientation() {
		WLLog.d(TAG + " : detectorientation");

		DisplayMetrics metrics = Helper.getScreenDisplay(_instance);
		int screen_width = metrics.widthPixels;

		int col = Helper.getMorecol(screen_width, mContext);
		WLLog.d(TAG + " : getcol" + col);
		if (prevIssuelist != null && !prevIssuelist.isEmpty()) {
			WLLog.d(TAG + " : prevIssuelist size" + prevIssuelist.size());
			loadPrevIssues(col);
		} else {
			asc = new TitleDescAsync();
			asc.execute("PrevIssue");
		}

	}

	/**
	 * Handles only the subscribe button; any other view passed in is ignored.
	 */
	public void onClick(View v) {
		if (v == btn_subscribe) {

            try {



                String mcategory, mLabel, mAction;
                // The category names the action about to happen, e.g. "unsubscribe-title : 42"
                // when already subscribed.
                if (alreadySubscribed) {

                    mcategory = "unsubscribe-title : " + title_id;
                }else {
                    mcategory = "subscribe-title : " + title_id;
                }

                mAction="clicked";


                mLabel="TitleDescriptionScreen";


                // The offline check returns before tracking and before the dialog is shown, so no
                // dialog is left open.
                if (!NetworkAvailabilty.isNetworkAvailable(this)) {
                    Helper.showToast(mContext, "   Internet Connection is not available   ");
                    return;
                }

                AnalyticsHelper.trackEvent(mcategory, mAction, mLabel, 0L, _instance);

				// Both branches show the dialog, then call Parse in the background; state, button
				// text and hint change only when the SaveCallback reports a null exception.
				if (alreadySubscribed) {

					WLLog.d(TAG, "unsubscribing title >>" + title_id);
					WLLog.d(TAG, "chaneel key >> " + getChannelName());

					progressDialog.setMessage("Unsubscribing " + title);
					progressDialog.show();

					ParsePush.unsubscribeInBackground(getChannelName(), new SaveCallback() {

						@Override
						public void done(ParseException arg0) {
							if (arg0 == null) {
								WLLog.d(TAG, " successfully unsubscribed to channel. ");
								alreadySubscribed = false;
								btn_subscribe.setText("SUBSCRIBE");
								Helper.showToast(mContext, "   " + title + " unsubscribed   ");
								tv_subscribe_text.setText("Get notified for upcoming issues");
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							} else {
								WLLog.e(TAG, "failed to unsubscribe for push", arg0);
								Helper.showToast(mContext, "   Failed to unsubscribe.Please try later.   ");
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}

							}
						}

						// Dismisses the dialog if the callback object is garbage-collected while
						// the dialog still shows.
						@Override
						protected void finalize() throws Throwable {
							super.finalize();
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}

					});

				} else {

					WLLog.d(TAG, "subscribing title >>" + title_id);
					WLLog.d(TAG, "chaneel key >> " + getChannelName());

					progressDialog.setMessage("Subscribing " + title);
					progressDialog.show();

					ParsePush.subscribeInBackground(getChannelName(), new SaveCallback() {

						@Override
						public void done(ParseException arg0) {
							if (arg0 == null) {
								WLLog.d(TAG, "successfully subscribed to the broadcast channel.");
								alreadySubscribed = true;
								btn_subscribe.setText("UNSUBSCRIBE");
								Helper.showToast(mContext, "   " + title + " subscribed   ");
								tv_subscribe_text.setText("Turn off notifications");
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								// Server registration follows only a successful subscribe;
								// unsubscribing sends nothing to the server.
								saveTitleSubscription(title_id, appConfiguration.appCode.replace(" ", ""));
							} else {
								WLLog.e(TAG, "failed to subscribe for push", arg0);
								Helper.showToast(mContext, "   Failed to subscribe.Please try later.   ");
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}

							}

						}

						@Override
						protected void finalize() throws Throwable {
							super.finalize();
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}

					});

				}

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

		}
	}

	@SuppressLint("NewApi")
	private void loadcontent() {
		WLLog.d(TAG + " : loadNextScreen starts");

		// Both requests ask for page 1 with 20 records; the grids show at most six of them.
		prevIssueurl = "https://content.example/v1/content/titlevolumes/title_id/" + title_id + "/page/1/record/20";
		clipsurl = "https://content.example/v1/clip/get/title_id/" + title_id + "/page/1/record/20";

		if (latestTitleDate != null && !latestTitleDate.equalsIgnoreCase("")) {
			tv_latestTitleDate.setText(latestTitleDate);
		} else {
			tv_latestTitleDate.setVisibility(View.GONE);
		}

		// Configured prefix and suffix strings are stripped for display; the clip list and PDF
		// document titles use the same stripping.
		tv_publisher.setText(title.replace(AppConfiguration.getInstance(this).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""));

		AQuery aq = new AQuery(_instance);

		// AQuery loads the cover with memory and file caching enabled, showing progressVolumeImage
		// while it loads.
		aq.id(iv_latest_vol_image).progress(R.id.progressVolumeImage).image(vol_image_url, true, true);

		iv_latest_vol_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				openPDF();

			}

		});
		// Two separate task instances run; afterwards asc refers only to the clips task.
		asc = new TitleDescAsync();
		asc.execute("PrevIssue");

		asc = new TitleDescAsync();
		asc.execute("Clips");

		WLLog.d(TAG + " : loadNextScreen ends ");

	}

	/**
	 * Registration is attempted only with a network available; otherwise nothing is sent and
	 * nothing retries it.
	 */
	private void saveTitleSubscription(String title_id, String app_code) {
		if (Helper.isNetworkAvailable(mContext)) {
			_saveTitleAsync = new SaveTitleForSubscribeAsync(title_id, app_code);
			_saveTitleAsync.execute();
		}
	}

	/**
	 * Posts title_id, app_code and platform=android to the subscribe endpoint off the UI thread,
	 * then marks the title as saved when the JSON reply carries a true status.
	 */
	class SaveTitleForSubscribeAsync extends AsyncTask<String, String, String> {
		private String titleId, appCode;

		public SaveTitleForSubscribeAsync(String mTitleId, String mAppCode) {
			titleId = mTitleId;
			appCode = appConfiguration.appCode.replace(" ", "");
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... uri) {
			String saveTitleForSubscribeApiUrl = "https://api.example/v1/" + "whitelabel/subscribe/";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("title_id", titleId));
			nameValuePairs.add(new BasicNameValuePair("app_code", appCode));
			nameValuePairs.add(new BasicNameValuePair("platform", "android"));
			WLLog.d(TAG, "saveTitleForSubscribeApiUrl >>>>>>>nameValuePairs>>>>>>>>>" + nameValuePairs + ">>>>" + saveTitleForSubscribeApiUrl);
			String responseJSON = Downloader.postHttpResponse(saveTitleForSubscribeApiUrl, nameValuePairs);
			WLLog.d(TAG, "responseJSON>>>>>>>>>>>>>>>> " + responseJSON);
			return responseJSON;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result, or a reply without a true status, leaves titleSavedForSubscribe
			// unchanged; malformed JSON is only logged.
			if (result != null) {
				try {

					JSONObject jobj = new JSONObject(result);

					if (jobj.has("status") && jobj.getBoolean("status")) {
						titleSavedForSubscribe = true;
					}

				} catch (Exception e) {
					WLLog.d(TAG, e.toString());
				}
			}
		}

	}



	/**
	 * Compares each channel of the current Parse installation case-insensitively with this title's
	 * channel, stopping at the first match. With no channels listed, alreadySubscribed keeps its
	 * current value; the button and hint text are then set from it.
	 */
	private void setSubscribeStatus() {

		subscribedChannels = ParseInstallation.getCurrentInstallation().getList("channels");
		if (subscribedChannels != null && subscribedChannels.size() > 0) {
			WLLog.d(TAG + " channels list size >>>>" + subscribedChannels.size());
			for (int i = 0; i < subscribedChannels.size(); i++) {
				WLLog.d(TAG + " channels name >>>>" + subscribedChannels.get(i));
				if (subscribedChannels.get(i).equalsIgnoreCase(getChannelName())) {
					alreadySubscribed = true;
					break;
				}
			}
		}

		if (alreadySubscribed) {
			btn_subscribe.setText("UNSUBSCRIBE");
			tv_subscribe_text.setText("Turn off notifications");
		} else {
			btn_subscribe.setText("SUBSCRIBE");
			tv_subscribe_text.setText("Get notified for upcoming issues");
		}

	}

	/**
	 * Example: app code "My App" and title id "42" give "MyApp_42"; subscribe, unsubscribe and the
	 * status check all use this same name.
	 */
	private String getChannelName() {
		return appConfiguration.appCode.replace(" ", "") + "_" + title_id;
	}

	/**
	 * Opens the full issue list for the title; type, category and language are passed unchanged.
	 */
	public void btn_loadmoreClick(View v) {

		Intent mainIntent = new Intent(_instance, VolumeListActivity.class);
		mainIntent.putExtra("title_id", title_id);
		mainIntent.putExtra("category", category);
		mainIntent.putExtra("language", language);
		mainIntent.putExtra("type", type);
		mainIntent.putExtra("title", title);
		_instance.startActivity(mainIntent);

	}

	/**
	 * Only the id and the stripped display title go to the clip list.
	 */
	public void btn_loadmoreclipsClick(View v) {

		Intent mainIntent = new Intent(_instance, ClipsListActivity.class);
		mainIntent.putExtra("title_id", title_id);
		mainIntent.putExtra("title",title.replace(AppConfiguration.getInstance(this).prefixStringToRemove,"").replace(AppConfiguration.getInstance(this).sufixStringToRemove,""));
		_instance.startActivity(mainIntent);
	}

	public void onClickRead(View v) {

		openPDF();

	}

	/**
	 * The cover tap and the read button both end here, opening the latest volume from the fields
	 * read in onCreate.
	 */
	private void openPDF() {
		Document doc = Document.createObject(vol_id, vol_name, "", vol_image_url, type, title_id, title.replace(AppConfiguration.getInstance(_instance).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""), "");
		Intent i = new Intent(_instance, PdfViewerActivity.class);
		i.putExtra("document", doc);
		_instance.startActivity(i);

	}

	private void loadPrevIssues(int col) {
		recentIssueList = new ArrayList<Volume>();
		// Example: 20 fetched volumes show as 6; a list of 4 shows all 4.
		for (int i = 0; i < prevIssuelist.size() && i < 6; i++) {
			recentIssueList.add(prevIssuelist.get(i));
		}

        IssueAdapter issueAdapter=new IssueAdapter(this,R.layout.recent_item,recentIssueList);
		recentIssueGridView.setAdapter(issueAdapter);



		recentIssueGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(_instance, VolumeDescriptionActivity.class);
				// Indexing prevIssuelist by grid position works because recentIssueList holds its
				// first entries in the same order.
				intent.putExtra("productObj", prevIssuelist.get(position));
				intent.putExtra("category", category);
				intent.putExtra("language", language);
				intent.putExtra("type", type);
				intent.putExtra("title", title);


                // Relies on IssueAdapter storing its ViewHolder as the view tag; the holder's
                // image becomes the shared element named "resentIssuesImage".
                IssueAdapter.ViewHolder holder = (IssueAdapter.ViewHolder) view.getTag();
                ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(TitleDescriptionActivity.this,
                                holder.storyImage,
                                "resentIssuesImage");
                ActivityCompat.startActivity(TitleDescriptionActivity.this, intent,
                        options.toBundle());



			}
		});

		// Revealed only once the adapter and click listener are set.
		ll_prev_issue.setVisibility(View.VISIBLE);

	}



	private void loadClips(int col) {

		recentClipsMax6 = new ArrayList<Clips>();
		recentIssueList = new ArrayList<Volume>();
		// Same cap of six as the issue grid.
		for (int i = 0; i < recentClips.size() && i < 6; i++) {
			recentClipsMax6.add(recentClips.get(i));
		}


        final ClipsAdapter clipsAdapter=new ClipsAdapter(this,R.layout.recent_item,recentClipsMax6);
        recentClipGridView.setAdapter(clipsAdapter);

		recentClipGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent i = new Intent(_instance, ClipGalleryActivity.class);
				i.putExtra("position", position);
				// The gallery gets the full clip list with the tapped position, which matches
				// since the grid shows the first six in order.
				i.putExtra("cliplist", recentClips);
				startActivity(i);




			}
		});




		ll_clips.setVisibility(View.VISIBLE);

	}










	/**
	 * Runs one load chosen by its argument, "PrevIssue" or "Clips"; results go into activity
	 * fields and are reported with publishProgress so the grids are built in onProgressUpdate on
	 * the UI thread.
	 */
	private class TitleDescAsync extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {

			WLLog.d(TAG + " : doInBackground starts");
			WLLog.d(TAG + " : doInBackground prevIssueurl " + prevIssueurl);

			if (params[0].equals("PrevIssue")) {
				// prevIssuelist is replaced with the loader's list and "showPrevIssue" is
				// published whether or not it holds any volumes.
				prevIssueRequest = new VolumeLoader(getApplicationContext(), prevIssueurl);
				prevIssuelist = prevIssueRequest.getPreVolArrList();
				publishProgress("showPrevIssue");
			} else if (params[0].equals("Clips")) {
				long expire = -1;
				AQuery aq = new AQuery(mContext);
				// The request is handed to AQuery, whose callback parses the reply; doInBackground
				// continues to return without waiting on it.
				aq.ajax(clipsurl, String.class, expire, new AjaxCallback<String>() {
					public void callback(String url, String html, AjaxStatus status) {

						try {
							// Expects {"status": true, "data": {"clips": [...]}}; a false status
							// publishes nothing, and any parse error is swallowed.
							JSONObject json = new JSONObject(html);
							Boolean statusValue = json.getBoolean("status");
							if (statusValue) {
								JSONObject jsonObjData = json.getJSONObject("data");
								JSONArray jsonClips = jsonObjData.getJSONArray("clips");

								// Cleared before refilling so a repeated load does not duplicate
								// clips.
								recentClips.clear();
								int i;
								for (i = 0; i < jsonClips.length(); i++) {
									recentClips.add(new Clips(jsonClips.getJSONObject(i)));

								}

								publishProgress("showClips");
							}

						} catch (Exception e) {

						}

					}
				});
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {

			DisplayMetrics metrics = Helper.getScreenDisplay(_instance);
			screen_width = metrics.widthPixels;
			// The column count is recomputed from the current width on every update and stored in
			// the col field.
			col = Helper.getMorecol(screen_width, mContext);

			if (values[0].equals("showPrevIssue")) {
				// An empty result shows a toast only when offline; with a network the section
				// simply stays hidden.
				if (prevIssuelist.size() > 0) {
					loadPrevIssues(col);
				} else {
					if (!Helper.isNetworkAvailable(_instance)) {
						Toast.makeText(_instance, AppConfiguration.getInstance(TitleDescriptionActivity.this).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
					}
				}
			} else if (values[0].equals("showClips")) {
				if (recentClips.size() > 0) {
					loadClips(col);
				} else {
					if (!Helper.isNetworkAvailable(_instance)) {
						Toast.makeText(_instance, AppConfiguration.getInstance(TitleDescriptionActivity.this).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {




		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the registration task is cancelled, and only while running; cancel(true) may
		// interrupt its request.
		if (_saveTitleAsync != null && _saveTitleAsync.getStatus() == AsyncTask.Status.RUNNING) {
			WLLog.d(TAG, "destroying _saveTitleAsync >>>>>>>>>>>>>>>>.");
			_saveTitleAsync.cancel(true);
		}
	}

    /**
     * Starts this screen with a shared-element transition from transitionView, putting only the
     * url under EXTRA_IMAGE; the other extras onCreate reads are then absent.
     */
    public static void launch(Activity activity, View transitionView, String url) {
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity,
                        transitionView,
                        EXTRA_IMAGE);


        Intent intent = new Intent(activity, TitleDescriptionActivity.class);
        intent.putExtra(EXTRA_IMAGE, url);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_title_description, menu);

        // Both colors are built and one is chosen: white for a light icon theme, black otherwise.
        Drawable shareIconLight = new IconDrawable(this, Iconify.IconValue.fa_share).colorRes(R.color.white).actionBarSize();
        Drawable shareIconDark = new IconDrawable(this, Iconify.IconValue.fa_share).colorRes(R.color.black).actionBarSize();


        if (AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
            menu.findItem(R.id.action_share).setIcon(shareIconLight);
        } else {
            menu.findItem(R.id.action_share).setIcon(shareIconDark);
        }
		return true;
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When this screen was the only one in its task, a home screen is started so going back
        // does not leave the app; feeds take precedence over ePaper, and with neither enabled
        // nothing is started.
        if (isTaskRoot()) {

            if (AppConfiguration.getInstance(this).feedsEnabled) {

                // The five card themes go to MainActivity, the two Editable themes to
                // Theme3HomeActivity, and any other theme also to MainActivity.
                if (AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("FeaturedCardListTheme") || AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare") || AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithDropDownShare") || AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithTitleOnImage") || AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithImageThenTitle")) {
                    Intent Feeds = new Intent(this, MainActivity.class);
                    startActivity(Feeds);
                    finish();
                } else if (AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("EditableWithoutFeatured") || AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("EditableWithFeatured")) {
                    Intent Feeds = new Intent(this, Theme3HomeActivity.class);
                    startActivity(Feeds);
                    finish();
                } else {
                    Intent Feeds = new Intent(this, MainActivity.class);
                    startActivity(Feeds);
                    finish();
                }

            } else if (AppConfiguration.getInstance(this).ePaperEnabled) {

                WLLog.AppDebugFlag = Helper.isDebuggable(this);
                Intent ePaper;
                // "singletitle" (case-insensitive) picks the single-title home; any other ePaper
                // theme opens the grid HomeActivity.
                if (AppConfiguration.getInstance(this).ePaperTheme.equalsIgnoreCase("singletitle")) {
                    ePaper = new Intent(this, Home_Activity_Single_Title.class);
                } else {
                    ePaper = new Intent(this, HomeActivity.class);
                }
                startActivity(ePaper);
                finish();
            }
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean returnValue = true;
		if (item.getItemId() == android.R.id.home) {
			// The Up button behaves exactly like back, including the task-root handling.
			onBackPressed();
		} else {
			switch (item.getItemId()) {
			case R.id.action_settings:
				Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
				startActivity(intent);
				// Settings starts its screen and still lets the superclass decide the return
				// value.
				returnValue = super.onOptionsItemSelected(item);
				break;
			case R.id.action_share:
				// The share sheet opens first; analytics follows and any failure there is only
				// printed.
				Helper.share(TextHelper.shareSubject(title, title_id, _instance), TextHelper.shareBody(title, title_id, _instance), _instance);

                String mcategory, mLabel, mAction;
                try {
                    mcategory="share-title : " + title_id;

                    mAction="clicked";


                    mLabel="TitleDescriptionScreen";
                    AnalyticsHelper.trackEvent(mcategory, mAction, mLabel, 0L, _instance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;
			}
		}

		// Home and share report the item as handled with true.
		return returnValue;
	}





}
