/*
 * Displays a rotating strip of headline stories for one category and shows or hides its parent
 * layout to match. loadPosts fetches the category's posts as JSON and keeps them in posts; for
 * video categories only stories with a YouTube link are kept. It then calls addPostLayout, which
 * inflates a ViewPager over that list and starts a Handler task that advances it every five
 * seconds. A failed or unsuccessful response hides the parent. The task runs on the shared Handler
 * h: it is cleared on detach and rescheduled on reattach.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.network.VolleyData;

import entity.AppConfiguration;
import entity.Category;
import entity.NewsStory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakingNewsLayout extends LinearLayout {

    /**
     * Refilled on each successful load. A repeated loadPosts replaces the stories from earlier loads.
     */
    final ArrayList<NewsStory> posts = new ArrayList<NewsStory>();
    /**
     * All pager timing goes through this Handler, so clearing its callbacks stops every pending
     * advance at once.
     */
    final Handler h = new Handler();
    /**
     * The current advance task, kept so that onAttachedToWindow can restart it. It stays null
     * until a layout has been built.
     */
    private Runnable pagerTicker;
    /**
     * The layout whose visibility follows the load result: it becomes VISIBLE after addPostLayout
     * succeeds and GONE on an error or an unsuccessful response.
     */
    LinearLayout parent;
    public Context mContext;


    public BreakingNewsLayout(Context context,LinearLayout parent) {
        super(context);
        mContext = context;
        this.parent = parent;
    }


    public void removeViews() {
        this.removeAllViews();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching clears every callback on h, so the saved task is posted again here. Removing
        // it first keeps a single chain even if it was still queued.
        if (pagerTicker != null) {
            h.removeCallbacks(pagerTicker);
            h.postDelayed(pagerTicker, 5000);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        h.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


    public void loadPosts(final Category category)
    {
        String url  = "https://cdn.example/v1/post/getpostsbywebsite/website_key/"+ AppConfiguration.getInstance(mContext).websiteKey + "/category/" + category.categoryId;

        // A category id of "0" switches to the home endpoint instead of the category endpoint;
        // both URLs carry the configured website key.
        if (category.categoryId.equalsIgnoreCase("0")) {
            url = "https://cdn.example/v1/post/gethomebywebsite/website_key/" + AppConfiguration.getInstance(mContext).websiteKey;
        }

            // getJsonObject at the end of this expression sends the request, and the overrides
            // below handle the reply.
            new VolleyData(mContext) {
                @Override
                protected void VPreExecute() {

                }

                @Override
                protected void VResponse(JSONObject response,String tag) {
                    // The old pages are dropped before parsing, so the previous strip disappears
                    // even when the new data fails.
                    removeViews();


                    // Any exception while parsing leaves the views removed and hides the parent.
                    try
                    {
                        JSONObject json=response;

                        Boolean statusValue = json.getBoolean("status");
                        if (statusValue) {



                            JSONArray newsArray = json.getJSONArray("data");

                            // posts is cleared only after status and data have parsed, so a
                            // response that fails before this point leaves the previous stories in
                            // the list.
                            posts.clear();



                            for (int a = 0; a < newsArray.length(); a++) {



                                JSONObject newsObj = newsArray.getJSONObject(a);

                                NewsStory story=new NewsStory(mContext, newsObj);

                                // For a videos category, stories with an empty youTubeUrl are
                                // skipped. For example, 5 items of which 2 have no link leave 3
                                // pages.
                                if(category.type.equalsIgnoreCase("videos"))
                                {
                                    if(!story.youTubeUrl.equalsIgnoreCase(""))
                                    {
                                        posts.add(story);
                                    }
                                }else
                                {
                                    posts.add(story);
                                }

                            }

                            // Even when no story is kept, the pager is still built and the parent
                            // is shown.
                            removeAllViews();
                            addPostLayout();
                        }else
                        {
                            parent.setVisibility(GONE);
                        }

                    }
                    catch (Exception ex)
                    {
                        parent.setVisibility(GONE);
                    }
                }

                @Override
                protected void VError(VolleyError error,String tag) {
                    removeViews();
                    parent.setVisibility(GONE);
                }
            }
            .getJsonObject(url, true, "breakingNews");

    }


    /**
     * Builds one pager layout over posts and shows the parent. If inflating or a view lookup
     * fails, the error is only logged and the parent's visibility stays as it was.
     */
    public void addPostLayout()
    {
        try
        {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RelativeLayout crousalLayout = (RelativeLayout) mInflater.inflate(
                    R.layout.breaking_news_item_layout, this, false);


            final ViewPager mViewPager = (ViewPager) crousalLayout.findViewById(R.id.breakingNewsPager);

            // The adapter shares the posts list but fixes its page count when it is constructed,
            // which is why each build creates a new adapter.
            mViewPager.setAdapter(new BreakingNewsPagerAdapter(mContext,posts));



            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(final int position) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mViewPager.setCurrentItem(0);



            this.addView(crousalLayout);

            parent.setVisibility(VISIBLE);


            // advance the pager every 5 seconds, wrapping to the first page
            h.removeCallbacksAndMessages(null);
            pagerTicker = new Runnable() {
                // With 3 posts the pages advance 0→1→2→0. Each addPostLayout call replaces any
                // earlier chain on h.
                public void run() {

                    if(mViewPager.getCurrentItem()==posts.size()-1)
                    {
                        mViewPager.setCurrentItem(0);
                    }else
                    {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    }
                    // Reposts itself every 5000 ms. The callbacks are removed from h on reload
                    // and on detach.
                    h.postDelayed(this, 5000);
                }
            };
            // The first advance comes 5000 ms after the layout is added.
            h.postDelayed(pagerTicker, 5000);


        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }





}
