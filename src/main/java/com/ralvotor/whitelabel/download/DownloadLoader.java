/*
 * Fetches a text resource over HTTP, returns it as a string, and saves a copy under a storage
 * directory in the background. downloadFile resolves the directory and file names. startDownload
 * then reads the whole body through Download.getHttpResponse and hands the file write to a
 * separate thread. getJSONfromURL is a standalone static fetch that writes nothing.
 */
package com.ralvotor.whitelabel.download;

import android.content.Context;
import android.util.Log;

import com.ralvotor.whitelabel.core.Async_writeHttpResToFile;
import com.ralvotor.whitelabel.helper.StoragePath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class DownloadLoader {

	private static final String TAG = "com.ralvotor.app.v3.downloadmanager.Downloader";

	private String mapiurl;

	private String mdir_path;

	private String mfile_name;

	private Context mContext;

	private Async_writeHttpResToFile _async_writehttprestofile;

	public DownloadLoader(final Context context, final String apiurl,
			final String dir_path, final String file_name) {

		mContext = context;
		mapiurl = apiurl;
		mdir_path = dir_path;
		mfile_name = file_name;
	}

	/**
	 * Returns null when the directory can't be created or when any step throws; the temp name is
	 * the target name with a dot in front, e.g. "list.json" is first written as ".list.json".
	 */
	public String downloadFile() {
		String res_string = null;
		try {

			File dir = StoragePath.createDirPath(mdir_path);
			if (dir != null) {
				final String path = dir.toString() + "/" + mfile_name;
				final String temppath = dir.toString() + "/." + mfile_name;

				res_string = startDownload(temppath, path);

			}

		} catch (Exception e) {

		}

		return res_string;
	}

	/**
	 * A null response from Download.getHttpResponse makes res.getEntity throw, and the catch turns
	 * that into a null result.
	 */
	private String startDownload(final String temppath, final String path) throws Exception {
		String resString = null;
		try {

			URI sourceURI = new URI(mapiurl);
			HttpResponse res = Download.getHttpResponse(sourceURI);
			long lenghtOfFile = res.getEntity().getContentLength();

			InputStream is = res.getEntity().getContent();
			BufferedReader r = new BufferedReader(new InputStreamReader(is));
			StringBuilder total = new StringBuilder();
			String line;
			try {
				while ((line = r.readLine()) != null) {
					// readLine strips line terminators, so the returned text is all lines joined
					// with no separators; the reader decodes with the platform default charset.
					total.append(line);
				}
			} finally {
				r.close();
			}

			resString = total.toString();
			// Copied into a final local so the anonymous thread can capture it.
			final String response = resString;

			// Write to a hidden temp file first, then rename it into place
			Thread thread = new Thread() {

				@Override
				public void run() {
					// Runs after startDownload returns, so the file at path may not exist yet when
					// the caller continues. Write errors are logged.
					try {
						FileOutputStream fos = new FileOutputStream(temppath);
						try {
							fos.write(response.getBytes());
						} finally {
							fos.close();
						}
						File _tempFile = new File(temppath);
						File _file = new File(path);

						_tempFile.renameTo(_file);
					} catch (Exception e) {
						Log.e(TAG, "Could not write " + path, e);
					}
				}
			};
			thread.start();
		} catch (Exception e) {

		}
		return resString;
	}

	/**
	 * Decodes as UTF-8 and ends every line with "\n"; returns "" on any failure.
	 */
	public static String getJSONfromURL(final String url) {

		String result = "";

		try {

			URI sourceURI = new URI(url);
			// A null response takes the same path as in startDownload: the exception lands in the
			// catch and "" is returned.
			HttpResponse response = Download.getHttpResponse(sourceURI);

			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"), 8);

			StringBuilder sb = new StringBuilder();
			String line = null;

			try {
				while ((line = reader.readLine()) != null) {

					sb.append(line + "\n");
				}
			} finally {
				is.close();
			}
			result = sb.toString();

		} catch (Exception e) {

		}

		return result;
	}
}
