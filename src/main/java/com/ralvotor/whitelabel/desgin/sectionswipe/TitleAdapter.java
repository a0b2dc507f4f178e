/*
 * Feeds a grid with Volume entries, each cell showing the title name over a thumbnail box sized by
 * Helper's thumb width and height. Cells are reused through a ViewHolder in the view's tag.
 * Thumbnails load through AQuery unless the URL is the text "false".
 */
package com.ralvotor.whitelabel.desgin.sectionswipe;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.helper.Helper;

import java.util.ArrayList;

/**
 * This Adapter class extends BaseAdapter and handles the Titles list data.
 */


public class TitleAdapter extends BaseAdapter {

	private ArrayList<Volume> mtitlelist;
	private Context mcontext;
	

	/**
	 * This Adapter Constructor for listview population.
	 * 
	 * @param context
	 * @param titleLists
	 */
	public TitleAdapter(Context context, ArrayList<Volume> titleLists) {

		mtitlelist = titleLists;
		mcontext = context;
		

	}

	@Override
	public int getCount() {

		return mtitlelist.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the Volume at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/*
	 * This BaseAdapter method is used to render the title data to the List
	 */

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView;
		LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowView = inflater.inflate(R.layout.scroll_rowlayout, null);

		if (convertView == null) {

			convertView = rowView;
			ViewHolder obj = new ViewHolder();

			obj.title = (TextView) convertView.findViewById(R.id.title);
			obj.storyImage = (ImageView) convertView.findViewById(R.id.image);
			obj.RL_image = (RelativeLayout) convertView.findViewById(R.id.RL_image);
			convertView.setTag(obj);

		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		
		// Layout params are rebuilt on every bind, so reused cells also get the current thumb
		// size. The top margin of 30 is in pixels.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Helper.getThumbWidth(mcontext), Helper.getThumbHeight(mcontext));
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.setMargins(0, 30, 0, 0);
		holder.RL_image.setLayoutParams(layoutParams);
		holder.RL_image.requestLayout();
		String title = mtitlelist.get(position).getTitleName();
		holder.title.setText(title);

		
		
		// Download image using AQuery
		String imageUrl = mtitlelist.get(position).getThumbnailUrl();

		AQuery aq = new AQuery(holder.storyImage);

		// A thumbnail URL of "false" clears the image, so a reused cell does not keep the previous
		// title's picture. Any other value, null included, goes to AQuery with memory and file
		// caching.
		if (!"false".equals(imageUrl)) {
			aq.id(holder.storyImage).image(imageUrl, true, true);
		} else {
			aq.id(holder.storyImage).clear();
		}
		

		return convertView;

	}

	public class ViewHolder {

		private TextView title;

		private ImageView storyImage;
		public RelativeLayout RL_image;

	}

}
