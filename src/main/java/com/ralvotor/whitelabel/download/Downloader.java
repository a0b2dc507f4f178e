/*
 * Downloads a URL into a file in the app's custom cache and reports success as a boolean. The body
 * is streamed through a temporary file that is renamed into place. The constructor fixes the
 * source and cache name, downloadFile does the transfer and records the result, and
 * isDownloadSuccessful reads it back. A separate static helper sends a form POST and returns the
 * body text.
 */
package com.ralvotor.whitelabel.download;

import android.content.Context;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.network.MyHttpClient;
import com.ralvotor.whitelabel.networkmanager.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Downloader {

	static final String TAG = "Downloader";
	private String msource;
	private String mdestinationFileName;
	private boolean downloadSuccess;

	private Context mContext;

	/**
	 * The source string doubles as the cache file name that CacheUtility resolves inside the cache
	 * directory.
	 */
	public Downloader(String source, Context context) {
		WLLog.d("Downloader.Downloader() :: start");
		msource = source;
		mdestinationFileName = source;
		downloadSuccess = false;
		mContext = context;
		WLLog.d("Donloader.Downloader() :: end");
	}
	
	/**
	 * Sets no fields, so downloadFile has no source or context to work with.
	 */
	public Downloader(Context context) {
		WLLog.d("Downloader.Downloader(context)");
	}

	public boolean downloadFile() {

		try {

			File destDir = CacheUtility.getCustomCacheDir(mContext);
			File file = CacheUtility.getCacheFile(destDir, mdestinationFileName);
			String destFile = file.toString();

			// URI parsing rejects raw spaces and '>', so those are percent-encoded first, e.g. "a
			// b>c" becomes "a%20b%3Ec"; any other illegal character makes new URI throw and the
			// method return false.
			String url = msource.replace(">", "%3E");
			url = url.replace(" ", "%20");

			WLLog.d("Downloader : url " + url);

			URI sourceURI = new URI(url);

			WLLog.d("Downloader : NetworkManager starts");

			NetworkManager nm = new NetworkManager(mContext) {

				@Override
				public void doWhenDisconnected() {
					WLLog.d("Downloader : No Network Available ");
				}

			};

			HttpResponse res = nm.getHttpResponse(sourceURI);
			long lenghtOfFile = res.getEntity().getContentLength();

			InputStream is = res.getEntity().getContent();

			// Data goes to a temporary file first so an existing cache file stays intact until
			// the download completes.
			File tmpFile = new File(destFile + ".tmp");
			FileOutputStream fos = null;
			try {
				// Output stream
				fos = new FileOutputStream(tmpFile);

				byte data[] = new byte[1024];

				long total = 0;
				long progress = 0;
				int count;
				while ((count = is.read(data)) != -1) {
					total += count;
					// Percentage done so far, e.g. 5120 of 51200 bytes gives 10; progress only
					// moves on whole multiples of ten. A content length of zero makes this
					// division throw, which ends in the catch with false.
					long progress_temp = total * 100 / lenghtOfFile;
					if (progress_temp % 10 == 0 && progress != progress_temp) {
						progress = progress_temp;
					}

					// writing data to file
					fos.write(data, 0, count);
				}
			} finally {
				// The nested finally still closes the file stream when closing the input throws.
				try {
					is.close();
				} finally {
					if (fos != null) {
						fos.close();
					}
				}
			}

			// Success depends on the rename; if the transfer throws, the cache file is left as it
			// was.
			downloadSuccess = tmpFile.renameTo(file);

		} catch (Exception e) {

			downloadSuccess = false;

		}

		WLLog.d("Downloader : Download status " + downloadSuccess);

		return downloadSuccess;
	}

	public boolean isDownloadSuccessful() {
		return downloadSuccess;
	}
	
	/**
	 * Unlike Download.postHttpResponse, this returns "" on failure, encodes the form with the
	 * library's default charset, and logs status and errors; the body is returned for any status
	 * code.
	 */
	public static String postHttpResponse(String url,
			List<NameValuePair> listPostParam) {

		String jsonStr = "";
		DefaultHttpClient httpClient = null;
		try {

			httpClient = new MyHttpClient();
			HttpPost httpPost = new HttpPost(url);

			
			WLLog.i(TAG, "postHttpResponse url " + url);
			httpPost.addHeader("User-Agent", Helper.getDefaultUserAgent());

			if(listPostParam != null) {
				httpPost.setEntity(new UrlEncodedFormEntity(listPostParam));
			}
			HttpResponse res = httpClient.execute(httpPost);

			 WLLog.i(TAG, "postHttpResponse res= " + res);

			StatusLine statusLine = res.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

				 WLLog.i(TAG, "postHttpResponse HttpStatus.SC_OK= " +
				 res.getEntity().getContentLength());

			} else {

				 WLLog.i(TAG, "postHttpResponse HttpStatus.SC_OK= not");
			}

			jsonStr = EntityUtils.toString(res.getEntity());

		} catch (java.lang.OutOfMemoryError e) {

			 WLLog.i(TAG, "postHttpResponse OutOfMemoryError " +
			 e.getMessage());

		} catch (Exception e) {

			 WLLog.i(TAG, "postHttpResponse exception " + e.getMessage());
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return jsonStr;
	}
}
