/*
 * Tests a title's clips grid: the next page on pull-up, a reload on pull-down, the empty state of
 * a title without clips, and the offline toast. clipsOf starts ClipsListActivity the way the title
 * screen's button does and returns its pull-to-refresh grid. count waits on the adapter, since the
 * items arrive from the stub asynchronously. StubServer.requests() records each request line,
 * which lets the tests check which pages were fetched and how often.
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.ralvotor.whitelabel.Screens.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClipsListTest extends AppTest {

    @Test
    public void pullingUpAddsTheNextClipsAndPullingDownReloads() throws Exception {
        serve("grid");
        cacheConfig();
        // Title 101 gives four clips on its first page.
        PullToRefreshGridView refresh = clipsOf("101");
        final GridView grid = refresh.getRefreshableView();
        waitFor(count(grid, 4));

        // A pull of -400 is the one that loads more here; the +400 pull below reloads.
        pull(refresh, -400);
        waitFor(count(grid, 5));
        // The page request carries clip_id 5002 in its path, and the one clip it adds, 5001, lands
        // at index 4.
        assertTrue(StubServer.requests().contains("GET cdn.clipservice.example /v1/clip/get/title_id/101/clip_id/5002"));
        assertEquals("5001", ((com.ralvotor.whitelabel.core.Clips) grid.getAdapter().getItem(4)).getId());

        // A reload replaces the list, so the count drops from 5 back to 4 instead of growing.
        pull(refresh, 400);
        waitFor(count(grid, 4));
        // Two fetches of the first-page path: the first load and the reload.
        assertEquals(2, Collections.frequency(StubServer.requests(), "GET cdn.clipservice.example /v1/clip/get/title_id/101"));
    }

    @Test
    public void aTitleWithoutClipsSaysSoAndNewClipsOfflineWarn() throws Exception {
        serve("grid");
        cacheConfig();
        // Title 103 has no clips in the stub's data.
        final PullToRefreshGridView none = clipsOf("103");
        // The empty-state views belong to the activity's layout, not the grid, so they are looked
        // up from the root view.
        final View empty = ((View) none.getParent()).getRootView().findViewById(R.id.notext);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, empty.getRootView().findViewById(R.id.nofile).getVisibility());
        // An empty title is shown by those views, not by a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // With no active network, a second title's screen still ends with its four clips, and the
        // toast below warns that the network is unavailable.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        waitFor(count(clipsOf("101").getRefreshableView(), 4));
        assertEquals("Network unavailable!", ShadowToast.getTextOfLatestToast());
    }

    /** Opens a title's clips as the title screen's "more clips" button does. */
    private PullToRefreshGridView clipsOf(String titleId) {
        // title_id picks the title whose clips are fetched, as the request paths above show.
        ClipsListActivity list = Robolectric.buildActivity(ClipsListActivity.class, new Intent(app, ClipsListActivity.class)
                .putExtra("title_id", titleId).putExtra("title", "Pratahkal")).setup().get();
        return (PullToRefreshGridView) list.findViewById(R.id.gridview);
    }

    private static Callable<Boolean> count(final GridView grid, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The adapter can be null before the first response, so it is checked before its
                // count.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == n;
            }
        };
    }
}
