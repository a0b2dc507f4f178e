package com.ralvotor.whitelabel.core;

import org.json.JSONObject;

/**
 * One of the user's clipbooks, and whether the clip asked about is already in it.
 */
public class ClipBook {
	private final String clipbookId, name;
	private final Boolean alreadyAdded;

	public ClipBook(JSONObject clipbook) {
		clipbookId = clipbook.optString("clipbook_id");
		name = clipbook.optString("name");
		alreadyAdded = clipbook.optBoolean("already_added");
	}

	public String getClipbookId() {
		return clipbookId;
	}

	public String getName() {
		return name;
	}

	public Boolean getAlreadyAdded() {
		return alreadyAdded;
	}
}
