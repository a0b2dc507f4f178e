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
	 * These fields are static. Each newInstance call replaces them for all fragments, so every
	 * page sees the latest list and activity.
	 */
	private static ArrayList<Section> sections;
	private static Activity _instance;

	public static SectionFragment newInstance(Activity _minstance,
			ArrayList<String> pageTitle, ArrayList<Section> msections,
			int mposition) {

		sections = msections;
		_instance = _minstance;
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		_instance = null;
	}

}
