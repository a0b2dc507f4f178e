/*
 * Shows a downloaded document one page at a time in a ViewPager and drives its download and
 * best-fit generation through broadcasts, with toolbars, seek-bar navigation, clipping, sharing
 * and interstitial ads layered on top. onCreate reads the Document from the intent, builds views
 * and listeners, registers the receivers and only then starts the download process, so broadcasts
 * from the downloader find a listener. The activity tracks the shown page as 1-based
 * _currentPageno, while the pager and seek bar use 0-based positions, and mirrors it into the
 * static CurrentVolume that also holds the page count. best_fit_generated_hash collects the pages
 * reported ready and drives the header's progress text. doDestroy unregisters the receivers, kills
 * the download processes and resets CurrentVolume's page to 0.
 */
package com.ralvotor.whitelabel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.ralvotor.whitelabel.core.RWException;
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
import com.ralvotor.whitelabel.viewer.PagesAdapter;
import com.ralvotor.whitelabel.viewer.Pdf;
import com.ralvotor.whitelabel.viewer.PdfDownloader;
import com.ralvotor.whitelabel.viewer.PdfLoader;
import com.ralvotor.whitelabel.viewer.ZoomData;

import entity.AppConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @category Activity for PDF contents
 *
 */
@SuppressLint("UseSparseArrays")
public class PdfViewerActivity extends Activity
{
	/**
	 * Pager whose item index is always the page number minus one.
	 */
	private ViewPager ViewPages;
	/**
	 * Same object as this, kept so anonymous listeners and inner receivers can reach the activity
	 * as a context.
	 */
	PdfViewerActivity _instance;
	private ProgressDialog _progressdialog;
	private LinearLayout _headerLayout;
	private ViewAnimator mTopBarSwitcher,mTopBarSwitcherClip;
	private LinearLayout btn_comment,btn_share;
	private TextView tv_pdfreadingmode;
	private TextView _headerBarValue;
	private RelativeLayout _navLayout;
	private TextView _navBarValue;
	private PagesAdapter mPagesAdapter = null;
	private SeekBar _navBar;
	private FrameLayout _fl_main;
	private LinearLayout intitiate_clip;
    /**
     * Static 1-based number of the page on screen: set to 1 in onCreate, updated on page selection
     * and set to -1 in doDestroy.
     */
    public static int displayposition;
    /**
     * Counts error broadcasts received; reset to 0 when the user resumes downloading.
     */
    public int error_page_count;
	private Toast _lockToast;	
	/**
	 * 1-based page number; the pager item and seek-bar progress are this value minus one.
	 */
	private int _currentPageno = 1;
	private int _availablePageno = 0;
	/**
	 * "UnLock" lets the pager take swipes and the seek bar jump pages; any other value makes both
	 * refuse and show the "Please wait..." toast.
	 */
	String PDFRENDER = "UnLock";	
	private Document _document;
	/**
	 * Page from the "current_page_no" extra; when non-zero it wins over the document's own last
	 * read page.
	 */
	private int _image_viewer_last_read_page_no;
	private RelativeLayout r_ad;
	
	
	private LinearLayout ll_options_layout,ll_navigation_values_holder;
	private TextView navigation_bar_thumb_value,tv_pdftoggle;
	private ImageButton btn_browse;
	private TextView tv_switch_viewer;
	private LinearLayout ll_switch_viewer,btn_addtoshelf;
	private ImageView _navBarImage;
    private final String TAG = "com.ralvotor.whitelabel.activity.PdfViewerActivity";

    private FrameLayout fl_navbarroot;
    private LayoutInflater inflater;
	private String type;
	private String price;
	float downX,  downY,  upX,  upY;
	static final int MIN_DISTANCE = 100;
				/**
				 * One receiver instance per registration so each can be unregistered separately in
				 * doDestroy, although most share the Broadcast_Best_Fit class and dispatch on the
				 * action.
				 */
				private Broadcast_Best_Fit Broadcast_toggle;
	private Broadcast_Best_Fit Broadcast_PdfList_size_available;
	private Broadcast_Best_Fit Broadcast_Best_Fit;
	private BoradcastLoadPluginView Broadcast_loadPluginView;
	private Broadcast_Best_Fit Broadcast_List_not_available;
	/**
	 * Registered for two actions, so the single unregister in doDestroy removes both.
	 */
	private Broadcast_Best_Fit Broadcast_Pdf_download_error;
	private Broadcast_Best_Fit Broadcast_bitmap_error;
	private Toast toast;
	private Animation anim;
	private Context mContext;
	private CurrentPageDownloaderAsync _currentPageDownload;
	private PdfDownloader pdfDownloader;
	private ArrayList<Pdf> pdfList;
	public String vol_id;
	public String readingmode;
	String folderpath;
	private String shelfRequestUrl;
	private String userToken;
	String PdfKey;
	private CropImageView cropImageView;
	public boolean isResume;
	private AsyncTask<String, String, String> asyncTask;
	private MyInterstitialAd InterstitialAd;
	/**
	 * Only a parseJSONComment type equal to this value is handled.
	 */
	private static final String COMMENTING = "comment";  
	/**
	 * Set after a comment is accepted; makes onBackPressed return RESULT_OK instead of
	 * RESULT_CANCELED.
	 */
	private boolean commentflag = false;
	protected boolean Stop_pdf = false;
	private boolean adDisplayFlag = true;
	/**
	 * Time of the last interstitial in seconds since the epoch; 0 means none has been shown during
	 * this activity.
	 */
	private long interstitial_timestamp = 0;
	
