package com.ralvotor.whitelabel.desgin.sectionswipe;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.core.Section;

import java.util.ArrayList;

/**
 * This Fragment class extends Fragment and creates SectionWise Layout Design.
 */

public final class SectionFragment extends Fragment {

	private Integer mposition;

	private ArrayList<String> content;

	/**
	 * Static. Each newInstance call replaces it for all fragments, so every page sees the latest
	 * list. The activity is not kept: a page draws in the one it is attached to.
	 */
	private static ArrayList<Section> sections;

	public static SectionFragment newInstance(Activity _minstance,
			ArrayList<String> pageTitle, ArrayList<Section> msections,
			int mposition) {

		sections = msections;
		SectionFragment fragment = new SectionFragment();
		fragment.mposition = mposition;
		fragment.content = pageTitle;
		Bundle args = new Bundle();
		args.putInt("mposition", mposition);
		args.putStringArrayList("content", pageTitle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		
		TitleGridView tlv;
		if (mposition == null && getArguments() != null) {
			mposition = getArguments().getInt("mposition");
			content = getArguments().getStringArrayList("content");
		}
		// mposition must be below the size of both the titles list and sections.
		tlv = new TitleGridView(getActivity(), sections, content.get(mposition),
				mposition);

		return tlv;
	}

}
