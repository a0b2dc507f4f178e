/*
 * Feeds a ViewPager one PDFView per page of the current volume, mapping zero-based positions to
 * one-based page numbers. Each view is itself the page object, and removed pages are torn down
 * through onDestroy.
 */
package com.ralvotor.whitelabel.viewer;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.PdfViewerActivity;

public class PagesAdapter extends PagerAdapter{
	private static final String			TAG	= "com.ralvotor.app.v3.viewer.PagesAdapter";
    private PdfViewerActivity	_activity;
	public int mCount=0;
	public int num=0;
	
	
	public PagesAdapter(PdfViewerActivity activity) {
		_activity=activity;
		// The count is read once here, so later changes to the volume's page count are not seen.
		mCount=CurrentVolume.getPageCount();
	}
	
	public int getCount() {
		return mCount;
	}
	
	public Object instantiateItem(ViewGroup collection, int position) {
		// Position 0 shows page 1.
		int pagenum=position+1;
		PDFView viewInstance = null;
		viewInstance = new PDFView(_activity, pagenum);
		collection.addView(viewInstance);
		return viewInstance;
		
	}
	
	public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((PDFView) view);
			((PDFView) view).onDestroy();
			System.gc();
	}
	
	@Override
    public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	
	@Override
				public void finishUpdate(View container) {
					num++;
				}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
	
	@Override
	public int getItemPosition(Object object)
	{
	    // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
	    // rebuilds all of them.
	    return POSITION_NONE;
	}
}
