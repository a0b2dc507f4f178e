/*
 * Stand-in for the edmodo cropper's CropImageView, with the members this app's viewers call: a
 * view (inflatable from XML) that draws a crop window over a dimmed background. Dragging inside
 * the window moves it; dragging near an edge or corner resizes it. getActualRect gives the window
 * as fractions (0..1) of the view's width and height. It holds no image of its own.
 */
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class CropImageView extends View {

    /** How near (in dp) to an edge a touch grabs that edge. */
    private static final float GRAB_DP = 24f;
    /** The smallest window side, in dp. */
    private static final float MIN_SIDE_DP = 40f;

    /** The crop window, as fractions of the view's width and height. */
    private final RectF window = new RectF(0.1f, 0.1f, 0.9f, 0.9f);

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean moving;
    private boolean dragLeft;
    private boolean dragTop;
    private boolean dragRight;
    private boolean dragBottom;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** A copy of the crop window as fractions (0..1) of the view's width and height. */
    public RectF getActualRect() {
        return new RectF(window);
    }

    /** Nothing ever gives this view a bitmap, so there is none to release. */
    public void recycleAllBitmap() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float l = window.left * w;
        float t = window.top * h;
        float r = window.right * w;
        float b = window.bottom * h;
        canvas.drawRect(0, 0, w, t, dimPaint);
        canvas.drawRect(0, b, w, h, dimPaint);
        canvas.drawRect(0, t, l, b, dimPaint);
        canvas.drawRect(r, t, w, b, dimPaint);
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return startDrag(event.getX(), event.getY(), w, h);
            case MotionEvent.ACTION_MOVE:
                if (!moving && !dragLeft && !dragTop && !dragRight && !dragBottom) {
                    return false;
                }
                drag((event.getX() - lastX) / w, (event.getY() - lastY) / h, w, h);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moving = dragLeft = dragTop = dragRight = dragBottom = false;
                return true;
            default:
                return false;
        }
    }

    private boolean startDrag(float x, float y, float w, float h) {
        float grab = GRAB_DP * getResources().getDisplayMetrics().density;
        float l = window.left * w;
        float t = window.top * h;
        float r = window.right * w;
        float b = window.bottom * h;
        boolean withinY = y > t - grab && y < b + grab;
        boolean withinX = x > l - grab && x < r + grab;
        dragLeft = withinY && Math.abs(x - l) < grab;
        dragRight = withinY && !dragLeft && Math.abs(x - r) < grab;
        dragTop = withinX && Math.abs(y - t) < grab;
        dragBottom = withinX && !dragTop && Math.abs(y - b) < grab;
        moving = !dragLeft && !dragRight && !dragTop && !dragBottom && x > l && x < r && y > t && y < b;
        if (!moving && !dragLeft && !dragRight && !dragTop && !dragBottom) {
            return false;
        }
        lastX = x;
        lastY = y;
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps a surrounding pager from taking the gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Applies a move of (dx, dy), in fractions, to the window or the edges being dragged. */
    private void drag(float dx, float dy, float w, float h) {
        if (moving) {
            dx = Math.max(-window.left, Math.min(dx, 1f - window.right));
            dy = Math.max(-window.top, Math.min(dy, 1f - window.bottom));
            window.offset(dx, dy);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float minW = Math.min(1f, MIN_SIDE_DP * density / w);
        float minH = Math.min(1f, MIN_SIDE_DP * density / h);
        if (dragLeft) {
            window.left = Math.max(0f, Math.min(window.left + dx, window.right - minW));
        }
        if (dragRight) {
            window.right = Math.min(1f, Math.max(window.right + dx, window.left + minW));
        }
        if (dragTop) {
            window.top = Math.max(0f, Math.min(window.top + dy, window.bottom - minH));
        }
        if (dragBottom) {
            window.bottom = Math.min(1f, Math.max(window.bottom + dy, window.top + minH));
        }
    }
}
