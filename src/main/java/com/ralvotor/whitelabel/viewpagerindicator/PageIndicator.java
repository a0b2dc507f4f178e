package com.ralvotor.whitelabel.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Extends the pager's page-change listener, so every indicator must also implement the scroll,
 * selection and scroll-state callbacks.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view the to be bound ViewPager
     */
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int dockCount);

    public void notifyDataSetChanged();

    /**
     * Set the current page of both the ViewPager and indicator.
     */
    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
