/*
 * Static helpers that send GET or form-encoded POST requests and return the response body as a
 * String, or, for postDeviceInfo, a boolean read from a JSON reply. Each call builds its own
 * client, runs one request and reads the entity into text. Failures are caught and logged or
 * ignored, so callers get "", null, false or a null response in place of an exception. The
 * synchronized methods share one class lock and run one at a time, while the unsynchronized ones
 * can run alongside them.
 */
package com.ralvotor.whitelabel.networkmanager;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.network.MyHttpClient;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParser 
{
	private static final String TAG = "com.ralvotor.app.JSONParser";
	
	/**
	 * Closes the stream if it was opened and swallows any IOException, so cleanup in a finally
	 * block cannot replace the result already computed. Callers close the stream themselves on
	 * success, so this is a second close whose IOException would be ignored.
	 */
	private static void closeQuietly(InputStream is)
	{
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
	
	/**
	 * POSTs to url with no body and returns the body read line by line. Any exception, whether in
	 * the request or while reading, leaves result as "", so an empty string means either an empty
	 * reply or a failure.
	 */
	public synchronized static String getJSONfromURL(String url) 
	{
		WLLog.i("Ralvotor", "JSONParser : getJSONfromURL :: start");
		String result = "";
		InputStream is = null;
		try 
		{
			MyHttpClient httpclient = new MyHttpClient();
			HttpPost httppost = new HttpPost(url);
			//////---------this line is for To check the selected content type//////
			httppost.addHeader("volume_content_type", "pdf");
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			// The body is decoded as UTF-8; malformed byte sequences are replaced rather than
			// failing.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine drops each terminator, whether \n, \r or \r\n, and the loop appends \n
			// after every line; for example "a\r\nb" becomes "a\nb\n", so a non-empty result
			// always ends in a newline.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
		} 
		catch (Exception e) {
			
			WLLog.e("Ralvotor", "JSONParser : handleProductJSON :: Error converting result exception=="+ e.toString());
		}
		finally {
			// Runs on both paths: after a success it repeats the close above, and after an
			// exception it releases a stream that was left open.
			closeQuietly(is);
		}
		WLLog.i("Ralvotor", "JSONParser : getJSONfromURL :: result JSON "+result);
		WLLog.i("Ralvotor", "JSONParser : getJSONfromURL :: end");
		return result;
	}
	
	
	/**
	 * GETs url and returns the whole entity through EntityUtils.toString, which uses the charset
	 * the response declares, else ISO-8859-1. The status code is not checked, so an error page
	 * comes back as text, and any exception is swallowed silently, leaving null for the caller to
	 * check.
	 */
	public synchronized static String getHttpJsonResponse(String url) {
		
		WLLog.i("JSONParser", "getHttpJsonResponse :: url== " + url);
		String jsonStr = null;

		try {
			MyHttpClient httpClient = new MyHttpClient();
			HttpGet httpGet = new HttpGet(url);
			
			//////---------this line is for To check the selected content type//////
			httpGet.addHeader("volume_content_type", "pdf");
			// getting http response //
			HttpResponse res = httpClient.execute(httpGet);
			jsonStr = EntityUtils.toString(res.getEntity());

		} catch (Exception e) {
		}

		return jsonStr;
	}
	
	
	/**
	 * Not synchronized, so it can run while another thread holds the class lock. The form is
	 * encoded with the library default charset, unlike the explicit UTF-8 in
	 * getJSONfromPostParameters, and any failure returns "".
	 */
	public static String postHttpJsonResponse(String url,List<NameValuePair> listPostParam)
	{
		String jsonStr=new String();
		
		try
		{
			MyHttpClient httpClient = new MyHttpClient();
			HttpPost httpPost = new HttpPost(url);
			
			//////---------this line is for To check the selected content type//////
			httpPost.addHeader("volume_content_type", "pdf");
			
			httpPost.setEntity(new UrlEncodedFormEntity(listPostParam));
			HttpResponse res = httpClient.execute(httpPost);			
			jsonStr = EntityUtils.toString(res.getEntity());
		} 
		catch (Exception e) 
		{
		}
		
		return jsonStr;
	}
	
	/**
	 * Sends the same form POST through a plain DefaultHttpClient with no extra header. The status
	 * is only logged, and the body is returned for any status, so a 500 error page comes back just
	 * like a 200 reply.
	 */
	public static String getpostHttpJsonResponse(String url,List<NameValuePair> listPostParam)
	{
		String jsonStr=new String();
		
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(listPostParam));

			HttpResponse res = httpClient.execute(httpPost);
			
	        StatusLine statusLine = res.getStatusLine();
	        int statusCode = statusLine.getStatusCode();
	        if (statusCode == HttpStatus.SC_OK)
	        {
	        	// getContentLength returns -1 when the length is unknown, for example with a
	        	// chunked reply.
	        	long length = res.getEntity().getContentLength();
	        	WLLog.i(TAG,"UserDealsAsync :: getpostHttpJsonResponse :: HttpStatus.SC_OK="+length);
	        }
	        else
	        {
	        	WLLog.i(TAG,"UserDealsAsync :: getpostHttpJsonResponse :: else");
	        }
			jsonStr = EntityUtils.toString(res.getEntity());
		} 
		catch (Exception e) 
		{
			WLLog.i(TAG,"UserDealsAsync :: getpostHttpJsonResponse :: exception "+e.toString()+" >>> MESSAGE == "+e.getMessage());
		}
		
		return jsonStr;
	}
	

	/**
	 * GETs url with the default user agent and keeps the body only on status 200. Any other status
	 * closes the entity stream and throws an IOException carrying the reason phrase, which the
	 * catch below turns into ""; for example, a 404 yields "" and one log line.
	 */
	public synchronized static String getJSON(String url) 
	{
		WLLog.i("Ralvotor", "JSONParser : getJSON :: start url "+url);
		MyHttpClient httpclient = new MyHttpClient();
		String responseString = "";
		try 
		{
			HttpGet method = new HttpGet(url);
			method.addHeader("User-Agent", Helper.getDefaultUserAgent());
			HttpResponse response = httpclient.execute(method);

			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) 
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				// ByteArrayOutputStream.toString decodes with the platform default charset, not
				// the charset the server declares.
				responseString = out.toString();
			} 
			else 
			{
				// Closes the connection.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		} 
		catch (ClientProtocolException e) 
		{
			WLLog.i("Ralvotor", "JSONParser : getJSON :: in ClientProtocolException");
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			WLLog.i("Ralvotor", "JSONParser : getJSON :: in IOException");
			e.printStackTrace();
		}
		return responseString;
	}
	
	
	/**
	 * POSTs userid and title_id plus one field chosen by type. "rating" in any case sends the
	 * rating argument as "rating", "comment" sends that same argument as "comment", and any other
	 * type sends only the first two fields. Only ClientProtocolException and IOException are
	 * caught, so a null type throws NullPointerException to the caller after the finally block
	 * runs.
	 */
	public synchronized static String getJSONfromPostParameters(String url, String user_id,String title_id, String rating, String type) {
		WLLog.d("com.ralvotor.app.JSONParser", "onclick Rating layout :: title_id= "+title_id);
		String result = "";
		MyHttpClient httpclient = new MyHttpClient();
		HttpPost httppost = new HttpPost(url);
		InputStream is = null;
		
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			// Add your data
			nameValuePairs.add(new BasicNameValuePair("userid", user_id));
			nameValuePairs.add(new BasicNameValuePair("title_id", title_id));
			if(type.equalsIgnoreCase("rating"))
				nameValuePairs.add(new BasicNameValuePair("rating", rating));
			if(type.equalsIgnoreCase("comment"))
				nameValuePairs.add(new BasicNameValuePair("comment", rating));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return result;

	}
	
