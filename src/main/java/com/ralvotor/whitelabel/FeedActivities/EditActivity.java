/*
 * Lets the user pick which categories appear on the home screen, then saves that choice. The
 * category list and the current bookmarks arrive as serialized intent extras. E-paper categories
 * and the first remaining entry are left out, and the rest are shown in an expandable list through
 * EditListAdaptor. The activity and the adapter share one bookmark list, so each click here
 * changes what the adapter's checkboxes show on their next bind. Pressing OK replaces the
 * BookmarkedCategories table with that list through FeedWLDBHelper and returns RESULT_CODE_TRUE.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;

import entity.AppConfiguration;
import entity.Category;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class EditActivity extends ActionBarActivity {

    /**
     * RESULT_CODE_FALSE is 0, the same value as Activity.RESULT_CANCELED, so a caller cannot tell
     * an explicit false result from an activity that finished without calling setResult.
     */
    public static int RESULT_CODE_TRUE = 1;
    public static int RESULT_CODE_FALSE = 0;

    ExpandableListView editList;
    Context context;
    ArrayList<Category> allCategories = new ArrayList<Category>();

    /**
     * The adapter receives this same list object, so the click listeners' adds and removes are
     * what it reads when it redraws checkboxes.
     */
    ArrayList<Category> bookMarkedCategories = new ArrayList<Category>();

    FancyButton editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "light" icons theme is paired with AppThemeDark here and with white button text
        // further down; any other value gets the light theme and black text.
        if (AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light"))
            setTheme(R.style.AppThemeDark);
        else
            setTheme(R.style.AppThemeLight);
        setContentView(R.layout.activity_edit);
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.setToolbarColor(this);
        try {
            String Pageviews = "/Edit Activity";
            AnalyticsHelper.trackPageView(Pageviews, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Edit Home Screen");
        // Both extras must be present: a null category list fails in the filter loop below, and a
        // null bookmark list fails on the first click or bind that reads it.
        bookMarkedCategories = (ArrayList<Category>) getIntent().getSerializableExtra("bookmarketCategories");
        ArrayList<Category> tempAllCategories = (ArrayList<Category>) getIntent().getSerializableExtra("allCategories");
        allCategories = new ArrayList<>();
        // e-paper categories are not offered for the home screen
        for (int i = 0; i < tempAllCategories.size(); i++) {
            if(!tempAllCategories.get(i).type.equalsIgnoreCase("epaper"))
            {
                allCategories.add(tempAllCategories.get(i));
            }
        }
        // The first entry is removed after the e-paper filter, so it is the first non-e-paper
        // category; an empty list is left as it is.
        if(allCategories.size()>0)
            allCategories.remove(0);
        editList = (ExpandableListView) findViewById(R.id.editList);
        editList.setGroupIndicator(null);
        // The adapter and the click listeners index the same allCategories, so group and child
        // positions map straight back into it.
        editList.setAdapter(new EditListAdaptor(this, allCategories, bookMarkedCategories));
        editList.setOnGroupClickListener(new DrawerGrpClickListener());
        editList.setOnChildClickListener(new DrawerChildClickListener());
        findViewById(R.id.okEditButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEditSettings();
            }
        });

        editButton = (FancyButton) findViewById(R.id.okEditButton);

        editButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
        editButton.setRadius(4);
        editButton.setBorderWidth(1);
        editButton.setBorderColor(getResources().getColor(R.color.black));
        editButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));

        if (AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light"))
            editButton.setTextColor(getResources().getColor(R.color.white));
        else
            editButton.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * The table is cleared before the current list is inserted, so afterwards it holds exactly
     * bookMarkedCategories. Inserting first would keep the old rows alongside the new ones.
     */
    private void saveEditSettings() {
        FeedWLDBHelper feedWLDBHelper = new FeedWLDBHelper(this);
        feedWLDBHelper.removeAllFromBookmarkedCategories();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("ic_menu_refresh_light", "true");

        feedWLDBHelper.addMultipleBookmarkedCategories(bookMarkedCategories);
        setResult(RESULT_CODE_TRUE, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CODE_FALSE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow finishes without setResult, so the caller gets the default canceled
                // result, which is 0 like RESULT_CODE_FALSE.
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


    private class DrawerGrpClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int grpPosition, long id) {

            Log.d("Go to action(Grp)", grpPosition + "");

            CheckBox categoryCheck = (CheckBox) view
                    .findViewById(R.id.groupCatergoryCheck);
            // the featured first group cannot be toggled
            if((grpPosition != 0 || !AppConfiguration.getInstance().homeScreenTheme.equalsIgnoreCase("EditableWithFeatured")) && categoryCheck.isShown()){
                Category category = allCategories.get(grpPosition);

                if (categoryCheck.isChecked()) {
                    removeFromBookmarked(category);

                    categoryCheck.setChecked(false);
                } else {
                    bookMarkedCategories.add(category);
                    categoryCheck.setChecked(true);
                }
            }
            // Returning false leaves the click to the list, so its default expand and collapse
            // handling still runs.
            return false;

        }

    }


    private class DrawerChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPos, int childPos, long id) {

            Log.d("Go to action(Child)", groupPos + "/" + childPos);

            CheckBox categoryCheck = (CheckBox) view
                    .findViewById(R.id.catergoryCheck);

            // This is the adapter's own child object; it is replaced by a copy below before
            // renaming, so the displayed row name is not changed.
            Category category = allCategories.get(groupPos).subCategories.get(childPos);

            if (!categoryCheck.isChecked()) {
                // A copy of the subcategory is renamed and bookmarked, so the row keeps its name.
                category = new Category(category.categoryId, category.Name, category.type, category.icon, category.subCategories);
                if(childPos == 0){
                    // The first child takes the parent's name; the others become e.g. "Sports" +
                    // " - " + "Cricket" = "Sports - Cricket".
                    category.Name = allCategories.get(groupPos).Name;
                }else {
                    category.Name = allCategories.get(groupPos).Name + " - " + category.Name;
                }

                bookMarkedCategories.add(category);
            } else {
                // Removal matches on categoryId, so it also finds the renamed copy that was added
                // when the box was checked.
                removeFromBookmarked(category);
            }
            // The checkbox is flipped only after the list has changed, so the row and the list
            // agree until the adapter binds the row again.
            categoryCheck.setChecked(!categoryCheck.isChecked());

            return false;

        }

    }

    /**
     * Returns the first position whose categoryId equals the given one, ignoring case, or -1 if
     * there is none or the list is empty.
     */
    private int getBookmarkedCategoryIndex(Category category) {
        for (int i = 0; i < bookMarkedCategories.size(); i++) {
            if (category.categoryId.equalsIgnoreCase(bookMarkedCategories.get(i).categoryId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares ids as integers and returns the first position holding a larger id. For example,
     * with ids 3 and 7 stored, id 5 gives 1. A non-numeric id throws NumberFormatException.
     */
    private int getInsertionLoactionInBookmarkedCategory(Category category) {
        for (int i = 0; i < bookMarkedCategories.size(); i++) {
            if (Integer.parseInt(category.categoryId) < Integer.parseInt(bookMarkedCategories.get(i).categoryId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Matches on categoryId, ignoring case, so any entry with that id is removed whatever its
     * name.
     */
    private void removeFromBookmarked(Category category){
        for (int i = 0; i < bookMarkedCategories.size(); i++) {
            Category cat = bookMarkedCategories.get(i);
            if (cat.categoryId.equalsIgnoreCase(category.categoryId)) {
                bookMarkedCategories.remove(cat);
            }
        }
    }
}
