/*
 * Builds one page as a RelativeLayout holding a ReaderView and, when plugins are on, a PluginView
 * overlay kept in step with the page. ReaderView calls back into onPageMoved, onTap and
 * onGestureEnd. These resize and move the overlay, send a tap either to the plugin handlers or to
 * a bar-toggle broadcast, and store the visible area in Clip before asking for a sharp patch. The
 * patchRequests counter is shared by those calls, so only the newest patch is drawn.
 */
package com.ralvotor.whitelabel.viewer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.ImageViewerActivity;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.core.RWBroadcastConstant;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * One shown page: the zoomable page (the best-fit bitmap in PDF mode, the page image in image
 * mode) with the plugin overlay on it. A tap on a hotspot runs it, any other tap shows or hides
 * the bars. After each gesture the shown part of the page goes to Clip for new clips, and in PDF
 * mode a zoomed page gets a sharp patch from HQDelivery.
 */
public class MUPdfView {
	private final Activity activity;
	private final PdfViewerActivity pdfActivity;
	private final ImageViewerActivity imageActivity;
	private final int pagenum;
	private final RelativeLayout layout;
	private final ReaderView readerView;
	private PluginView pluginView;
	/**
	 * Raised at every gesture end; a background patch is drawn only if the number it captured
	 * still equals this, so slower, older renders are dropped.
	 */
	private int patchRequests = 0;

	public MUPdfView(PdfViewerActivity activity, Bitmap bestFit, int pagenum) {
		// The PDF activity serves both as the general activity and as pdfActivity, and plugins are
		// always built in this mode.
		this(activity, activity, null, pagenum, true);
		readerView.setImageBitmap(bestFit);
	}

