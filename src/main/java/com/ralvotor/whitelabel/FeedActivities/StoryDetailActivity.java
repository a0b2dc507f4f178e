/*
 * Shows a swipeable pager of news stories, one fragment per story, with actions to share,
 * bookmark, change font size and open comments. Stories come either from the static stories list,
 * copied in onCreate and opened at the "position" extra, or from one post fetched by id when
 * started with the "notification" extra. Each page change goes through updateScreen, which
 * refreshes the bookmark star and the comment count for the current position. Post ids first
 * viewed here are collected and returned as the "newReadIds" result on back. An interstitial is
 * created on odd-numbered pages at most once every 90 seconds.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.WebViewActivity;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.myads.MyInterstitialAd;

import entity.AppConfiguration;
import entity.Gallery;
import entity.NewsStory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryDetailActivity extends ActionBarActivity {
	ViewPager pager;	
	private StoryDetailPageAdapter pagerAdapter;
	public static Context storyDetailContext;
	/**
	 * Filled by the caller before starting this activity; onCreate copies it into gridArray, which
	 * is the list the pager actually reads.
	 */
	public static ArrayList<NewsStory> stories = new ArrayList<NewsStory>();
	/**
	 * Index into gridArray of the page shown; -1 while a notification post is still loading, which
	 * every position-guarded action treats as nothing to show.
	 */
	int position;
	TextView title;
	TextView commentsCount;
	Context mContext;
	MenuItem BookmarkButton;
	Boolean showNotification;
	LinearLayout ll_comments;

	TextView pageHeaderLabel;
	ArrayList<NewsStory> gridArray = new ArrayList<NewsStory>();	
	FeedWLDBHelper dbHelper;
	MyInterstitialAd interstitialAd;
	private boolean adDisplayFlag = true;
	/**
	 * Ids already read when the list was opened, so they are not reported again as newly read.
	 */
	ArrayList<String> alreadyReadIds = new ArrayList<String>();
	/**
	 * Ids first viewed during this visit, in viewing order, each at most once; handed back in
	 * onBackPressed.
	 */
	ArrayList<String> newReadIds = new ArrayList<String>();
	/**
	 * Unix time in seconds of the last interstitial; 0 means none has been shown yet.
	 */
	private long interstitial_timestamp=0L;
	Boolean isCurrentPostBookmarked;
	/**
	 * Index into the font dialog's choices, where index i stands for size 10 + 2i.
	 */
	int selectedFontItemNumber =0;
	Drawable commentsIcon;
	
	AQuery aqComments = new AQuery(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		dbHelper = new FeedWLDBHelper(this);
		// The theme must be set before setContentView so the inflated layout uses it; an icons
		// theme of "light" selects the dark app theme with white icons, anything else the light
		// theme with black icons.
		if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) 
		{
			this.setTheme(R.style.AppThemeDark);
			commentsIcon = new IconDrawable(this, Iconify.IconValue.fa_comment_o)
			.colorRes(R.color.white)
			.actionBarSize();
		}
		else
		{
			this.setTheme(R.style.AppThemeLight);
			commentsIcon = new IconDrawable(this, Iconify.IconValue.fa_comment_o)
			.colorRes(R.color.black)
			.actionBarSize();
		}
		setContentView(R.layout.story_detail);
		
		commentsCount=(TextView)findViewById(R.id.comments_count);
		ll_comments=(LinearLayout)findViewById(R.id.ll_comments);

		ImageView comments_button = (ImageView) findViewById(R.id.comments_button);
		comments_button.setImageDrawable(commentsIcon);
		
		if(!AppConfiguration.getInstance(this).isCommentsEnaled )
		{
			ll_comments.setVisibility(View.GONE);
		}
		title = (TextView) findViewById(R.id.toolbar_title);
		if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("dark")) 
		{
			title.setTextColor(Color.BLACK);
		}
		
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		Helper.setToolbarColor(StoryDetailActivity.this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		title.setText("Stories");
		
		storyDetailContext = this;
		mContext = this;				
		setFont();
		
		for(int i =0; i<stories.size(); i++){
			gridArray.add(stories.get(i));
		}
		
		showNotification = getIntent().getBooleanExtra("notification",false);
		
		// A notification start fetches the single post by id and builds the pager only when the
		// response arrives; a normal start builds it at once.
		if(showNotification){
			String postId = getIntent().getExtras().getString("postId", "");
			String alertMessage = getIntent().getExtras().getString("alertMessage", "");
			gotoPost(this, postId,alertMessage);
		}else{
			//get intent data from main
			Bundle extras = getIntent().getExtras();
			setAlreadyReadIds();
			// The position extra arrives as a string; Integer.parseInt throws if it is not a plain
			// integer.
			String positionStr = extras.getString("position");
			position = Integer.parseInt(positionStr);
			System.out.println(String.valueOf(gridArray.size()) +"jksfjka" +positionStr);
			setPager();
		}
	}
	/**
	 * Runs on first display and on every page change, so the star and comment count follow the
	 * current story.
	 */
	public void updateScreen()
	{
		checkBookmarked(position);
		
		if(AppConfiguration.getInstance(StoryDetailActivity.this).isCommentsEnaled){
			setCommentsCount(position);
		}
	}
	
	/**
	 * Requests the count for the story at position and, on success, writes the value stored under
	 * that story's guid in the JSON response into commentsCount.
	 */
	private void setCommentsCount(final int position)
	{
	
		// Skips the request when position is past the end of the list, including an empty list.
		if(gridArray.size()>position) {
			String url = "https://vuukle.com/api.asmx/getCommentCountListJSON?id=" +AppConfiguration.getInstance(StoryDetailActivity.this).commentsAPIKey+"&list=" + gridArray.get(position).guid;
			
			long expire = -1;
			// Cancels outstanding AQuery requests first, so a slower reply for a page already left
			// is less likely to overwrite the count.
			aqComments.ajaxCancel();
			aqComments.ajax(url, String.class,expire,new AjaxCallback<String>(){						

				@Override
				public void callback(String url, String html, AjaxStatus status) {
					// A missing key or unparsable body lands in the empty catch and leaves the
					// previous count shown.
					try {					
						JSONObject json = new JSONObject(html);
						
						if(commentsCount!= null) {
							commentsCount.setText(json.getString(gridArray.get(position).guid));
						}
					} catch (Exception e) {
					}
				}		

				@Override
				public void failure(int code,String msg) {
					super.failure(code, msg);

				}
			});
		}
	}
	
	/**
	 * Snapshot taken before any page is marked read in this visit.
	 */
	private void setAlreadyReadIds() {
		alreadyReadIds.clear();
		
		for(int i=0; i<gridArray.size(); i++)
		{
			if(gridArray.get(i).isRead)
				alreadyReadIds.add(gridArray.get(i).postId);
		}		
	}
	/**
	 * Adds the id and calls setRead only the first time a story is seen here, so repeated swipes
	 * back and forth do not mark it twice.
	 */
	private void addToNewReadIds(NewsStory story) {
		if(!alreadyReadIds.contains(story.postId) && !newReadIds.contains(story.postId))
		{
			newReadIds.add(story.postId);
			story.setRead(this);
		}
	}
	
	/**
	 * Converts the stored size to its dialog index, e.g. the default "16" gives (16 - 10) / 2 = 3,
	 * and "22" gives 6.
	 */
	private void setFont()
	{
		SharedPreferences storyPageFontSize = getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE);
		
		String fontSize = storyPageFontSize.getString("fontSize", "16");
		selectedFontItemNumber = (Integer.parseInt(fontSize) - 10)/2;		
	}
	
	/**
	 * Loads one post and replaces gridArray with it; position stays -1 until then, so setPager,
	 * comments, font and bookmark checks on the menu do nothing meanwhile.
	 */
	private void gotoPost(Context context,String post_id, final String alertMessage){

		String url =
				"https://api.newsplatform.example/v1/post/"
				+ "getpostbyid/post_id/"
				+ post_id
				+ "/website_key/"
				+ AppConfiguration.getInstance(context).websiteKey;

		System.out.println(url);
		long expire = -1;
		final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		position=-1;
		AQuery aqu = new AQuery(context);
		aqu.ajax(url,JSONObject.class,expire, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				progressBar.setVisibility(View.INVISIBLE);
				if(json!=null){
					try{
						// A false status, a missing required field (getString throws) or a null
						// response all end in showAlert.
						Boolean stausValue = json.getBoolean("status");
						if(stausValue){

							JSONObject newsObj = json.getJSONObject("data");
							String postId = newsObj.getString("post_id"); 
							String title = newsObj.getString("post_title");
							String body = newsObj.getString("post_content");
							String byline = newsObj.getString("post_byline");
							String shareUrl  = newsObj.getString("share_url");
							String dateStr =  newsObj.getString("modified_date");
							String  excerpt = newsObj.getString("post_excerpt");

							// Image and video are optional: if the attachment, gallery or YouTube
							// entry is absent or malformed, the empty catches leave these as ""
							// and an empty gallery list.
							String fullimage = "";
							String youTubeUrl = "";
							ArrayList<Gallery> galleries = new ArrayList<Gallery>();
							try {
								JSONObject postAttachment = newsObj.getJSONObject("post_attachment");
								if(postAttachment!=null){
									try{
										JSONArray gallery = postAttachment.getJSONArray("gallery");
										if(gallery!= null){
											// The first gallery image becomes the full image;
											// every gallery image, the first included, is also
											// added to galleries.
											fullimage = gallery.getJSONObject(0).getString("image_url");
											for(int k = 0;k < gallery.length();k++){
												String s = gallery.getJSONObject(k).getString("image_url");
												galleries.add(new Gallery(s, ""));
											}
										}
									}catch(Exception e){

									}

									if(postAttachment.has("youtube")){
										JSONArray youTube = postAttachment.getJSONArray("youtube");
										if(youTube != null){
											youTubeUrl = youTube.getJSONObject(0).getString("url");
										}
									}

								}
							}catch(Exception e)
							{

							}
							NewsStory story = new NewsStory(StoryDetailActivity.this, postId,excerpt,dateStr,
									title,
									byline, body,fullimage,shareUrl,youTubeUrl, galleries);
							gridArray.clear();
							gridArray = new ArrayList<NewsStory>();
							// The fetched post becomes the only page, so the title reads "1/1".
							gridArray.add(story);
							position = 0;
							setPager();
						}else{
							showAlert(alertMessage);
						}
					}catch(Exception e){
						showAlert(alertMessage);
					}
				}else{
					showAlert(alertMessage);
				}
			}

			@Override
			public void failure(int code,String msg) {
				super.failure(code, msg);
				progressBar.setVisibility(View.INVISIBLE);
				showAlert(alertMessage);	
			}

		});
	}

	/**
	 * Pressing OK runs onBackPressed, so a failed load leaves the screen instead of showing an
	 * empty pager.
	 */
	private void showAlert(String alertMessage){
		new AlertDialog.Builder(mContext).setTitle(AppConfiguration.getInstance(mContext).appName).setMessage(alertMessage).
		setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBackPressed();
			}
		}).show();

	}

	/**
	 * Builds a fresh adapter each call, which discards the cached fragments; fontButtonTapped
	 * relies on this to recreate the pages.
	 */
	public void setPager()	
	{
		if(position>=0){
			pager = (ViewPager)findViewById(R.id.storydetailviewpager);
			pagerAdapter = new StoryDetailPageAdapter(getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(position);
			// Shows a 1-based counter, e.g. position 2 in 10 stories gives "3/10".
			this.title.setText(String.valueOf(position+1) + "/" + String.valueOf(gridArray.size()));
			// The listener is attached after the initial setCurrentItem, so only pages reached
			// afterwards go through onPageSelected; the story opened is marked read below.
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int arg0) {

					addToNewReadIds(gridArray.get(arg0));
					//analytics tracking
					try {
						String pageviews = "/story_detail_page/story_id=" 
								+String.valueOf(gridArray.get(arg0));
						AnalyticsHelper.trackPageView(pageviews, StoryDetailActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}

					title.setText(String.valueOf(arg0+1) + "/" + String.valueOf(gridArray.size()));
					position = arg0;
					
					updateScreen();
					adDisplayFlag = getDisplayStatus();
					// Ads go only on odd 1-based page numbers: arg0 0, 2, 4 give pages 1, 3, 5,
					// and only if getDisplayStatus allowed one.
					if(((position +1)%2==1)&&(adDisplayFlag)){
						interstitialAd = new MyInterstitialAd(mContext, false);
						saveDisplayTime();			 
					}


				}
			});

			addToNewReadIds(gridArray.get(position));
			updateScreen();
		}
	}
	public void  commentsButtonTapped(View v){
		openComments(); 
	}
	/**
	 * Does nothing while a notification post is still loading, since there is no story at position
	 * -1.
	 */
	private void openComments(){
		if(position<0)
			return;

		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("story",gridArray.get(position));
		intent.putExtra("header",
				 "comments"
				);
		startActivity(intent);

	}

	/**
	 * Allows an ad if none was shown yet or at least 90 seconds have passed, e.g. last shown at
	 * 1000 s: false at 1089, true at 1090.
	 */
	private Boolean getDisplayStatus() {
		adDisplayFlag = false;
		if(interstitial_timestamp==0L){
		 	adDisplayFlag = true;
		 }else{ 
			 long unixTime = System.currentTimeMillis() / 1000L;
			 if( (interstitial_timestamp+90) <= unixTime) {
				 adDisplayFlag =true;
			 }
		 }
		 return adDisplayFlag;

	}
	
		
	/**
	 * Stored in seconds to match the comparison in getDisplayStatus.
	 */
	private void saveDisplayTime()
	{
		long unixTime = System.currentTimeMillis() / 1000L;
		interstitial_timestamp = unixTime;
	 
	}

	@Override
	public void onBackPressed() 
	{
		 // When nothing lies beneath this screen in the task, such as after a notification start,
		 // the home activity matching homeScreenTheme is started first; the two Editable themes go
		 // to Theme3HomeActivity, every other value to MainActivity.
		 if (isTaskRoot()) 
		  { 
	          if( ((AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("FeaturedCardListTheme")) || 
	          		(AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare")) || 
	        		(AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithDropDownShare")) || 
	        		(AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithTitleOnImage")) || 
	        		(AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithImageThenTitle"))) )
	          {
	          	Intent Feeds = new Intent(this, MainActivity.class);
	  			startActivity(Feeds);
	  			finish();  
	          }	          
	          else if(AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("EditableWithoutFeatured") || 
	          		  AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("EditableWithFeatured"))
	          {
	  			Intent Feeds = new Intent(this, Theme3HomeActivity.class);
	  			startActivity(Feeds);
  				finish();
	          }
	          else
	          {
	        	  Intent Feeds = new Intent(this, MainActivity.class);
	  			startActivity(Feeds);
	  			finish();          	  
	          }
		  }

		// Reached in every case, so the caller always receives the newly read ids with RESULT_OK.
		Intent data = new Intent(mContext,TabsOnTopActivity.class);
		data.putExtra("newReadIds", newReadIds);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}

	public void fontButtonTapped()
	{
		if(position>=0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Ten choices from 10 to 28 in steps of 2, matching the index formula in setFont.
			final String[] items = new String[10];
			for(int i=0; i<items.length; i++)
			{
				items[i] = String.valueOf(i*2 + 10);
			}
	
			builder.setTitle("Font Size");
			builder.setSingleChoiceItems(items, selectedFontItemNumber, new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {  			 				
	
					SharedPreferences settings = getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
	
					editor.putString("fontSize", items[which]);
					selectedFontItemNumber = which;
					editor.apply(); 
	
					dialog.cancel();
					// Rebuilding the pager resets it to the first page, so the current story is
					// selected again right after.
					setPager();
					pager.setCurrentItem(position);
				}
			});
			builder.show();
		}
	}

	/**
	 * Picks an outline star when isStarEmpty is true and a filled one otherwise, coloured by
	 * iconsTheme; BookmarkButton must already be set by onCreateOptionsMenu.
	 */
	private void setBookmarkStar(boolean isStarEmpty)
	{
		if(isStarEmpty)
		{
			Drawable starEmptyLight = new IconDrawable(this, Iconify.IconValue.fa_star_o)
			.colorRes(R.color.white)
			.actionBarSize();
			
			Drawable starEmptyDark = new IconDrawable(this, Iconify.IconValue.fa_star_o)
			.colorRes(R.color.black)
			.actionBarSize();
			
			if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) 
			{
				BookmarkButton.setIcon(starEmptyLight);
			}
			else
			{
				BookmarkButton.setIcon(starEmptyDark);
			}			
		}
		else
		{
			Drawable starFullLight = new IconDrawable(this, Iconify.IconValue.fa_star)
			.colorRes(R.color.white)
			.actionBarSize();
			
			Drawable starFullDark = new IconDrawable(this, Iconify.IconValue.fa_star)
			.colorRes(R.color.black)
			.actionBarSize();
			if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) 
			{
				BookmarkButton.setIcon(starFullLight);
			}
			else
			{
				BookmarkButton.setIcon(starFullDark);
			}
		}
	}

	/**
	 * Returns early while the menu is not created yet or the position is past the list;
	 * onCreateOptionsMenu calls it again once the menu exists.
	 */
	public void checkBookmarked(int position)
	{
		if(position>=0){
			if(BookmarkButton!=null) 
			{
				if(position>gridArray.size()-1)
				{
					return;
				}
				NewsStory story = gridArray.get(position);
				isCurrentPostBookmarked = dbHelper.checkIfBookmarked(story.postId);
				if(isCurrentPostBookmarked)
					setBookmarkStar(false);
				else
					setBookmarkStar(true);
			}
		}
	}

	/**
	 * Uses the pager's current item rather than the position field; pager is null until setPager
	 * has run.
	 */
	public void shareButtonTapped()
	{
		if(pager==null)
			return;
		int index = pager.getCurrentItem();
		String link = gridArray.get(index).shareUrl;
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, link);
		sendIntent.setType("text/plain");
		Intent chooser = Intent.createChooser(sendIntent, "Share Using...");
		startActivity(chooser);
	}

	/**
	 * Toggles the bookmark in the database and flips the star to match.
	 */
	public void bookmarkButtonTapped()
	{
		if(pager!=null)
		{
			int index = pager.getCurrentItem();
			NewsStory story = gridArray.get(index);

			if(dbHelper.checkIfBookmarked(story.postId))
			{
				dbHelper.removeFromBookmarked(story.postId);
				setBookmarkStar(true);
			}
			else
			{
				dbHelper.addToBookmarked(story);
				setBookmarkStar(false);
			}					
		}
	}
	
	/**
	 * Fragments come from a least-recently-used cache holding at most three, built on a miss by
	 * MyCache.create.
	 */
	private class StoryDetailPageAdapter extends FragmentStatePagerAdapter 
	{
		private final MyCache mCache;

		public StoryDetailPageAdapter(FragmentManager fm) 
		{	
			super(fm);
			mCache = new MyCache(3);
		}

		@Override
		public Fragment getItem(int pos) 
		{
			return mCache.get(pos);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Dropping the cached fragment means a later getItem for this page builds a new one
			// instead of returning the destroyed one.
			if(position>=0){
				mCache.remove(position);	        
				super.destroyItem(container, position, object);
			}
		}
		
		@Override
		public int getCount() { return gridArray.size(); }
		
		private class MyCache extends LruCache<Integer, Fragment> 
		{
			public MyCache(int maxSize)
			{
				super(maxSize);			
			}

			@Override
			protected Fragment create(final Integer key) 
			{
				NewsStory story = gridArray.get(key);
				return StoriesFragment.newInstance(story);
			}
		}

	}

	/**
	 * Clears the container before adding an ad, so repeated calls from onResume and
	 * onConfigurationChanged do not stack ads.
	 */
	private void setads()
	{
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
		layout.removeAllViews();
		Helper.setAd(layout,this,false);
	}

	@Override
	public void onResume() 
	{
	    super.onResume();  // Always call the superclass method first
		setads();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	    super.onConfigurationChanged(newConfig);
        setads();
	}

	@Override
	protected void onDestroy()
	{
		// Clears the static reference only if it still points to this instance, so a newer
		// instance set in its own onCreate keeps its value.
		if(storyDetailContext == this)
			storyDetailContext = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_story_detail_activity, menu);

		 Drawable shareIconLight = new IconDrawable(this, Iconify.IconValue.fa_share)
				.colorRes(R.color.white)
				.actionBarSize();

		 Drawable shareIconDark = new IconDrawable(this, Iconify.IconValue.fa_share)
		.colorRes(R.color.black)
				.actionBarSize();

		 Drawable fontIconLight = new IconDrawable(this, Iconify.IconValue.fa_font)
		.colorRes(R.color.white)
				.actionBarSize();

		 Drawable fontIconDark = new IconDrawable(this, Iconify.IconValue.fa_font)
				.colorRes(R.color.black)
				.actionBarSize();

		if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) 
		{
			menu.findItem(R.id.action_font).setIcon(fontIconLight);
			menu.findItem(R.id.action_share).setIcon(shareIconLight);

		}
		else
		{
			menu.findItem(R.id.action_font).setIcon(fontIconDark);
			menu.findItem(R.id.action_share).setIcon(shareIconDark);

		}	
		BookmarkButton = menu.findItem(R.id.action_favorite);
		// Starts with an empty star, then checkBookmarked corrects it once a position is known.
		setBookmarkStar(true);
		if(position>=0){
			checkBookmarked(position);

		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean dealt = true;

		int id = item.getItemId();

		if (id == android.R.id.home) {
			// The Up button follows the same path as back, so the read-ids result is delivered
			// either way.
			onBackPressed();
		} else{

			switch (id){
			
			case R.id.action_share:
				shareButtonTapped();
				break;
			case R.id.action_font:
				fontButtonTapped();
				break;
			case R.id.action_favorite:
				bookmarkButtonTapped();
				break;
			default:
				dealt = super.onOptionsItemSelected(item);
				break;
			}
		}

		return dealt;
	}



}