/**
 * POSTs title_id, plus record and page only when they are non-null; for example, record "10" with
 * page null sends title_id and record. The list's capacity of 2 is only a hint and grows to three
 * entries when both optional fields are present.
 */
public synchronized static String getJSONforListComment(String url, String title_id, String record,	String page) 
{
	MyHttpClient httpclient = new MyHttpClient();
	HttpPost httppost = new HttpPost(url);
	InputStream is = null;
	String result = "";
	try 
	{

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
				2);
		// Add your data
		nameValuePairs.add(new BasicNameValuePair("title_id", title_id));
		if (record != null)
			nameValuePairs.add(new BasicNameValuePair("record", record));
		if (page != null)
			nameValuePairs.add(new BasicNameValuePair("page", page));
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity entity = response.getEntity();
		is = entity.getContent();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) 
		{
			sb.append(line + "\n");
		}
		is.close();
		result = sb.toString();
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} finally {
		closeQuietly(is);
	}
	return result;

}

/**
 * Returns true only when the reply parses as a JSON object whose "status" is true; org.json also
 * accepts the string "true". A network error, a non-JSON body or a missing key throws into the
 * catch, and a false status falls through, so every such case returns false.
 */
public static boolean postDeviceInfo(String url,List<NameValuePair> listPostParam)
{
	boolean status = false;
	try
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		//////---------this line is for To check the selected content type//////
		httpPost.addHeader("volume_content_type", "pdf");
		httpPost.setEntity(new UrlEncodedFormEntity(listPostParam));
		HttpResponse res = httpClient.execute(httpPost);			
		String jsonStr = EntityUtils.toString(res.getEntity());
		
		WLLog.i("com.ralvotor.app.JSONParser", "postDeviceInfo JSON::"+jsonStr);
		
		JSONObject jsonObject = new JSONObject(jsonStr);
		boolean b_status = jsonObject.getBoolean("status");
		if(b_status)
			status = true;
	} 
	catch (Exception e) 
	{
		WLLog.i("com.ralvotor.app.JSONParser", "setDeviceInfo::exception::"+e.toString());
	}
	return status;
}

/**
 * GETs source with a 10,000 ms limit on connecting and on each wait for data, and with Nagle's
 * algorithm turned off. It returns the raw response with its entity unread, so the caller must
 * consume and close it. On ClientProtocolException or IOException, including a timeout, it returns
 * null.
 */
public static HttpResponse getHttpResponse(URI source) 
{
	WLLog.i("NetworkManager.getHttpResponse() :: start");
	HttpResponse response = null;

	int timeoutConnection = 10000;

	HttpParams httpParameters = new BasicHttpParams();
	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	int timeoutSocket = 10000;

	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	HttpConnectionParams.setTcpNoDelay(httpParameters, true);

	MyHttpClient client = new MyHttpClient(httpParameters);
	HttpGet method = new HttpGet(source);

	try {
		method.addHeader("User-Agent", Helper.getDefaultUserAgent());
		//////---------this method is for To check the selected content type//////
		method.addHeader("volume_content_type", "pdf");
		response = client.execute(method);
		WLLog.i("NetworkManager.getHttpResponse() :: end");
		return response;
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	return response;
}

}
