/*
 * Sends a request whose form fields come from the params map and reads the whole response body as
 * one JSON object. Volley takes the fields from getParams, decodes the body in
 * parseNetworkResponse with the charset named in the response headers, then hands the parsed
 * object to deliverResponse, which passes it to the listener.
 */
package com.ralvotor.whitelabel.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.Map;

/**
 * A form POST whose answer is a JSON object.
 */
public class CustomVolleyRequest extends Request<JSONObject> {

    private Map<String, String> params;

    private Response.Listener<JSONObject> listener;

    public CustomVolleyRequest(int method, String url, Map<String, String> params,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The parsed cache headers let Volley store this response in its cache under the
            // request's key.
            return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as a body that is not a JSON object or an unknown charset, goes to
            // the error listener as a ParseError instead of being thrown.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
