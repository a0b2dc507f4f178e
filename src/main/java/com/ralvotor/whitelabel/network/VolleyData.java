/*
 * Sends JSON requests through Volley and passes each result, with the caller's tag, to subclass
 * callbacks. Subclasses supply VPreExecute, which the constructor runs once, plus VResponse and
 * VError, which the listeners call with the tag given to the get method. getJsonObject and
 * getPOSTJsonObject always queue a network request. getFreshJSONObject answers from the stored
 * cache only when the device is offline and a cached copy exists.
 */
package com.ralvotor.whitelabel.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.utility.WhitelabelApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VolleyData {

	/**
	 * Runs inside the VolleyData constructor, before any subclass constructor body or field
	 * initializer, so an override must not rely on subclass fields.
	 */
	protected abstract void VPreExecute();

	protected abstract void VResponse(JSONObject response, String _tag);

	protected abstract void VError(VolleyError error, String _tag);

	private static final int MY_SOCKET_TIMEOUT_MS = 10000;

	private Context _activity;

    public VolleyData(Context _instance) {

        _activity = _instance;
        VPreExecute();

    }

	public void getJsonObject(final String _url, final Boolean _cache_response,
                              final String _tag) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, _url,
                (String) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                VResponse(response, _tag);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VError(error, _tag);
            }
        });

		// Adding request to request queue
		jsonObjReq.setShouldCache(_cache_response);
		// The same tag is handed back to VResponse and VError, and Volley can cancel queued
		// requests by it.
		jsonObjReq.setTag(_tag);

		// DefaultRetryPolicy(timeout, maxRetries, backoffMultiplier): one attempt of up to 10000
		// ms, no retry, multiplier 1.
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
				MY_SOCKET_TIMEOUT_MS, 0, 1f));

                MyRequestQueue.Instance(_activity).addToRequestQueue(
                jsonObjReq, _url);
	}

	public void getFreshJSONObject(final String _url, final Boolean _cache_response,
                                   final String _tag) {

        String cached_response = MyRequestQueue.Instance(_activity).getCache(
                Method.GET, _url);

		// Offline with a cached body, the cached text goes straight to VResponse and no request is
		// sent. If that text is not valid JSON, VResponse receives null. When online, or offline
		// with nothing cached, the request path below runs.
		if (!Helper.isNetworkAvailable(_activity)
				&& cached_response != null) {
			JSONObject response = null;
			try {
				response = new JSONObject(cached_response);
			} catch (JSONException e) {
			}
			VResponse(response, _tag);
		} else {
            // Removing the cached entry under this URL forces a network fetch, and
            // setShouldCache(true) below stores the new reply for later offline reads.
            WhitelabelApplication.Instance().getRequestQueue().getCache()
					.remove(_url);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,
                    _url, (String) null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    VResponse(response, _tag);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VError(error, _tag);
                }
            });

			// Adding request to request queue
			jsonObjReq.setShouldCache(true);
			jsonObjReq.setTag(_tag);

			jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
					MY_SOCKET_TIMEOUT_MS, 0, 1f));

			MyRequestQueue.Instance(_activity).addToRequestQueue(
                    jsonObjReq, _url);
		}
	}

	/**
	 * Sends params through CustomVolleyRequest; setShouldCache(false) keeps the reply out of the
	 * cache.
	 */
	public void getPOSTJsonObject(final String _url, final String _tag,
			HashMap<String, String> params) {


        CustomVolleyRequest jsonObjReq = new CustomVolleyRequest(Method.POST,
                _url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                VResponse(response, _tag);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VError(error, _tag);
            }
        });

		// Adding request to request queue
		jsonObjReq.setShouldCache(false);
		jsonObjReq.setTag(_tag);

		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
				MY_SOCKET_TIMEOUT_MS, 0, 1f));

		MyRequestQueue.Instance(_activity).addToRequestQueue(
                jsonObjReq, _url);
	}

}
