/*
 * Shows the home screen for the single newspaper or magazine title set in the app configuration.
 * onCreate builds the views and fetches the title detail. On success the callback fills the title
 * fields and calls showContent, which loads the cover image, sets the push-subscribe panel and
 * starts two background tasks: one for up to six previous issues and one for up to six clips. The
 * subscribe button joins or leaves a Parse push channel made from the app code and title id, then
 * reports a new subscription to the server. Menu items and the back key lead to other screens.
 */
package com.ralvotor.whitelabel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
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
import android.widget.ScrollView;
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
import com.ralvotor.whitelabel.core.MarketingPromotion;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.core.VolumeLoader;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.desgin.sectionswipe.ClipsAdapter;
import com.ralvotor.whitelabel.desgin.sectionswipe.IssueAdapter;
import com.ralvotor.whitelabel.download.Downloader;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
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

/**
 * Most screen state lives in instance fields shared by the network callbacks, the background tasks
 * and the click handlers. Any handler that reads title data relies on loadContent having filled
 * those fields first.
 */
public class Home_Activity_Single_Title extends ActionBarActivity {
	/**
	 * These fields stay null until the title-detail callback in loadContent sets them, so
	 * showContent, openPDF and the load-more handlers only work after that response has arrived.
	 */
	private String title_id;
	private String type;
	private String title;
	private String description;
	private String category;
	private String language;
	private String vol_id;
	private String vol_name;
	String vol_image_url;
	/**
	 * Both URLs are built from title_id in showContent and read by TitleDescAsync, so they must be
	 * set before either task starts.
	 */
	private String prevIssueurl;
	private String clipsurl;
	private ImageView iv_latest_vol_image;
	String latestTitleDate;
	private TextView tv_publisher, tv_latestTitleDate;
	private TextView tv_productTitle;
	private RelativeLayout ll_prev_issue, ll_clips, rl_bl;
	private FancyButton btn_loadmore, btn_loadmoreclips, btn_subscribe;
	private TextView tv_head;
	private Context mContext;

