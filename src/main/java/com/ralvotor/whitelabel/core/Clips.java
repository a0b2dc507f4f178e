package com.ralvotor.whitelabel.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One clip as the clip API serves it. A missing key reads as "", but a missing original_url as null.
 */
public class Clips implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	/** The served keys, in the order of values. */
	private static final String[] KEYS = { "clip_id", "title_id", "title_name", "volume_id",
			"page_num", "created", "thumb_url", "original_url", "caption" };
	private final String[] values;

	public Clips(JSONObject clip) {
		values = new String[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			values[i] = clip.optString(KEYS[i]);
		}
	}

	private Clips(Parcel in) {
		values = in.createStringArray();
	}

	public String getId() {
		return values[0];
	}

	public String getTitleId() {
		return values[1];
	}

	public String getTitleName() {
		return values[2];
	}

	public String getVolumeId() {
		return values[3];
	}

	public String getPageNum() {
		return values[4];
	}

	/** yyyy-MM-dd kk:mm:ss */
	public String getCreated() {
		return values[5];
	}

	public String getThumbUrl() {
		return values[6];
	}

	/** The full-size clip image, null when the clip has none. */
	public String getOriginalUrl() {
		return values[7].isEmpty() ? null : values[7];
	}

	public String getCaption() {
		return values[8];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(values);
	}

	public static final Parcelable.Creator<Clips> CREATOR = new Parcelable.Creator<Clips>() {
		public Clips createFromParcel(Parcel in) {
			return new Clips(in);
		}

		public Clips[] newArray(int size) {
			return new Clips[size];
		}
	};
}
