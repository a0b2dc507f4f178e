package com.ralvotor.whitelabel.network;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ralvotor.whitelabel.utility.WhitelabelApplication;

/**
 * One access point to the application's Volley queue and its cache.
 */
public class MyRequestQueue {

    private static MyRequestQueue instance;

    /**
     * The queue lives in the application, so requests survive the screen that made them.
     */
    private RequestQueue queue() {
        return WhitelabelApplication.Instance().getRequestQueue();
    }

    public static synchronized MyRequestQueue Instance(Context context) {
        if (instance == null) {
            instance = new MyRequestQueue();
        }
        return instance;
    }

    /**
     * The request keeps the tag its caller gave it, so it can be cancelled by that tag.
     */
    public <T> void addToRequestQueue(Request<T> request, String url) {
        queue().add(request);
    }

    /**
     * The cached body of a request, found under the key Volley stores it by, or null.
     */
    public String getCache(int method, String url) {
        Cache.Entry entry = queue().getCache().get(method + ":" + url);
        return entry == null ? null : new String(entry.data);
    }

    public void cancelPendingRequests(Object tag) {
        queue().cancelAll(tag);
    }
}