	/**
	 * best_fit_generated_hash maps each page reported ready to itself, so its size is the count of
	 * ready pages; retry_best_fit_hash maps a page to how many times its generation was
	 * re-enqueued.
	 */
	private HashMap<Integer,Integer> best_fit_generated_hash = new HashMap<Integer,Integer>(),retry_best_fit_hash = new HashMap<Integer,Integer>();
	/**
	 * Ready-page count stored on the document from an earlier session, compared with the page
	 * count before saving a new one.
	 */
	private int downloadedPages;
	private final int RETRY_BEST_FIT_COUNT=3;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf);
        WLLog.d(TAG," onCreate");
              
        displayposition=1;
        
        _instance=this;
	    mContext = this;
	    
	    
        // The launching intent must carry a serializable "document" extra; the volume id, type and
        // price all come from it.
        Bundle extras = getIntent().getExtras();
    	this._document  = (Document) extras.getSerializable("document"); 
    	this._image_viewer_last_read_page_no = extras.getInt("current_page_no", 0);
		
		vol_id=_document.get_VID();
		type=_document.get_type();
		price=_document.get_price(); 
		downloadedPages=_document.get_downloadPages();
		// Reading mode "s" turns off marking pages read and changes the header texts; this
		// activity always starts in "full".
		readingmode="full";
	    WLLog.d(TAG,"already downloaded pages >>>>"+downloadedPages);
    	
	    initialize();
        attachListeners();
        
        // The header is only filled now when the document reports pages from before; otherwise it
        // waits for the first best-fit broadcast.
        if(downloadedPages>0)
        updateHeaderBar(downloadedPages);
            
        WLLog.d(TAG + " current page number "+ _document.get_pageno()); 
		// Example: a stored last read page of 0 becomes 1, and an image-viewer extra of 7 then
		// overrides it to 7; an extra of 0 keeps the stored page.
		int lastreadpageno = _document.getLastReadPage();
		if (lastreadpageno == 0)
			lastreadpageno = 1;
		_currentPageno = lastreadpageno;
		_currentPageno = (_image_viewer_last_read_page_no != 0) ? _image_viewer_last_read_page_no	: _currentPageno; 
				
		WLLog.v(TAG + " _currentPageno " + _currentPageno);
		
		load_ads();
		
		// CurrentVolume must know the page before the download starts so the downloader and
		// adapter see the same starting page.
		CurrentVolume.setCurrentPageNum(_currentPageno);
		
		track_analytics();
		
		HQDelivery.doDestroyCore();
		
		// Receivers are registered before start_download_process so that the list-available and
		// best-fit broadcasts it triggers are received.
		broadcast_register();		
		
		start_download_process(vol_id,type);
    }
	/**
	 * @category To initialize views
	 */
	private void initialize()
    {
        // The dialog stays up until the page list or a list-not-available broadcast arrives;
        // cancelling it is handled like pressing Back.
        _progressdialog = ProgressDialog.show(_instance,"", "Preparing...");
        _progressdialog.setCancelable(true);
        _progressdialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
        {		
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				_instance.onBackPressed();
			}
		});
        
        
        _headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        mTopBarSwitcher = (ViewAnimator) findViewById(R.id.switcher);
        mTopBarSwitcherClip = (ViewAnimator) findViewById(R.id.switcher_clip);
        _fl_main = (FrameLayout) findViewById(R.id.fl_main);
        tv_pdfreadingmode = (TextView) findViewById(R.id.tv_pdfreadingmode);
        _headerBarValue = (TextView) findViewById(R.id.header_bar_value);
        _navLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
        _navBarValue = (TextView) findViewById(R.id.navigation_bar_value);
       
        
        _navBarImage=(ImageView) findViewById(R.id.iv_navigation_bar_thumb);
        // The seek thumbnail keeps a 4:5 aspect ratio: a thumb width of 80 px gives a height of
        // 100 px.
        _navBarImage.getLayoutParams().height=(int) (Helper.getThumbWidth(mContext)*1.25);
        _navBarImage.getLayoutParams().width=Helper.getThumbWidth(mContext);
        _navBarImage.requestLayout();
        
		fl_navbarroot=(FrameLayout)findViewById(R.id.fl_navbarroot);
		fl_navbarroot.requestLayout();
        ll_options_layout=(LinearLayout)findViewById(R.id.ll_options_layout);
        ll_navigation_values_holder=(LinearLayout)findViewById(R.id.ll_navigation_values_holder);
        navigation_bar_thumb_value=(TextView)findViewById(R.id.navigation_bar_thumb_value);
        btn_browse=(ImageButton)findViewById(R.id.btn_browse);
        ll_switch_viewer=(LinearLayout)findViewById(R.id.ll_switch_viewer);
        tv_switch_viewer=(TextView)findViewById(R.id.tv_switch_viewer);
        btn_addtoshelf=(LinearLayout)findViewById(R.id.btn_addtoshelf);
        btn_share=(LinearLayout)findViewById(R.id.btn_share);
        r_ad = (RelativeLayout) findViewById(R.id.r_ad);
        intitiate_clip=(LinearLayout) findViewById(R.id.intitiate_clip);       
               
  
    }
	/**
	 * @category To attach listeners to views
	 */
	private void attachListeners()
    {
		// Leaving for the image viewer first broadcasts both cancel actions so downloads for this
		// viewer stop, then passes the same document, page and reading mode, clears the pager and
		// finishes.
		ll_switch_viewer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								Toast.makeText(_instance, "Pages will not be downloaded for offline reading in light version ", Toast.LENGTH_LONG).show();
								Intent intent=new Intent();
				intent.setAction(RWBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT);
				_instance.sendBroadcast(intent);				
				Intent intent11 = new Intent();
				intent11.setAction(RWBroadcastConstant.VIEWER_CANCEL_PDF_DOWNLOAD_SCRIPT);
				_instance.mContext.sendBroadcast(intent11);				
				Intent i = new Intent(_instance,ImageViewerActivity.class);
		    	i.putExtra("document", _document); 
		    	i.putExtra("current_page_no", _currentPageno); 
		    	i.putExtra("is_preview", false);
		    	i.putExtra("readingmode", readingmode);
		    	startActivity(i);
				mPagesAdapter = null;
				_fl_main.removeAllViews();
				finish();
			}
		});
		// The browse button only flips the options panel between GONE and VISIBLE.
		btn_browse.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(ll_options_layout.getVisibility() == View.GONE)
				{
					ll_options_layout.setVisibility(View.VISIBLE);
				}
				else
				{
					ll_options_layout.setVisibility(View.GONE);
				}
			}
		});
		// Sharing happens first; analytics errors are caught afterwards so they cannot undo the
		// share.
		btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.share(TextHelper.shareSubject(_document), TextHelper.shareBody(_document,_currentPageno,_instance), _instance);
				
				try
				{
					String category="Share-reader : "+vol_id+" : "+_document.get_name();
					String action="clicked";
					String label="PdfViewerScreen";
					AnalyticsHelper.trackEvent(category, action, label, 0, _instance);
				}catch(Exception e){
	            	e.printStackTrace();
	            }
			}
		});
		
		// Entering clip mode creates the crop view on first use, shows it, and flips both toolbars
		// so the main bars hide and the clip bar appears.
		intitiate_clip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			
			public void onClick(View v) {
				initializeCropImage();
                cropImageView.setVisibility(View.VISIBLE);
                toggleToolBars();
                toggleToolBarsClip();
                
			}
		});

		TextView cancel_clip = (TextView) findViewById(R.id.cancel_clip);
		// Cancelling flips the bars back and disableClip recycles the crop bitmaps and drops the
		// reference, so the next clip inflates a fresh view.
		cancel_clip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleToolBars();
				toggleToolBarsClip();
				cropImageView.setVisibility(View.GONE);
				if (ll_options_layout.getVisibility() == View.VISIBLE)
					ll_options_layout.setVisibility(View.GONE);
				disableClip();
			}
		});
		
		
		// Screen size is read once when the listeners are attached and is reused by every clip
		// made afterwards.
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    final int screen_width = dm.widthPixels;
	    final int screen_height = dm.heightPixels;
		
		
		Button create_clip = (Button) findViewById(R.id.create_clip);
		create_clip.setOnClickListener(new View.OnClickListener() {

			private Bitmap croppedImage;

			@Override
			public void onClick(View v) {

				// The crop rectangle is treated as fractions of the screen, since each side is
				// multiplied by the screen size before mapping.
				RectF coord = cropImageView.getActualRect();
				
				float left = coord.left;
				float top = coord.top;
				float right = coord.right;
				float bottom = coord.bottom;
				
				Rect patchArea = Clip.patchArea;
				Point patchViewSize = Clip.mPatchViewSize;
									
				// map the crop rectangle from screen fractions into patch coordinates
				if(patchArea!=null){

				// Example: left 0.25 on a 1080 px wide screen with patchArea.left 200 and a patch
				// view width of 2000 gives (200 + 270) / 2000 = 0.235 of the page width.
				coord.left = (patchArea.left + (screen_width * left)) / patchViewSize.x;
				coord.right =(patchArea.left + (screen_width *right)) / patchViewSize.x;
				coord.top = (patchArea.top + (screen_height * top)) / patchViewSize.y;
				coord.bottom = (patchArea.top + (screen_height* bottom)) / patchViewSize.y;
				}

				// When no patch area exists the unmapped screen fractions are passed on unchanged.
				create_clip(coord);
				
			}
			
			
		});		
		
		
		// The button's own text is the state: "Resume Download" restarts the download process, any
		// other text stops it by broadcasting both cancel actions; with no network neither
		// happens.
		tv_pdftoggle=(TextView)findViewById(R.id.tv_pdftoggle);
		tv_pdftoggle.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(!Helper.isNetworkAvailable(mContext))
				{
					PdfViewerActivity.this.showToast("Sorry, no internet connectivity.");
				}
				else
				{
					if(tv_pdftoggle.getText().equals("Resume Download"))
					{
					tv_pdftoggle.setText("Stop Download");
					isResume=true;
					// Clearing the error count and setting isResume before restarting marks this
					// as a resumed run.
					error_page_count=0;
					
					start_download_process(vol_id,type);
					
					}
					else
					{
						tv_pdftoggle.setText("Resume Download");
						Intent intent = new Intent();
						intent.setAction(RWBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT);
						_instance.sendBroadcast(intent);				
						Intent intent11 = new Intent();
						intent11.setAction(RWBroadcastConstant.VIEWER_CANCEL_PDF_DOWNLOAD_SCRIPT);
						_instance.mContext.sendBroadcast(intent11);
						PdfViewerActivity.this.showToast("Downloading has been stopped.");	
					}
				}
			}
		});
		
		_navBar = (SeekBar) findViewById(R.id.navigation_bar);
			
		// Fade for the thumbnail preview: it shows the preview and hides the page counter while
		// running, then swaps them back after 1.5 seconds.
		anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(1500);
        anim.setAnimationListener(new Animation.AnimationListener() 
        {
			public void onAnimationStart(Animation animation) {
				ll_navigation_values_holder.setVisibility(View.VISIBLE);
				_navBarValue.setVisibility(View.INVISIBLE);
			}
			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				ll_navigation_values_holder.setVisibility(View.INVISIBLE);
				_navBarValue.setVisibility(View.VISIBLE);

			}
		});
        
		_navBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
			{
				
				
				// Progress is 0-based, so the thumbnail for progress 4 is page 5.
				_navBarValue.setText(getCurrentProgressValue());
				
				loadNewSeekThumb(progress+1);
				
			
			}
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
				// Cancelling a running fade keeps the preview visible while the user drags.
				ll_navigation_values_holder.clearAnimation();
				ll_navigation_values_holder.setVisibility(View.VISIBLE);
				_navBarValue.setVisibility(View.INVISIBLE);
				
			}

			// Only on release does the pager move; e.g. progress 9 sets page 10 and pager item 9.
			// When locked the bar snaps back to the current page instead.
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				if( PDFRENDER.equalsIgnoreCase("UnLock"))
				{
					_currentPageno = _navBar.getProgress()+1;
					CurrentVolume.setCurrentPageNum(_currentPageno);
					resetPages();
				}
				else
				{
					_navBar.setProgress(_currentPageno-1);
					showLockToast();
				}
				ll_navigation_values_holder.startAnimation(anim);
			}
		});
		
		ViewPages = (ViewPager) findViewById(R.id.ViewPages);
		
		ViewPages.setOnTouchListener(new View.OnTouchListener() 
		{	
			// Returning false leaves the event to the pager's own swiping.
			public boolean onTouch(View v, MotionEvent event) {
				// swallow touches while pages are locked
				if(PDFRENDER.equals("UnLock"))
				{
					return false;
				}
				else 
				{
					showLockToast();
					return true;
				}
			}
		});
		
		ViewPages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			// Runs for every page change, whether by swipe, seek bar or resetPages, so it keeps
			// the counters, read marks, ads and priority download in step.
			public void onPageSelected(int position)
			{				
			  displayposition = position+1; 	
			  _currentPageno = position+1;
			  CurrentVolume.setCurrentPageNum(_currentPageno);
			  updatePageNavigationBar();
			  HQDelivery.doDestroyCore();
			  // Best-fit generation is told to resume after the current core is destroyed.
			  broadCastResumeBestFit();
			  if (readingmode !=null
					&& !readingmode.equals("s"))
				{
					_document.markRead(_currentPageno);
					_document.setTotalPagesCount(CurrentVolume.getPageCount());
				}
			  	// An interstitial is created only on odd pages and only once 90 seconds have
			  	// passed since the last one: stored 1000 and now 1089 gives no ad, now 1090 gives
			  	// one. The first odd page after opening always qualifies.
			  	adDisplayFlag=getDisplayStatus();
			  	
				if (_currentPageno % 2 == 1 && adDisplayFlag) {
					WLLog.d(TAG +" adDisplayFlag setOnPageChangeListener displaying ads");
					InterstitialAd = new MyInterstitialAd(_instance, true);
					saveDisplayTime();
				}
				
			    WLLog.d(TAG," OnPageChangeListener::onPageSelected!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!!!!! "+_currentPageno);
				
				// The list is re-read from PdfLoader each time and indexed by the pager position,
				// so it must hold at least position + 1 entries.
				pdfList=PdfLoader.getItemList();
				downloadSelectedPage(_currentPageno, pdfList.get(position).getKey());
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			public void onPageScrollStateChanged(int state) {
				
			}
		});		
		
    }
	/**
	 * Frees the crop view's bitmaps and forgets the view; initializeCropImage will then inflate a
	 * new one.
	 */
	private void disableClip() {
		if (cropImageView != null) {
			cropImageView.recycleAllBitmap();
		}
		cropImageView = null;
	}
	
	/**
	 * Hands the mapped crop rectangle to CreateClipActivity, marked as coming from the pdf viewer.
	 */
	protected void create_clip(RectF coord) {
		
		Intent _intent = new Intent(_instance,CreateClipActivity.class);
		_intent.putExtra("userToken", userToken);
		_intent.putExtra("cord", coord);
		_intent.putExtra("viewer_type", "pdf");
		startActivity(_intent);		
		
	}
	
	
	
	
	/**
	 * Inflates the crop view only once per clip session and inserts it at index 1 of the main
	 * frame, so it draws above the frame's first child.
	 */
	protected void initializeCropImage() {
		if(cropImageView==null){
			
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cropImageView = (CropImageView) inflater.inflate(R.layout.cropimageview,	null).findViewById(R.id.CropImageView);
			
			if(_fl_main!=null){
				_fl_main.addView(cropImageView,1);
			}
		}

	}

	
	/**
	 * Uses the clip bar's current visibility as the toggle state.
	 */
	public void toggleToolBarsClip()
	{
		if (mTopBarSwitcherClip.getVisibility() == View.VISIBLE) 
		{
			hideButtonsClip();
		}
		else
		{
			showButtonsClip();
		}
	}

	/**
	 * Slides the clip bar down from one bar height above its place, making it visible as the slide
	 * starts.
	 */
	void showButtonsClip()
	{
		Animation anim = new TranslateAnimation(0, 0, -mTopBarSwitcherClip.getHeight(), 0);
		anim.setDuration(200);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				mTopBarSwitcherClip.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(	Animation animation) 
			{					

			}
		});
		mTopBarSwitcherClip.startAnimation(anim);
	}

	/**
	 * Slides the clip bar up by its height and hides it only when the slide ends, so it stays
	 * drawn during the animation.
	 */
	void hideButtonsClip() 
	{
		Animation anim = new TranslateAnimation(0, 0, 0, -mTopBarSwitcherClip.getHeight());
		anim.setDuration(200);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) 
			{

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) 
			{
				mTopBarSwitcherClip.setVisibility(View.INVISIBLE);
			}
		});
		mTopBarSwitcherClip.startAnimation(anim);
	}
	
	
	/**
	 * Marks the current page read and records the total page count, except in reading mode "s".
	 */
	public void setAsRead()
    {    	
      	if (readingmode !=null
				&& !readingmode.equals("s"))
        {
			_document.markRead(_currentPageno);
			_document.setTotalPagesCount(CurrentVolume.getPageCount());			
		}
        
    }
	
	/**
	 * A new PdfDownloader is created on each call and stored in the field that the background task
	 * later reads.
	 */
	private void downloadSelectedPage(int page_num,String page_key) {
		WLLog.d(TAG," OnPageChangeListener::onPageSelected pdfList !!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!!!!! "+pdfList);			
		pdfDownloader=new PdfDownloader(mContext);		
		
		
		// A priority download starts only if the page is not already the one downloading and the
		// page list is non-empty.
		if (page_num != pdfDownloader.getCurrentDownloadingPage()
				&& pdfList != null && pdfList.size() > 0) {
			_currentPageDownload = new CurrentPageDownloaderAsync(
					_currentPageno,page_key);
			if (_currentPageDownload != null
					&& _currentPageDownload.getStatus() != AsyncTask.Status.RUNNING)
				_currentPageDownload.execute();
			
             
		}
	}
	
	/**
	 * Records a page view named from the document's title and name; any failure is only printed.
	 */
	private void track_analytics() {
		// track page
		try {
			
			String pageviews = "/Viewer : " + _document.get_titlename() +" : " +_document.get_name();
			AnalyticsHelper.trackPageView(pageviews, _instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcast_Best_Fit instances dispatch on the intent's action, so one class serves the list,
	 * toggle, error, generated and not-available actions.
	 */
	private void broadcast_register() {
		
		Broadcast_PdfList_size_available = new Broadcast_Best_Fit();
		Broadcast_Best_Fit = new Broadcast_Best_Fit();
		Broadcast_toggle = new Broadcast_Best_Fit();
		Broadcast_loadPluginView = new BoradcastLoadPluginView();
		Broadcast_List_not_available = new Broadcast_Best_Fit();
        Broadcast_bitmap_error=new Broadcast_Best_Fit();
        Broadcast_Pdf_download_error=new Broadcast_Best_Fit();
        
   
        registerReceiver(Broadcast_Best_Fit,new IntentFilter(RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED));
        registerReceiver(Broadcast_PdfList_size_available,new IntentFilter(RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE));
		registerReceiver(Broadcast_toggle, new IntentFilter(RWBroadcastConstant.VIEWER_TOGGLE_BAR));
		registerReceiver(Broadcast_Pdf_download_error, new IntentFilter(RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR));
		registerReceiver(Broadcast_Pdf_download_error, new IntentFilter(RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED_ERROR));
		registerReceiver(Broadcast_loadPluginView, new IntentFilter(RWBroadcastConstant.VIEWER_PLUGIN_CLICK));
		registerReceiver(Broadcast_List_not_available,new IntentFilter(RWBroadcastConstant.VIEWER_LIST_NOT_AVAILABLE)); 
        registerReceiver(Broadcast_bitmap_error,new IntentFilter(RWBroadcastConstant.VIEWER_BEST_FIT_BITMAP_ERROR));

             	
	}

	
	/**
	 * CurrentVolume must hold the volume id and type before the downloader starts, since it is
	 * passed only the activity.
	 */
	private void start_download_process(String vol_id,String vol_type){
		CurrentVolume.SetVolumeId(vol_id);		
		CurrentVolume.setVolumeType(vol_type);
		ContentDownloader _contentDownloader = new ContentDownloader(mContext);
		try 
		{
			_contentDownloader.download_process_start(_instance);
		} catch (RWException e) {
			// A failure to start is only logged, which leaves the progress dialog showing until it
			// is cancelled.
			WLLog.d(TAG+" RWException :: e.message "+e.getMessage());
		}
		
		
	}
	
	private void broadCastResumeBestFit() {	
		Intent _intent =new Intent(RWBroadcastConstant.VIEWER_BEST_FIT_RESUME);
		mContext.sendBroadcast(_intent);
		WLLog.d(TAG+" broadCastResumeBestFit() braodcast sent ");
	}
	

	

	
	/**
	 * Example of the limit: no entry records 1 and enqueues; entries 1, 2 and 3 become 2, 3 and 4
	 * and enqueue; an entry of 4 stops, so a page is enqueued at most four times.
	 */
	private void retryBestFit(int pagenum){
		Integer bestfit_already_tried=retry_best_fit_hash.get(pagenum);
		// stop retrying once the retry count exceeds RETRY_BEST_FIT_COUNT
		if(bestfit_already_tried==null || !(bestfit_already_tried>RETRY_BEST_FIT_COUNT)){
			int i=((bestfit_already_tried==null)?1:bestfit_already_tried+1);
			retry_best_fit_hash.put(pagenum, i);
			BestFitGenerator.enqueue(mContext,pagenum);
		}			
	}

	
	
	/**
	 * Rebinding the adapter and reloading the ad lets pages and banner adapt to the new
	 * configuration without recreating the activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		if(mPagesAdapter!=null)
			mPagesAdapter.notifyDataSetChanged();
		
		load_ads();
	}

	/**
	 * Same rule as getDisplayStatus but with a 180-second gap; it also overwrites adDisplayFlag.
	 */
	private Boolean getInterstitialDisplayStatus(){
		adDisplayFlag=false;
				
		if(interstitial_timestamp==0){
			return true;
		}else{
			long time= System.currentTimeMillis()/1000;
			if(interstitial_timestamp+180 <= time)
				adDisplayFlag=true;			
		}
		
		return adDisplayFlag;
	}
	
	/**
	 * Returns true when no interstitial has been shown yet or at least 90 seconds have passed
	 * since the stored time.
	 */
	private Boolean getDisplayStatus(){
		adDisplayFlag=false;
		
		if(interstitial_timestamp==0){
			return true;
		}else{
			long time= System.currentTimeMillis()/1000;
			if(interstitial_timestamp+90 <= time)
				adDisplayFlag=true;
			WLLog.d(TAG+" adDisplayFlag getDisplayStatus adDisplayFlag = "+adDisplayFlag);
		}
		
		return adDisplayFlag;
	}
	/**
	 * Stores whole seconds, the unit both display checks compare against.
	 */
	private void saveDisplayTime() {
		long time= System.currentTimeMillis()/1000;
		 interstitial_timestamp=time;		
	}
		
	/**
	 * The ad container is emptied first so repeated calls, such as on configuration changes, do
	 * not stack banners.
	 */
	private void load_ads(){
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		linearLayout.removeAllViews();
		Helper.setAd(linearLayout, _instance, true);
	}

	/**
	 * Only the "comment" type is handled: a true "status" sets commentflag and reports success,
	 * false reports failure, and malformed JSON is only printed. The type must not be null.
	 */
	public void parseJSONComment(String json,String type) {

		String ratingStatus = null;
		String avgRating = null;
		String rateCount=null;
		JSONObject object;
		try {
			if (type.equals(COMMENTING)) {
			      object=new JSONObject(json);
			      if(object.getBoolean("status")){
			    	commentflag=true;  
			    	showToast("Your Comment is submitted successfully");
			      }
			      else
				  showToast("Unable to submit Comment");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		WLLog.d("ProductActivity", "parseJSONForRatingCommenting :"
				+ "ratingStatus " + ratingStatus + " avgRating " + avgRating
				+ "rateCount " + rateCount);
	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * Coming back with the clip bar still visible, e.g. after CreateClipActivity, leaves clip mode
	 * and restores the main bars; the crop view is expected to exist in that state.
	 */
	public void onResume() {
		WLLog.d(TAG," onResume");
		if (mTopBarSwitcherClip.getVisibility() == View.VISIBLE) {

			hideButtonsClip();
			cropImageView.setVisibility(View.GONE);
			showButtons();
			showPageNavigationBar();
			showHeaderBar();

		}
		super.onResume();
	}
	
	public void onDestroy()
    {
    	doDestroy();
    	super.onDestroy();
    }
	
	/**
	 * Cancels the async task, unregisters every receiver and kills both download processes; an
	 * IllegalArgumentException from any unregister skips the rest of that block, but the page
	 * reset and clip cleanup still run.
	 */
	private void doDestroy(){
		displayposition = -1;
		if(asyncTask !=null){
			asyncTask.cancel(true);
		}
		try{	    	
	    	unregisterReceiver(Broadcast_Best_Fit);
	    	unregisterReceiver(Broadcast_PdfList_size_available);
			unregisterReceiver(Broadcast_toggle);
			unregisterReceiver(Broadcast_Pdf_download_error);
			unregisterReceiver(Broadcast_loadPluginView);
			unregisterReceiver(Broadcast_List_not_available);
			unregisterReceiver(Broadcast_bitmap_error);  		
	    	
			
			
			
	    	ContentDownloader.Killprocess();
	    	BestFitGenerator.getInstance().Killprocess();
	    }catch (IllegalArgumentException e) {
			WLLog.d(TAG+" IllegalArgumentException " + e.getMessage());
		}
		CurrentVolume.setCurrentPageNum(0);
		
		disableClip();
	}
    
	/**
	 * The first Back closes the options panel while the top bar shows; otherwise the result
	 * reflects whether a comment was submitted, content downloading is cancelled by broadcast and
	 * the activity closes.
	 */
	public void onBackPressed()
    {
		WLLog.d(TAG,"onBackPressed Called");
		if(ll_options_layout.getVisibility()==View.VISIBLE && mTopBarSwitcher.getVisibility()==View.VISIBLE)
		{
			ll_options_layout.setVisibility(View.GONE);
		}
		else
        {
		    if(commentflag){
		    	Intent result = new Intent();
			    setResult(RESULT_OK, result);
			    }
			else
			{
			    Intent result = new Intent();
			    setResult(RESULT_CANCELED, result);	
			}
			
			Intent intent = new Intent();
			intent.setAction(RWBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT);
			this.sendBroadcast(intent);
		
		super.onBackPressed();
        }
    }
	
	/**
	 * The adapter is created once on first use; later calls only move the pager, with smooth
	 * scrolling, to the item for _currentPageno.
	 */
	public void resetPages()
	{	
		if (mPagesAdapter == null)
		{				
			mPagesAdapter = new PagesAdapter(_instance);
			ViewPages.setAdapter(mPagesAdapter);
		}
		
		
	      ViewPages.setCurrentItem(_currentPageno-1, true);
	}
	
	/**
	 * Writes the visible rectangle's origin and the given size into ZoomData's static fields.
	 */
	public void setzoomdetails(Rect rect,int width,int height)
	{
		ZoomData.left=rect.left;
		ZoomData.top=rect.top;
		ZoomData.width=width;
		ZoomData.height=height;
	}
	
	/**
	 * The navigation layout's visibility is the toggle state for both bars; showing also refreshes
	 * the seek bar.
	 */
	public void toggleToolBars()
	{
		if (_navLayout.getVisibility() == View.VISIBLE) 
		{
			hideButtons();
		}
		else
		{
			showButtons();
			showPageNavigationBar();
			showHeaderBar();
		}
	}

	/**
	 * The top bar slides down from above and the navigation layout slides up from below, each made
	 * visible as its slide starts.
	 */
	void showButtons() 
	{
		Animation anim = new TranslateAnimation(0, 0, -mTopBarSwitcher.getHeight(), 0);
		anim.setDuration(200);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				mTopBarSwitcher.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(	Animation animation) 
			{			
			}
		});
		mTopBarSwitcher.startAnimation(anim);
		
		// The page counter is only shown once the navigation layout has finished sliding in.
		Animation anim1 = new TranslateAnimation(0, 0, _navLayout.getHeight(), 0);
		anim1.setDuration(200);		
		anim1.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				_navLayout.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) 
			{		
				_navBarValue.setVisibility(View.VISIBLE);
			}
		});
		_navLayout.startAnimation(anim1);
	}

	/**
	 * Both bars stay drawn during their slides and become INVISIBLE only when each animation ends;
	 * the page counter hides at once.
	 */
	void hideButtons() 
	{
		Animation anim = new TranslateAnimation(0, 0, 0, -mTopBarSwitcher.getHeight());
		anim.setDuration(200);		
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) 
			{

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) 
			{
				mTopBarSwitcher.setVisibility(View.INVISIBLE);
			}
		});
		mTopBarSwitcher.startAnimation(anim);
		
		Animation anim1 = new TranslateAnimation(0, 0, 0, _navLayout.getHeight());
		anim1.setDuration(200);		
		anim1.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) 
			{
				_navBarValue.setVisibility(View.INVISIBLE); 
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) 
			{
				_navLayout.setVisibility(View.INVISIBLE);
			}
		});
			
        _navLayout.startAnimation(anim1);
	}
	

	/**
	 * The header text comes from the ready-page count, not from the argument. Example: 12 of 40
	 * pages ready gives 1200 / 40 = 30, shown as "Available pages 30% [ 12/40 ]"; integer division
	 * makes 1 of 3 show 33%.
	 */
	public void updateHeaderBar(int _availablePageno) {
		
			if(CurrentVolume.getPageCount() > 0 ) 
			{
				int pages_best_fit_generated= best_fit_generated_hash.size();
				// Once every page is ready the stop/resume button is removed for good, with a
				// preview text in mode "s".
				if(pages_best_fit_generated >= CurrentVolume.getPageCount())
				{
					if(readingmode !=null && !readingmode.equals("s")) {
					_headerBarValue.setText("All Pages available for offline reading.");
					} else {_headerBarValue.setText("Pages available for Preview");}
					tv_pdftoggle.setVisibility(View.GONE);
				}	
				else if(!Helper.isNetworkAvailable(_instance))	
				{
					_headerBarValue.setText("No network available.");
					tv_pdftoggle.setVisibility(View.GONE);
					
					if(readingmode ==null || !readingmode.equals("s")) {
						tv_pdftoggle.setVisibility(View.VISIBLE);
						tv_pdftoggle.setText("Resume Download");}
					
					
					
				}else
				{
			
			      
					int progress=(pages_best_fit_generated *100)/CurrentVolume.getPageCount();
					_headerBarValue.setText("Available pages "+progress+"% [ "+pages_best_fit_generated+"/"+CurrentVolume.getPageCount()+" ]");
					
				}
				
			}
			else 
			{				 
				_headerBarValue.setText("");
			}
	}
	
	/**
	 * Saves the ready-page count on the document only when at least one page is ready.
	 */
	private void saveDownloadedPages(){
		if(best_fit_generated_hash.size()>0){
			WLLog.d(TAG,"saving download pages>>>"+best_fit_generated_hash.size());
			_document.setDownloadPagesCount(best_fit_generated_hash.size());
		}
	}
	


	public void showHeaderBar()
	{
	}

	/**
	 * With 40 pages the bar runs 0 to 39 and page 5 sits at progress 4.
	 */
	public void updatePageNavigationBar()
	{	
		_navBar.setMax(CurrentVolume.getPageCount()-1);
		_navBar.setProgress(_currentPageno-1);	
		_navBarValue.setText(getCurrentProgressValue());
		
	}

	/**
	 * Example: progress 4 with 40 pages gives "[ 5/40 ]".
	 */
	public String getCurrentProgressValue() {
		return "[ " + String.valueOf(_navBar.getProgress()+ 1) + "/"+ CurrentVolume.getPageCount() + " ]";
	}
	
	 /**
	  * Falls back to a plain white image when no thumbnail exists for the page yet.
	  */
	 private void loadNewSeekThumb(int newpage){
		  Bitmap mbitmap=BestFitDelivery.load_thumb(mContext,newpage);		  
		  if(mbitmap != null)
			_navBarImage.setImageBitmap(mbitmap);
		  else
			_navBarImage.setImageResource(R.color.white);
		  
		 
		  navigation_bar_thumb_value.setText(getCurrentProgressValue());
	  }
	 
	 

	 
	/**
	 * Refreshes the seek bar only when the page count is known and the current page lies within
	 * it.
	 */
	public void showPageNavigationBar() 
	{    
			if (CurrentVolume.getPageCount() > 0 && CurrentVolume.getPageCount() >= _currentPageno)
			{			
	
				updatePageNavigationBar();
			}   
		   
	}

	/**
	 * One toast is reused and shown only while it is not already on screen, so repeated touches on
	 * a locked pager don't queue toasts.
	 */
	private void showLockToast()
	{
		if(_lockToast == null)
		{
			_lockToast = Toast.makeText(_instance, "Please wait...", Toast.LENGTH_SHORT);
		}
		if (!_lockToast.getView().isShown()) 
	    {
	       _lockToast.show();
	    }	
	}
	
	/**
	 * The argument is parsed as a full URI and opened with a VIEW intent.
	 */
	public void openYouTubeUrl(String youtubeID) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeID)));
	}

	/**
	 * Opens the URL with a video MIME type so a video-capable app handles it.
	 */
	public void openUploadPluginUrl(String uploadVideoUrl) {
		
		Intent tostart = new Intent(Intent.ACTION_VIEW);
	    tostart.setDataAndType(Uri.parse(uploadVideoUrl),
	        "video/*");
	    startActivity(tostart);
	}
	
	public void openURIUrl(String url) {
	
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	/**
	 * One toast is reused and its text replaced, so a new message overrides the old one instead of
	 * queueing behind it.
	 */
	public void showToast(String tag)
	{
		if(toast == null)
		{
			toast = Toast.makeText(_instance, tag, Toast.LENGTH_SHORT);
		}
	
		if(toast != null) 
			toast.setText(tag);
		
		if (toast.getView() == null || !toast.getView().isShown()) 
		{
			toast.show();
		}
	}
	
	
	/**
	 * Dispatches on the intent action; "pagenum" defaults to 0 when the extra is absent.
	 */
	public class Broadcast_Best_Fit extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			int pagenum=intent.getIntExtra("pagenum", 0);
			WLLog.d(TAG+" Broadcast_Best_Fit() braodcast onReceive for pagenum>>>"+intent.getAction()+">>>>>>"+pagenum);
			if (intent.getAction().equals(RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE))
			{
				
				// First arrival of the page list closes the dialog, builds the pager and shows the
				// toolbars.
				if (_progressdialog.isShowing())
					_progressdialog.dismiss();
				

				resetPages();
				toggleToolBars();
			}
			else if(intent.getAction().equals(RWBroadcastConstant.VIEWER_TOGGLE_BAR))
			{
				toggleToolBars();
			}
			else if (intent.getAction().equals(RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR)
					|| intent.getAction().equals(RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED_ERROR)) {
				
				WLLog.d(TAG+" Broadcast_Best_Fit() braodcast VIEWER_PDF_DOWNLOADED_ERROR or VIEWER_BEST_FIT_GENERATED_ERROR");
				// A failed page is dropped from the ready set so the header count falls; "network"
				// errors show the offline toast and only "generation" errors on the best-fit
				// action are retried.
				String error_type=intent.getStringExtra("ERROR_TYPE");
				WLLog.d(TAG+" Broadcast_Best_Fit() braodcast error_type "+error_type);
				
				best_fit_generated_hash.remove(pagenum);
				error_page_count++;
				if(error_type.equals("network")){
					WLLog.d(TAG,"showing network toast for network ERROR_TYPE>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
					AppConfiguration.getInstance(mContext);
					PdfViewerActivity.this.showToast("Sorry, no internet connectivity.");
				}
				
				if(intent.getAction().equals(RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED_ERROR) 
								&& error_type.equals("generation")){
					
					WLLog.d(TAG,"best fit not genetated for page num.retrying>>>>>>>>>>>>>!!!!!!!!"+pagenum);
					retryBestFit(pagenum);
					updateHeaderBar(pagenum);
				}
				
				
			}
			else if (intent.getAction().equals(RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED)) {
				
				// Putting the page as its own key means a repeated broadcast for the same page
				// does not raise the count.
				best_fit_generated_hash.put(pagenum, pagenum);
				
				if(downloadedPages < CurrentVolume.getPageCount())
					saveDownloadedPages();				
				
				updateHeaderBar(pagenum);
			}
			else if (intent.getAction().equals(RWBroadcastConstant.VIEWER_LIST_NOT_AVAILABLE)
					|| intent.getAction().equals(RWBroadcastConstant.VIEWER_BEST_FIT_BITMAP_ERROR)) {
				
				// Either failure closes the dialog and tells the user the pages could not be
				// loaded.
				if (_progressdialog.isShowing())
					_progressdialog.dismiss();
				PdfViewerActivity.this.showToast("Unable to load pages.");
			}
	}
			
	}	
	
	/**
	 * Runs the priority download for one page off the main thread, using the activity's current
	 * pdfDownloader and volume id.
	 */
	public class CurrentPageDownloaderAsync extends AsyncTask<Void, String, Void>
	{
		private static final String TAG = "com.ralvotor.whitelabel.viewer.CurrentPageDownloaderAsync";
		int page_num;
		String page_key;
		public CurrentPageDownloaderAsync(int mpage_num,String mpage_key) 
		{
			page_num=mpage_num;
			page_key=mpage_key;
		}
				
		@Override
		protected Void doInBackground(Void... params) 
		{	
			WLLog.d(TAG,"downloading page from CurrentPageDownloaderAsync!!!!!!!!!!!!!!!!!!!!!!>>>>>>>>>.>>>>>>>>>>>>"+page_num);
			pdfDownloader.downloadPageOnPrority(vol_id,page_num,page_key);
			
			return null;
		}

	}
	
	
	/**
	 * Page listener that only keeps displayposition at position + 1.
	 */
	public class viewpagerclass implements ViewPager.OnPageChangeListener
	{

		
		public void onPageScrollStateChanged(int arg0) {
		
			
		}

		
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}


		public void onPageSelected(int position) {
			displayposition = position+1;
		}

	}
	
	/**
	 * Handles plugin clicks: a "link" click jumps the pager to the page in "pvloadPageValue" and
	 * toggles the bars; missing extras or other errors are only logged.
	 */
	public class BoradcastLoadPluginView extends BroadcastReceiver 
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extra=intent.getExtras();
			try {
				if (extra.getString("click_type").equalsIgnoreCase("link")) {
					int pv_loadLinkPageValue = extra.getInt("pvloadPageValue");
					_currentPageno = pv_loadLinkPageValue;
					
					WLLog.d(TAG," checkPluginClick >>> BoradcastLoadPluginView _currentPageno=="+_currentPageno);
					resetPages();
					toggleToolBars();
				}
	            } catch (Exception e) {
	                WLLog.d(TAG, " checkPluginClick >>> BoradcastLoadPluginView video exception==" + e.toString());
	            }
		}
		
	}

	
	/**
	 * Passes the image list to GalleryActivity under "images_list".
	 */
	public void openGallery(ArrayList<String> valueSet) {
		WLLog.d(TAG, "open gallery");
		Intent intent = new Intent(mContext,GalleryActivity.class);
		intent.putStringArrayListExtra("images_list", valueSet);
		startActivity(intent);

	}
	

	/**
	 * Only records the page; the pager moves only when resetPages or a page change follows.
	 */
	public void setCurrentPage(int pagenum) {
		_currentPageno=pagenum;
		
	}

	/**
	 * Used as the menu-key handler: it shows the top bar with the options panel, or flips the
	 * panel when the bar is already up, and returns false so no options menu is displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(mTopBarSwitcher.getVisibility()==View.INVISIBLE) 
		{
			showButtons();
			ll_options_layout.setVisibility(View.VISIBLE);
		}
			
		
		else
		{if(ll_options_layout.getVisibility()==View.GONE)
		{
			ll_options_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_options_layout.setVisibility(View.GONE);
		}}
		return false;
	}
	
	
}
