package com.ralvotor.whitelabel.network;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * The Apache client every plain HTTP call of the app goes through. Newer platforms keep their own
 * copy of Apache's SSLSocketFactory, which the client library's default https scheme cannot use, so
 * the schemes are registered through the factory interface both copies share.
 */
public class MyHttpClient extends DefaultHttpClient {

    public MyHttpClient() {
        super();
    }

    public MyHttpClient(HttpParams params) {
        super(params);
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new BasicClientConnectionManager(registry);
    }
}
