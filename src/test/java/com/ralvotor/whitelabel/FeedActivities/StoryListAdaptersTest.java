/*
 * Checks that the home and category story adapters both put the extra loading row right after
 * their stories. Each must notify its observers at that position when the row is added and when it
 * is removed. One loop runs the same assertions on each adapter, branching to the concrete type
 * only for the two loading calls.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import entity.Category;
import entity.NewsStory;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StoryListAdaptersTest {

    @Test
    public void theLoadingRowIsAnnouncedWhereItIsAddedAndRemovedAtTheEndOfTheStories() {
        // The activity is built but never set up; it serves only as the adapters' context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ArrayList<NewsStory> two = new ArrayList<NewsStory>(Arrays.asList(story(activity), story(activity)));
        RecyclerViewHomeNewsAdapter home = new RecyclerViewHomeNewsAdapter(two, activity);
        // The category adapter gets its own copy of the list, so the two adapters never share one
        // list.
        RecyclerViewCategoryNewsAdapter category = new RecyclerViewCategoryNewsAdapter(
                new ArrayList<NewsStory>(two), activity, new Category("1", "News", "news", "", new ArrayList<Category>()));
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{home, category}) {
            // One-element arrays let the anonymous observer write results back; -1 means the
            // callback never came.
            final int[] inserted = {-1}, removed = {-1};
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    inserted[0] = positionStart;
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    removed[0] = positionStart;
                }
            });
            if (adapter == home) {
                home.insertMoreLoading();
            } else {
                category.insertMoreLoading();
            }
            // Two stories plus the loading row make three items, and the row is inserted at index
            // 2, just past the last story.
            assertEquals(3, adapter.getItemCount());
            assertEquals(2, inserted[0]);
            if (adapter == home) {
                home.removeMoreLoading();
            } else {
                category.removeMoreLoading();
            }
            // Removing the row restores two items and is reported at the same index 2.
            assertEquals(2, adapter.getItemCount());
            assertEquals(2, removed[0]);
        }
    }

    private static NewsStory story(Activity activity) {
        return new NewsStory(activity, "1", "", "2015-03-21 09:30:00", "A story", "", "", "", "", "", null);
    }
}