	LinearLayout prevContent;
	private ProgressDialog progressDialog;
	/**
	 * Points to this activity, so inner classes and callbacks can use it as a Context without
	 * writing the qualified outer reference.
	 */
	private Home_Activity_Single_Title _instance;
	private TitleDescAsync asc;
	private ProgressBar progress1;
	private String TAG = "com.ralvotor.whitelabel.TitleDescriptionActivity";
	private ImageButton btn_share;
	/**
	 * The header values are static, so they are shared by every instance of this screen, and each
	 * call to initalizeviews overwrites them.
	 */
	private static int header_width, header_col, paddingtop;
	/**
	 * Filled by the PrevIssue task with the full list from VolumeLoader. The grid shows only its
	 * first six entries, but item clicks index into this list directly.
	 */
	public ArrayList<Volume> prevIssuelist;
	public ArrayList<Clips> recentClipsMax6;
	public VolumeLoader prevIssueRequest;
	ExpandableGridView recentIssueGridView, recentClipGridView;
	public ArrayList<Volume> recentIssueList;
	/**
	 * Created here so the clips callback can clear and refill it. The gallery screen receives this
	 * whole list, not just the six shown.
	 */
	public ArrayList<Clips> recentClips = new ArrayList<Clips>();
	private int small_width, small_height, col;
	public int screen_width;
	public LayoutInflater layoutInflater;
	private int header_col_images;
	private List<String> subscribedChannels;
	/**
	 * Starts false. setSubscribeStatus can set it to true from the installation's channel list,
	 * and the Parse callbacks switch it on each successful subscribe or unsubscribe. It decides
	 * which action the button takes and its label.
	 */
	private Boolean alreadySubscribed = false;
	AppConfiguration appConfiguration;
	private SaveTitleForSubscribeAsync _saveTitleAsync;
	/**
	 * Set only when the server accepts the subscription POST made after a successful push
	 * subscribe.
	 */
	private Boolean titleSavedForSubscribe = false;
	/**
	 * Used both as the shared-element transition name and as the Intent extra key in launch.
	 */
	public static final String EXTRA_IMAGE = "TitleDescriptionActivity:iv_latest_vol_image";
	private LinearLayout ll_subscribe;
	private TextView tv_subscribe_text;
	private DisplayMetrics metrics;
	ScrollView sv_content;
	RelativeLayout rl_noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme only takes effect if it is called before setContentView inflates the layout. A
		// "light" icon theme selects the dark app theme, and any other value selects the light
		// one.
		if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")){
			setTheme(R.style.AppThemeDark);
		} else {
			setTheme(R.style.AppThemeLight);
		}
		
		setContentView(R.layout.activity_home_single_issue);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		// Set the color of toolbar
		Helper.setToolbarColor(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		appConfiguration = AppConfiguration.getInstance(this);
		_instance = this;
		mContext = Home_Activity_Single_Title.this;
		WLLog.d(TAG + " : onCreate()");
		getSupportActionBar().setTitle("");
		toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
		toolbarIcon.setImageResource(R.drawable.splash_text);
		// Views must be bound before loadContent, because its callback and showContent write to
		// them straight away.
		initalizeviews();

		WLLog.d(TAG + " : before load_ads()");

		loadContent();

		try {
			String pageviews = "/Home";
			AnalyticsHelper.trackPageView(pageviews, _instance);

		} catch (Exception e) {
			e.printStackTrace();
		}

		//show Marketing promotions
		this.loadMarketingPromotions();
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// super.onBackPressed runs first and normally finishes this screen. The routing below only
		// runs when this screen is the only one in the task and was opened from a notification, so
		// the user lands on a home screen instead of leaving the app.
		boolean isNotification = getIntent().getBooleanExtra("isNotification",false);
		if(isTaskRoot() && isNotification){
			// When feeds are enabled, the two editable home themes open Theme3HomeActivity. The
			// five card themes and any other value open MainActivity.
			if (AppConfiguration.getInstance(this).feedsEnabled) {

				if (AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("FeaturedCardListTheme")
						||AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare")
						|| AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithDropDownShare")
						|| AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithTitleOnImage")
						|| AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithImageThenTitle")
						) {

				Intent Feeds = new Intent(this, MainActivity.class);
				startActivity(Feeds);
				finish();

			} else if (AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("EditableWithoutFeatured")
					|| AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("EditableWithFeatured")) {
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
			Intent ePaper = null;

			if (AppConfiguration.getInstance(this).ePaperTheme.equalsIgnoreCase("singletitle"))
				ePaper = new Intent (this, Home_Activity_Single_Title.class);
			else
				ePaper = new Intent (this, HomeActivity.class);

			startActivity(ePaper);
			finish();
		}
	}
		finish();
	}

	/**
	 * Promotions are requested only when a network is available. Otherwise the call is skipped and
	 * only a log line is written.
	 */
	private void loadMarketingPromotions() {
		if(Helper.isNetworkAvailable(_instance)) {
			MarketingPromotion mp = new MarketingPromotion();
			mp.loadprmotions(getApplicationContext(), _instance);
		}else {WLLog.i(TAG,"Network not available for promotion");}
	}

	@Override
	public void onResume() {
		WLLog.d(TAG + " : onResume()");
		super.onResume();
		// The ad is reloaded on each resume, so coming back to the screen refreshes it.
		load_ads();
	}

	private void initalizeviews() {

		recentIssueGridView = (ExpandableGridView) findViewById(R.id.prevIssueGridView);
		recentIssueGridView.setVerticalScrollBarEnabled(false);
		recentIssueGridView.setExpanded(true);
		recentClipGridView = (ExpandableGridView) findViewById(R.id.recentClipGridView);
		recentClipGridView.setVerticalScrollBarEnabled(false);
		recentClipGridView.setExpanded(true);
		this.sv_content = (ScrollView)findViewById(R.id.ll_content);
		rl_noData = (RelativeLayout)findViewById(R.id.RL_no_file);
		tv_publisher = (TextView) findViewById(R.id.tv_publisher);

		btn_loadmore = (FancyButton) findViewById(R.id.btn_loadmore);
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
		// configured bgcolor must be a valid colour such as "#RRGGBB".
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

		this.btn_subscribe = (FancyButton) findViewById(R.id.btn_subscribe);
		btn_subscribe.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
		btn_subscribe.setRadius(4);
		btn_subscribe.setFocusBackgroundColor(Color.parseColor("#dddddd"));
		this.iv_latest_vol_image = (ImageView) findViewById(R.id.iv_latest_vol_image);

		this.ll_subscribe = (LinearLayout) findViewById(R.id.ll_subscribe);
		this.tv_subscribe_text = (TextView) findViewById(R.id.tv_subscribe_text);
		this.tv_latestTitleDate = (TextView) findViewById(R.id.tv_latest_title_date);

		// Both sections start hidden. loadPrevIssues and loadClips show them only once their data
		// is non-empty.
		ll_prev_issue.setVisibility(View.GONE);
		ll_clips.setVisibility(View.GONE);

		// This one dialog is reused for both subscribe and unsubscribe. It cannot be cancelled, so
		// it stays up until the Parse callback dismisses it.
		progressDialog = new ProgressDialog(_instance);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		metrics = Helper.getScreenDisplay(this);
		// Three header columns share the width minus 110 px. For a 1080 px screen that gives (1080
		// - 110) / 3 = 323, and small_height = (int)(323 * 1.5) = 484.
		int screen_width = metrics.widthPixels;
		header_width = ((screen_width - 110) / 3);
		header_col = 3;
		header_col_images = 3;
		small_width = (int) header_width;
		small_height = (int) (small_width * 1.5);
		// This column count is replaced in onProgressUpdate by Helper.getMorecol before the grids
		// are filled.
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

		// Button text follows the icon theme: white for "light", black otherwise. This matches the
		// dark or light app theme chosen in onCreate.
		if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")){
			btn_pdf.setTextColor(getResources().getColor(R.color.white));
			btn_loadmoreclips.setTextColor(getResources().getColor(R.color.white));
			btn_loadmore.setTextColor(getResources().getColor(R.color.white));
			btn_subscribe.setTextColor(getResources().getColor(R.color.white));
		} else {
			btn_pdf.setTextColor(getResources().getColor(R.color.black));
			btn_loadmoreclips.setTextColor(getResources().getColor(R.color.black));
			btn_loadmore.setTextColor(getResources().getColor(R.color.black));
			btn_subscribe.setTextColor(getResources().getColor(R.color.black));
		}
		
		

	}

	/**
	 * removeAllViews runs before each insert, so repeated resumes replace the ad rather than
	 * stacking several in the container.
	 */
	private void load_ads() {
		WLLog.d(TAG + " : load_ads()");
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		layout.removeAllViews();
		Helper.setAd(layout, _instance, true);
	}

	/**
	 * Handles only the subscribe button. The local final copy lets the Parse callbacks update its
	 * text. Any exception thrown while setting up the request is caught and ignored.
	 */
	public void onClick(View v) {
		final FancyButton btn_subscribe = this.btn_subscribe;
		try {
			if (v == btn_subscribe) {
				String category = "";
				// The analytics category records which action the tap starts, based on the
				// subscription state before the tap.
				if (this.alreadySubscribed) {
					category = "unsubscribe-title : " + this.title_id;
				} else {
					category = "subscribe-title : " + this.title_id;
				}
				String action = "clicked";
				String label = "TitleDescriptionScreen";
				if (NetworkAvailabilty.isNetworkAvailable(this)) {
					AnalyticsHelper.trackEvent(category, action, label, 0, _instance);
					if (this.alreadySubscribed) {
						WLLog.d(TAG, "unsubscribing title >>" + this.title_id);
						WLLog.d(TAG, "chaneel key >> " + getChannelName());
						progressDialog.setMessage("Unsubscribing " + title);
						progressDialog.show();

						// On success this flips the state back and resets the button and hint
						// text. Both branches dismiss the dialog, so a failed call leaves the
						// subscription unchanged.
						ParsePush.unsubscribeInBackground(getChannelName(), new SaveCallback() {

							@Override
							public void done(ParseException arg0) {
								if (arg0 == null) {
									WLLog.d(TAG, " successfully unsubscribed to channel. ");
									alreadySubscribed = false;
									btn_subscribe.setText("SUBSCRIBE");
									Helper.showToast(mContext, "   " + title +" unsubscribed   ");
									tv_subscribe_text.setText("Get notified for upcoming issues");
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								} else {
									WLLog.e(TAG, "failed to unsubscribe for push", arg0);
									Helper.showToast( mContext,
											"   Failed to unsubscribe.Please try later.   ");
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								}
							}
						});
					} else {
						WLLog.d(TAG, "subscribing title >>" + this.title_id);
						WLLog.d(TAG, "chaneel key >> " + getChannelName());
						progressDialog.setMessage("Subscribing " + title);
						progressDialog.show();
						// The server registration happens only after Parse confirms the channel
						// join, so a failed push subscribe never reaches the server.
						ParsePush.subscribeInBackground(getChannelName(), new SaveCallback() {
							@Override
							public void done(ParseException arg0) {
								if (arg0 == null) {
									WLLog.d(TAG, "successfully subscribed to the broadcast channel.");
									alreadySubscribed = true;
									btn_subscribe.setText("UNSUBSCRIBE");
									Helper.showToast(mContext,
											"   " + title + " subscribed   ");

									tv_subscribe_text.setText("Turn off notifications");

									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									// register the title subscription with the server
									saveTitleSubscription(title_id, appConfiguration.appCode.replace(" ", ""));
								} else {
									WLLog.e(TAG, "failed to subscribe for push", arg0);
									Helper.showToast( mContext, "   Failed to subscribe.Please try later.   ");
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								}
							}
						});
					}
				} else {
					Helper.showToast(mContext, "   Internet Connection is not available   ");
				}
			}
		} catch (Exception e1) {
		}

	}

	private void showContent() {
		// Both requests ask for page 1 with 20 records for this title. The screen then shows at
		// most six of each.
		this.prevIssueurl = "https://cdn.newsstand.example/v1/content/titlevolumes/title_id/" + this.title_id +"/page/1/record/20";
		this.clipsurl = "https://cdn.newsstand.example/v1/clip/get/title_id/" + this.title_id +"/page/1/record/20";
		// An empty published value hides the date row instead of trying to format it. A null value
		// would throw here, but loadContent always stores a string from getString.
		if(!this.latestTitleDate.equalsIgnoreCase("")) {
			tv_latestTitleDate.setText(Helper.getVolumeDate(this.latestTitleDate));
		}
		else {
            tv_latestTitleDate.setVisibility(View.GONE);
        }
		// The configured prefix and suffix are removed from the title name before display. The
		// same stripping is repeated in openPDF and btn_loadmoreclipsClick.
		tv_publisher.setText(this.title.replace(AppConfiguration.getInstance(this).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""));
		AQuery aqImage = new AQuery(_instance);
		// AQuery shows the progress view while loading, and the two true flags enable its memory
		// and file caching for the cover.
		aqImage.id(this.iv_latest_vol_image).progress(R.id.progressVolumeImage).image(this.vol_image_url, true, true);

		iv_latest_vol_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPDF();
			}
		});

		// The subscribe panel appears only when a Parse application key is configured, the title
		// type is newspaper or magazine (any case), and push notifications are enabled. In every
		// other case it is hidden.
		if(!AppConfiguration.getInstance(this).parseApplicationKey.equalsIgnoreCase("") && (type.equalsIgnoreCase("newspaper") || type.equalsIgnoreCase("magazine")))
		{
			if(AppConfiguration.getInstance(this).isPushNotificationEnabled()) {
				ll_subscribe.setVisibility(View.VISIBLE);
				setSubscribeStatus();
			}
			else
				ll_subscribe.setVisibility(View.GONE);
		}
		else
			ll_subscribe.setVisibility(View.GONE);


		// A new task is created for each job because an AsyncTask instance can be executed only
		// once. The field keeps only the second, Clips, task.
		asc = new TitleDescAsync();
		asc.execute(new String[] {"PrevIssue" });
		asc = new TitleDescAsync();
		asc.execute(new String[] {"Clips" });
		WLLog.d(TAG + " : loadNextScreen ends ");
	}
	
	@SuppressLint("NewApi")
	private void loadContent() {
		WLLog.d(TAG + " : loadNextScreen starts");
		AQuery aq = new AQuery(_instance);
		String requestUrl = "https://api.newsstand.example/v1/content/titledetail/title_id/" + AppConfiguration.getInstance(this).titleId;
		// response is cached for 30 minutes
		aq.ajax(requestUrl, String.class, 1800000L, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String html, AjaxStatus status)
			{
				try {
					// If html is null or not JSON, or status is false, control falls into the
					// no-data branches below.
					JSONObject jsonObj = new JSONObject(html);
					Boolean jsonstatus = jsonObj.getBoolean("status");
					if (jsonstatus) {

						JSONObject data = jsonObj.getJSONObject("data");

						// getString throws JSONException when a key is missing. So any missing
						// field sends the whole response to the catch block, and showContent never
						// runs with partial data.
						title_id = data.getString("title_id");
						type = data.getString("type");
						description = data.getString("description");
						category = data.getString("category");
						language = data.getString("language");
						title = data.getString("name");
						latestTitleDate=data.getString("published");
						vol_id=data.getString("volume_id");
						vol_name=data.getString("volume_name");
						vol_image_url = data.getString("coverimage_300");

						try {
							String pageviews = "/TitleDescription : " + title;
							AnalyticsHelper.trackPageView(pageviews, Home_Activity_Single_Title.this);
						} catch (Exception e) {
							e.printStackTrace();
						}

						sv_content.setVisibility(View.VISIBLE);
						rl_noData.setVisibility(View.GONE);
						showContent();

					} else {
						rl_noData.setVisibility(View.VISIBLE);
						sv_content.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					rl_noData.setVisibility(View.VISIBLE);
					sv_content.setVisibility(View.INVISIBLE);
				}
			}

			// Also shows the no-data panel when AQuery reports the request as failed.
			@Override
			public void failure(int code, String message) {
				super.failure(code, message);
				rl_noData.setVisibility(View.VISIBLE);
				sv_content.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Skipped without a network. The subscription then stays active in Parse but is never
	 * registered with the server.
	 */
	private void saveTitleSubscription(String title_id, String app_code) {
		if (Helper.isNetworkAvailable(mContext)) {
			this._saveTitleAsync = new SaveTitleForSubscribeAsync(title_id, app_code);
			this._saveTitleAsync.execute(new String[]{});
		}
	}

    private void setSubscribeStatus() {
		// Reads the channels stored on the current Parse installation and compares each one,
		// ignoring case, with getChannelName. A null or empty list leaves alreadySubscribed
		// unchanged.
		this.subscribedChannels = ParseInstallation.getCurrentInstallation().getList("channels");
		if (this.subscribedChannels != null && this.subscribedChannels.size() > 0) {
			WLLog.d(TAG + " channels list size >>>>" + this.subscribedChannels.size());
			for (int i = 0; i < this.subscribedChannels.size(); i++) {
				WLLog.d(TAG + " channels name >>>>" + this.subscribedChannels.get(i));
				if (this.subscribedChannels.get(i).equalsIgnoreCase(getChannelName())) {
					this.alreadySubscribed = true;
					break;
				}
			}
		}

		// Sets the button label and hint text to match the state. The texts must stay in sync with
		// those set in the onClick callbacks.
		if (this.alreadySubscribed) {
			btn_subscribe.setText("UNSUBSCRIBE");
            tv_subscribe_text.setText("Turn off notifications");
		} else {
			btn_subscribe.setText("SUBSCRIBE");
            tv_subscribe_text.setText("Get notified for upcoming issues");
        }
	}

    /**
     * Spaces are removed from the app code and the title id is appended after an underscore. For
     * example, app code "My App" and title_id "42" give "MyApp_42".
     */
    private String getChannelName() {
		return this.appConfiguration.appCode.replace(" ", "") + "_" + this.title_id;
	}

    /**
     * Opens the full issue list for this title, passing along the metadata loaded by loadContent.
     */
    public void btn_loadmoreClick(View v) {
		Intent mainIntent = new Intent(_instance,VolumeListActivity.class);
		mainIntent.putExtra("title_id", title_id);
		mainIntent.putExtra("category", category);
		mainIntent.putExtra("language", language);
		mainIntent.putExtra("type", type);
		mainIntent.putExtra("title", title);
		_instance.startActivity(mainIntent);
	}
	
	public void btn_loadmoreclipsClick(View v) {
		Intent mainIntent = new Intent(_instance,ClipsListActivity.class);
		mainIntent.putExtra("title_id", title_id);
		// The clips list receives the display form of the title, with the configured prefix and
		// suffix removed, unlike btn_loadmoreClick, which passes the raw name.
		mainIntent.putExtra("title", title.replace(AppConfiguration.getInstance(this).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""));
		_instance.startActivity(mainIntent);
	}

	public void onClickRead(View v) {
		openPDF();
	}

	/**
	 * Builds a Document for the latest volume from the fields filled by loadContent and opens it
	 * in PdfViewerActivity. Used by the Read button and by taps on the cover.
	 */
	private void openPDF() {
		Document doc = Document.createObject(vol_id,vol_name,"", vol_image_url, type, title_id,title.replace(AppConfiguration.getInstance(_instance).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""), "");
		Intent i = new Intent(_instance, PdfViewerActivity.class);
		i.putExtra("document", doc);
		_instance.startActivity(i);
	}

	ImageView toolbarIcon;

	/**
	 * Copies at most the first six previous issues into recentIssueList for the grid. The col
	 * argument is not used in this method.
	 */
	private void loadPrevIssues(int col) {
		recentIssueList = new ArrayList<Volume>();
		for (int i = 0; i < prevIssuelist.size() && i <6; i++) {
			recentIssueList.add(prevIssuelist.get(i));			
		}	
		IssueAdapter issueAdapter = new IssueAdapter(this, R.layout.recent_item, recentIssueList);
		recentIssueGridView.setAdapter(issueAdapter);
		recentIssueGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(_instance, VolumeDescriptionActivity.class);
				// Grid positions 0 to 5 match the same indexes in prevIssuelist, because the grid
				// list is a prefix of it.
				intent.putExtra("productObj", prevIssuelist.get(position));
				intent.putExtra("category", category);
				intent.putExtra("language", language);
				intent.putExtra("type", type);
				intent.putExtra("title", title);
				
				// Image transition
				IssueAdapter.ViewHolder holder = (IssueAdapter.ViewHolder) view.getTag();

				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(Home_Activity_Single_Title.this,
						holder.storyImage, "resentIssuesImage");
				ActivityCompat.startActivity(Home_Activity_Single_Title.this, intent, options.toBundle());
			}
		});

        ll_prev_issue.setVisibility(View.VISIBLE);
	}
	FancyButton btn_pdf;
	/**
	 * Runs one job, chosen by params[0]. Results are handed to the UI thread through
	 * publishProgress, and onProgressUpdate draws them. doInBackground always returns null, so
	 * onPostExecute receives nothing useful.
	 */
	private class TitleDescAsync extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... params) {
			WLLog.d(TAG + " : doInBackground starts");
			WLLog.d(TAG + " : doInBackground prevIssueurl " + prevIssueurl);

			// VolumeLoader is called directly on the background thread with the previous-issue
			// URL. Its list is then stored in the shared field before the progress update reads
			// it.
			if (params[0].equals("PrevIssue")) {
				prevIssueRequest = new VolumeLoader(getApplicationContext(), prevIssueurl);
				prevIssuelist = prevIssueRequest.getPreVolArrList();
				publishProgress("showPrevIssue");
			} else if (params[0].equals("Clips")) {
				long expire = -1;
				AQuery aq = new AQuery(mContext);
				// The clips request is sent asynchronously by AQuery with an expire of -1.
				// publishProgress is called from its callback, after doInBackground has already
				// returned. If status is false or parsing fails, nothing is published and the
				// clips section stays hidden.
				aq.ajax(clipsurl, String.class, expire, new AjaxCallback<String>() {
					@Override
					public void callback(String url, String html, AjaxStatus status) {
						try {
							JSONObject json = new JSONObject(html);
							Boolean statusValue = json.getBoolean("status");
							if (statusValue) {
								JSONObject data = json.getJSONObject("data");
									JSONArray jsonClips = data.getJSONArray("clips");
								// The list is cleared before refilling, so a repeated response
								// replaces the clips instead of adding to them.
								recentClips.clear();
								for (int i = 0; i < jsonClips.length(); i++) {
									recentClips.add(new Clips(jsonClips.getJSONObject(i)));
								}
								publishProgress("showClips");
							}
						} catch (Exception ex) {
						}
					}
				});
			}
			return null;
		}

		/**
		 * Recomputes the column count from the current screen width. It then fills whichever
		 * section the progress value names.
		 */
		@Override
		protected void onProgressUpdate(String... values) {
			DisplayMetrics metrics = Helper.getScreenDisplay(_instance);
			screen_width = metrics.widthPixels;
			col = Helper.getMorecol(screen_width,mContext);

			if (values[0].equals("showPrevIssue")) {
				if (prevIssuelist.size() > 0) {
					loadPrevIssues(col);
                } else {
                    if (!Helper.isNetworkAvailable(_instance))
                        Toast.makeText(_instance, AppConfiguration.getInstance(Home_Activity_Single_Title.this).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
			} else if (values[0].equals("showClips")) {
				if (recentClips.size() > 0) {
					loadClips(col);
                } else{
                    if (!Helper.isNetworkAvailable(_instance))
                        Toast.makeText(_instance, AppConfiguration.getInstance(Home_Activity_Single_Title.this).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
	}

	/**
	 * Copies at most the first six clips for the grid. recentIssueList is also replaced here with
	 * an empty list, and col is not used.
	 */
	private void loadClips(int col) {

		recentClipsMax6 = new ArrayList<Clips>();
		recentIssueList = new ArrayList<Volume>();
		for (int i = 0; i < recentClips.size() && i < 6; i++) {
			recentClipsMax6.add(recentClips.get(i));
		}
		ClipsAdapter clipsAdapter = new ClipsAdapter(this, R.layout.recent_item, recentClipsMax6);
		recentClipGridView.setAdapter(clipsAdapter);
		recentClipGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(_instance, ClipGalleryActivity.class);
				intent.putExtra("position", position);
				// The gallery gets the full clip list and the tapped position. Positions 0 to 5
				// are also valid indexes there, because the grid holds a prefix of recentClips.
				intent.putExtra("cliplist", recentClips);
				startActivity(intent);
			}
		});
        ll_clips.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancels the server registration if it is still running, but only when its status is RUNNING.
	 * A pending or finished task is left as is.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this._saveTitleAsync != null && this._saveTitleAsync.getStatus() == AsyncTask.Status.RUNNING) {
			WLLog.d(TAG, "destroying _saveTitleAsync >>>>>>>>>>>>>>>>.");
			this._saveTitleAsync.cancel(true);
		}

	}
	
	/**
	 * Posts the title and app code to the subscription endpoint after a successful push subscribe.
	 * It records acceptance in titleSavedForSubscribe.
	 */
	class SaveTitleForSubscribeAsync extends AsyncTask<String, String, String> {
		private String titleId;
		private String appCode;

		public SaveTitleForSubscribeAsync(String mTitleId, String mAppCode) {
			this.titleId = mTitleId;
			// The app code is read again from the configuration with its spaces removed. This is
			// the same form used in the channel name.
			this.appCode = Home_Activity_Single_Title.this.appConfiguration.appCode.replace(" ", "");
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... uri) {
			String responseJSON = "";
			String saveTitleForSubscribeApiUrl = "https://api.newsstand.example/v1/" + "whitelabel/subscribe/";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

			nameValuePairs.add(new BasicNameValuePair("title_id", this.titleId));
			nameValuePairs.add(new BasicNameValuePair("app_code", this.appCode));
			nameValuePairs.add(new BasicNameValuePair("platform", "android"));

			WLLog.d(Home_Activity_Single_Title.this.TAG, "saveTitleForSubscribeApiUrl >>>>>>>nameValuePairs>>>>>>>>>" + nameValuePairs + ">>>>"
					+ saveTitleForSubscribeApiUrl);
			responseJSON = Downloader.postHttpResponse(saveTitleForSubscribeApiUrl, nameValuePairs);
			WLLog.d(Home_Activity_Single_Title.this.TAG, "responseJSON>>>>>>>>>>>>>>>> " + responseJSON);

			return responseJSON;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null response is ignored. JSON that cannot be parsed is only logged, and the flag
			// stays false unless "status" is present and true.
			if (result != null) {
				try {
					JSONObject jobj = new JSONObject(result);
					if (jobj.has("status") && jobj.getBoolean("status")) {
						Home_Activity_Single_Title.this.titleSavedForSubscribe = true;
					}
				} catch (Exception e) {
					WLLog.d(Home_Activity_Single_Title.this.TAG, e.toString());
				}
			}
		}
	}
	
	/**
	 * Starts this screen with a shared-element transition on transitionView, named EXTRA_IMAGE,
	 * and passes the url under the same key.
	 */
	public static void launch(Activity activity, View transitionView, String url)
	{
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
				transitionView, Home_Activity_Single_Title.EXTRA_IMAGE);
		Intent intent = new Intent(activity, Home_Activity_Single_Title.class);
		intent.putExtra(Home_Activity_Single_Title.EXTRA_IMAGE, url);
		ActivityCompat.startActivity(activity, intent, options.toBundle());
	}

    /**
     * Returning true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_epaper_single_title, menu);

        // The newsfeed item is hidden when no website key is configured.
        if (AppConfiguration.getInstance(this).websiteKey.equalsIgnoreCase(""))
            menu.findItem(R.id.action_newsfeed).setVisible(false);

        Drawable paperIconLight = new IconDrawable(this,
                Iconify.IconValue.fa_newspaper_o).colorRes(R.color.white).actionBarSize();
        Drawable paperIconDark = new IconDrawable(this,
                Iconify.IconValue.fa_newspaper_o).colorRes(R.color.black).actionBarSize();

        Drawable searchIconLight = new IconDrawable(this,
                Iconify.IconValue.fa_search).colorRes(R.color.white).actionBarSize();

        Drawable searchIconDark = new IconDrawable(this,
                Iconify.IconValue.fa_search).colorRes(R.color.black).actionBarSize();

        // Only the newsfeed icon is themed here: white for a "light" icon theme, black otherwise.
        if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")){
            menu.findItem(R.id.action_newsfeed).setIcon(paperIconLight);
        } else {
            menu.findItem(R.id.action_newsfeed).setIcon(paperIconDark);
        }

        return true;
    }

    /**
     * Starts the last-read or settings screen for those items. Items not handled here fall through
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
		 case R.id.action_lastRead:
			    Intent lastReadIntent = new Intent(getBaseContext(), LastReadActivity.class);
			    startActivity(lastReadIntent);
				return true;
            case R.id.action_settings:
                Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
                startActivity(intent);
                return true;

            // Newsfeed uses the same path as the back key, so opening from a notification routes
            // to the configured home screen.
            case R.id.action_newsfeed:

                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
