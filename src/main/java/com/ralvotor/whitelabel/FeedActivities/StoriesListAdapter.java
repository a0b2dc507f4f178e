/*
 * Fills a list with story rows, each showing the title in a bundled font and the story's full
 * image loaded through AQuery. The count and items come from the story list handed to the
 * constructor, not from the ArrayAdapter's own contents.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.R;

import entity.NewsStory;

import java.util.ArrayList;

public class StoriesListAdapter extends ArrayAdapter<String> {
	ArrayList<NewsStory> storiesArray;
	Context context;

	@Override
	public int getCount() {
		// The count comes from storiesArray, so the positions passed to getView index into that
		// list and not into the adapter's own empty item list.
		return storiesArray.size();
	}

	public StoriesListAdapter(Context c, ArrayList<NewsStory> array) {
		super(c, R.layout.menugroupcontent);

		storiesArray = array;
		context = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row.
		View rowView = inflater.inflate(R.layout.row, parent, false);

		TextView tv = (TextView) rowView.findViewById(R.id.row_title);

		// The font is loaded from assets on each call, and the asset file must be present in the
		// app.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/AnmolUniBani.ttf");
		tv.setTypeface(tf);

		NewsStory story = storiesArray.get(position);

		tv.setText(story.title);

		ImageView imgView = (ImageView) rowView.findViewById(R.id.thumb_image);
		AQuery aq = new AQuery(context);

		// The image loads with file caching but no memory cache.
		aq.id(imgView).image(story.fullImage, false, true);

		return rowView;
	}

}
