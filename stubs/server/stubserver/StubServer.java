/*
 * A stand-in for the publisher's servers (not the real service): one small HTTP/HTTPS server that
 * answers every host the app names with the made-up data of stubs/data, so the app's jobs can run
 * on this machine. Every host resolves here through the JVM's hosts file (see stubs/hosts.txt).
 *
 * System properties: stub.bind (127.0.0.1), stub.keystore (target/stub/keystore.p12),
 * stub.storepass (changeit), stub.data (stubs/data), stub.config (config name, default "main").
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

    private static StubServer instance;
    private static Api api;
    private static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    /** Starts HTTP :80 and HTTPS :443 on stub.bind once per JVM (class loader). */
    public static synchronized void start() {
        if (instance == null) {
            try {
                StubServer s = new StubServer();
                s.listen();
                instance = s;
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start: " + e, e);
            }
        }
    }

    /** Names the config (stubs/data/config.json "configs") that answers the app-config request. */
    public static synchronized void useConfig(String name) {
        api().useConfig(name);
    }

    /** Restores created clips and clipbooks, the config choice and the log. */
    public static synchronized void reset() {
        api().reset();
        log.clear();
    }

    /** "METHOD host path?query body" of each request so far, oldest first. */
    public static List<String> requests() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            useConfig(args[0]);
        }
        start();
        System.out.println("stub server on " + prop("stub.bind", "127.0.0.1") + " :80 and :443, config "
                + api().configName() + ", data " + prop("stub.data", "stubs/data"));
        Thread.currentThread().join();
    }

    static synchronized Api api() {
        if (api == null) {
            try {
                api = new Api(new File(prop("stub.data", "stubs/data")));
            } catch (Exception e) {
                throw new IllegalStateException("stub data could not be read: " + e, e);
            }
        }
        return api;
    }

    private static String prop(String name, String def) {
        String v = System.getProperty(name);
        return v == null || v.isEmpty() ? def : v;
    }

    private void listen() throws Exception {
        api();
        InetAddress addr = InetAddress.getByName(prop("stub.bind", "127.0.0.1"));
        char[] pass = prop("stub.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(prop("stub.keystore", "target/stub/keystore.p12"));
        try {
            ks.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        ThreadFactory daemons = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        };
        HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(addr, 80), 50);
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this);
            s.setExecutor(Executors.newCachedThreadPool(daemons));
            s.start();
        }
    }

    public void handle(HttpExchange ex) throws IOException {
        Api.Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String method = ex.getRequestMethod();
            String body = new String(readAll(ex.getRequestBody()), "UTF-8");
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String query = uri.getRawQuery();
            log.add(method + " " + host + " " + uri.getRawPath() + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
            reply = api().handle(method, uri.getRawPath(), decode(query), decode(body));
            if (reply == null) {
                reply = new Api.Reply(404, "text/plain", "Not Found");
            }
        } catch (IllegalArgumentException e) { // bad number, missing form field
            reply = new Api.Reply(400, "text/plain", "Bad Request: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Api.Reply(500, "text/plain", "Server Error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    /** Form or query fields; a field sent without "=" (a null value) is kept with value "". */
    private static Map<String, String> decode(String s) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
