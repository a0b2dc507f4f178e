/*
 * Supplies one page view for a PDF page that is held as a single bitmap. getView builds a
 * MuPDFPageView sized to the parent, or reuses the recycled one, and then gives it the page size
 * from a per-position cache. On a cache miss it blanks the view and runs a task that measures the
 * bitmap, fills the cache and applies the size only if the view still shows that position.
 */
package com.ralvotor.whitelabel.viewer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.core.SafeAsyncTask;
import com.ralvotor.whitelabel.log.WLLog;

import java.util.Date;

public class MuPDFPageAdapter extends BaseAdapter {
	private static final String	TAG	= "com.ralvotor.app.viewer.MuPDFPageAdapter";
	private final PdfViewerActivity  _activity;
	/**
	 * Page sizes keyed by adapter position; the sizing task fills this, so later getView calls for
	 * the same position skip the task.
	 */
	private final SparseArray<PointF> mPageSizes = new SparseArray<PointF>();
	private Bitmap		mbitmap;
	private int			mPagenum;
	private float		_mScale;

	public MuPDFPageAdapter(PdfViewerActivity activity, Bitmap bitmap,
			int pagenum, float mScale) {
		this._activity = activity;
		this.mPagenum = pagenum;
		this.mbitmap = bitmap;
		this._mScale = mScale;
	}

	public int getCount() {
		// There is always one item, so position is 0 in every getView call.
		return 1;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		WLLog.v(TAG , "MuPDFPageAdapter::getView  -- mPagenum " + mPagenum);
		final MuPDFPageView pageView;
		if (convertView == null) {
			pageView = new MuPDFPageView(_activity, mbitmap, mPagenum, new Point(
					parent.getWidth(), parent.getHeight()));
			pageView.setPdfViewerActiivityReference(_activity);
			// Activity reference and scale are set only on a newly built view; a reused
			// convertView keeps what it already had.
			pageView.setScale(_mScale);
		} else {
			pageView = (MuPDFPageView) convertView;
		}
		PointF pageSize = mPageSizes.get(position);
		if (pageSize != null) {
			pageView.setPage(position, pageSize);
		} else {
			pageView.blank(position);
			// Page size is taken from the bitmap off the UI thread, then applied if the view still shows this page
			final SafeAsyncTask<Void, Void, PointF> sizingTask = new SafeAsyncTask<Void, Void, PointF>() {
				@Override
				protected PointF doInBackground(Void... params) {
					WLLog.v(TAG , "SafeAsyncTask::doInBackground  -- "+new Date().getTime());
					// A 800x1200 bitmap gives PointF(800, 1200), which is then cached at position
					// 0.
					return new PointF(mbitmap.getWidth(),
							mbitmap.getHeight());
				}

				@Override
				protected void onPostExecute(PointF result) {
					WLLog.v(TAG , "SafeAsyncTask::onPostExecute Starts -- "+new Date().getTime());
					super.onPostExecute(result);
					mPageSizes.put(position, result);
					try{
						// Skips a view that was moved to another page while the task ran; any
						// exception from setPage is printed and swallowed.
						if (pageView.getPage() == position) {
							pageView.setPage(position, result);
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
					WLLog.v(TAG , "Saf\tEnds -- "+new Date().getTime());
				}
			};
			sizingTask.safeExecute((Void) null);
		}
		return pageView;
	}
}
