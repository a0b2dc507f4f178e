package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralvotor.whitelabel.core.TouchImageView;

/**
 * The zoomable page of a MUPdfView. Over the page it draws the sharp patch last rendered for it,
 * moved and scaled with the page.
 */
public class ReaderView extends TouchImageView {
	MUPdfView owner;
	private Bitmap patch;
	private Rect patchArea;
	private Point patchPageSize;

	public ReaderView(Context context) {
		super(context);
	}

	/** Whether the zoomed page can still move along a horizontal drag of dx. */
	public boolean canScrollHor(int dx) {
		RectF page = getImageRect();
		return dx > 0 ? page.left < -1 : dx < 0 && page.right > getWidth() + 1;
	}

	/** patch shows area of the page drawn at pageSize; null removes it. */
	void setPatch(Bitmap patch, Rect area, Point pageSize) {
		this.patch = patch;
		patchArea = area;
		patchPageSize = pageSize;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (patch != null) {
			RectF page = getImageRect();
			float k = page.width() / patchPageSize.x;
			canvas.drawBitmap(patch, null, new RectF(page.left + patchArea.left * k, page.top + patchArea.top * k,
					page.left + patchArea.right * k, page.top + patchArea.bottom * k), null);
		}
	}

	@Override
	protected void onTap(float x, float y) {
		owner.onTap(x, y);
	}

	@Override
	protected void onImageMoved() {
		if (owner != null) {
			owner.onPageMoved();
		}
	}

	@Override
	protected void onGestureEnd() {
		owner.onGestureEnd();
	}
}
