/*
 * Fills each grid cell of the last-read screen with a document's thumbnail, title, relative
 * last-read time, download progress and a select-mode checkbox. Selection lives in
 * selected_item_list, one slot per position (1 selected, 0 not), sized once in the constructor, so
 * the adapter must be replaced whenever the list changes size. Checkbox changes write that array
 * and call back into LastReadActivity to slide in the delete bar and update the counter. Every
 * getView also shows or hides the activity's select all / unselect all labels.
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.helper.UIHelper;
import com.ralvotor.whitelabel.viewer.Document;

import entity.AppConfiguration;

import java.util.ArrayList;
import java.util.Date;

public class LastReadImageAdapter extends BaseAdapter {

	private LastReadActivity mActivity;
	private static final String TAG = "com.ralvotor.app.v3.adapter.LastReadImageAdapter";
	/**
	 * getView reads this to show or hide checkboxes; LastReadActivity flips it and then calls
	 * notifyDataSetChanged.
	 */
	public boolean selectmode = false;
	public ArrayList<Document> _documentList;
	View myView;
	int selected_item_list[];
	Bitmap bmImage;
	LayoutInflater mInflater;
	Drawable drawable;
	String publisherName;

	public LastReadImageAdapter(LastReadActivity productContentActivity, ArrayList<Document> _documentList) {
		this.mActivity = productContentActivity;
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._documentList = _documentList;
		selected_item_list = new int[_documentList.size()];
	}

	@Override
	public int getCount() {
		return _documentList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Document.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// inflate a fresh item view for each position
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;
		v = li.inflate(R.layout.lastreadcontentlist_holder, parent, false);
		final ViewHolder viewholder = new ViewHolder();
		viewholder.ImgThumb = (ImageView) v.findViewById(R.id.iv_item_image);
		viewholder.tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);
		viewholder.tv_item_date = (TextView) v.findViewById(R.id.tv_item_date);
		viewholder.progress = (ProgressBar) v.findViewById(R.id.progress);
		viewholder.pb_downloadedPages = (ProgressBar)v.findViewById(R.id.pb_downloadedPages);
		viewholder.cb_lastreaditem = (CheckBox) v.findViewById(R.id.cb_lastreaditem);
		viewholder.tv_total_pages = (TextView) v.findViewById(R.id.tv_total_pages);
		v.setTag(viewholder);
		String imageUrl = _documentList.get(position).get_thumbURL();

		Date d = _documentList.get(position).get_lastReadTime();
		String timespan = getRelativeTimeSpan(d);
		viewholder.tv_item_date.setText(timespan);

		// Epub documents always show a full bar. Otherwise the bar shows the integer percentage,
		// e.g. 3 of 12 pages gives 25; with no known page count, neither view is changed.
		int total_pages = _documentList.get(position).get_totalPages();
		int downloaded_pages = _documentList.get(position).get_downloadPages();
		if (_documentList.get(position).get_Contenttype().equalsIgnoreCase("epub")) {
			viewholder.pb_downloadedPages.setVisibility(View.VISIBLE);
			viewholder.tv_total_pages.setVisibility(View.VISIBLE);
			viewholder.pb_downloadedPages.setProgress(100);
			viewholder.tv_total_pages.setText("All pages downloaded");
		}
		else if (total_pages > 0) {
			viewholder.pb_downloadedPages.setVisibility(View.VISIBLE);
			viewholder.tv_total_pages.setVisibility(View.VISIBLE);
			viewholder.pb_downloadedPages.setProgress((downloaded_pages*100)/total_pages);
			String s = "";
			if(downloaded_pages<total_pages)
				s = downloaded_pages + " of " + total_pages + " pages downloaded";
			else
				s = "All pages downloaded";

			viewholder.tv_total_pages.setText(s);
		}

		// Without a URL, the thumbnail view is hidden and given the placeholder background.
		if (imageUrl == null) {
			viewholder.ImgThumb.setVisibility(View.GONE);
			viewholder.ImgThumb.setBackgroundDrawable(
					mActivity.getResources().getDrawable(R.drawable.noimageavailable));
			viewholder.tv_item_name.setVisibility(View.VISIBLE);
		}

		// With none selected, only select all shows; with all selected, only unselect all shows;
		// in between, e.g. 2 of 5, both show with the separator.
		mActivity.tv_unselectall.setVisibility(View.VISIBLE);
		mActivity.tv_selectall.setVisibility(View.VISIBLE);
		mActivity.ll_selectseperator.setVisibility(View.VISIBLE);

		if (this.selecteditemcount() <= 0){
			mActivity.tv_unselectall.setVisibility(View.GONE);
			mActivity.ll_selectseperator.setVisibility(View.GONE);
		}
		else if (this.selecteditemcount() >= _documentList.size()) {
			mActivity.ll_selectseperator.setVisibility(View.GONE);
			mActivity.tv_selectall.setVisibility(View.GONE);
		}
		// The saved state is applied before the listener is attached, so restoring it does not
		// count as a user change.
		if (selected_item_list[position] == 1)
			viewholder.cb_lastreaditem.setChecked(true);
		else
			viewholder.cb_lastreaditem.setChecked(false);
		viewholder.cb_lastreaditem
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean checked) {
						if (checked) {
							selected_item_list[position] = 1;
							if (selecteditemcount() >= 1){
								mActivity.showdeletelayout();
							}
						} else {
							selected_item_list[position] = 0;
							if (selecteditemcount() <= 0) {
							}
						}
						mActivity.changeDelButtonText(selecteditemcount());
					}
				});

		// Outside select mode, setChecked(false) runs after the listener is attached, so a checked
		// item fires it and is cleared from selected_item_list as its cell is redrawn.
		if (selectmode) {
			viewholder.cb_lastreaditem.setVisibility(View.VISIBLE);
		} else {
			viewholder.cb_lastreaditem.setVisibility(View.GONE);
			viewholder.cb_lastreaditem.setChecked(false);
			 viewholder.tv_item_date.setVisibility(View.VISIBLE);
		}
		// replace removes every occurrence of the configured prefix and suffix, not only the ones
		// at the ends.
		String title = _documentList.get(position).get_titlename()
				.replace(AppConfiguration.getInstance(mActivity).prefixStringToRemove, "")
				.replace(AppConfiguration.getInstance(mActivity).sufixStringToRemove, "");
		viewholder.tv_item_name.setText(title + "\n" + _documentList.get(position).get_name());

		// setup the size of immages
		double thumbLayoutheight = UIHelper.getThumbHeight(mActivity);
		double thumbLayoutwidth = UIHelper.getThumbWidth(mActivity);

		viewholder.ImgThumb.getLayoutParams().height = (int) thumbLayoutheight;
		viewholder.ImgThumb.getLayoutParams().width = (int) thumbLayoutwidth;
		viewholder.ImgThumb.requestLayout();

		// AQuery loads the image with memory and file caching, showing the cell's spinner
		// meanwhile.
		AQuery aq = new AQuery(viewholder.ImgThumb);
		aq.id(viewholder.ImgThumb).progress(viewholder.progress).image(imageUrl, true, true);

		v.setPadding(5, 5, 5, 5);
		return v;
	}

	private static class ViewHolder {
		ImageView ImgThumb;
		TextView tv_item_name;
		CheckBox cb_lastreaditem;
		TextView tv_item_date, tv_total_pages;
		ProgressBar progress;
		ProgressBar pb_downloadedPages;
	}

	/**
	 * Formats the last-read time relative to now, with second granularity and abbreviated months,
	 * e.g. "3 hours ago"; the date must not be null.
	 */
	private String getRelativeTimeSpan(Date date_old) {
		Date date_new = new Date();
		long pubtimestamp = date_old.getTime();
		long uptimestamp = date_new.getTime();
		long now = System.currentTimeMillis();
		String timespan = DateUtils
				.getRelativeTimeSpanString(pubtimestamp, now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH)
				.toString();
		return timespan;
	}

	public int selecteditemcount() {
		int checked_items = 0;
		for (int i = 0; i < selected_item_list.length; i++) {
			if (selected_item_list[i] == 1)
				checked_items++;
		}
		return checked_items;
	}

	/**
	 * Positions come out in ascending order, e.g. slots [0,1,0,1] give [1, 3].
	 */
	public ArrayList<Integer> getCheckedItems() {
		ArrayList<Integer> checked_items = new ArrayList<Integer>();
		for (int i = 0; i < selected_item_list.length; i++) {
			if (selected_item_list[i] == 1)
				checked_items.add(i);
		}
		return checked_items;
	}
	/**
	 * Only the counter text is updated here; the caller must call notifyDataSetChanged to redraw
	 * the checkboxes.
	 */
	public void selectallitems(){
		for(int i=0;i<selected_item_list.length;i++){
			selected_item_list[i] = 1;
		}
		mActivity.changeDelButtonText(selecteditemcount());
	}
	public void unselectallitems(){
		for(int i=0;i<selected_item_list.length;i++){
			selected_item_list[i] = 0;
		}
		mActivity.changeDelButtonText(selecteditemcount());
	}
	/**
	 * Flips one slot between 0 and 1 without updating the counter or redrawing.
	 */
	public void selectitem(int pos){
		if(selected_item_list[pos] == 0)
			selected_item_list[pos] = 1;
		else
			selected_item_list[pos] = 0;
	}
}
