package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.R;

import entity.AppConfiguration;
import entity.Category;
import entity.NewsStory;

/**
 * The feed home with a drawer of categories: first the home feed in the home theme, then any
 * category picked in the drawer (an "epaper" category opens the e-paper home).
 */
public class MainActivity extends FeedHomeActivity {

    DrawerLayout drawerLayout;
    ArrayAdapter<Category> drawerAdapter;
    FeedList feedList;
    Category shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(savedInstanceState, R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                (Toolbar) findViewById(R.id.toolbar), 0, 0);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        feedList = new FeedList(this, drawerLayout, 0);

        final AppConfiguration conf = AppConfiguration.getInstance(this);
        ListView drawerList = (ListView) findViewById(R.id.drawerList);
        drawerList.setBackgroundColor(Color.parseColor(conf.colorForMenu));
        drawerAdapter = new ArrayAdapter<Category>(this, android.R.layout.simple_list_item_1, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                boolean selected = getItem(position) == shown;
                row.setText(getItem(position).Name);
                row.setTextColor(Color.parseColor(selected ? conf.highlightedMenuTextColor : conf.colorForMenuText));
                row.setBackgroundColor(Color.parseColor(selected ? conf.colorForDrawerSelector : conf.colorForMenu));
                return row;
            }
        };
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                if (categories.get(position).type.equalsIgnoreCase("epaper")) {
                    openEpaper();
                } else {
                    show(categories.get(position));
                }
            }
        });

        loadCategories(new Runnable() {
            @Override
            public void run() {
                show(categories.get(0));
            }
        });
    }

    void show(Category category) {
        shown = category;
        getSupportActionBar().setTitle(category.Name);
        drawerAdapter.notifyDataSetChanged();
        showBreakingNews(category);
        feedList.show(category);
    }

    /** onClick of the category label rows (tag: the story): shows the story's category. */
    public void categoryButtonClicked(View v) {
        Category category = categoryOf((NewsStory) v.getTag());
        if (category != null) {
            show(category);
        }
    }
}
