/*
 * Binds a list of Clips to rows inflated from the layout resource passed in. Each row shows a date
 * line with the page number under it, and a thumbnail fetched through AQuery. Rows are reused
 * through a ViewHolder kept in the view's tag.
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
import com.ralvotor.whitelabel.core.Clips;
import com.ralvotor.whitelabel.helper.Helper;

import java.util.ArrayList;

/**
 * This Adapter class extends ArrayAdapter and handles the Clips list data.
 */
public class ClipsAdapter extends ArrayAdapter<Clips> {
	private ArrayList<Clips> mtitlelist;
	private Context mcontext;
	int res;

	/**
	 * This Adapter Constructor for listview population.
	 * 
	 * @param context
	 * @param resource
	 * @param titleLists
	 */
	public ClipsAdapter(Context context,int resource, ArrayList<Clips> titleLists) {
		super(context, resource, titleLists);
		res=resource;
		mtitlelist = titleLists;
		mcontext = context;
	}

	/**
	 * Counts the same list that was handed to ArrayAdapter, so changes to that list are reflected
	 * here.
	 */
	public int getCount() {

		return mtitlelist.size();
	}

	

	
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView;
		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowView = inflater.inflate(res, null);

		// The freshly inflated row is returned only when no recycled view is passed in. A recycled
		// view already carries the ViewHolder set in this branch.
		if (convertView == null) {

			convertView = rowView;
			ViewHolder obj = new ViewHolder();

			obj.title = (TextView) convertView.findViewById(R.id.date);
			obj.storyImage = (ImageView) convertView
					.findViewById(R.id.iv_latest_vol_image);
			

			convertView.setTag(obj);

		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		
		
		
		
		String pub_date=Helper.getVolumeDate(mtitlelist.get(position).getCreated());
		// The text is the formatted creation date, a newline, then "Page : " and the page number,
		// so page 3 ends in "Page : 3".
		pub_date=pub_date+"\nPage : "+mtitlelist.get(position).getPageNum();
		holder.title.setText(pub_date);

		String imageUrl = mtitlelist.get(position).getThumbUrl();
		holder.storyImage.requestLayout();
		AQuery aq = new AQuery(holder.storyImage);
		// The two true flags turn on AQuery's memory and file caching for the thumbnail.
		aq.id(holder.storyImage).image(imageUrl, true, true);
		

		return convertView;

	}

	public class ViewHolder {

		private TextView title;

		public ImageView storyImage;

	}

}
