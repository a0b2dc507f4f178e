/*
 * Builds a row of TextView tabs from the bound ViewPager's adapter and keeps the highlight in step
 * both ways: a tap sets the pager's item, and the pager's page callbacks reselect the tab. The
 * indicator makes itself the pager's page-change listener and passes each callback on to an
 * optional outside listener. setViewPager must come before notifyDataSetChanged or setCurrentItem,
 * as both use pager directly.
 */
package com.ralvotor.whitelabel.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page titled by the adapter's getPageTitle; a tap on a tab
 * opens its page, and the current page's tab is highlighted and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        // One LinearLayout holds every tab as the scroll view's single child.
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        pager = view;
        // This replaces any listener already on the pager, so other code reaches page events only
        // through setOnPageChangeListener.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Binds to view and opens page dockCount. */
    @Override
    public void setViewPager(ViewPager view, int dockCount) {
        setViewPager(view);
        setCurrentItem(dockCount);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds all tabs each time, so calling it after the adapter changes gives one tab per
        // current page.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 16 dp of side padding in pixels; e.g. density 2 gives 32 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy, so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        // select is called here as well as from onPageSelected, so the highlight updates even when
        // the pager reports no change.
        pager.setCurrentItem(item);
        select(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private void select(int item) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // Only the tab at item gets the selected state, bold text and a translucent dark
            // background; every other tab is reset.
            tab.setSelected(i == item);
            tab.setTypeface(null, i == item ? Typeface.BOLD : Typeface.NORMAL);
            tab.setBackgroundColor(i == item ? 0x33000000 : Color.TRANSPARENT);
        }
        // getChildAt gives null for an item outside the tabs, which skips the scroll.
        final View tab = tabs.getChildAt(item);
        if (tab != null) {
            // Posted so the scroll runs after layout, when tab positions and widths are known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab; e.g. a 200-wide tab at left 900 in a 1080-wide strip
                    // scrolls to 900 - 440 = 460.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
