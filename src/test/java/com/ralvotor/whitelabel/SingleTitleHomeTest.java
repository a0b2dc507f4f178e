/*
 * Robolectric tests for the single-title home screen. Each test first calls serve("singletitle")
 * and cacheConfig(), then gets the home from open(), which returns only once both the issue grid
 * and the clip grid have adapters. The tests check three things: that both grids lay out every row
 * inside the page, that the latest-issue, all-issues, all-clips and clip-tile taps start the
 * expected screens with the expected extras, and that subscribing and unsubscribing change both
 * the button state and the push channels.
 */
package com.ralvotor.whitelabel;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.ralvotor.whitelabel.viewer.Document;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.ralvotor.whitelabel.Screens.started;
import static com.ralvotor.whitelabel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SingleTitleHomeTest extends AppTest {

    @Test
    public void theIssueAndClipGridsShowEveryRowInsideTheScrollingPage() throws Exception {
        serve("singletitle");
        cacheConfig();
        Home_Activity_Single_Title home = open();
        GridView issues = (GridView) home.findViewById(R.id.prevIssueGridView);
        GridView clips = (GridView) home.findViewById(R.id.recentClipGridView);
        // Runs main-looper work due in the next 100 ms, so the grids have laid out their child
        // views before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (GridView grid : new GridView[] { issues, clips }) {
            // More items than columns means the grid has at least two rows, so the checks below
            // cover a grid that must grow downward.
            assertTrue(grid.getAdapter().getCount() > grid.getNumColumns());
            // One child per adapter item means every item got a view, not only the ones that fit a
            // first row.
            assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
            // The last child ending inside the grid's height shows the grid is tall enough to hold
            // all of its rows.
            assertTrue(grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight());
        }
    }

    @Test
    public void theLatestIssueOpensTheReaderAndEachSectionOpensItsScreen() throws Exception {
        serve("singletitle");
        cacheConfig();
        Home_Activity_Single_Title home = open();
        assertEquals("Pratahkal Daily", ((TextView) home.findViewById(R.id.tv_publisher)).getText().toString());
        assertEquals("Mar 21, 2015", ((TextView) home.findViewById(R.id.tv_latest_title_date)).getText().toString());

        // The latest-issue button starts the reader with a serialized Document under "document";
        // here that is issue 1005.
        home.findViewById(R.id.btn_pdf).performClick();
        Document latest = (Document) started(home).getSerializableExtra("document");
        assertEquals("1005", latest.get_VID());
        assertEquals("Pratahkal Daily", latest.get_titlename());
        // The all-issues screen gets the title id and the full name "Pratahkal Daily Edition". The
        // publisher label and the clips screen below use the shorter "Pratahkal Daily".
        home.findViewById(R.id.btn_loadmore).performClick();
        Intent all = started(home);
        assertEquals(VolumeListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("101", all.getStringExtra("title_id"));
        assertEquals("Pratahkal Daily Edition", all.getStringExtra("title"));
        home.findViewById(R.id.btn_loadmoreclips).performClick();
        Intent clips = started(home);
        assertEquals(ClipsListActivity.class.getName(), clips.getComponent().getClassName());
        assertEquals("Pratahkal Daily", clips.getStringExtra("title"));

        GridView clipGrid = (GridView) home.findViewById(R.id.recentClipGridView);
        // Idles again so the clip grid has child views before its first tile is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        clipGrid.performItemClick(clipGrid.getChildAt(0), 0, 0);
        Intent clip = started(home);
        assertEquals(ClipGalleryActivity.class.getName(), clip.getComponent().getClassName());
        // The gallery receives the whole list of five clips, not only the tapped one.
        assertEquals(5, ((ArrayList<?>) clip.getSerializableExtra("cliplist")).size());
    }

    @Test
    public void subscribeKeepsThePushChannelAndRegistersTheTitleWithTheServer() throws Exception {
        serve("singletitle");
        cacheConfig();
        Home_Activity_Single_Title home = open();
        View subscribe = home.findViewById(R.id.btn_subscribe);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_subscribe).getVisibility());
        assertNotNull(text(subscribe, "SUBSCRIBE"));
        subscribe.performClick();
        // Polls until the stub server has recorded this exact POST, whose body carries the title
        // id, app code and platform. Only after that are the button and channel checked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.requests().contains("POST api.newsstand.example /v1/whitelabel/subscribe/ "
                        + "title_id=101&app_code=PRATAHKALAPP&platform=android");
            }
        });
        assertNotNull(text(subscribe, "UNSUBSCRIBE"));
        assertEquals("Turn off notifications", ((TextView) home.findViewById(R.id.tv_subscribe_text)).getText().toString());
        // The push channel name is the app code and the title id joined by an underscore.
        assertTrue(ParseInstallation.getCurrentInstallation().getList("channels").contains("PRATAHKALAPP_101"));

        // A second home opened afterwards already shows UNSUBSCRIBE, so the subscribed state
        // outlives the first screen.
        Home_Activity_Single_Title again = open();
        subscribe = again.findViewById(R.id.btn_subscribe);
        assertNotNull(text(subscribe, "UNSUBSCRIBE"));
        subscribe.performClick();
        // Unsubscribing is checked after a plain main-looper idle, with no server request awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(text(subscribe, "SUBSCRIBE"));
        assertFalse(ParseInstallation.getCurrentInstallation().getList("channels").contains("PRATAHKALAPP_101"));
    }

    /** Starts the home as the splash does and waits for its issue and clip grids. */
    static Home_Activity_Single_Title open() throws Exception {
        // setup() drives the activity through its start-up lifecycle. The adapters are set later,
        // so the test polls for both of them rather than checking at once.
        Home_Activity_Single_Title home = Robolectric.buildActivity(Home_Activity_Single_Title.class).setup().get();
        final GridView issues = (GridView) home.findViewById(R.id.prevIssueGridView);
        final GridView clips = (GridView) home.findViewById(R.id.recentClipGridView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return issues.getAdapter() != null && clips.getAdapter() != null;
            }
        });
        return home;
    }
}
