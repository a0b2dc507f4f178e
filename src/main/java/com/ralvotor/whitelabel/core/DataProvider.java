/*
 * Returns the body fetched from a remote address as a string, reading a locally cached copy when
 * the rules allow and otherwise downloading it through DownloadLoader into the same directory and
 * file name. The constructor fixes the cache location once, from the storage directory and a file
 * name derived from the address. Both getters build the same path from those two parts. getData
 * trusts the cache only while it is young, while getDataOnDemand goes to the network whenever it
 * is available.
 */
package com.ralvotor.whitelabel.core;

import android.content.Context;

import com.ralvotor.whitelabel.download.DownloadLoader;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.StoragePath;

import java.io.File;

public class DataProvider {
	private final static String TAG = "com.ralvotor.app.v3.core.DataProvider";
	private Context mcontext = null;
	private String mapiurl = null;
	private String mfile_name = null;
	private String mdir_path = null;
	public DataProvider(Context context, String apiurl) {
		this.mcontext = context;
		this.mapiurl = apiurl;
		this.mdir_path = StoragePath.getStoragePath(context);
		this.mfile_name = StoragePath.getFileName(apiurl);
	}

	public String getData() {
		String result = null;
		// No separator is inserted here, so the directory string must already end with one for the
		// path to point inside it.
		String file_path = this.mdir_path + this.mfile_name;
		File file = StoragePath.checkFileExist(file_path);
		// cached file is used for 30 minutes
		if (file != null
				&& (System.currentTimeMillis() - file.lastModified() < 1800000L)) {
			result = Helper.readData(file);

		} else {
			// The stale copy is deleted before the network check, so with no network the method
			// returns null and the old cache is gone too.
			if (file != null) {
				file.delete();
			}
			if (Helper.isNetworkAvailable(mcontext)) {
				DownloadLoader _downloader = new DownloadLoader(mcontext,mapiurl,this.mdir_path,this.mfile_name);
				result = _downloader.downloadFile();
			}
		}
		return result;
	}

	/**
	 * this function return data on demand 
	 * if file exist and network is not available load from local storage, otherwise download from network
	 * @return String
	 */
	public String getDataOnDemand() {
		String result = null;
		String file_path = this.mdir_path + this.mfile_name;
		File file = StoragePath.checkFileExist(file_path);
		// The cache is read only when the network is down; with a file and a network a fresh
		// download replaces it, and with neither a download is still attempted.
		if (file != null && !Helper.isNetworkAvailable(mcontext)){
			result = Helper.readData(file);
		} else{
			DownloadLoader _downloader = new DownloadLoader(mcontext,mapiurl,this.mdir_path,this.mfile_name);
			result = _downloader.downloadFile();
		}
		return result;
	}

}
