/*
 * Shows a downloaded document as swipeable page images in a ViewPager, with a seek bar for jumping
 * between pages, sliding toolbars, a crop overlay for clipping part of a page, sharing, and
 * interstitial ads. onCreate reads the document and start page from the intent, builds the views
 * and listeners, and registers broadcast receivers before it starts the content download. Pages
 * appear only when the list-size-available broadcast arrives; that handler dismisses the progress
 * dialog and calls resetPages. The 1-based current page lives in _currentPageno and in the shared
 * CurrentVolume state, and the pager, seek bar and receivers keep the two in step. Teardown in
 * doDestroy can run from both onBackPressed and onDestroy.
 */
package com.ralvotor.whitelabel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.edmodo.cropper.CropImageView;
import com.ralvotor.whitelabel.core.RWBroadcastConstant;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.myads.MyInterstitialAd;
import com.ralvotor.whitelabel.viewer.BestFitDelivery;
import com.ralvotor.whitelabel.viewer.BestFitGenerator;
import com.ralvotor.whitelabel.viewer.Clip;
import com.ralvotor.whitelabel.viewer.ContentDownloader;
import com.ralvotor.whitelabel.viewer.CurrentVolume;
import com.ralvotor.whitelabel.viewer.Document;
import com.ralvotor.whitelabel.viewer.HQDelivery;
import com.ralvotor.whitelabel.viewer.ImageViewerAdapter;
import com.ralvotor.whitelabel.viewer.Pdf;
import com.ralvotor.whitelabel.viewer.PdfDownloader;
import com.ralvotor.whitelabel.viewer.ZoomData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageViewerActivity extends Activity {
	private static final String COMMENTING="comment";
	
	private String shelfRequestUrl;

	private LayoutInflater inflater;
	private FrameLayout _fl_main;
	private LinearLayout _headerLayout, intitiate_clip, ll_options_layout, ll_switch_viewer;
	private RelativeLayout _navLayout, r_ad;
	private LinearLayout ll_navigation_values_holder;
	public int error_page_count;
	private SeekBar _navBar;
	private FrameLayout fl_navbarroot;
	private ImageButton btn_browse;
	private LinearLayout btn_addtoshelf, btn_comment, btn_share;
	private Context mContext;
	private TextView tv_pdfreadingmode, tv_pdftoggle, tv_switch_viewer;
	private TextView _headerBarValue,  navigation_bar_thumb_value;
	private TextView _navBarValue;
	protected boolean Stop_pdf = false;
	private ViewPager ViewPages;
	private ImageViewerAdapter mPagesAdapter = null;
	
	private ImageView _navBarImage;
	private Document _document;	
	/**
	 * 1-based page number, while ViewPager positions and seek bar progress are 0-based, so every
	 * hand-off between them adds or subtracts 1.
	 */
	private int _currentPageno = 1;	
	private int _availablePageno = 0;

	private ViewAnimator mTopBarSwitcher, mTopBarSwitcherClip;
	private Broadcast_Best_Fit Broadcast_Best_Fit;
	/**
	 * A single receiver class handles several actions by checking the action string, and this
	 * instance is registered for both the list-size-available and list-not-available filters.
	 */
	private Broadcast_Best_Fit Broadcast_PdfList_size_available;
	private BoradcastLoadPluginView Broadcast_loadPluginView;
	private Broadcast_Best_Fit Broadcast_toggle;
	private Broadcast_Best_Fit Broadcast_Pdf_download_error;
	private CropImageView cropImageView;
	private Animation  anim;
	
	private Toast toast;
	private Toast _lockToast;
	public String readingmode;
	
	private ProgressDialog _progressdialog;
	
	/**
	 * Alias for this, used inside anonymous listeners where a bare this would mean the listener
	 * object.
	 */
	ImageViewerActivity _instance;

	private String type;
	float downX, downY, upX, upY;
	static final int MIN_DISTANCE = 100;
	private ArrayList<Pdf> pdfList;
	private String userToken;

	// Ads
	private MyInterstitialAd InterstitialAd;
	public boolean isResume;
	private boolean adDisplayFlag = true;
	/**
	 * Seconds since the epoch when the last interstitial was created; 0 means none yet, which
	 * getDisplayStatus treats as always allowed.
	 */
	private long interstitial_timestamp = 0;

	private int downloadedPages;

	private final String TAG = "com.ralvotor.app.v3.activity.ImageViewerActivity";

	private HashMap<Integer, Integer> best_fit_generated_hash = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> retry_best_fit_hash = new HashMap<Integer, Integer>();
	private final int RETRY_BEST_FIT_COUNT = 3;
	/**
	 * Cancelled in doDestroy when it is not null.
	 */
	private AsyncTask<String, String, String> asyncTask;

	String PdfKey;
	String folderpath;
	private PdfDownloader pdfDownloader;

	/**
	 * While this equals "UnLock", pager swipes and seek bar jumps go through; any other value
	 * refuses them, resets the seek bar and shows the wait toast.
	 */
	String PDFRENDER = "UnLock";
	public String vol_id;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf);	
		
		WLLog.d(TAG, " onCreate");
		
		// Static field that outlives the instance: 1 at start, the 1-based pager position after
		// each page change, and -1 once doDestroy runs.
		displayposition = 1;
		
		_instance = this;
        mContext = this;
		
		//Adding Extras 
		Bundle extras = getIntent().getExtras();		
		// The extras bundle and the document must both be present, because the document's getters
		// are called a few lines below and a null would throw there.
		this._document = (Document) extras.getSerializable("document");
		// getInt returns 0 when the extra is missing.
		this._currentPageno = extras.getInt("current_page_no");
		this.is_preview = extras.getBoolean("is_preview", false);
		// A null reading mode, or the value "s", makes setAsRead skip marking the page as read.
		this.readingmode = extras.getString("readingmode", null);
		
		
		this.vol_id = this._document.get_VID();
		this.type = this._document.get_type();
		this.price = this._document.get_price();
		
	
		/* Initialisation of Layouts */
		initialize();
		
		/* attach Listeners */
		attachListeners();
		
		
		//initialize currect page number. in case of resuming 
		CurrentVolume.setCurrentPageNum(this._currentPageno);
		
		
		// load ads from here
		load_ads();
		
		
		/* analytics starts here */
		track_analytics();
		
		HQDelivery.doDestroyCore();
		
		
		/* Register BroadCast handlers*/
		broadcast_register();
		
		
		start_download_process(this.vol_id, this.type);
	}

	


	private void initialize() {
		// Stays up until a receiver dismisses it; attachListeners turns cancelling it into a back
		// press.
		_progressdialog = ProgressDialog.show(_instance, "", "Preparing...");
		_progressdialog.setCancelable(true);
		
		_headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		_fl_main = (FrameLayout) findViewById(R.id.fl_main);
		mTopBarSwitcher = (ViewAnimator) findViewById(R.id.switcher);
		mTopBarSwitcherClip = (ViewAnimator) findViewById(R.id.switcher_clip);
		tv_pdfreadingmode = (TextView) findViewById(R.id.tv_pdfreadingmode);
		_headerBarValue = (TextView) findViewById(R.id.header_bar_value);
		_navLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
		_navBarValue = (TextView) findViewById(R.id.navigation_bar_value);
		_navBarImage = (ImageView) findViewById(R.id.iv_navigation_bar_thumb);
		
  		// The thumbnail keeps a 4:5 aspect ratio; for example, a thumb width of 80 gives a height
  		// of 100, with the int cast dropping any fraction.
  		_navBarImage.getLayoutParams().height = (int) (1.25 * (Helper.getThumbWidth(mContext)));
  		_navBarImage.getLayoutParams().width = (Helper.getThumbWidth(mContext));
  		_navBarImage.requestLayout();
		
		fl_navbarroot = (FrameLayout) findViewById(R.id.fl_navbarroot);
		fl_navbarroot.requestLayout();
		
		ll_options_layout = (LinearLayout) findViewById(R.id.ll_options_layout);		
		ll_navigation_values_holder = (LinearLayout)findViewById(R.id.ll_navigation_values_holder);
		
		
		navigation_bar_thumb_value = (TextView) findViewById(R.id.navigation_bar_thumb_value);		
		tv_pdftoggle = (TextView) findViewById(R.id.tv_pdftoggle);
		btn_browse = (ImageButton) findViewById(R.id.btn_browse);
		btn_addtoshelf = (LinearLayout) findViewById(R.id.btn_addtoshelf);		
		btn_share = (LinearLayout) findViewById(R.id.btn_share);
		ll_switch_viewer= (LinearLayout) findViewById(R.id.ll_switch_viewer);
		tv_switch_viewer = (TextView) findViewById(R.id.tv_switch_viewer);
		r_ad = (RelativeLayout)findViewById(R.id.r_ad);
		
		tv_pdftoggle.setVisibility(View.GONE);
		tv_switch_viewer.setText("Switch to high quality");
	}

	private void attachListeners() {
		_progressdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the progress dialog leaves the viewer entirely, instead of showing an
				// empty pager.
				_instance.onBackPressed();
			}
		});
		
		
		ll_switch_viewer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	// Hands the document and current page to the other viewer and finishes this one,
            	// so Back does not come back here.
            	Intent i = new Intent(_instance, PdfViewerActivity.class);
    			i.putExtra("document", _document);
    			i.putExtra("current_page_no", _currentPageno);
    			startActivity(i);            	
            	finish();
            	
            }
        });
		
				
		btn_browse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(ll_options_layout.getVisibility()==View.GONE) {
            		ll_options_layout.setVisibility(View.VISIBLE);
            	}
            	else {
            		ll_options_layout.setVisibility(View.GONE);
            	}
            }
        });
		
		
		btn_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The share runs first; the analytics call is in its own try so a tracking failure
            	// cannot affect the share.
            	Helper.share(TextHelper.shareSubject(_document),TextHelper.shareBody(_document, _currentPageno, _instance), _instance);
            	try 
				{
					String category="Share-reader : "+vol_id+" : "+_document.get_name();
		            String action="clicked";
		            String label="PdfViewerScreen";
		            AnalyticsHelper.trackEvent(category, action, label, 0, _instance);		        
				}
				catch(Exception e) {e.printStackTrace();}
            }
        });
		
		
		//creating Clip
		Clip.patchArea = null;
		Clip.mPatchViewSize = null;
		

		intitiate_clip = (LinearLayout) findViewById(R.id.intitiate_clip);
		intitiate_clip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				WLLog.d(TAG," clip init clicked");
				// The crop view is inflated lazily on the first clip, then shown while the main
				// toolbar is swapped for the clip toolbar.
				initializeCropImage();
				cropImageView.setVisibility(View.VISIBLE);				
				String category="clip_init";
				String action="clicked";
				String label="ImageViewerActivityActivity";
				AnalyticsHelper.trackEvent(category, action, label, 0, _instance);
				toggleToolBars();
				toggleToolBarsClip();
			}
		});
		
		TextView cancel_clip = (TextView) findViewById(R.id.cancel_clip);
		cancel_clip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				toggleToolBars();
				toggleToolBarsClip();				
				cropImageView.setVisibility(View.GONE);
				if(ll_options_layout.getVisibility()==View.VISIBLE) {
            		ll_options_layout.setVisibility(View.GONE);
            	}
             	// Releases the crop bitmaps and drops the view reference, so the next clip
             	// inflates a fresh overlay.
             	disableClip();
			}
		});	
		
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size is captured once, when the listeners are attached, and the click handler
		// below reuses these values.
		final int screen_width = dm.widthPixels;
		final int screen_height = dm.heightPixels;
		
		Button create_clip = (Button) findViewById(R.id.create_clip);
		create_clip.setOnClickListener(new View.OnClickListener() {
			private Bitmap croppedImage;

			@Override
			public void onClick(View v) {
				String category="clip_capture";
				String action="clicked";
				String label="ImageViewerActivity";
				AnalyticsHelper.trackEvent(category, action, label, 0, _instance);		
				
				//getting RectF from the selection
				RectF coord = cropImageView.getActualRect();				
				
				float left = coord.left;
				float top = coord.top;
				float right = coord.right;
				float bottom = coord.bottom;		
			
				
				Rect patchArea = Clip.patchArea;
				Point patchViewSize=Clip.mPatchViewSize; 
				
				// With a patch area set, the crop values are treated as fractions of the screen:
				// they are scaled to pixels, offset by the patch origin, and divided by the patch
				// view size to give fractions of that view. For example, left 0.5 on a 1080 px
				// screen with patch left 200 and view width 2000 gives (200 + 540) / 2000 = 0.37.
				if(patchArea != null)
				{
					coord.left = (patchArea.left + (screen_width*left))/patchViewSize.x;
					coord.right = (patchArea.left + (screen_width*right))/patchViewSize.x;
					coord.top = (patchArea.top + (screen_height*top))/patchViewSize.y;
					coord.bottom = (patchArea.top + (screen_height*bottom))/patchViewSize.y;
				}
				
			create_clip(coord);
			}
		});
		

		
		tv_pdftoggle.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		_navBar = (SeekBar) findViewById(R.id.navigation_bar);
		
		
		// Fades the page-number holder out over 1.5 s after a seek. The listener keeps the holder
		// visible during the fade, then hides it and restores the bar's own label.
		anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(1500); // in ms
		
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				ll_navigation_values_holder.setVisibility(View.VISIBLE);
				_navBarValue.setVisibility(View.INVISIBLE);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ll_navigation_values_holder.setVisibility(View.INVISIBLE);
				_navBarValue.setVisibility(View.VISIBLE);
				
			}
		});
		
		
		_navBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {				
				// Fires for programmatic setProgress calls too, so updatePageNavigationBar also
				// refreshes the label and thumbnail; progress + 1 converts to the 1-based page.
				_navBarValue.setText(getCurrentProgressValue());				
				loadNewSeekThumb(progress+1);  
            }
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				// Cancels any fade still running from the previous seek, so the holder stays
				// visible while dragging.
				ll_navigation_values_holder.clearAnimation();
				ll_navigation_values_holder.setVisibility(View.VISIBLE);
				_navBarValue.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				if(PDFRENDER.equalsIgnoreCase("UnLock"))
				{
					int this_page_no = _currentPageno;
					
					
					// Progress 4 becomes page 5. The pager is only rebuilt when that differs from
					// the page shown before the drag, which avoids reloading on a release at the
					// same spot.
					_currentPageno = _navBar.getProgress()+1;
					CurrentVolume.setCurrentPageNum(_currentPageno);
					
					if (this_page_no != _navBar.getProgress()+1) {
                    	resetPages();
                    }
				}
				else
				{
					// A refused seek snaps the bar back to the page still on screen.
					_navBar.setProgress(_currentPageno-1);
					
					showLockToast();
				}
					
				//fade effect for page navigation
				ll_navigation_values_holder.startAnimation(anim);
			}
		});
		
		
		
		ViewPages = (ViewPager) findViewById(R.id.ViewPages);
		ViewPages.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	if(PDFRENDER.equals("UnLock"))
		    	{		    	

		    		// Returning false leaves the event to the ViewPager, so swiping works;
		    		// returning true below consumes it and blocks paging.
		    		return false;
		    	}
		    	
		    	showLockToast();
				return true;
		    }
		});
		
		
		ViewPages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            	// Both the static position and the page fields are kept in step with the pager,
            	// and so is the shared CurrentVolume page.
            	displayposition = position+1;
            	ImageViewerActivity.this._currentPageno = position+1;
            	CurrentVolume.setCurrentPageNum(_currentPageno);
            	updatePageNavigationBar();
            	
            	adDisplayFlag = getDisplayStatus();
            	
            	// An interstitial is created only on odd pages (1, 3, 5, …) and only when the
            	// 90-second spacing allows it; the time is then saved to restart the interval.
            	if(_currentPageno %2 == 1 && adDisplayFlag) {
            		WLLog.d(TAG + " adDisplayFlag setOnPageChangeListener displaying ads" );
            		InterstitialAd = new MyInterstitialAd(_instance, true);
            		//save the current timestamp
            		saveDisplayTime();            		                    	
            	}
            	
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {            	

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });	
	
	
} //attach listener

	private void load_ads() {
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
        // Clears the ad container before handing it to Helper.setAd.
        layout.removeAllViews();
        Helper.setAd(layout, _instance, true);
		
	}




	/**
	 * Returns true when no interstitial has been created yet, or when at least 90 s have passed
	 * since the last one. For example, with the last one at 1000 s, a check at 1089 s gives false
	 * and one at 1090 s gives true. The flag is cleared first, and the caller overwrites it with
	 * the result.
	 */
	private Boolean getDisplayStatus() {
		
		adDisplayFlag = false;
		

    	if(this.interstitial_timestamp == 0) {
			return true; // on first load it will be true
		}
		
        long now = System.currentTimeMillis() / 1000;
        
        // at least 90 seconds between interstitials
        if((this.interstitial_timestamp + 90) <= now) {
			adDisplayFlag = true;
		}
        
        
        WLLog.d(TAG + " adDisplayFlag getDisplayStatus adDisplayFlag = " + adDisplayFlag);
		return adDisplayFlag;
	}


	private void saveDisplayTime() {
		// Stored in seconds, to match the units compared in getDisplayStatus.
		long now = System.currentTimeMillis() / 1000;
		this.interstitial_timestamp = now;
	}
	

	protected void initializeCropImage(){

		// Inflated only once per clip session, since disableClip nulls the reference afterwards.
		if (cropImageView == null){ 
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cropImageView = (CropImageView)inflater.inflate(R.layout.cropimageview, null).findViewById(R.id.CropImageView);
			
			if(_fl_main!= null) {
				// Index 1 places the overlay just above the first child of the frame, and below
				// any children added after it.
				_fl_main.addView(cropImageView, 1); /*@WARNING: switcher is hardcode 1*/
			}
		}
	}	
	protected void create_clip(RectF coord) {
		
		 // The RectF travels as a Parcelable extra, together with the token and the "image" viewer
		 // type.
		 Intent _intent = new Intent(_instance, CreateClipActivity.class);
 		 _intent.putExtra("userToken",userToken);
 		 _intent.putExtra("cord",coord);
 		 _intent.putExtra("viewer_type","image");
 		 startActivity(_intent);
	}
	
	

	private String SHARE_POPUP_HEADING="Share Via";
     private String SHARE_MAIL_SUBJECT="";
     private String SHARE_MAIL_TEXT="";
     private String SHARE_TWITTER_TEXT="";
     private String SHARE_FACEBOOK_TEXT="";
     private String SHARE_SMS_TEXT="";

	/**
	 * Builds a chooser around an email intent, then adds a labelled, per-app text/plain intent for
	 * each installed sender whose package name matches one of the listed substrings, with text
	 * chosen by package.
	 */
	public void shareonSocial() {

		final Intent emailIntent = new Intent();

		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				Html.fromHtml(SHARE_MAIL_TEXT));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, SHARE_MAIL_SUBJECT);
		emailIntent.setType("message/rfc822");

		PackageManager pm = getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		Intent openInChooser = Intent.createChooser(emailIntent, SHARE_POPUP_HEADING);

		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

		for (int i = 0; i < resInfo.size(); i++) {
			// Extract the label and repackage it in a LabeledIntent
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;
			// An email app becomes the target of the base email intent instead of getting its own
			// entry in the list.
			if (packageName.contains("android.email")) {
				emailIntent.setPackage(packageName);
			} else if (packageName.contains("twitter")
					|| packageName.contains("facebook")
					|| packageName.contains("mms")
					|| packageName.contains("android.gm")
					|| packageName.contains("whatsapp")) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName,
						ri.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				if (packageName.contains("twitter")) {
					intent.putExtra(Intent.EXTRA_TEXT, SHARE_TWITTER_TEXT);
				} else if (packageName.contains("facebook")) {
					intent.putExtra(Intent.EXTRA_TEXT, SHARE_FACEBOOK_TEXT);
				} else if (packageName.contains("mms")) {
					intent.putExtra(Intent.EXTRA_TEXT, SHARE_SMS_TEXT);
				} else if (packageName.contains("whatsapp")) {
					intent.putExtra(Intent.EXTRA_TEXT, SHARE_SMS_TEXT);
				} else if (packageName.contains("android.gm")) {
					intent.putExtra(Intent.EXTRA_TEXT,
							Html.fromHtml(SHARE_MAIL_TEXT));
					intent.putExtra(Intent.EXTRA_SUBJECT, SHARE_MAIL_SUBJECT);
					intent.setType("message/rfc822");
				}

				// LabeledIntent keeps each app's own label and icon in the chooser.
				intentList.add(new LabeledIntent(intent, packageName, ri
						.loadLabel(pm), ri.icon));
			}
		}

		// Clearing these fields afterwards does not change the intents already built, since those
		// extras still hold the earlier string objects. A later call shares empty text unless the
		// fields are set again.
		SHARE_SMS_TEXT = "";
		SHARE_FACEBOOK_TEXT = "";
		SHARE_TWITTER_TEXT = "";

		SHARE_MAIL_TEXT = "";
		SHARE_MAIL_SUBJECT = "";

		LabeledIntent[] extraIntents = intentList
				.toArray(new LabeledIntent[intentList.size()]);

		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivity(openInChooser);

	}
		
	private void track_analytics() {
		try 
		{
			// Failures here are printed and ignored, so analytics cannot stop the viewer from
			// opening.
			String pageviews="/ImageViewer : "+this._document.get_titlename()+" : "+this._document.get_name();
	        AnalyticsHelper.trackPageView(pageviews , _instance);
		}
		catch(Exception e) {e.printStackTrace();}
		
	}

	private void broadcast_register() {
		
		Broadcast_PdfList_size_available = new Broadcast_Best_Fit();
		Broadcast_toggle = new Broadcast_Best_Fit();
		Broadcast_Pdf_download_error = new Broadcast_Best_Fit();
		Broadcast_loadPluginView = new BoradcastLoadPluginView();
		
		registerReceiver(Broadcast_PdfList_size_available, new IntentFilter(RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE));		
		registerReceiver(Broadcast_toggle, new IntentFilter(RWBroadcastConstant.VIEWER_TOGGLE_BAR));		
		registerReceiver(Broadcast_Pdf_download_error, new IntentFilter(RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR));
		registerReceiver(Broadcast_loadPluginView, new IntentFilter(RWBroadcastConstant.VIEWER_PLUGIN_CLICK));
		// Second filter on the same receiver instance; one unregisterReceiver call in doDestroy
		// removes both.
		registerReceiver(Broadcast_PdfList_size_available, new IntentFilter(RWBroadcastConstant.VIEWER_LIST_NOT_AVAILABLE));
		
	}

	private void start_download_process(String vol_id, String vol_type) {
		
		// Volume id and type are set in the shared state before the downloader is created.
		CurrentVolume.SetVolumeId(vol_id);
		CurrentVolume.setVolumeType(vol_type);
		
		ContentDownloader _contentDownloader = new ContentDownloader(mContext);
		
		try {
			  //starting download	  
			  _contentDownloader.download_process_start_SD(_instance); 
		}
		catch(Exception e) {
			
		}
	}

	/**
	 * Only updates the field; the pager, seek bar and CurrentVolume are left as they are.
	 */
	public void setCurrentPage(int pagenum) {
		_currentPageno = pagenum;
	}	
	
	/**
	 * Marks the current page as read and refreshes the total page count, unless the reading mode
	 * is null or "s".
	 */
	public void setAsRead() {		
		if(readingmode!= null ) {
			if (!readingmode.equals("s"))
			{ 
				this._document.markRead(this._currentPageno); 
				_document.setTotalPagesCount(CurrentVolume.getPageCount());
			}			
		}
	}


	public void onStart() {
		super.onStart();

		if (userToken!=null)
		{
			if (!Helper.isNetworkAvailable(_instance));
		}

	}

	public void onResume() {
        super.onResume();
        
        // If the activity resumes while the clip toolbar is showing, clip mode is dropped and the
        // normal toolbars and page bar are brought back.
        if (mTopBarSwitcherClip.getVisibility()==View.VISIBLE)
		{
			hideButtonsClip();				
			this.cropImageView.setVisibility(View.GONE);	
			showButtons();
			showPageNavigationBar();
			showHeaderBar();		
		}
        // The options panel is always closed on resume.
        if(ll_options_layout.getVisibility()==View.VISIBLE) {
        	 ll_options_layout.setVisibility(View.GONE);
        }
    }
	
	public void onDestroy() {
		doDestroy();
		
		
		super.onDestroy();
	}
	
	/**
	 * Can run twice, first from onBackPressed and then from onDestroy. The repeated unregister
	 * throws IllegalArgumentException, which is caught, and because it is the same try, the kill
	 * calls are skipped on that second pass.
	 */
	private void doDestroy() {
		displayposition = -1;

		if (asyncTask!=null)
			asyncTask.cancel(true);
		
		
		try {
			unregisterReceiver(Broadcast_PdfList_size_available);
			unregisterReceiver(Broadcast_toggle);
			unregisterReceiver(Broadcast_Pdf_download_error);
			unregisterReceiver(Broadcast_loadPluginView);
			
			ContentDownloader.Killprocess();			
			BestFitGenerator.getInstance().Killprocess();
			
		}
		catch (IllegalArgumentException e) {
		}	
		
		
		disableClip();		
	}	
	
	public void onBackPressed() {
		// When the options panel is open over a visible toolbar, Back only closes the panel.
		if (ll_options_layout.getVisibility() == View.VISIBLE && mTopBarSwitcher.getVisibility() == View.VISIBLE) {
			ll_options_layout.setVisibility(View.GONE);
			return;
		}
		
		// commentflag decides whether the caller receives RESULT_OK or RESULT_CANCELED.
		if (commentflag)
		{
			Intent result = new Intent();
			setResult(Activity.RESULT_OK, result);
		}
		else
		{
			Intent result = new Intent();
			setResult(Activity.RESULT_CANCELED, result);			
		}
		
		
		// Tells listeners of this action to cancel the content script before teardown.
		Intent intent = new Intent();
		intent.setAction(RWBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT);
		sendBroadcast(intent);
		
		doDestroy();
		super.onBackPressed();
	}
	

	private void disableClip() {
		// Only the recycle call depends on the null check; the reference is cleared every time.
		if (cropImageView!=null)
				   cropImageView.recycleAllBitmap();
			cropImageView = null;		 
	}
	
	public void resetPages() {
    	
		// The adapter is created once, and only when the page meta list is non-empty; later calls
		// just notify it of changes.
		if (mPagesAdapter == null) {    		
    		if(CurrentVolume.getPageMetaList() != null && CurrentVolume.getPageMetaList().size() >0) {
    			mPagesAdapter = new ImageViewerAdapter(_instance,CurrentVolume.getPageMetaList());
    			ViewPages.setAdapter(mPagesAdapter);
    		}
    			
    	} else {
    		mPagesAdapter.notifyDataSetChanged();
    	}
    	
		// Moves, with a smooth scroll, to the 0-based position of the current page.
		ViewPages.setCurrentItem(_currentPageno-1, true);
    
    }
	
	/**
	 * Copies the rectangle origin and size into the static ZoomData fields.
	 */
	public void setzoomdetails(Rect rect, int width, int height)
	{
		ZoomData.left = rect.left ;
		ZoomData.top  = rect.top ;
		ZoomData.width = width;
		ZoomData.height = height ;		
	}
	

	public void toggleToolBars() {
		// Keyed on the bottom navigation layout's visibility, which the hide animation sets to
		// INVISIBLE when it ends.
		if(_navLayout.getVisibility() == View.VISIBLE) {			
			hideButtons();
		}
		else {			
			showButtons();
			showPageNavigationBar();
			showHeaderBar();
		}
	}
	
	public void toggleToolBarsClip() {
		// Keyed on the clip toolbar's visibility; VISIBLE is set when the show animation starts
		// and INVISIBLE when the hide animation ends.
		if(mTopBarSwitcherClip.getVisibility() == View.VISIBLE) {			
			hideButtonsClip();
		}
		else {			
			showButtonsClip();			
		}
	}

	void showButtonsClip() {
		// Slides the clip toolbar down from one bar height above its place over 200 ms, making it
		// visible at the start so the slide can be seen.
		Animation anim = new TranslateAnimation(0, 0, -mTopBarSwitcherClip.getHeight(), 0);
	    anim.setDuration(200);
	    anim.setAnimationListener(new Animation.AnimationListener() {
	         
	        @Override public void onAnimationStart(Animation animation) {
	            mTopBarSwitcherClip.setVisibility(View.VISIBLE);
	           
	        }
	         
	        @Override public void onAnimationRepeat(Animation animation) {}
	         
	        @Override public void onAnimationEnd(Animation animation) {
	           
	        }
	    });
	    mTopBarSwitcherClip.startAnimation(anim);	
	}


	void hideButtonsClip() {
		// INVISIBLE rather than GONE keeps the bar's layout space, so getHeight stays usable for
		// the next slide in.
		Animation anim = new TranslateAnimation(0, 0, 0, -mTopBarSwitcherClip.getHeight());
	    anim.setDuration(200);
	    anim.setAnimationListener(new Animation.AnimationListener() {
	         
	        @Override public void onAnimationStart(Animation animation) {}
	         
	        @Override public void onAnimationRepeat(Animation animation) {}
	         
	        @Override public void onAnimationEnd(Animation animation) {
	            mTopBarSwitcherClip.setVisibility(View.INVISIBLE);
	        }
	    });
	    mTopBarSwitcherClip.startAnimation(anim);	
	}
	
	void showButtons() {
		// Top bar slides down from above while the navigation layout slides up from below. The
		// page label is shown once the bottom slide ends.
		Animation anim = new TranslateAnimation(0, 0, -mTopBarSwitcher.getHeight(), 0);
	    anim.setDuration(200);
	    anim.setAnimationListener(new Animation.AnimationListener() {
	         
	        @Override public void onAnimationStart(Animation animation) {
	            mTopBarSwitcher.setVisibility(View.VISIBLE);
	           
	        }
	         
	        @Override public void onAnimationRepeat(Animation animation) {}
	         
	        @Override public void onAnimationEnd(Animation animation) {
	           
	        }
	    });
	    mTopBarSwitcher.startAnimation(anim);		
	
		Animation anim1 = new TranslateAnimation(0, 0, _navLayout.getHeight(), 0);
	    anim1.setDuration(200);
	    anim1.setAnimationListener(new Animation.AnimationListener() {
	         
	        @Override public void onAnimationStart(Animation animation) {
	        	_navLayout.setVisibility(View.VISIBLE);		           
	        }
	         
	        @Override public void onAnimationRepeat(Animation animation) {}
	         
	        @Override public void onAnimationEnd(Animation animation) {
	            _navBarValue.setVisibility(View.VISIBLE);
	        }
	    });
	    _navLayout.startAnimation(anim1);
	
	}


	void hideButtons() {
		// Mirrors showButtons. The page label hides as the slide starts, and each bar becomes
		// INVISIBLE when its slide ends.
		Animation anim = new TranslateAnimation(0, 0, 0, -mTopBarSwitcher.getHeight());
	    anim.setDuration(200);
	    anim.setAnimationListener(new Animation.AnimationListener() {
	         
	        @Override public void onAnimationStart(Animation animation) {}
	         
	        @Override public void onAnimationRepeat(Animation animation) {}
	         
	        @Override public void onAnimationEnd(Animation animation) {
	            mTopBarSwitcher.setVisibility(View.INVISIBLE);
	        }
	    });
	    mTopBarSwitcher.startAnimation(anim);		

		Animation anim1 = new TranslateAnimation(0, 0, 0, _navLayout.getHeight());
	    anim1.setDuration(200);
	    anim1.setAnimationListener(new Animation.AnimationListener() {
	         
	        @Override public void onAnimationStart(Animation animation) {		        	
	            _navBarValue.setVisibility(View.INVISIBLE);
	        }
	         
	        @Override public void onAnimationRepeat(Animation animation) {}
	         
	        @Override public void onAnimationEnd(Animation animation) {
	        	_navLayout.setVisibility(View.INVISIBLE);		           
	        }
	    });
	    _navLayout.startAnimation(anim1);
	}

	public void showHeaderBar() {
	}
	

	public void updatePageNavigationBar() {
		// Max is count - 1, so progress 0 to count - 1 maps to pages 1 to count. For example, with
		// 20 pages the max is 19, and page 7 sets progress 6 and the label "[ 7/20 ]".
		_navBar.setMax(CurrentVolume.getPageCount()-1);
		_navBar.setProgress(_currentPageno - 1);
		
		_navBarValue.setText(getCurrentProgressValue());
	}
	
	/**
	 * Built from the seek bar progress rather than _currentPageno, so during a drag it shows the
	 * target page.
	 */
	public String getCurrentProgressValue() {
		return "[ "+  String.valueOf(_navBar.getProgress()+1)+"/"+CurrentVolume.getPageCount()+" ]";
	}
	
	
	private void loadNewSeekThumb(int newpage) {		
		
		// Falls back to a plain white image when no thumbnail exists for the page.
		Bitmap mbitmap = BestFitDelivery.load_thumb(mContext, newpage);
		 
		if(mbitmap!=null) {			
			_navBarImage.setImageBitmap(mbitmap);				  
		}
		else {				
			_navBarImage.setImageResource(R.color.white);			
		}
		navigation_bar_thumb_value.setText(getCurrentProgressValue());
	}


	public void showPageNavigationBar() {	
		// Updates only when the page count is positive and the current page is within it.
		if(CurrentVolume.getPageCount() >0 && CurrentVolume.getPageCount() >= _currentPageno) {
			updatePageNavigationBar();
    	}
	}
	
	private void showLockToast() {
		// One toast is reused and shown only when it is not already on screen, so repeated blocked
		// touches do not queue up toasts.
		if (_lockToast == null)
			_lockToast = Toast.makeText(_instance, "Please wait...", Toast.LENGTH_SHORT);

		if(!_lockToast.getView().isShown())
		{
			_lockToast.show();
		}
	}

	
	public class Broadcast_Best_Fit extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int pid =0;
		    pid = intent.getIntExtra("pagenum", 0);			  			
			
			// List available: dismisses the dialog, builds or refreshes the pager when page meta
			// exists, and brings up the toolbars.
			if (intent.getAction().equals(RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE)) {
				
					if(_progressdialog.isShowing()) {    				
        				_progressdialog.dismiss();
        		    }
					
					if(CurrentVolume.getPageMetaList() != null && CurrentVolume.getPageMetaList().size() > 0) {	
						resetPages();					
						toggleToolBars(); /*Now Once pages marshalled toggle to show clicks*/
					}
					_headerBarValue.setText("Reading in light version");
				
			} else if (intent.getAction().equals(RWBroadcastConstant.VIEWER_TOGGLE_BAR)) {				
					
				toggleToolBars();
			} else if (intent.getAction().equals(RWBroadcastConstant.VIEWER_LIST_NOT_AVAILABLE)) {	
				
				// The offline message and toolbar toggle appear only without network; the dialog
				// is dismissed either way.
				if (!Helper.isNetworkAvailable(mContext))
				{
						
					showToast("Sorry, no internet connectivity.");	
					toggleToolBars();
					_headerBarValue.setText("No Network");
				}
				
				if(_progressdialog.isShowing()) {
        			
        			_progressdialog.dismiss();
        		}
			}
		}		
	}	
	
	public class BoradcastLoadPluginView extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			
			// Only a "link" click is handled; it jumps to the page in pvloadPageValue. Missing
			// extras or a missing click type throw, and that exception is swallowed.
			Bundle extra = intent.getExtras();
			
			try 
			{
				if (extra.getString("click_type").equalsIgnoreCase("link"))
				{
					int pv_loadLinkPageValue = extra.getInt("pvloadPageValue");
					ImageViewerActivity.this._currentPageno= pv_loadLinkPageValue;				
				    resetPages();
				    toggleToolBars();			
				}
			} 
			catch (Exception e) {}					
		}
	}
	
	
	public void openYouTubeUrl(String youtubeID) {		  	
		// Parses the argument as a URI and opens it with ACTION_VIEW.
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(youtubeID)));						
	}	
	
	public void openUploadPluginUrl(String uploadVideoUrl) {		  	
		Intent tostart = new Intent(Intent.ACTION_VIEW);
		tostart.setDataAndType(Uri.parse(uploadVideoUrl), "video/*");
		startActivity(tostart);
	}
	
	public void openURIUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);		
	}
	
	public void openGallery(ArrayList<String> valueSet) {
		// Opens the gallery screen with the given image list.
		Intent intent=new Intent(mContext, GalleryActivity.class);
		intent.putStringArrayListExtra("images_list", valueSet);
		startActivity(intent);
	}
	
	private boolean commentflag = false;
	

	/**
	 * A single toast is reused. Its text is always replaced, and it is shown only when it is not
	 * already on screen.
	 */
	public void showToast(String tag) {

		if (toast==null)
			toast = Toast.makeText(_instance, tag, Toast.LENGTH_SHORT);
		if (toast!=null)
			toast.setText(tag);

		if(toast.getView() == null || !toast.getView().isShown())
		{
			toast.show();
		}

	}

	public static int displayposition;
	private String price;
	private boolean is_preview;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The menu key reveals the toolbar and options panel when the toolbar is hidden, and
		// otherwise toggles the panel. Returning false keeps the system options menu from being
		// shown.
		if (mTopBarSwitcher.getVisibility() == View.INVISIBLE)
		{
			showButtons();					
			ll_options_layout.setVisibility(View.VISIBLE);
		}
		else if(ll_options_layout.getVisibility() == View.GONE) {			
			ll_options_layout.setVisibility(View.VISIBLE);
			
		}	
		else
		{			
			ll_options_layout.setVisibility(View.GONE);			
		}	

		return false;
	}	

	
	/**
	 * Results from started activities are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// do nothing
	}
}
