/*
 * Static HTTP helpers that send a GET or a form POST with the default user agent and return either
 * the response or its body as text. Failures are swallowed and reported as a null result rather
 * than thrown, so callers must check for null.
 */
package com.ralvotor.whitelabel.download;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.network.MyHttpClient;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Download {

	private static final String TAG = "com.ralvotor.app.v3.downloadmanager.Download";

	/**
	 * Returns the body for any status code, or null if any exception occurs; the method is
	 * synchronized, so concurrent callers run one at a time.
	 */
	public static synchronized String getHttpResponse(String url) {

		
		String jsonStr = null;

		try {

			MyHttpClient client = new MyHttpClient();
			HttpGet method = new HttpGet(url);
			method.addHeader("User-Agent", Helper.getDefaultUserAgent());
			HttpResponse res = client.execute(method);
			jsonStr = EntityUtils.toString(res.getEntity());
			
		} catch (Exception e) {

		}
		return jsonStr;
	}

	/**
	 * Returns the raw response unread, leaving the caller to consume the entity; only protocol and
	 * I/O errors become null, and any other exception reaches the caller.
	 */
	public static HttpResponse getHttpResponse(final URI source) {

		try {

			MyHttpClient client = new MyHttpClient();
			HttpGet method = new HttpGet(source);
			method.addHeader("User-Agent", Helper.getDefaultUserAgent());
			return client.execute(method);

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the body whatever the status code, or null on any failure including OutOfMemoryError.
	 */
	public static String postHttpResponse(String url,
			List<NameValuePair> listPostParam) {

		String jsonStr = null;
		DefaultHttpClient httpClient = null;
		try {

			httpClient = new MyHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("User-Agent", Helper.getDefaultUserAgent());

			if(listPostParam != null) {
				// Parameters are form-encoded as UTF-8; with a null list the POST is sent without
				// a body.
				httpPost.setEntity(new UrlEncodedFormEntity(listPostParam, "UTF-8"));
			}
			HttpResponse res = httpClient.execute(httpPost);

			StatusLine statusLine = res.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

			}

			// The body must be read here, before the finally block shuts down the client's
			// connection manager.
			jsonStr = EntityUtils.toString(res.getEntity());

		} catch (java.lang.OutOfMemoryError e) {

		} catch (Exception e) {

		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return jsonStr;
	}
}
