package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Container that zooms its content with a pinch (1x to 4x) and pans it with one finger while
 * zoomed. The gestures are read in dispatchTouchEvent, so they work even when a touch listener
 * consumes every event; the events still reach that listener.
 */
public class ZoomView extends FrameLayout {

    private static final float MAX_ZOOM = 4f;
    private float zoom = 1f, panX, panY, lastX, lastY;
    /** True while one finger has been down since the gesture began (a pinch ends the pan). */
    private boolean oneFinger;
    private final ScaleGestureDetector scaleDetector;

    public ZoomView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                // keeps the content point under the fingers in place
                panX = detector.getFocusX() - (detector.getFocusX() - panX) * newZoom / zoom;
                panY = detector.getFocusY() - (detector.getFocusY() - panY) * newZoom / zoom;
                zoom = newZoom;
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && oneFinger) {
            panX += event.getX() - lastX;
            panY += event.getY() - lastY;
        }
        oneFinger = action == MotionEvent.ACTION_DOWN || (oneFinger && action == MotionEvent.ACTION_MOVE);
        lastX = event.getX();
        lastY = event.getY();
        panX = Math.min(0, Math.max(getWidth() * (1 - zoom), panX));
        panY = Math.min(0, Math.max(getHeight() * (1 - zoom), panY));
        // while zoomed, a pager around this view must not take the pan as a page swipe
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        }
        invalidate();
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(panX, panY);
        canvas.scale(zoom, zoom);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
