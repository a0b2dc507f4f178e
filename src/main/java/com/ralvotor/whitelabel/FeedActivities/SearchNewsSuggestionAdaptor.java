package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvotor.whitelabel.R;

import java.util.ArrayList;

/**
 * Rows of suggested story titles (layout with a TextView tv_search_result). Each row is tagged
 * with its title, which SearchActivity reads on a tap.
 */
public class SearchNewsSuggestionAdaptor extends ArrayAdapter<String> {

    public SearchNewsSuggestionAdaptor(Activity context, int layoutResourceId, ArrayList<String> titles) {
        super(context, layoutResourceId, R.id.tv_search_result, titles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setTag(getItem(position));
        return row;
    }
}
