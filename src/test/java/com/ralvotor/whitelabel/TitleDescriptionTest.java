/*
 * Tests for the title screen. fromGridTile() builds its intent by tapping the "Pratahkal Daily"
 * tile on the grid home, and open() starts the screen and waits for its issue grid. The first test
 * checks the header texts, the issue and clip counts, the reader intent, the share text and the
 * subscribe request. The second hides the date when the date extra is missing or in another form.
 * The third opens the screen through the static launch helper with only an image URL.
 */
package com.ralvotor.whitelabel;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.viewer.Document;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.ralvotor.whitelabel.Screens.offered;
import static com.ralvotor.whitelabel.Screens.started;
import static com.ralvotor.whitelabel.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TitleDescriptionTest extends AppTest {

    @Test
    public void aGridTileOpensTheTitleWithItsIssuesClipsReaderShareAndSubscribe() throws Exception {
        serve("grid");
        cacheConfig();
        TitleDescriptionActivity title = open(fromGridTile());
        final GridView clips = (GridView) title.findViewById(R.id.recentClipGridView);
        // open() waits only for the issue grid, so the clip grid's adapter is polled for
        // separately.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return clips.getAdapter() != null;
            }
        });
        // The toolbar title differs from the publisher label under it.
        assertEquals("Daily Newspaper", ((Toolbar) title.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Pratahkal Daily", ((TextView) title.findViewById(R.id.tv_publisher)).getText().toString());
        assertEquals("Mar 21, 2015", ((TextView) title.findViewById(R.id.tv_latest_title_date)).getText().toString());
        // The issue grid and the clip grid each hold five entries.
        assertEquals(5, ((GridView) title.findViewById(R.id.prevIssueGridView)).getAdapter().getCount());
        assertEquals(5, clips.getAdapter().getCount());

        title.findViewById(R.id.btn_pdf).performClick();
        // The reader's Document is the latest issue, 1005, and it carries that issue's cover URL.
        Document latest = (Document) started(title).getSerializableExtra("document");
        assertEquals("1005", latest.get_VID());
        assertEquals("https://cdn.newsstand.example/static/cover-1005.png", latest.get_thumbURL());
        ((Toolbar) title.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // The started intent is passed through offered(); the intent it gives back is an
        // ACTION_SEND whose text names the full title and a link with title id 101.
        Intent share = offered(started(title));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Read Pratahkal Daily Edition edition of Pratahkal epaper on https://www.epaperhub.example//goto/t/101"));

        title.findViewById(R.id.btn_subscribe).performClick();
        // Subscribing from this screen posts the same title_id, app_code and platform body as the
        // single-title home.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.requests().contains(
                        "POST api.example /v1/whitelabel/subscribe/ title_id=101&app_code=PRATAHKALAPP&platform=android");
            }
        });
    }

    @Test
    public void aTitleOpenedWithoutADateOrWithAnUnreadableOneHidesTheDate() throws Exception {
        serve("grid");
        cacheConfig();
        Intent tile = fromGridTile();
        // With the "date" extra removed, the date view is GONE.
        tile.removeExtra("date");
        TitleDescriptionActivity title = open(tile);
        assertEquals(View.GONE, title.findViewById(R.id.tv_latest_title_date).getVisibility());
        // The same intent is reused with a day/month/year date. The screen also hides the date for
        // that form, while the publisher label is still filled, so only the date is dropped.
        tile.putExtra("date", "21/03/2015");
        title = open(tile);
        assertEquals(View.GONE, title.findViewById(R.id.tv_latest_title_date).getVisibility());
        assertEquals("Pratahkal Daily", ((TextView) title.findViewById(R.id.tv_publisher)).getText().toString());
    }

    @Test
    public void theLaunchHelperOpensTheScreenWithTheImageUrlAlone() throws Exception {
        serve("grid");
        cacheConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The helper is given the home, its pager view and only the image URL.
        TitleDescriptionActivity.launch(home, home.findViewById(R.id.pager), "https://cdn.newsstand.example/static/cover-1005.png");
        // The intent the helper started is used to build the title screen.
        TitleDescriptionActivity title = Robolectric.buildActivity(TitleDescriptionActivity.class, started(home)).setup().get();
        // Without title data the publisher label is empty, yet the screen stays open instead of
        // finishing.
        assertEquals("", ((TextView) title.findViewById(R.id.tv_publisher)).getText().toString());
        assertFalse(title.isFinishing());
    }

    /** The intent a tap on the "Pratahkal Daily" tile of the grid home builds. */
    static Intent fromGridTile() throws Exception {
        // Waits for the pager adapter before tapping the tile found by its text; the intent
        // started by that tap is returned.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        tap(pager, "Pratahkal Daily");
        return started(home);
    }

    /** Opens the title screen with the intent and waits for its issues. */
    static TitleDescriptionActivity open(Intent intent) throws Exception {
        TitleDescriptionActivity title = Robolectric.buildActivity(TitleDescriptionActivity.class, intent).setup().get();
        final GridView issues = (GridView) title.findViewById(R.id.prevIssueGridView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return issues.getAdapter() != null;
            }
        });
        return title;
    }
}
