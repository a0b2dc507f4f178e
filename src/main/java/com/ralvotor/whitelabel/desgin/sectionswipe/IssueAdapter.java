/*
 * Binds a list of Volume items to rows inflated from the given layout resource. Each row shows the
 * formatted publish date and a thumbnail loaded through AQuery. Rows are reused via a ViewHolder
 * stored in the view's tag when the row is first created.
 */
package com.ralvotor.whitelabel.desgin.sectionswipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.helper.Helper;

import java.util.ArrayList;

/**
 * This Adapter class extends ArrayAdapter and handles the Volume list data.
 */
public class IssueAdapter extends ArrayAdapter<Volume> {
	private ArrayList<Volume> mtitlelist;
	private Context mcontext;
	int res;

	/**
	 * This Adapter Constructor for listview population.
	 * 
	 * @param context
	 * @param resource
	 * @param titleLists
	 */
	public IssueAdapter(Context context,int resource, ArrayList<Volume> titleLists) {
		super(context, resource, titleLists);
		mtitlelist = titleLists;
		res=resource;
		mcontext = context;
	}

	/**
	 * Size comes from the list passed to the constructor, the same one handed to ArrayAdapter.
	 */
	public int getCount() {

		return mtitlelist.size();
	}

	

	/*
	 * This adapter method is used to render the volume data to the List
	 */

	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView;
		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowView = inflater.inflate(res, null);

		// A new row is inflated on each call but returned only when no recycled view is passed in.
		// Recycled rows already have their holder as tag.
		if (convertView == null) {

			convertView = rowView;
			ViewHolder obj = new ViewHolder();

			obj.title = (TextView) convertView.findViewById(R.id.date);
			obj.storyImage = (ImageView) convertView
					.findViewById(R.id.iv_latest_vol_image);
			

			convertView.setTag(obj);

		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		
		String pub_date=Helper.getVolumeDate(mtitlelist.get(position).getVolPublishDate());
		holder.title.setText(pub_date);
		

		String imageUrl = mtitlelist.get(position).getThumbnailUrl();
		holder.storyImage.requestLayout();
		AQuery aq = new AQuery(holder.storyImage);
		// The true flags turn on AQuery's memory and file caching for the thumbnail.
		aq.id(holder.storyImage).image(imageUrl, true, true);
		
		

		return convertView;

	}

	public class ViewHolder {

		private TextView title;

		public ImageView storyImage;

	}

}
