/*
 * Draws a page bitmap stretched into a view sized to the page's aspect ratio. setPage gives the
 * page size and asks for a new measure and draw; blank clears it, so the view fills the parent and
 * draws nothing.
 */
package com.ralvotor.whitelabel.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.ralvotor.whitelabel.PdfViewerActivity;

/**
 * One page drawn from a bitmap, fitted to the parent size times the scale; blank until the page
 * size is set.
 */
public class MuPDFPageView extends View {
	private final Bitmap bitmap;
	private final Point parentSize;
	private PdfViewerActivity activity;
	private float scale = 1f;
	private int page;
	private PointF pageSize;

	public MuPDFPageView(PdfViewerActivity activity, Bitmap bitmap, int pagenum, Point parentSize) {
		super(activity);
		this.activity = activity;
		this.bitmap = bitmap;
		this.page = pagenum;
		this.parentSize = parentSize;
	}

	public void setPdfViewerActiivityReference(PdfViewerActivity activity) {
		this.activity = activity;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setPage(int page, PointF size) {
		this.page = page;
		pageSize = size;
		requestLayout();
		invalidate();
	}

	public void blank(int page) {
		this.page = page;
		pageSize = null;
		invalidate();
	}

	public int getPage() {
		return page;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (pageSize == null) {
			setMeasuredDimension(parentSize.x, parentSize.y);
		} else {
			// The smaller of the two parent-to-page ratios makes the whole page fit, then scale is
			// applied; e.g. parent 1080x1920 and page 600x800 give min(1.8, 2.4)=1.8, a 1080x1440
			// view at scale 1.
			float fit = Math.min(parentSize.x / pageSize.x, parentSize.y / pageSize.y) * scale;
			setMeasuredDimension(Math.round(pageSize.x * fit), Math.round(pageSize.y * fit));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageSize != null) {
			// The whole bitmap is stretched to the measured size, so a bitmap of another aspect
			// ratio appears distorted.
			canvas.drawBitmap(bitmap, null, new RectF(0, 0, getWidth(), getHeight()), null);
		}
	}
}
