/*
 * Returns the text for a source URL, preferring a fresh download into the cache and reading the
 * existing cache file only when the device is offline.
 */
package com.ralvotor.whitelabel.download;

import android.content.Context;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import java.io.File;

public class JsonDataProvider {

	private String msource;
	Context mcontext;
	JsonDataProvider _instance = this;
	int mcountPdf;

	private String result = "";

	public JsonDataProvider(Context context, String source) {
		mcontext = context;
		msource = source;

	}

	public String getDownloadedData() {

		File file = CacheUtility.getExistedCacheByUrl(mcontext, msource);
		result = null;
		// The cache is read only when a cached file exists and there is no network; when online, a
		// failed download returns null even if a cached copy exists.
		if (file != null && !Helper.isNetworkAvailable(mcontext)) {
			result = Helper.readData(file);
		} else {
			Downloader downloader = new Downloader(msource, mcontext);

			if (downloader.downloadFile()) {			
				WLLog.i("JsonDataProvider : getDownloadedData :: success download");
				File fileData = CacheUtility.getExistedCacheByUrl(mcontext, msource);
				if (fileData != null) {
					result = Helper.readData(fileData);
				}
			}
		}

		return result;
	}
}
