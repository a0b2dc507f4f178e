/*
 * Holds a context, a target LinearLayout and a Category given at construction. loadBreakingNews
 * clears the layout, adds a new BreakingNewsLayout to it and asks that layout to load posts for
 * the category.
 */
package entity;

import android.content.Context;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.FeedActivities.BreakingNewsLayout;

public class BreakingNewsClass {
    Context context;
    LinearLayout linearLayout;
    Category category;

    public BreakingNewsClass(Context context,LinearLayout linearLayout,Category category){
        this.context=context;
        this.linearLayout=linearLayout;
        this.category=category;
    }


    public void loadBreakingNews() {

        linearLayout.removeAllViews();
        BreakingNewsLayout breakingNewsLayout = new BreakingNewsLayout(context,linearLayout);
        linearLayout.addView(breakingNewsLayout);
        breakingNewsLayout.loadPosts(category);

    }


}
