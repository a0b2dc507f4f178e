/*
 * Inflates one gallery page for the volume at a given list position. It sizes the cover to the
 * screen, loads the cover over HTTP with a progress bar, and opens the PDF viewer when the cover
 * is tapped. The constructor captures everything getStoryView needs, so it must run first. The
 * list field is static, so every instance reads the list passed to the most recently constructed
 * StoryView.
 */
package com.ralvotor.whitelabel.design.gallery;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.viewer.Document;

import java.util.ArrayList;

public class StoryView {
	private ViewPager awesomePager;
	private static ArrayList<Volume> mstoryLists;
	private int position;
	private Context mcontext;
	private LayoutInflater layoutInflater;
	private static final String TAG = "com.ralvotor.whitelabel.StoryView";
	private AwesomePagerClass awesomePagerClass;
	
	/**
	 * Sets no fields, so getStoryView needs the other constructor.
	 */
	public StoryView()
	{
		
	}
	
	public StoryView(Context context, ArrayList<Volume> storyLists,
			int mposition, ViewPager mawesomePager,
			AwesomePagerClass mawesomePagerClass) {
		mcontext = context;
		mstoryLists = storyLists;
		position = mposition;
		awesomePager = mawesomePager;
		this.awesomePagerClass = mawesomePagerClass;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Method called to return the StoryView
	 * 
	 * @return The Gallery story view
	 */
	public View getStoryView() {
		View view = layoutInflater.inflate(R.layout.gallery_view, null);
		ProgressBar progress = (ProgressBar) view
				.findViewById(R.id.progress);

		final ImageView storyImage = (ImageView) view.findViewById(R.id.iv_view);
		// The cover is shown only when the volume has a thumbnail URL, although the image loaded
		// below is built from the volume id instead.
		if(mstoryLists.get(position).getThumbnailUrl() != null) {
			storyImage.setVisibility(View.VISIBLE);
		} else {
			storyImage.setVisibility(View.GONE);
		}
		

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) mcontext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// The cover takes two thirds of the display height and the display width less 200 pixels;
		// on a 1080x1920 display that is 980 by 1280.
		int thumb_height = 2 * height / 3;
		int thumb_width = width - 200;

		storyImage.getLayoutParams().width = thumb_width;
		storyImage.getLayoutParams().height = thumb_height;
		storyImage.requestLayout();

		AQuery aq = new AQuery(storyImage);
String imageURL = "https://images.example/read/imageapi/coverforissue/" +
mstoryLists.get(position).getVolId() + "/newspaper/300";


		// The progress bar is passed in so AQuery can show it while the image loads; both cache
		// flags are set to true.
		aq.id(storyImage).progress(progress).image(imageURL,
				true, true, 0, 0);

		storyImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Copies the volume's fields into a Document and passes it to PdfViewerActivity
				// under the "document" extra; the volume is looked up in the static list when the
				// click happens.
				Document doc =  Document.createObject(
						mstoryLists.get(position).getVolId(),
						mstoryLists.get(position).getVolName(),
						mstoryLists.get(position).getVolDesc(),
						mstoryLists.get(position).getThumbnailUrl(),
						mstoryLists.get(position).getType(),
						mstoryLists.get(position).getTitleID(),
						"",
						""
						);
				Intent i = new Intent(mcontext, PdfViewerActivity.class);
				i.putExtra("document", doc);
				mcontext.startActivity(i);
			}
		});
		return view;
	}

}
