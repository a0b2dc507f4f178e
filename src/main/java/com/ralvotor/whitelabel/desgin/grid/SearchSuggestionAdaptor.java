package com.ralvotor.whitelabel.desgin.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.core.Volume;

import java.util.ArrayList;

/**
 * The titles matching a search, one row each (the row is tagged with its Volume). It works on
 * the list it is given, so the home screen refills that list and notifies.
 */
public class SearchSuggestionAdaptor extends ArrayAdapter<Volume> {
	private final int resource;

	public SearchSuggestionAdaptor(HomeActivity context, int resource, ArrayList<Volume> titles) {
		super(context, resource, titles);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		Volume volume = getItem(position);
		((TextView) row.findViewById(R.id.tv_search_result)).setText(volume.getTitleName());
		row.setTag(volume);
		return row;
	}
}
