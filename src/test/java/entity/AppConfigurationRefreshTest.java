/*
 * Checks that every AppConfiguration.getInstance call made after setMe(null) clears the held
 * instance begins a server refresh. The refresh writes into both the new instance and the
 * "AppConfig" shared preferences, and a later load cancels the earlier load's refresh.
 */
package entity;

import android.content.Context;

import com.ralvotor.whitelabel.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppConfigurationRefreshTest extends AppTest {

    /** As at the application's start and then the splash's: each load of the cached config refreshes it. */
    @Test
    public void aRefreshUpdatesTheConfigAndItsCachedCopyAndCancelsTheOneBefore() throws Exception {
        serve("grid");
        cacheConfig();
        StubServer.useConfig("main");
        AppConfiguration.setMe(null);
        AppConfiguration first = AppConfiguration.getInstance(app);
        AppConfiguration.setMe(null);
        final AppConfiguration second = AppConfiguration.getInstance(app);
        // Straight after loading, the instance holds the cached copy, in which feeds are off;
        // waitFor then polls until the refresh turns them on.
        assertFalse(second.feedsEnabled);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return second.feedsEnabled;
            }
        });
        assertTrue(new JSONObject(app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getString("AppConfig", null)).getBoolean("feedsEnabled"));
        // The first instance never changes, because the second load cancelled its refresh.
        assertFalse(first.feedsEnabled);
    }
}