	public MUPdfView(ImageViewerActivity activity, int pagenum, Boolean pluginsAvailable) {
		this(activity, null, activity, pagenum, pluginsAvailable);
		ProgressBar progress = new ProgressBar(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(progress, params);
		// AQuery loads the image into readerView with memory and file caching on, showing the
		// spinner while it loads.
		new AQuery(activity).id(readerView).progress(progress).image(pageImageUrl(pagenum), true, true);
	}

	private MUPdfView(Activity activity, PdfViewerActivity pdfActivity, ImageViewerActivity imageActivity,
			int pagenum, boolean plugins) {
		this.activity = activity;
		this.pdfActivity = pdfActivity;
		this.imageActivity = imageActivity;
		this.pagenum = pagenum;
		layout = new RelativeLayout(activity);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		readerView = new ReaderView(activity);
		// ReaderView forwards its tap, move and gesture-end callbacks to this owner.
		readerView.owner = this;
		layout.addView(readerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (plugins) {
			pluginView = pdfActivity != null ? new PluginView(activity, pagenum) : new PluginView(activity, pagenum, true);
			// Starts at zero size; onPageMoved sizes and places it over the page.
			layout.addView(pluginView, new RelativeLayout.LayoutParams(0, 0));
		}
	}

	public RelativeLayout get_layout() {
		return layout;
	}

	/** The url of the widest level of the page image. */
	private static String pageImageUrl(int pagenum) {
		// Page numbers start at 1, the meta list at 0.
		JSONObject levels = CurrentVolume.getPageMetaList().get(pagenum - 1).getLevels();
		String url = null;
		int width = -1;
		Iterator<String> keys = levels.keys();
		// Keeps the level with the largest width; a level without a width reads 0, which still
		// beats the initial -1, so any object level yields a url and no levels yield null. E.g.
		// widths 600 and 1200 give the 1200 url.
		while (keys.hasNext()) {
			JSONObject level = levels.optJSONObject(keys.next());
			if (level != null && level.optInt("width") > width) {
				width = level.optInt("width");
				url = level.optString("url");
			}
		}
		return url;
	}

	/** Keeps the overlay on the page. */
	void onPageMoved() {
		if (pluginView != null) {
			RectF page = readerView.getImageRect();
			ViewGroup.LayoutParams params = pluginView.getLayoutParams();
			// The layout params are reset only when the rounded size changes, so a plain pan
			// causes no new layout.
			if (params.width != Math.round(page.width()) || params.height != Math.round(page.height())) {
				params.width = Math.round(page.width());
				params.height = Math.round(page.height());
				pluginView.setLayoutParams(params);
			}
			// The overlay follows the page's top-left corner, which is negative when zoomed in and
			// panned.
			pluginView.setTranslationX(page.left);
			pluginView.setTranslationY(page.top);
		}
	}

	void onTap(float x, float y) {
		RectF page = readerView.getImageRect();
		// The tap becomes a fraction of the page on each axis, matching the hotspot coordinates;
		// e.g. x=300 on a 600-wide page starting at 0 gives 0.5. With no overlay or no hit, the
		// bars toggle instead.
		if (pluginView == null || !onHotspot((x - page.left) / page.width(), (y - page.top) / page.height())) {
			activity.sendBroadcast(new Intent(RWBroadcastConstant.VIEWER_TOGGLE_BAR));
			return;
		}
		// The handlers read the tap against ZoomData: the page as shown, and in PDF mode a page
		// centred on the screen's height.
		int width = Math.round(page.width()), height = Math.round(page.height());
		if (pdfActivity != null) {
			pdfActivity.setzoomdetails(new Rect(0, 0, width, height), width, height);
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// When the screen is taller than the shown page, half the spare height is added; e.g.
			// a 1920 screen and a 1200 page give 360, so y is measured as if the page were
			// centred.
			float centring = dm.heightPixels > height ? (dm.heightPixels - height) / 2f : 0;
			PluginHandler.checkLinkPluginClick(pdfActivity, pagenum, x - page.left, y - page.top + centring);
		} else {
			imageActivity.setzoomdetails(new Rect(0, 0, width, height), width, height);
			PluginHandler.checkPluginClick(imageActivity, pagenum, x - page.left, y - page.top);
		}
	}

	private boolean onHotspot(float fx, float fy) {
		// Coordinates are held as strings and parsed on each tap; both bounds are inclusive.
		for (PDFCoordinate c : PluginDelivery.loadCoardinates(activity, pagenum)) {
			if (Float.parseFloat(c.getX0()) <= fx && fx <= Float.parseFloat(c.getX1())
					&& Float.parseFloat(c.getY0()) <= fy && fy <= Float.parseFloat(c.getY1())) {
				return true;
			}
		}
		return false;
	}

	void onGestureEnd() {
		RectF page = readerView.getImageRect();
		final Point pageSize = new Point(Math.round(page.width()), Math.round(page.height()));
		Rect shown = new Rect(0, 0, readerView.getWidth(), readerView.getHeight());
		// Moving the view rectangle by the page's negative origin gives the visible area in page
		// pixels; e.g. page.left=-400 turns 0..1080 into 400..1480.
		shown.offset(Math.round(-page.left), Math.round(-page.top));
		Clip.patchArea = shown;
		Clip.mPatchViewSize = pageSize;
		// At base zoom no patch is needed: raising the counter voids any render still running, and
		// the current patch is removed.
		if (!readerView.isZoomed()) {
			patchRequests++;
			readerView.setPatch(null, null, null);
			return;
		}
		final Rect area = new Rect(shown);
		// Patches are made only in PDF mode and only when the visible area overlaps the page;
		// intersect also trims area to the page bounds.
		if (pdfActivity != null && area.intersect(0, 0, pageSize.x, pageSize.y)) {
			final int request = ++patchRequests;
			new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					return HQDelivery.load(pdfActivity, pagenum, area, pageSize);
				}

				@Override
				protected void onPostExecute(Bitmap patch) {
					// A null result, or a newer gesture since this render began, leaves the
					// current patch as it is.
					if (patch != null && request == patchRequests) {
						readerView.setPatch(patch, area, pageSize);
					}
				}
			}.execute();
		}
	}
}
