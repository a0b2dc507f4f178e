/*
 * ViewPager that lets a ReaderView child take a horizontal drag while that child can still scroll
 * by dx, so a zoomed page pans before the pager flips. Other child views fall back to the standard
 * ViewPager check.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WebViewPager extends ViewPager{
	private static final String TAG="com.ralvotor.app.viewer.WebViewPager";
	Context mcontext;

	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext=context;
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// let a zoomable reader page consume horizontal drags before paging
		return (v instanceof ReaderView) ? ((ReaderView)v).canScrollHor(dx)
                : super.canScroll(v, checkV, dx, x, y);
}



}
