/*
 * Construct it, then call getClipList once, which starts the task through execute. An AsyncTask
 * runs only once, so each new page needs a new instance. When showProgress is set, the dialog
 * opened in onPreExecute is closed by onCancelled, which onPostExecute also calls before the list
 * goes to the activity.
 */
package com.ralvotor.whitelabel.core;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.ClipGalleryActivity;
import com.ralvotor.whitelabel.download.Download;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one page of clips ({status, data:{clips:[…]}}) and hands it to the activity on the UI
 * thread: to onClipListFirstTimeLoad for the first load, else to onClipListLoad. A failed fetch
 * hands over an empty list.
 */
public class ClipListAsync extends AsyncTask<Void, Void, ArrayList<Clips>> {
	private final ClipGalleryActivity activity;
	private final String url;
	private final boolean firstTimeLoad, showProgress;
	private ProgressDialog progress;

	public ClipListAsync(ClipGalleryActivity activity, String url, boolean firstTimeLoad, boolean showProgress) {
		this.activity = activity;
		this.url = url;
		this.firstTimeLoad = firstTimeLoad;
		this.showProgress = showProgress;
	}

	public void getClipList() {
		execute();
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progress = ProgressDialog.show(activity, null, "Loading...");
		}
	}

	@Override
	protected ArrayList<Clips> doInBackground(Void... params) {
		ArrayList<Clips> clips = new ArrayList<Clips>();
		try {
			JSONObject json = new JSONObject(Download.getHttpResponse(url));
			// A false status, missing keys or any exception leave the list empty, never null, so
			// the activity callbacks get a list in every case.
			if (json.getBoolean("status")) {
				JSONArray array = json.getJSONObject("data").getJSONArray("clips");
				for (int i = 0; i < array.length(); i++) {
					clips.add(new Clips(array.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return clips;
	}

	@Override
	protected void onPostExecute(ArrayList<Clips> clips) {
		// Called directly only to dismiss the dialog; this does not cancel the task.
		onCancelled();
		if (firstTimeLoad) {
			activity.onClipListFirstTimeLoad(clips);
		} else {
			activity.onClipListLoad(clips);
		}
	}

	@Override
	protected void onCancelled() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}
}
