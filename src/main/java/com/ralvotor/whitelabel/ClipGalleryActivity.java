/*
 * Swipeable clip viewer. The clips come either from the "cliplist" extra or, when a "clip_id"
 * extra is present, from ClipListAsync, which hands them back through onClipListFirstTimeLoad.
 * Both routes end in loadClips, which builds the ViewPager at the "position" extra. Page changes
 * keep the action bar title on the current clip's title name. The info action fetches the clip's
 * volume and opens VolumeDescriptionActivity, and the share action fills the SHARE_* texts
 * inherited from MyActivity before calling share().
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.core.ClipAdapter;
import com.ralvotor.whitelabel.core.ClipListAsync;
import com.ralvotor.whitelabel.core.Clips;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.core.iActivityCliplistMediator;
import com.ralvotor.whitelabel.helper.Helper;

import entity.AppConfiguration;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class ClipGalleryActivity extends MyActivity implements
		ViewPager.OnPageChangeListener, iActivityCliplistMediator {

	private ClipAdapter _clipAdapter;
	private ArrayList<Clips> _clipsList = new ArrayList<Clips>();
	private ViewPager _clipPager;
	private ClipListAsync _cla;
	private ClipGalleryActivity _instance;
	private int _startPosition = 0;
	private Context _mContext;
	private String clip_id;
	private static String TAG = "com.ralvotor.app.v3.activity.ClipGalleryActivity";
	private String clipApiUrl;
	private int clipPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme must come before setContentView to affect the inflated layout; "light" gets the
		// dark theme, matching the white icons chosen in onCreateOptionsMenu.
		if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
			this.setTheme(R.style.AppThemeDark);
		} else {
			this.setTheme(R.style.AppThemeLight);
		}
		setContentView(R.layout.clips_gallery);
		_instance = this;
		_mContext = this;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Helper.setToolbarColor(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Clips");

		Bundle extras = this.getIntent().getExtras();
		// The position must be smaller than the list size, because loadClips and updateTitle index
		// the list with it; a negative value is clamped to 0 below.
		_startPosition = extras.getInt("position");
		_clipsList = extras.getParcelableArrayList("cliplist");
		clip_id= extras.getString("clip_id",null);
		if (_startPosition < 0)
			_startPosition = 0;

		// with a clip id the list is fetched starting from the following clip
		if(clip_id!=null)
		{
			// The clip id must be a decimal integer, or parseInt throws; for example, "41"
			// requests the list from clip 42.
			int next_clip_id=Integer.parseInt(clip_id)+1;
			AppConfiguration.getInstance(_mContext);
			clipApiUrl="https://api.examplereader.example/v1/clip/get/clip_id/"+ next_clip_id +"/record/1";
			// The result arrives asynchronously through onClipListFirstTimeLoad; until then
			// _clipPager stays null, and the info and share actions return without doing anything.
			_cla= new ClipListAsync(this,clipApiUrl,true,true);
			_cla.getClipList();
		}
		else {
			loadClips();
		}

	}

	private void loadClips() {
		// A null or empty list, whether it came from the extras or from the fetch, shows a toast
		// and closes the screen.
		if(_clipsList!=null && _clipsList.size()!=0) {
			trackAnalytics();
			_clipPager = (ViewPager) findViewById(R.id.clipPager);
			_clipPager.setPageMargin(0);
			_clipAdapter = new ClipAdapter(_instance, _clipsList, "");
			_clipPager.setAdapter(_clipAdapter);
			_clipPager.setOnPageChangeListener(this);
			// The adapter is set before setCurrentItem so the pager can move to the start page.
			// The title is set explicitly because onPageSelected does not fire when the start page
			// is 0, the page already shown.
			_clipPager.setCurrentItem(_startPosition);
			updateTitle(_startPosition);
		} else {
			Helper.showToast(_mContext,"Unable to load clips");
			finish();
		}
	}

	private void trackAnalytics() {
		String s="ClipList : "+_clipsList.get(_startPosition).getTitleId()+" : "+_clipsList.get(_startPosition).getTitleName();
	}


	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// onPageScrolled fires many times during one swipe, so while offline the toast is
		// requested repeatedly.
		if (!(Helper.isNetworkAvailable(_instance))) {
			Helper.ShowToast(_mContext, "No network available");

		}
	}

	@Override
	public void onPageSelected(int position) {
		// clipPosition mirrors the selected page, while the menu actions read
		// _clipPager.getCurrentItem() instead.
		clipPosition = position;
		updateTitle(position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_clip_gallery, menu);
		Drawable infoIconLight =  new IconDrawable(this, Iconify.IconValue.fa_info_circle).colorRes(R.color.white).actionBarSize();
		Drawable infoIconDark =  new IconDrawable(this, Iconify.IconValue.fa_info_circle).colorRes(R.color.black).actionBarSize();
		Drawable shareIconLight =  new IconDrawable(this, Iconify.IconValue.fa_share).colorRes(R.color.white).actionBarSize();
		Drawable shareIconDark =  new IconDrawable(this, Iconify.IconValue.fa_share).colorRes(R.color.black).actionBarSize();
		// The "light" setting gets white icons and any other value black ones; both pairs are
		// built on each call and only one pair is used.
		if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
			menu.findItem(R.id.action_info).setIcon(infoIconLight);
			menu.findItem(R.id.action_share).setIcon(shareIconLight);
		} else {
			menu.findItem(R.id.action_info).setIcon(infoIconDark);
			menu.findItem(R.id.action_share).setIcon(shareIconDark);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()){

			case R.id.action_info:
				openTitle();
				break;

			case R.id.action_share:
				shareClip();
				break;
			default:
				// Other items are passed to the superclass, which gives the result.
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	// Loads the volume of the current clip and opens its description screen.
	private void openTitle() {
		// Null until loadClips has built the pager, for example while the clip_id fetch is still
		// running.
		if (_clipPager == null)
			return;
		Clips clip = _clipsList.get(_clipPager.getCurrentItem());

		AQuery aq = new AQuery(this);
		// 24*60*60*1000 = 86,400,000 ms, so AQuery may answer from a cached response up to one day
		// old.
		long expire = 24*60*60*1000;

		String volumeUrl = "https://api.examplereader.example/v1/content/volumedetail/volume_id/"+clip.getVolumeId();

		aq.ajax(volumeUrl, String.class, expire, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String html, AjaxStatus status) {
				// On a parse error a message is shown. On a false status, nothing is opened.
				try {
					JSONObject json = new JSONObject(html);
					Boolean statusValue = json.getBoolean("status");
					if (statusValue) {
						JSONObject data = json.getJSONObject("data");
						Volume volume = new Volume(data);
						Intent intent = new Intent(_instance, VolumeDescriptionActivity.class);
						intent.putExtra("productObj", volume);
						intent.putExtra("category", volume.getcategory());
						intent.putExtra("language", volume.getlanguage());
						intent.putExtra("type", volume.getType());
						intent.putExtra("title", volume.getTitleName());
						startActivity(intent);
					}
				} catch (Exception e) {
					Helper.showToast(_mContext, "Unable to load details");
				}
			}

			@Override
			public void failure(int code, String message) {
				super.failure(code, message);
			}
		});
	}


	private void shareClip() {
		if (_clipPager == null)
			return;
		Clips clip = _clipsList.get(_clipPager.getCurrentItem());

		AppConfiguration.getInstance(_mContext);
		String url = "http://www.examplereader.example/read/c/"+clip.getId();
		String app_link = "https://play.google.com/store/apps/details?id="+getPackageName();
		// Each SHARE_* field is a variant of the same message for one channel: SMS, plain URL,
		// mail body and subject, Twitter and Facebook. The mail body breaks the line after the
		// title, and only the Twitter text uses the short promotion.
		SHARE_SMS_TEXT = "Clip of "+ clip.getTitleName() + " "+ url+" .Download examplereader app & read newspapers, magazines, books, comics & journals online & offline. Download now ! "+app_link ;
		SHARE_URL = "Clip of "+ clip.getTitleName() + " "+  url;
		SHARE_MAIL_TEXT = "Clip of "+ clip.getTitleName() + "\n"+ url+" . "+"Download examplereader app & read newspapers, magazines, books, comics & journals online & offline. Download now ! "+app_link ;
		SHARE_MAIL_SUBJECT = "Clip of "+ clip.getTitleName();
		SHARE_TWITTER_TEXT = "Clip of "+ clip.getTitleName() + " "+ url+".  Download @myexamplereader app- "+app_link ;
		SHARE_FACEBOOK_TEXT = "Clip of "+ clip.getTitleName() + " "+ url+" .Download examplereader app & read newspapers, magazines, books, comics & journals online & offline. Download now ! "+app_link ;
		// share(), inherited from MyActivity, runs only after every text field has been assigned
		// for the current clip.
		share();
		
		
	}
	
	/**
	 * Sharing with a thumbnail: a null bitmap shares nothing. Otherwise the bitmap is stored in
	 * SHARE_IMAGE_BITMAP next to whatever texts are already set, and share() is called.
	 */
	public void shareClipThumb(Bitmap clip_bitmap)
	{
		if(clip_bitmap!=null)
		{
			SHARE_IMAGE_BITMAP=clip_bitmap;
			share();
		}
	}
	private void updateTitle(int position) {
		Clips clip = _clipsList.get(position);
		// String.replace removes every occurrence of the configured prefix and suffix, not only
		// those at the ends; for example, with prefix "The " the title "News of The Day" becomes
		// "News of Day".
		getSupportActionBar().setTitle(clip.getTitleName().replace(AppConfiguration.getInstance(this).prefixStringToRemove,"").replace(AppConfiguration.getInstance(this).sufixStringToRemove,""));
		
	}

	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A finished or pending ClipListAsync is left alone; only a RUNNING one is cancelled, with
		// interruption.
		if(_cla!=null)
		{
			if (_cla.getStatus() == AsyncTask.Status.RUNNING) {
				_cla.cancel(true);
			}
		}
	}


	/**
	 * Downloads the image at url and then shares, with the bitmap when decoding succeeded and as
	 * text only otherwise.
	 */
	private class Async_loadCartDetail extends AsyncTask<String, Void, Boolean> {

		private static final String TAG = "com.ralvotor.app.v3.async.Async_loadCartDetail";
		private Context mContext;
		private String url = null;
		Bitmap clip_bitmap = null;
		
		public Async_loadCartDetail(Context context,String url) {
			mContext = context;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			if(!(Helper.isNetworkAvailable(_instance))) {
				showShortToast("Network Not Available");
				// Cancelling in onPreExecute means onPostExecute is not called, so nothing is
				// shared while offline.
				cancel(true);
			}
		}


		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// decodeStream returns null for data it cannot decode, and onPostExecute treats
				// that like a failed download.
				URL url2 = new URL(url);
				clip_bitmap = BitmapFactory.decodeStream(url2
						.openConnection().getInputStream());
			} catch (Exception e) {
				return false;
			}

			return true;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result && clip_bitmap!=null){
				shareClipThumb(clip_bitmap);
			}else{
				share();

			}
		}
	}

	@Override
	public void onClipListLoad(ArrayList<Clips> list) {
		
	}

	@Override
	public void onClipListFirstTimeLoad(ArrayList<Clips> _mclipsList) {
			// The fetched list replaces the one from the extras before the pager is built.
			_clipsList = _mclipsList;
			loadClips();
	}
}
