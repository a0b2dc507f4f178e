package com.ralvotor.whitelabel.FeedActivities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ralvotor.whitelabel.R;

import entity.AppConfiguration;
import entity.Category;
import entity.NewsStory;

import java.util.ArrayList;

/**
 * The stories of one category on a home screen, in the views itemsRecyclerView and, if the root
 * has them, gridView (photo categories) and progress_bar. The home feed (id "0") takes the home
 * theme's rows, other categories the category theme's rows.
 */
class FeedList {

    final FeedHomeActivity home;
    final ArrayList<NewsStory> stories = new ArrayList<NewsStory>();
    final RecyclerView recycler;
    final GridView grid;
    final View progress;
    /** Most stories shown, 0 for all. */
    final int limit;
    Category category;
    RecyclerViewCategoryNewsAdapter categoryAdapter;

    FeedList(FeedHomeActivity home, View root, int limit) {
        this.home = home;
        this.limit = limit;
        recycler = (RecyclerView) root.findViewById(R.id.itemsRecyclerView);
        grid = (GridView) root.findViewById(R.id.gridView);
        progress = root.findViewById(R.id.progress_bar);
        recycler.setLayoutManager(new LinearLayoutManager(home));
        recycler.addItemDecoration(AppConfiguration.getInstance(home).itemDecoration);
        if (grid != null) {
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FeedList.this.home.openStory(FeedList.this, position);
                }
            });
        }
    }

    void show(final Category category) {
        this.category = category;
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        home.loadStories(category, new FeedHomeActivity.Loaded<ArrayList<NewsStory>>() {
            @Override
            public void loaded(ArrayList<NewsStory> result) {
                // a later show() wins
                if (category != FeedList.this.category) {
                    return;
                }
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                stories.clear();
                stories.addAll(limit > 0 && result.size() > limit ? result.subList(0, limit) : result);
                bind();
            }
        });
    }

    private void bind() {
        boolean photos = grid != null && category.type.equalsIgnoreCase("photos");
        recycler.setVisibility(photos ? View.GONE : View.VISIBLE);
        if (grid != null) {
            grid.setVisibility(photos ? View.VISIBLE : View.GONE);
        }
        if (photos) {
            grid.setAdapter(new CustomGalleryGridTheme1Adapter(home, R.layout.featured_row_grid, stories));
            return;
        }
        RecyclerView.Adapter adapter;
        if (category.categoryId.equals("0")) {
            RecyclerViewHomeNewsAdapter homeAdapter = new RecyclerViewHomeNewsAdapter(stories, home);
            homeAdapter.SetOnItemClickListener(new RecyclerViewHomeNewsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    home.openStory(FeedList.this, position);
                }
            });
            adapter = homeAdapter;
        } else {
            if (categoryAdapter == null) {
                categoryAdapter = new RecyclerViewCategoryNewsAdapter(stories, home, category);
                categoryAdapter.SetOnItemClickListener(new RecyclerViewCategoryNewsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        home.openStory(FeedList.this, position);
                    }
                });
            }
            categoryAdapter.setCategory(category);
            adapter = categoryAdapter;
        }
        if (recycler.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            recycler.setAdapter(adapter);
        }
    }

    /** Marks the stories StoryDetailActivity reports as read and redraws their rows. */
    void markRead(ArrayList<String> ids) {
        for (NewsStory story : stories) {
            if (ids != null && ids.contains(story.postId)) {
                story.isRead = true;
            }
        }
        if (recycler.getAdapter() != null) {
            recycler.getAdapter().notifyDataSetChanged();
        }
        if (grid != null && grid.getAdapter() != null) {
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        }
    }
}
