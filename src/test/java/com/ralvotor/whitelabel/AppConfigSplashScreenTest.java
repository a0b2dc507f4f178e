/*
 * Covers the splash screen's two paths other than a plain route. In the first, a failing config
 * fetch shows a "Network Error." dialog whose positive button fetches again. In the second, a
 * config already cached lets the splash route while the stub serves a failing config. Both tests
 * switch the stub's config with StubServer.useConfig partway through, so the switch affects only
 * requests made after it.
 */
package com.ralvotor.whitelabel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralvotor.whitelabel.desgin.grid.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AppConfigSplashScreenTest extends AppTest {

    @Test
    public void aServerErrorOffersRetryWhichFetchesAgain() throws Exception {
        // "broken" is a config name whose fetch fails, which is what raises the dialog here.
        serve("broken");
        Activity splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        // The failure arrives through a network callback, so the main looper is idled until the
        // dialog exists rather than checked once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Error.", shadowOf(dialog).getTitle().toString());

        // Switched before the click so the retried request gets a config that routes to the grid
        // home.
        StubServer.useConfig("grid");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HomeActivity.class.getName(),
                nextStartedBy(splash).getComponent().getClassName());
    }

    @Test
    public void aCachedConfigRoutesWithoutTheNetwork() throws Exception {
        // The splash is not used to cache; cacheConfig fetches and stores this config directly,
        // and the stub is then switched to the failing config.
        serve("singletitle");
        cacheConfig();
        StubServer.useConfig("broken");
        Activity splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        assertEquals(Home_Activity_Single_Title.class.getName(),
                nextStartedBy(splash).getComponent().getClassName());
        // No dialog means the failing config raised no error prompt on this path.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
