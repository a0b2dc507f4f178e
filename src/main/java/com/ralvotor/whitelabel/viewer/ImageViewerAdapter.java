/*
 * Feeds a ViewPager one PDFView per VolumePageMeta entry, creating each view when the pager asks
 * for it and destroying it when the pager drops it.
 */
package com.ralvotor.whitelabel.viewer;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.ImageViewerActivity;

import java.util.ArrayList;

public class ImageViewerAdapter extends PagerAdapter{
	
	private static String TAG = "com.ralvotor.app.v3.viewer.ImageViewerAdapter";
	public int num = 0;
	
    private ImageViewerActivity _activity;
    private ArrayList<VolumePageMeta> _pageMetaList = new ArrayList<VolumePageMeta>();
    
    
    public ImageViewerAdapter(
    		ImageViewerActivity activity,
            ArrayList<VolumePageMeta> _list) {
	    this._activity  = activity;
	    this._pageMetaList = _list; 
    }
    
	@Override
	public int getCount() {
		// return the number of pages
		return _pageMetaList.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		// Pages are 1-based, so pager position 0 shows page 1.
		int pagenum = position + 1;
		PDFView viewInstance = new PDFView(_activity , pagenum);
		collection.addView(viewInstance);
		return viewInstance;
	}
	
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((PDFView) view);
		((PDFView) view).onDestroy();
		// Runs after the view is detached and its onDestroy has released its rendering state.
		System.gc();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
	    return view == object;
	}
	
	@Override
	public void finishUpdate(View arg0) {
		// Counts how many update passes the pager has finished.
		num++;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

	@Override
	public Parcelable saveState() {
		// Returning null keeps no pager state across a restore.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {}

    @Override
    public int getItemPosition(Object object)
    {
         // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page view the
         // pager holds.
         return POSITION_NONE;
    }    
}
