package com.ralvotor.whitelabel.desgin.sectionswipe;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class SectionSwipeTabsTest extends AppTest {

    @Test
    public void oneTabPerSectionFollowsThePager() throws Exception {
        serve("sectionswipe");
        cacheConfig();
        Home_ScrollActivity home = Robolectric.buildActivity(Home_ScrollActivity.class).setup().get();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        TabPageIndicator indicator = (TabPageIndicator) home.findViewById(R.id.indicator);
        final ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getChildCount() > 0;
            }
        });
        assertEquals(pager.getAdapter().getCount(), tabs.getChildCount());
        assertEquals("Daily Newspaper", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Supplements", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertSelected(tabs, 0);

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertSelected(tabs, 2);

        pager.setCurrentItem(1);
        assertSelected(tabs, 1);
    }

    private static void assertSelected(ViewGroup tabs, int selected) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(i == selected, tabs.getChildAt(i).isSelected());
        }
    }
}
