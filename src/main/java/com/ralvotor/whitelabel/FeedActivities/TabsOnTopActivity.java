package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.ralvotor.whitelabel.R;

import entity.AppConfiguration;
import entity.Category;
import entity.NewsStory;

import java.util.ArrayList;

/**
 * The feed home with one tab per category, the home feed first, over a pager of story lists.
 */
public class TabsOnTopActivity extends FeedHomeActivity {

    ViewPager pager;
    PagerSlidingTabStrip tabStrip;
    final ArrayList<Category> tabs = new ArrayList<Category>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(savedInstanceState, R.layout.activity_tabs_on_top);
        getSupportActionBar().setTitle(AppConfiguration.getInstance(this).appName);
        pager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
        int textColor = getResources().getColor(AppConfiguration.getInstance(this).iconsTheme
                .equalsIgnoreCase("light") ? R.color.white : R.color.black);
        tabStrip.setTextColor(textColor);
        tabStrip.setIndicatorColor(textColor);
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showBreakingNews(tabs.get(position));
            }
        });

        loadCategories(new Runnable() {
            @Override
            public void run() {
                tabs.clear();
                // the e-paper is reached from the menu
                for (Category category : categories) {
                    if (!category.type.equalsIgnoreCase("epaper")) {
                        tabs.add(category);
                    }
                }
                pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return FeedPageFragment.newInstance(tabs.get(position));
                    }

                    @Override
                    public int getCount() {
                        return tabs.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return tabs.get(position).Name;
                    }
                });
                tabStrip.setViewPager(pager);
                showBreakingNews(tabs.get(0));
            }
        });
    }

    /** onClick of the category label rows (tag: the story): goes to the tab of the story's category. */
    public void categoryButtonClicked(View v) {
        int tab = tabs.indexOf(categoryOf((NewsStory) v.getTag()));
        if (tab >= 0) {
            pager.setCurrentItem(tab);
        }
    }
}
