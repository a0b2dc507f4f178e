/*
 * Binds one Section's volumes to list rows: each row shows a thumbnail, the category and language,
 * the title and a formatted publish date. Rows are recycled through a ViewHolder kept in the
 * view's tag. Tapping the thumbnail opens VolumeDescriptionActivity with the Volume, the read
 * button opens PdfViewerActivity with a Document built from the volume and title ids, and the
 * issues button opens VolumeListActivity for the title. Thumbnails load asynchronously through
 * AQuery, whose callback updates the spinner and image visibility.
 */
package com.ralvotor.whitelabel.desgin.sundaystandard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.VolumeDescriptionActivity;
import com.ralvotor.whitelabel.VolumeListActivity;
import com.ralvotor.whitelabel.core.Section;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.viewer.Document;

public class TitleAdapter extends BaseAdapter {
	private Context mcontext;
	private Section msection;

	public TitleAdapter(Context context, Section sections) {

		msection = sections;
		mcontext = context;
	}

	@Override
	public int getCount() {

		// The row count is the size of the section's title list, so an empty section gives an
		// empty list.
		return msection.gettitles().size();
	}

	@Override
	public Object getItem(int position) {

		// Both getItem and getItemId return the position itself; getView reads the Volume straight
		// from the section.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A row is inflated on every call but used only when convertView is null; a recycled view
		// keeps its own layout and holder.
		View rowView = inflater.inflate(R.layout.home_sunday_view, null);
		if (convertView == null) {
			convertView = rowView;
			final ViewHolder holder = new ViewHolder();
			holder.storyImage = (ImageView) convertView.findViewById(R.id.iv_product);
			holder.ll_iv_product = (LinearLayout) convertView.findViewById(R.id.ll_iv_product);
			holder.img_progress_bar = (ProgressBar) convertView
					.findViewById(R.id.img_progress_bar);
			holder.tv_publisher = (TextView) convertView

					.findViewById(R.id.tv_publisher);
			holder.tv_cat_lang = (TextView) convertView
					.findViewById(R.id.tv_cat_lang);
			holder.tv_productPubDate = (TextView) convertView
					.findViewById(R.id.tv_productPubDate);
			holder.btn_read = (Button) convertView.findViewById(R.id.btn_read);
			holder.btn_issues = (Button) convertView
					.findViewById(R.id.btn_issues);

			convertView.setTag(holder);
		}
		// The holder comes from the tag set when the row was first created, whether the view is
		// new or recycled.
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		// The thumbnail container size comes from Helper and is set on each bind, so a change in
		// those values reaches recycled rows after notifyDataSetChanged.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Helper.getThumbWidth(mcontext),
				Helper.getThumbHeight(mcontext));
		layoutParams.gravity = Gravity.CENTER;
		holder.ll_iv_product.setLayoutParams(layoutParams);
		holder.ll_iv_product.requestLayout();
		// These values are final so the click listeners below capture this position's data; a
		// recycled row gets new listeners that replace the old ones.
		final String title_id = msection.gettitles().get(position)
				.getTitleID();
		final String title = msection.gettitles().get(position)
				.getTitleName();

		final String type = msection.gettitles().get(position)
				.getType();
		final String category = msection.gettitles().get(position)
				.getcategory();
		final String language = msection.gettitles().get(position)
				.getlanguage();
		final String vol_id = msection.gettitles().get(position).getVolId();
		final String vol_name = msection.gettitles().get(position)
				.getVolName();
		final String vol_desc = msection.gettitles().get(position)
				.getVolDesc();
		final String vol_pubdate = msection.gettitles().get(position)
				.getVolPublishDate();
		final String vol_thumbanil = msection.gettitles().get(position)
				.getThumbnailUrl();

		final Volume productObj = msection.gettitles().get(position);

		holder.tv_cat_lang.setText(category + " | " + language);
		holder.tv_publisher.setText(title);
		// The text is "Published: " followed by whatever Helper.getVolumeDate returns for the raw
		// date.
		holder.tv_productPubDate.setText("Published: "
				+ Helper.getVolumeDate(vol_pubdate));
		String image_url=vol_thumbanil;
		holder.storyImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mcontext, VolumeDescriptionActivity.class);
				intent.putExtra("productObj", productObj);
				intent.putExtra("category", category);
				intent.putExtra("language", language);
				intent.putExtra("type", type);
				intent.putExtra("title", title);

				mcontext.startActivity(intent);
			}

		});

		holder.btn_read.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the volume id, volume name, type and title id are filled; the other fields
				// are empty strings.
				Document doc = Document.createObject(vol_id, vol_name, "", "",
						type, title_id, "", "");

				Intent i = new Intent(mcontext, PdfViewerActivity.class);
				i.putExtra("document", doc);
				mcontext.startActivity(i);
			}
		});

		holder.btn_issues.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mainIntent = new Intent(mcontext, VolumeListActivity.class);
				mainIntent.putExtra("title_id", title_id);
				mainIntent.putExtra("category", category);
				mainIntent.putExtra("language", language);
				mainIntent.putExtra("type", type);
				mainIntent.putExtra("title", title);
				mcontext.startActivity(mainIntent);

			}
		});

		// Visibility is reset before each load because the callback may have hidden the image and
		// its container for an earlier volume in a recycled row.
		holder.ll_iv_product.setVisibility(View.VISIBLE);
		holder.storyImage.setVisibility(View.VISIBLE);
		holder.img_progress_bar.setVisibility(View.VISIBLE);
		AQuery aq = new AQuery(mcontext);

		// Caches the bitmap in memory and on file; the target width and fallback are both 0.
		aq.id(holder.storyImage).image(image_url, true, true, 0, 0, new BitmapAjaxCallback(){

			@Override
			public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				// The spinner is hidden whether or not a bitmap arrived; with no bitmap, the image
				// and its container are hidden instead of being left empty.
				holder.img_progress_bar.setVisibility(View.GONE);
				if(bm!=null){
					iv.setImageBitmap(bm);
				}else{
					
					holder.ll_iv_product.setVisibility(View.GONE);
					iv.setVisibility(View.GONE);
					
				}
				
			}
			
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		private ImageView storyImage;
		public LinearLayout ll_iv_product;
		public ProgressBar img_progress_bar;
		public TextView tv_cat_lang, tv_publisher, tv_productPubDate;
		public Button btn_read, btn_issues;

	}
}
