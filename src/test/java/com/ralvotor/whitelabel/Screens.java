package com.ralvotor.whitelabel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvotor.whitelabel.viewer.PDFView;
import com.ralvotor.whitelabel.viewer.ReaderView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What a screen shows, a tap on it as a user makes one, and the screen it starts. */
public final class Screens {

    private Screens() {
    }

    /** The first view under root that shows exactly this text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text: the click goes to the nearest view around it that listens for clicks, or to its list item. */
    public static void tap(View root, String text) {
        View view = text(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** The texts of the shown text views under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    public static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** The intent a chooser offers. */
    public static Intent offered(Intent chooser) {
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The zoomable page a reader shows for a page number, once its bitmap is drawn, or null. */
    public static ReaderView readerPage(ViewPager pages, int pagenum) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            PDFView view = (PDFView) pages.getChildAt(i);
            if (view.pagenum == pagenum && view.getChildAt(0) instanceof ViewGroup
                    && ((ViewGroup) view.getChildAt(0)).getChildAt(0) instanceof ReaderView) {
                return (ReaderView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
            }
        }
        return null;
    }

    /** Taps (or double-taps) the view at (x, y). */
    public static void touch(View view, float x, float y, boolean twice) {
        long t = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
        for (int i = 0; i < (twice ? 4 : 2); i++) {
            MotionEvent event = MotionEvent.obtain(i < 2 ? t : t + 100, t + 50 * (i + 1), actions[i], x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Drags a finger down (dy > 0) or up a pull-to-refresh grid twice: to its first or last row, then past it. */
    public static void pull(View view, float dy) {
        drag(view, dy);
        shadowOf(Looper.getMainLooper()).idle();
        drag(view, dy);
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
