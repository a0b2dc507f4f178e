/*
 * Builds one page's grid: it inflates a GridView, sets its column count from the static col, and
 * fills it through TitleAdapter with the titles of the section at the given index. A tap on a cell
 * looks up that Volume again in the same section. It then starts TitleDescriptionActivity with the
 * title, volume and metadata fields plus the page title as extras.
 */
package com.ralvotor.whitelabel.desgin.sectionswipe;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.TitleDescriptionActivity;
import com.ralvotor.whitelabel.core.Section;
import com.ralvotor.whitelabel.core.Volume;

import java.util.ArrayList;

/**
 * This Class extends LinearLayout and creates title-layout and its interaction.
 */
public class TitleGridView extends LinearLayout {

	private String TAG=TitleGridView.class.getSimpleName();
	private Context context;
	private GridView gridview;
	private TitleAdapter titleAdapter;
	private ArrayList<Section> sections;
	/**
	 * Set by Home_ScrollActivity from the screen width and read only in the constructor. A grid
	 * keeps the column count it had when built until its page is recreated.
	 */
	public static int col;
	private int position;
	TitleGridView TitleGridViewIns;

	public TitleGridView(Context mcontext, ArrayList<Section> msections,
			final String pageTitle, int mposition) {

		super(mcontext);

		this.context = mcontext;
		this.sections = msections;
		this.position = mposition;

		LayoutInflater inflater = (LayoutInflater) context

		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.scroll_gridview, null);

		gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setNumColumns(col);

		// position must be a valid index into sections; the adapter gets that section's titles
		// list.
		titleAdapter = new TitleAdapter(context, sections.get(position)
				.gettitles());
		gridview.setAdapter(titleAdapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int mposition,
					long arg3) {

				// Here mposition is the tapped cell index, which shadows the constructor's page
				// index. position is the field holding the section index.
				String title_id = sections.get(position).gettitles()
						.get(mposition).getTitleID();

				Intent mainIntent = new Intent(context,
						TitleDescriptionActivity.class);

				/*
				 * Handing over title details to the TitleDescription
				 * activity.
				 */
				mainIntent.putExtra("title_id", title_id);

				mainIntent
						.putExtra("title", sections.get(position).gettitles()
								.get(mposition).getTitleName());
				mainIntent
						.putExtra("description", sections.get(position)
								.gettitles().get(mposition)
								.getTitleDescription());
				mainIntent.putExtra("type", sections.get(position).gettitles()
						.get(mposition).getType());
				mainIntent.putExtra("category", sections.get(position)
						.gettitles().get(mposition).getcategory());
				mainIntent.putExtra("language", sections.get(position)
						.gettitles().get(mposition).getlanguage());

				mainIntent.putExtra("vol_id", sections.get(position).gettitles()
						.get(mposition).getVolId());
				mainIntent.putExtra("vol_name", sections.get(position)
						.gettitles().get(mposition).getVolName());
				mainIntent.putExtra("vol_desc", sections.get(position)
						.gettitles().get(mposition).getVolDesc());
				mainIntent.putExtra("pageTitle",pageTitle);

				// SectionFragment passes its activity as the context, so the launch runs from that
				// activity.
				context.startActivity(mainIntent);

			}
		});
		// The inflated layout is added as this view's only child.
		this.addView(view);
	}

}
