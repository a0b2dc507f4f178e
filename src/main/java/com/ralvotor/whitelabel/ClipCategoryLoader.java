/*
 * Loads clip categories at construction time. The constructor pulls a response string from
 * DataProvider for the given URL and, if one arrives, handleJSON turns its "data" array of id/name
 * objects into the list that getTitleList returns.
 */
package com.ralvotor.whitelabel;

import android.content.Context;

import com.ralvotor.whitelabel.core.ClipCategory;
import com.ralvotor.whitelabel.core.DataProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipCategoryLoader {
	private static final String TAG = "com.ralvotor.app.v3.loader.ClipCategoryLoader";
	private ArrayList<ClipCategory> clipcategoryArrList;
	private Context mContext;

	public ClipCategoryLoader(Context context, String apiurl) {
		mContext = context;
		DataProvider dataProvider = new DataProvider(context, apiurl);
		String data = dataProvider.getData();

		if (data != null) {
			clipcategoryArrList = new ArrayList<ClipCategory>();
			handleJSON(data);
		}
	}

	/**
	 * The list is reset to empty first, so a false status or unparsable text leaves an empty list
	 * rather than null.
	 */
	public void handleJSON(String jArray) {
		this.clipcategoryArrList = new ArrayList<ClipCategory>();
		Boolean status = false;
		final String kStatus = "status";
		final String kdata = "data";
		try {
			JSONObject jobj = new JSONObject(jArray);
			status = jobj.getBoolean(kStatus);

			if (status) {
				JSONArray jsonArr = jobj.getJSONArray(kdata);

				this.clipcategoryArrList = getTitleListByJsonArray(jsonArr);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Parsing stops at the first element that lacks an int "id" or a "name" and returns what was
	 * read before it; for example, if the third entry has no "name", two categories come back.
	 */
	public static ArrayList<ClipCategory> getTitleListByJsonArray(JSONArray jsonArr) {
		ArrayList<ClipCategory> titles = new ArrayList<ClipCategory>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				ClipCategory titleObj = new ClipCategory();
				titleObj.setId(jsonArr.getJSONObject(i).getInt("id"));
				titleObj.setName(jsonArr.getJSONObject(i).getString("name"));

				if (titleObj != null) {
					titles.add(titleObj);
				}
			}
		} catch (Exception e) {
		}
		return titles;

	}

	/**
	 * Returns null when DataProvider returned no data, because handleJSON was then never called.
	 */
	public ArrayList<ClipCategory> getTitleList() {
		return this.clipcategoryArrList;
	}

}
