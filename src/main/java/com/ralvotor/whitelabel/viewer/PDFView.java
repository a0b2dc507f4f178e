/*
 * Shows one page inside a pager: first a progress placeholder labelled with the page number, then
 * a MUPdfView in its place. With a PdfViewerActivity, a handler task loads the page bitmap once
 * the page is current or next to it, retrying every 1.5 seconds while no bitmap is available. With
 * an ImageViewerActivity, the zoomable view is added at once. onDestroy must be called when the
 * page leaves, so that pending retries stop and the bitmap is recycled.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.ImageViewerActivity;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.core.RWBroadcastConstant;

public class PDFView extends RelativeLayout{
	private static final String TAG = "com.ralvotor.app.v3.viewer.PDFView";
	LayoutInflater	layoutInflater;
	public int pagenum=0;
	private Bitmap			mbitmap = null;
	private PdfViewerActivity	_activity;
	private ImageViewerActivity _image_viewer_activity;
	
	private Handler mHandler = new Handler();
	// Loads the best-fit bitmap once this page is current or adjacent, retrying until it is available
	private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
				// Example: with current page 5, pages 4, 5 and 6 load; any other page does nothing
				// and posts no retry, so it stays on the placeholder.
				if (CurrentVolume.getCurrentPageNum() > 0) {
					if (pagenum == CurrentVolume.getCurrentPageNum()
							|| ((pagenum + 1) == CurrentVolume.getCurrentPageNum())
							|| ((pagenum - 1) == CurrentVolume.getCurrentPageNum())
							) {
						if (mbitmap == null) {
							mbitmap = BestFitDelivery.load(_activity, pagenum);
							if (mbitmap != null) {
								drawbitmap();
							}
							else {
								mHandler.postDelayed(mUpdateTimeTask, 1500);
							}
						}
					}
				}
        }
     };
	
	private PDFView _instance = this;
	
	
	public PDFView(ImageViewerActivity activity, int mpagenum) {
		super(activity);
		
		_image_viewer_activity = activity;
		this.pagenum= mpagenum;
		layoutInflater = (LayoutInflater) _image_viewer_activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setGravity(Gravity.CENTER);
		// The placeholder is built and then replaced straight away, since addZoomView clears all
		// children first.
		setupView();
		addZoomView();
	}
	
	public PDFView(PdfViewerActivity activity , int mpagenum) {
		super(activity);
		
		_activity = activity;
		this.pagenum= mpagenum;
		layoutInflater = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setGravity(Gravity.CENTER);
		setupView();
		// Clearing first keeps at most one pending run of the task on this handler.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 1);
	}
	
	private void setupView(){

		// Clearing children lets redraw rebuild the placeholder without stacking views.
		removeAllViews();
		final View progressView = layoutInflater.inflate(
				R.layout.small_progress_bar, null);
		RelativeLayout layout_wait = (RelativeLayout) progressView.findViewById(R.id.layout_wait);
	
		ProgressBar progress_bar = (ProgressBar) progressView
				.findViewById(R.id.progress_bar);
		progress_bar.setBackgroundResource(R.drawable.busy);
		TextView pageno = (TextView) progressView.findViewById(R.id.pageno);
		pageno.setText("Page "+pagenum);
		pageno.setTextColor(Color.BLACK);
		
		
		
		// Tapping the placeholder broadcasts VIEWER_TOGGLE_BAR through the PdfViewerActivity.
		layout_wait.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent _intent=new Intent(RWBroadcastConstant.VIEWER_TOGGLE_BAR);
				_activity.sendBroadcast(_intent);
			}
		});
		addView(progressView);
	};
	
	public void onDestroy(){
		mHandler.removeCallbacks(mUpdateTimeTask);
		if (mbitmap != null) {
			mbitmap.recycle();
			mbitmap = null;
		}
	}
	
	
	/**
	 * Resets the given view, not necessarily this one, back to the progress placeholder.
	 */
	public void redraw(PDFView _instance) {
		_instance.setupView();
	}
	
	protected void drawbitmap(){
		
		if(mbitmap!=null){
			removeAllViews();
		    MUPdfView _mupdfView = new MUPdfView(_activity,mbitmap,pagenum);
		    RelativeLayout layout = _mupdfView.get_layout();
		    addView(layout);
		}
	};
	
	private void addZoomView() {
		removeAllViews();
		Boolean plugins_available = false;
		// Plugins count as available only when the volume's plugin list is non-null and non-empty.
		if (CurrentVolume.getPluginList() != null && CurrentVolume.getPluginList().size() > 0) {
			plugins_available = true;
		}
		MUPdfView _mupdfView = new MUPdfView(_image_viewer_activity, pagenum , plugins_available);
		RelativeLayout layout = _mupdfView.get_layout();
		addView(layout);
	};
}
