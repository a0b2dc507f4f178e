/*
 * Runs doInBackground off the UI thread, then onPostExecute hands the result to the activity's
 * onClipbooklistLoad. The activity must therefore treat a null list as the single sign of any
 * failure.
 */
package com.ralvotor.whitelabel.core;

import android.os.AsyncTask;

import com.ralvotor.whitelabel.ClipbookListPopupActivity;
import com.ralvotor.whitelabel.download.Download;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the user's clipbooks ({status, data:[{clipbook_id, name, already_added}]}) and hands
 * them to onClipbooklistLoad on the UI thread; null when the fetch fails.
 */
public class Async_LoadClipBooks extends AsyncTask<Void, Void, ArrayList<ClipBook>> {
	private final ClipbookListPopupActivity activity;
	private final String url;

	public Async_LoadClipBooks(ClipbookListPopupActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	protected ArrayList<ClipBook> doInBackground(Void... params) {
		try {
			JSONObject json = new JSONObject(Download.getHttpResponse(url));
			// A false status gives null, the same as any exception below. A true status with an
			// empty data array gives an empty list, not null.
			if (!json.getBoolean("status")) {
				return null;
			}
			JSONArray array = json.getJSONArray("data");
			ArrayList<ClipBook> clipbooks = new ArrayList<ClipBook>();
			for (int i = 0; i < array.length(); i++) {
				clipbooks.add(new ClipBook(array.getJSONObject(i)));
			}
			return clipbooks;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<ClipBook> clipbooks) {
		activity.onClipbooklistLoad(clipbooks);
	}
}
