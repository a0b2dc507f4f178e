/*
 * Shows the image strings passed in the "images_list" intent extra as swipeable pages of a
 * ViewPager backed by ImageAdapter. It starts on the first page and sets a zero page margin with a
 * yellow margin drawable. Configuration changes are only logged.
 */
package com.ralvotor.whitelabel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralvotor.whitelabel.core.ImageAdapter;
import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

public class GalleryActivity extends Activity {

	private static final String TAG = "com.ralvotor.whitelabel.GalleryActivity";
	
	private GalleryActivity _instance;

	private Context mContext;
	
	private ArrayList<String> images_list;

	private Gallery gallery;

	private ImageView imageView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		_instance = this;

		setContentView(R.layout.clips_gallery);

		// Read before the adapter is built. If the extra is absent this is null, and ImageAdapter
		// receives null as is.
		images_list = getIntent().getStringArrayListExtra("images_list");

		ViewPager _Pager = (ViewPager) findViewById(R.id.clipPager);
		_Pager.setPageMargin(0);
		_Pager.setPageMarginDrawable(new ColorDrawable(Color.parseColor("#ffcc00")));
		
		// The activity itself is the adapter's context. The list is handed over without being
		// copied here.
		ImageAdapter _imageAdapter = new ImageAdapter(_instance,images_list);
		_Pager.setAdapter(_imageAdapter);
		// Index 0 opens the gallery on the first image in the list.
		_Pager.setCurrentItem(0);

	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only logs the change. The pager, adapter and current page are left untouched.
		super.onConfigurationChanged(newConfig);
		
		WLLog.d(TAG, " : onConfigurationChanged");
	}

}
