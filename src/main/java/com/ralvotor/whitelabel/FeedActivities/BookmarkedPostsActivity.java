/*
 * Shows the bookmarked stories from the local database helper in a vertical list, loading them
 * when the screen is created and again when it returns from the detail page. loadBookmarked
 * rebuilds the adapter and the swipe handler over the shared gridArray. A swipe in either
 * direction asks for confirmation before the bookmark is deleted from the database and the list.
 * Tapping a row hands gridArray to StoryDetailActivity through its static stories field and starts
 * that screen with request code 1, which onActivityResult answers by reloading the list.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;

import entity.AppConfiguration;
import entity.Category;
import entity.NewsStory;

import java.util.ArrayList;

public class BookmarkedPostsActivity extends ActionBarActivity {


    /**
     * Holds the list currently shown. loadBookmarked replaces this reference on each call, and the
     * same list is passed to the adapter, read by the swipe callback and handed to the detail
     * page.
     */
    ArrayList <NewsStory> gridArray = new ArrayList<NewsStory>();

    Context mContext;
    RecyclerView itemsRecycleView;

    RecyclerViewCategoryNewsAdapter adapter;

    FeedWLDBHelper dbHelper;

    RelativeLayout rl_no_data;

    /**
     * Kept so that a reload can detach the previous helper before it attaches a new one; without
     * this, each reload would add another swipe handler to the same RecyclerView.
     */
    ItemTouchHelper itemTouchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new FeedWLDBHelper(this);


        // The theme has to be set before setContentView so that the inflated views use it. An
        // iconsTheme of "light" selects AppThemeDark, and any other value selects AppThemeLight.
        if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light"))

            setTheme(R.style.AppThemeDark);
        else
            setTheme(R.style.AppThemeLight);



        this.mContext=this;


        setContentView(R.layout.bookmarkedpostsactivity);

        rl_no_data = (RelativeLayout) findViewById(R.id.RL_no_data);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Helper.setToolbarColor(this);


        // Analytics failures are only logged, so they cannot stop the screen from opening.
        try {
            String pageviews = "/Favorites";
            AnalyticsHelper.trackPageView(pageviews, this);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Favorites");

        itemsRecycleView              = (RecyclerView) findViewById(R.id.itemsRecyclerView);

        loadBookmarked();
    }

    private void loadBookmarked()
    {
        // Each call replaces gridArray with a fresh query. An empty result shows the no-data
        // panel, and a non-empty one shows the swipe hint toast again on every reload.
        gridArray        = dbHelper.getAllPostsBookmarked();
        if(gridArray.size()==0)
        {
            rl_no_data.setVisibility(View.VISIBLE);
        }else
        {
            Toast.makeText(BookmarkedPostsActivity.this,
                    "Swipe to remove from favorite", Toast.LENGTH_LONG).show();
        }


        itemsRecycleView.setLayoutManager(new LinearLayoutManager(this));

        Category currentCategory=new Category();
        currentCategory.type="news";

        adapter = new RecyclerViewCategoryNewsAdapter(gridArray,BookmarkedPostsActivity.this, currentCategory);

        adapter.isFavorites=true;



        adapter.SetOnItemClickListener(new RecyclerViewCategoryNewsAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {


                openDetailPage(position);


            }
        });
        // Dragging is disabled (drag flags are 0 and onMove returns false), and swipes left or
        // right are accepted. ItemTouchHelper keeps the swiped row off screen until the adapter
        // reports a change, so every dialog outcome below notifies the adapter.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {


                // The position and the story are captured at swipe time and used later by the
                // dialog callbacks. For example, a row swiped away at position 2 is reinserted at
                // 2 on Cancel, or removed at 2 on Remove.
                final int position = viewHolder.getPosition();
                final NewsStory selectedStory = gridArray.get(position);




                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        BookmarkedPostsActivity.this);

                // set title
                alertDialogBuilder.setTitle("Remove From Favorites");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure you want to remove this post from favorites?")
                        .setCancelable(true)
                        // Back or a tap outside puts the swiped item back, as Cancel does.
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                // Removing the item and inserting it again at the same index makes
                                // the adapter rebind that row, which brings the swiped view back.
                                adapter.remove(position);
                                adapter.insert(selectedStory, position);
                            }
                        })
                        .setPositiveButton("Remove",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                // remove the post from the database and the list


                                dbHelper.removeFromBookmarked(selectedStory.postId);
                                dialog.dismiss();


                                // The database row is deleted first, then the list entry at the
                                // captured position. After that, the no-data panel is shown once
                                // gridArray is empty.
                                adapter.remove(position);
                                if(gridArray.size()==0)
                                {
                                    rl_no_data.setVisibility(View.VISIBLE);
                                }


                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // put the swiped item back in place

                                adapter.remove(position);
                                adapter.insert(selectedStory, position);

                                dialog.dismiss();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

            }
        };

        if (itemTouchHelper != null)
            itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(itemsRecycleView);


       itemsRecycleView.setAdapter(adapter);

    }


    /**
     * Passes the whole current list to the detail screen through a static field, and the tapped
     * index as a string extra. Request code 1 is the value onActivityResult checks before it
     * reloads.
     */
    public void openDetailPage (int position)
    {

        Intent i=new Intent(getBaseContext(),StoryDetailActivity.class);

        StoryDetailActivity.stories=gridArray;

        i.putExtra("position",String.valueOf(position));

        startActivityForResult(i,1);

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void backButtonTapped(View v)
    {
        super.onBackPressed();}




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            // The toolbar's up arrow behaves the same as Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;

        }




        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // reload the favorites after returning from the detail page
        if (requestCode == 1) {


            loadBookmarked();


        }
    }


}
