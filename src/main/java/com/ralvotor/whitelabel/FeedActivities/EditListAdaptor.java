/*
 * Binds an expandable list of categories and their subcategories to row views with checkboxes. The
 * checked state of each row is derived from a bookmark list that the caller shares and changes.
 * Groups with subcategories show an expand arrow and no checkbox. Childless groups and every child
 * row show a checkbox, ticked when the category's id is in the bookmark list. Icons are loaded by
 * URL through AQuery, and rows without an icon hide the image.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.R;

import entity.AppConfiguration;
import entity.Category;

import java.util.ArrayList;

public class EditListAdaptor extends BaseExpandableListAdapter {

    Context context;
    public ArrayList<Category> groupItem;
    AQuery aq;
    /**
     * The same list object the owning activity edits, not a copy. Each bind reads its current
     * contents, so it must not be null.
     */
    ArrayList<Category> bookMarkedCategories;

    public EditListAdaptor(Context c, ArrayList<Category> arrayGroup, ArrayList<Category> bookmarkedCategories) {
        groupItem = arrayGroup;
        bookMarkedCategories = bookmarkedCategories;
        aq = new AQuery(c);
        context = c;
    }

    /**
     * The list is driven entirely by positions into groupItem, so getChild, getGroup and the ids
     * return null or 0. hasStableIds returns false to match.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int grpPosition, int childPosition, boolean lastChild,
                             View convertView, ViewGroup parent) {

        Category category = groupItem.get(grpPosition).subCategories.get(childPosition);

        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.edit_child_list_item,
                parent, false);

        TextView tv = (TextView) convertView.findViewById(R.id.tv_childcontent);

        ImageView categoryChildImage = (ImageView) convertView
                .findViewById(R.id.childContentImage);

        CheckBox categoryCheck = (CheckBox) convertView
                .findViewById(R.id.catergoryCheck);

        tv.setText(category.Name);

        // An empty icon string hides the image; a null icon would throw here instead.
        if (category.icon.equalsIgnoreCase("")) {
            categoryChildImage.setVisibility(View.GONE);
        } else {
            categoryChildImage.setVisibility(View.VISIBLE);
            // The two true flags let AQuery keep the image in its memory cache and its file cache,
            // and the progress view is shown while the image loads.
            aq.id(categoryChildImage).progress(R.id.progress).image(category.icon, true, true);
        }
        // The check matches by categoryId only, so a renamed bookmark copy of this child still
        // ticks the row.
        if(getBookmarkedCategoryIndex(category)!=-1) {
            categoryCheck.setChecked(true);
        }
        else
            categoryCheck.setChecked(false);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group must have a non-null subCategories list; a group with none should carry an
        // empty list.
        return groupItem.get(groupPosition).subCategories.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groupItem.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(final int grpPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        final Category category = groupItem.get(grpPosition);
        TextView parent_textView;
        ImageView indicator;

        CheckBox categoryCheck;

        // Both branches look up the same views. Reused rows keep their old checkbox state and
        // visibility, which is why every branch below sets them again.
        if (convertView == null) {
            LayoutInflater infalater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalater.inflate(R.layout.edit_group_list_item, null);

            parent_textView = (TextView) convertView.findViewById(R.id.tv_groupcontent);
            indicator = (ImageView) convertView.findViewById(R.id.iconExpandCollapse);

            categoryCheck = (CheckBox) convertView
                    .findViewById(R.id.groupCatergoryCheck);
        } else {
            parent_textView = (TextView) convertView.findViewById(R.id.tv_groupcontent);
            indicator = (ImageView) convertView.findViewById(R.id.iconExpandCollapse);

            categoryCheck = (CheckBox) convertView
                    .findViewById(R.id.groupCatergoryCheck);

        }
        parent_textView.setText(category.Name);
        ImageView icon = (ImageView) convertView.findViewById(R.id.categoryIcon);

        System.out.println("icon"+category.icon);

        if (category.icon.equalsIgnoreCase(""))
            icon.setVisibility(View.GONE);
        else {
            icon.setVisibility(View.VISIBLE);
            aq.id(icon).progress(R.id.progress).image(category.icon, true, true);
        }
        // the featured first group cannot be toggled
        if (grpPosition == 0 && AppConfiguration.getInstance().homeScreenTheme.equalsIgnoreCase("EditableWithFeatured")) {
            categoryCheck.setEnabled(false);
        } else {
            categoryCheck.setEnabled(true);
        }

        // A group with children gets an arrow and a hidden checkbox. The activity's isShown test
        // relies on this, so such a group can never be bookmarked as a whole.
        if (getChildrenCount(grpPosition) != 0) {
            indicator.setVisibility(View.VISIBLE);
            if (isExpanded) {

                // Only an iconsTheme of "dark" selects the black arrows; any other value, "light"
                // included, gets the white ones.
                if(AppConfiguration.getInstance(context).iconsTheme.equalsIgnoreCase("dark")) {
                    indicator.setImageResource(R.drawable.forwardblackexpanded);
                }else
                    indicator.setImageResource(R.drawable.forwardwhiteexpanded);

            } else{
                if(AppConfiguration.getInstance(context).iconsTheme.equalsIgnoreCase("dark")) {
                    indicator.setImageResource(R.drawable.forwardblackcollapsed);
                }else
                    indicator.setImageResource(R.drawable.forwardwhitecollapsed);
            }
            categoryCheck.setVisibility(View.GONE);
        }else{
            categoryCheck.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.INVISIBLE);

            if(getBookmarkedCategoryIndex(category)!=-1) {
                categoryCheck.setChecked(true);
            }
            else
                categoryCheck.setChecked(false);

        }

        return convertView;
    }




    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Must stay true, or the list will not deliver child clicks to the activity's child click
        // listener.
        return true;
    }

    /**
     * Returns the first index whose categoryId matches, ignoring case, or -1 when absent; the
     * callers here use it only as a membership test.
     */
    private int getBookmarkedCategoryIndex(Category category) {
        for (int i = 0; i < bookMarkedCategories.size(); i++) {
            if (category.categoryId.equalsIgnoreCase(bookMarkedCategories.get(i).categoryId)) {
                return i;
            }
        }
        return -1;
    }

}
