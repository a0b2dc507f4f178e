/*
 * Filter bound to a SearchSuggestionAdaptor. performFiltering runs off the UI thread and builds
 * FilterResults, and publishResults then replaces the adapter's contents with them.
 */
package com.ralvotor.whitelabel.desgin.grid;

import android.widget.Filter;

import com.ralvotor.whitelabel.core.Volume;

import java.util.ArrayList;

public class SearchFilter extends Filter {

	SearchSuggestionAdaptor adaptor;

	public SearchFilter(SearchSuggestionAdaptor myAdapter) {
		super();
		this.adaptor = myAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults result = new FilterResults();
		String substr = constraint.toString().toLowerCase();
		// For an empty constraint the results keep null values and count 0, so publishing only
		// clears the adapter.
		if (substr == null || substr.length() == 0) {
		} else {
			ArrayList<Volume> retList = new ArrayList<Volume>();
			result.values = retList;
			result.count = retList.size();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		/*
		 * if we have a result - populate the adapter with the results
		 */
		adaptor.clear();
		// The adapter is cleared first, so a result with count 0 leaves it empty.
		if (results.count > 0) {
			ArrayList<Volume> resultList = (ArrayList<Volume>) results.values;
			for (Object o : resultList)
				adaptor.add((Volume) o);
		}
	}

}
