/*
 * Downloads a JSON document from a URL inside the constructor and turns it into a list of Section
 * objects, each holding the Volume objects listed under its "titles" array. Control runs from the
 * constructor through handleJSON to parseStoryJson, which calls parseListJson once per section.
 * The static fields volumes and sections are replaced on every parse, so they are shared by all
 * instances. Callers read the finished list through getItemList once construction returns.
 */
package com.ralvotor.whitelabel.core;

import android.content.Context;

import com.ralvotor.whitelabel.download.JsonDataProvider;
import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionsLoader {

	/**
	 * Static, so it always points at the list built by the most recent parseListJson call; each
	 * Section keeps its own reference to the list returned at that moment.
	 */
	private static ArrayList<Volume> volumes;            //instance is created in parseListJson method.
	private static ArrayList<Section> sections;
	private boolean status;
	/**
	 * Starts as an empty list and is replaced only when "status" is true and "data" is an array,
	 * so getItemList returns an empty list rather than null on failure.
	 */
	private ArrayList<Section> sectionLists;

	/**
	 * method to fetch the section list from server and call further method to parse it.
	 * @param mContext
	 * @param url
	 */
	public SectionsLoader(Context mContext, String url) {
		WLLog.d("SectionsLoader : constructor starts");
		sectionLists = new ArrayList<Section>();
		JsonDataProvider jsonDataProviderRequest = new JsonDataProvider(mContext, url);
		String jArray = jsonDataProviderRequest.getDownloadedData();
		handleJSON(jArray);
		WLLog.d("SectionsLoader : constructor ends");
	}

	public void handleJSON(String jArray)
	{
		try {
			JSONObject jsonObj = new JSONObject(jArray);
			// getBoolean throws if "status" is missing or not a boolean, which lands in the catch
			// below and leaves sectionLists empty.
			this.status = jsonObj.getBoolean("status");
			if (this.status) {
				JSONArray storyArr = jsonObj.getJSONArray("data");
				sectionLists = parseStoryJson(storyArr);
			}
		}
		catch (Exception e) {
			WLLog.d("SectionsLoader : handleJSON :: Exception==" + e.toString());
		}
	}

	/**
	 * method to parse each section and the titles it contains
	 * @param storyArr
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<Section> parseStoryJson(JSONArray storyArr)
			throws Exception {
		sections = new ArrayList();
		try {
			// An exception in any element ends the loop, and sections parsed before it are still
			// returned; with three elements where the second lacks "titles", only the first is
			// returned.
			for (int i = 0; i < storyArr.length(); i++) {

				Section storyInstance = new Section();
				JSONObject jsonObj = storyArr.getJSONObject(i);

				storyInstance.setSection(jsonObj.getString("collection"));

				JSONArray title_list = jsonObj.getJSONArray("titles");

				volumes = parseListJson(title_list);
				storyInstance.setSectionTitles(volumes);

				sections.add(storyInstance);
			}

		} catch (Exception e) {
			WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
		}

		return sections;
	}

	private static ArrayList<Volume> parseListJson(JSONArray title_arr)
			throws Exception {

		volumes = new ArrayList<Volume>();

		try {
			for (int i = 0; i < title_arr.length(); i++) {
				JSONObject jsonObj = title_arr.getJSONObject(i);

				Volume storyInstance = new Volume(jsonObj);

				// The ID is the position in this section's titles array, so the third title of
				// every section gets ID 2.
				storyInstance.setID(i);
                volumes.add(storyInstance);
			}
		} catch (Exception e) {
			WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
		}

		return volumes;
	}

	/**
	 * method to return the list of sections
	 * @return
	 */
	public ArrayList<Section> getItemList() {
		return sectionLists;
	}

}
