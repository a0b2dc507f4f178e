/*
 * Covers fetching a title's detail for the go-to-title screen. The first test opens title 102
 * online, then turns the network off and opens it again. It expects the same title screen and
 * finds exactly one detail request in the StubServer log, so the second open came from the cache.
 * The second test points a Downloader at a local socket that accepts connections but never
 * replies. It requires downloadFile() to return false within 30 seconds.
 */
package com.ralvotor.whitelabel.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.GoToTitleActivity;
import com.ralvotor.whitelabel.TitleDescriptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TitleDetailCacheTest extends AppTest {

    @Test
    public void aTitleFetchedOnlineOpensOfflineFromItsCachedDetail() throws Exception {
        serve("grid");
        cacheConfig();
        assertEquals("Pratahkal City Edition", openTitle().getStringExtra("title"));

        // An active network of null makes the connectivity manager report no connection for the
        // second open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent offline = openTitle();
        assertEquals(TitleDescriptionActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("Pratahkal City Edition", offline.getStringExtra("title"));
        int fetched = 0;
        for (String request : StubServer.requests()) {
            fetched += request.contains("/titledetail/title_id/102") ? 1 : 0;
        }
        // One request across both opens means the offline open did not fetch again.
        assertEquals(1, fetched);
    }

    @Test
    public void aServerThatTakesTheRequestButNeverAnswersFailsTheDownload() throws Exception {
        // Port 0 picks any free port, and a backlog of 1 is enough because the one connection is
        // never read.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + silent.getLocalPort() + "/v1/content/titledetail/title_id/102";
        FutureTask<Boolean> download = new FutureTask<Boolean>(new Callable<Boolean>() {
            public Boolean call() {
                return new Downloader(url, app).downloadFile();
            }
        });
        // The download runs on its own thread, so a download that never ends fails the get() below
        // by timeout and does not hang the test.
        new Thread(download).start();
        try {
            assertFalse(download.get(30, TimeUnit.SECONDS));
        } finally {
            // Closing in finally frees the port even when the assertion or the timeout fails.
            silent.close();
        }
    }

    /** The go-to-title screen as a title push opens it; returns the screen it goes on to. */
    private Intent openTitle() throws Exception {
        // The screen is built with only title_id 102, as a push would send it, and nextStartedBy
        // returns the screen it opens next.
        return nextStartedBy(Robolectric.buildActivity(GoToTitleActivity.class,
                new Intent(app, GoToTitleActivity.class).putExtra("title_id", "102")).setup().get());
    }
}
