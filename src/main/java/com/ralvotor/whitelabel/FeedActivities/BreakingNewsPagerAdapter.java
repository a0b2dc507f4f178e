/*
 * Supplies ViewPager pages for a list of stories, with one inflated view per story that shows its
 * title. Each page's view also serves as its key object, so isViewFromObject compares by identity
 * and destroyItem simply removes that view. Tapping a page publishes the list through
 * StoryDetailActivity.stories and opens the detail screen at that page's index.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.R;

import entity.NewsStory;

import java.util.ArrayList;

public class BreakingNewsPagerAdapter extends PagerAdapter {
    // Context to access resources and LayoutInflater
    private Context mContext;

    AQuery aq;
    // Number of pager views to display
    private int number_of_views;

    final ArrayList<NewsStory> posts;


    public BreakingNewsPagerAdapter(Context context,ArrayList<NewsStory> posts) {
        // Save context
        mContext = context;

        this.posts = posts;


        aq = new AQuery(mContext);

        // The page count is read once here, so later changes to the size of posts do not change
        // what getCount returns.
        number_of_views = posts.size();
    }


    @Override
    public int getCount() {
        return number_of_views;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v;


        // Inflate layout for the page
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        v = inflater.inflate(R.layout.breaking_news_pager_item, container, false);

        final TextView thumbnailTitleTopStory =
                (TextView) v.findViewById(R.id.titleName);


        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        // Both dimensions are MATCH_PARENT so that the page fills the pager when it is added
        // below.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);

        thumbnailTitleTopStory.setText(posts.get(position).title);






        // Store the page view in the ViewPager
        container.addView(v, lp);



        v.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // The position sent is the page index captured when the page was built, passed as
                // a string. The activity is started with no result request.
                Intent i=new Intent(mContext,StoryDetailActivity.class);
                StoryDetailActivity.stories=posts;
                i.putExtra("position",String.valueOf(position));

                mContext.startActivity(i);

            }
        });





        return v;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove viewpager_item from ViewPager
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
