/*
 * Shows a single clip image, given by the "clip_image_url" extra, in a zoomable TouchImageView,
 * and closes with a toast when the extra is missing.
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.core.TouchImageView;

import entity.AppConfiguration;

public class ClipImageActivity extends MyActivity {
	private ClipImageActivity _instance;
	private Context _mContext;
	private String clip_url;
	private static String TAG = "com.ralvotor.app.v3.activity.ClipImageActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme runs before setContentView so that the layout inflates with it; the "light"
		// icon setting gets the dark theme.
		if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
			this.setTheme(R.style.AppThemeDark);
		} else {
			this.setTheme(R.style.AppThemeLight);
		}
		setContentView(R.layout.clip_image_dialog);
		_instance = this;
		_mContext = this;

		Bundle extras = this.getIntent().getExtras();
		clip_url = extras.getString("clip_image_url",null);
		
		if(clip_url==null)
		{
			showShortToast("Please try later");
			finish();
			// finish() does not end onCreate, so this return keeps showClip from loading a null
			// URL.
			return;
		}
		
		showClip();

	}

	private void showClip() {
		
		TouchImageView wvClipImage = (TouchImageView)findViewById(R.id.wvClipImage);
		AQuery aq = new AQuery(wvClipImage);
		// AQuery loads the URL with memory and file caching enabled and shows the progress bar
		// while it loads.
		aq.id(wvClipImage).progress((ProgressBar)findViewById(R.id.pbProgressFull)).image(clip_url, true, true);		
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
	}
}
