package com.ralvotor.whitelabel.network;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The Apache client every plain HTTP call of the app goes through.
 */
public class MyHttpClient extends DefaultHttpClient {

    public MyHttpClient() {
        super();
    }
}
