package com.ralvotor.whitelabel.core;

import android.content.Context;

import com.ralvotor.whitelabel.download.JsonDataProvider;
import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads "data" as an array of volumes with the two-argument constructor, or as a single volume
 * object with the three-argument one.
 */
public class VolumeLoader {

	public String TAG = "VolumeLoader";
	private boolean status;
	private Boolean singleVolumeObject = false;
	public ArrayList<Volume> previousVolArrList;

	/**
	 * This constructor accepts the Context and URL and fetches the data from
	 * server. Further a call to method to parse the data is made.
	 * 
	 * @param mContext
	 * @param jsonUrl
	 */
	public VolumeLoader(Context mContext, String jsonUrl) {

		// try catch block
		try {
			// Created before the download, so getPreVolArrList returns an empty list rather than
			// null if fetching or parsing fails.
			previousVolArrList = new ArrayList<Volume>();

			JsonDataProvider jsonDataProviderRequest = new JsonDataProvider(
					mContext, jsonUrl);
			String jArray = jsonDataProviderRequest.getDownloadedData();
			handleJSON(jArray);
		}
		// catch block
		catch (Exception e) {
			WLLog.d(TAG, e.toString());
		}

	}

	/**
	 * This constructor accepts the Context, URL and a boolean variable and
	 * fetches the data from server. Further a call to method to parse the data
	 * is made.
	 * 
	 * @param mContext
	 * @param jsonUrl
	 * @param singleVolumeObject
	 */
	public VolumeLoader(Context mContext, String jsonUrl,
			Boolean singleVolumeObject) {

		// try catch block
		try {
			// setting the flag
			this.singleVolumeObject = singleVolumeObject;

			previousVolArrList = new ArrayList<Volume>();

			JsonDataProvider jsonDataProviderRequest = new JsonDataProvider(
					mContext, jsonUrl);
			String jArray = jsonDataProviderRequest.getDownloadedData();
			handleJSONForSingleVolume(jArray);
		}
		// catch block
		catch (Exception e) {
			WLLog.d(TAG, e.toString());
		}

	}

	/**
	 * Handles further data and calls method to parse it. Used when the
	 * "data" field holds a single volume object.
	 * 
	 * @param jArray
	 */
	private void handleJSONForSingleVolume(String jArray) {

		// try catch block
		try {
			JSONObject jsonObj = new JSONObject(jArray);
			this.status = jsonObj.getBoolean("status");
			if (this.status) {
				// Replaced with a fresh list before the single object is added, so the result
				// holds at most one volume.
				previousVolArrList = new ArrayList<Volume>();
				// getting the volume object
				JSONObject volumeObject = jsonObj.getJSONObject("data");
				// parsing it
				setVolumeObject(volumeObject);
			}
		}
		// catch block
		catch (Exception e) {
			WLLog.d(TAG, e.toString());
		}

	}

	/**
	 * Handles further data and calls method to parse it.
	 * 
	 * @param jArray
	 */
	private void handleJSON(String jArray) {
		try {
			JSONObject jsonObj = new JSONObject(jArray);
			this.status = jsonObj.getBoolean("status");
			if (this.status) {
				// parseStoryJson appends to previousVolArrList and returns that same list, so it
				// must exist before the call.
				previousVolArrList = new ArrayList<Volume>();
				JSONArray storyArr = jsonObj.getJSONArray("data");
				// parsing it
				previousVolArrList = parseStoryJson(storyArr);
			}
		} catch (Exception e) {
			WLLog.d(TAG, e.toString());
		}
	}

	/**
	 * This method iterates over the volume array and passes each json object
	 * to setVolumeObject.
	 */
	public ArrayList<Volume> parseStoryJson(JSONArray storyArr)
			throws Exception {

		// An entry that is not an object stops the loop. Volumes added before it are kept.
		try {

			// iterating
			for (int i = 0; i < storyArr.length(); i++) {

				JSONObject jObj = storyArr.getJSONObject(i);

				setVolumeObject(jObj);

			}

		} catch (Exception e) {
			WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
		}

		return previousVolArrList;
	}

	/**
	 * This method sets each and every volume object fetched from json data
	 * object and to fetched volume array list.
	 * 
	 * @param jObj
	 */
	private void setVolumeObject(JSONObject jObj) {

		try {

			// Volume(JSONObject) catches its own errors, so a volume with missing keys is still
			// added with those fields null.
			Volume storyInstance = new Volume(jObj);
			previousVolArrList.add(storyInstance);

		} catch (Exception e) {
			WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
		}

	}

	/**
	 * This method returns the fetched list of volumes.
	 * 
	 * @return previousVolArrList
	 */
	public ArrayList<Volume> getPreVolArrList() {
		return previousVolArrList;
	}

}
