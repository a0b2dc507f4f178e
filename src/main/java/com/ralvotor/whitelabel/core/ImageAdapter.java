/*
 * Supplies ViewPager pages, one per image address in the given list, each showing its image in a
 * zoomable WebView loaded through AQuery with a progress view. instantiateItem inflates
 * clip_fullscreen, adds it to the pager and returns that root view as the page key.
 * isViewFromObject and destroyItem cast the key back to RelativeLayout, so the layout's root must
 * stay a RelativeLayout. The list is kept as passed, so getCount reflects its current size.
 */
package com.ralvotor.whitelabel.core;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {

	private static String TAG = "ImageAdapter";
	private LayoutInflater inflater=null;
	
	private Context _context;
	private Activity _activity;
	private ArrayList<String> _imagesList = new ArrayList<String>();

	public ImageAdapter(Activity activity,ArrayList<String> iamgeList) {
		this._activity = activity;
		this._context=activity;
		this._imagesList=iamgeList;
	}


	@Override
	public int getCount() {
		return this._imagesList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast throws ClassCastException if a key other than the RelativeLayout root from
		// instantiateItem is ever passed in.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final String image_url = this._imagesList.get(position);
		
		WLLog.d(TAG, " instantiateItem position = "+position);
		WLLog.d(TAG, " instantiateItem image_url() = "+image_url);
		// The inflater is fetched again on every call and overwrites the field, so the field holds
		// no state between pages.
		inflater = (LayoutInflater) this._activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.clip_fullscreen, container,
				false);
		WebView imgWebDisplay = (WebView) viewLayout.findViewById(R.id.imgWebDisplay);
		// Zoom support plus a wide viewport let the user pinch and pan large images inside the
		// page.
		imgWebDisplay.getSettings().setSupportZoom(true);
		imgWebDisplay.getSettings().setUseWideViewPort(true);
		imgWebDisplay.requestLayout();
		AQuery aq = new AQuery(imgWebDisplay);
		aq.id(imgWebDisplay).progress(viewLayout.findViewById(R.id.pbProgressFull)).webImage(image_url,true,false,-1);
		// Add the view to the container
		((ViewPager) container).addView(viewLayout);

		// The same view that was added to the container is returned, so it serves both as the page
		// and as its key.
		return viewLayout;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}
}
