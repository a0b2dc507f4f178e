/*
 * Drives the grid HomeActivity under the grid config, and under the main config for the menu test.
 * waitForSections polls until the section pager has an adapter, and each test waits on it before
 * reading tiles. The tests cover section tabs, tile clicks into the title or the reader, rotation,
 * the toolbar menu and the search results list. Each started() call takes the most recent launched
 * Intent, so every click is followed by its own started().
 */
package com.ralvotor.whitelabel.desgin.grid;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.LastReadActivity;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.SettingsActivity;
import com.ralvotor.whitelabel.TitleDescriptionActivity;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.viewer.Document;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static com.ralvotor.whitelabel.Screens.started;
import static com.ralvotor.whitelabel.Screens.tap;
import static com.ralvotor.whitelabel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class GridHomeTest extends AppTest {

    @Test
    public void sectionTabsShowTilesThatOpenTheTitleOrTheReader() throws Exception {
        serve("grid");
        cacheConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = waitForSections(home);
        PagerAdapter sections = pager.getAdapter();
        // Four sections are expected; the titles at 0 and 2 are pinned because later steps use
        // sections 0 and 2.
        assertEquals(4, sections.getCount());
        assertEquals("Daily Newspaper", sections.getPageTitle(0));
        assertEquals("Newspaper", sections.getPageTitle(2));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabs).getVisibility());
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // The news feed item is hidden under the grid config and visible under the main config in
        // the menu test below.
        assertFalse(menu.findItem(R.id.action_newsfeed).isVisible());

        // The tile is the parent of its title text, and its date, click target and read button are
        // all looked up inside it.
        View tile = (View) text(pager, "Pratahkal Daily").getParent();
        assertEquals("Mar 21, 2015", ((TextView) tile.findViewById(R.id.date)).getText().toString());
        tile.performClick();
        Intent title = started(home);
        assertEquals(TitleDescriptionActivity.class.getName(), title.getComponent().getClassName());
        assertEquals("101", title.getStringExtra("title_id"));
        // The tile shows a short date but passes the full timestamp, for example Mar 21, 2015
        // shown against 2015-03-21 05:30:00 sent.
        assertEquals("2015-03-21 05:30:00", title.getStringExtra("date"));
        assertEquals("Daily Newspaper", title.getStringExtra("pageTitle"));
        // The read button sits inside the clickable tile and opens the reader with a Document
        // instead of the title screen.
        tile.findViewById(R.id.readButton).performClick();
        Intent read = started(home);
        assertEquals(PdfViewerActivity.class.getName(), read.getComponent().getClassName());
        Document document = (Document) read.getSerializableExtra("document");
        assertEquals("1005", document.get_VID());
        assertEquals("Pratahkal Daily", document.get_titlename());

        // Section 2 holds the sub-collections Weeklies and Dailies, each with its own tiles.
        pager.setCurrentItem(2);
        View weeklies = (View) text(pager, "Weeklies").getParent();
        assertNotNull(text(pager, "Dailies"));
        tap(weeklies, "Pratahkal Sunday");
        title = started(home);
        assertEquals("103", title.getStringExtra("title_id"));
        // A tile inside a sub-collection still passes the section name, Newspaper, as pageTitle.
        assertEquals("Newspaper", title.getStringExtra("pageTitle"));
        // Both image extras must carry the same value, whatever it is.
        assertEquals(title.getStringExtra("thumb_image"), title.getStringExtra(TitleDescriptionActivity.EXTRA_IMAGE));
    }

    @Test
    public void turningThePhoneKeepsTheTilesOfEachSection() throws Exception {
        serve("grid");
        cacheConfig();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitForSections(home.get());
        // The +land qualifier, followed by configurationChange with the updated configuration,
        // reproduces a rotation.
        RuntimeEnvironment.setQualifiers("+land");
        home.configurationChange(app.getResources().getConfiguration());
        // The activity is read from the controller again, because after the change it may be a new
        // instance whose pager must be filled again.
        ViewPager pager = waitForSections(home.get());
        assertNotNull(text(pager, "Pratahkal Daily"));
    }

    @Test
    public void menuOpensLastReadsAndSettingsAndTheNewsFeedItemLeavesTheEpaper() throws Exception {
        serve("main");
        cacheConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction runs the same handler as a menu tap; each action is checked
        // before the next so that started() returns its Intent.
        menu.performIdentifierAction(R.id.action_lastRead, 0);
        assertEquals(LastReadActivity.class.getName(), started(home).getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SettingsActivity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(menu.findItem(R.id.action_newsfeed).isVisible());
        menu.performIdentifierAction(R.id.action_newsfeed, 0);
        // The news feed item leaves the e-paper by finishing the home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void typedTextListsMatchingTitlesAndARowOpensItsTitle() throws Exception {
        serve("grid");
        cacheConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForSections(home);
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.search));
        // Passing false sets the query without submitting it, so the results must follow the typed
        // text alone.
        search.setQuery("city", false);

        ListView results = (ListView) home.findViewById(R.id.searchResult);
        assertTrue(results.getAdapter().getCount() > 0);
        // Every row for city must be the City Edition with title id 102, read from the Volume kept
        // as the row's tag.
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            View row = results.getAdapter().getView(i, null, results);
            assertEquals("Pratahkal City Edition", ((TextView) row.findViewById(R.id.tv_search_result)).getText().toString());
            assertEquals("102", ((Volume) row.getTag()).getTitleID());
        }
        search.setQuery("sun", false);
        // The query is changed on the same list view, so the adapter must now hold the sun match
        // first.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Pratahkal Sunday", ((TextView) row.findViewById(R.id.tv_search_result)).getText().toString());

        // A click on row 0 must open that row's title, 103.
        results.performItemClick(row, 0, 0);
        assertEquals("103", started(home).getStringExtra("title_id"));
    }

    /**
     * Returns the section pager once its adapter is set, and is used both after startup and after
     * a rotation.
     */
    private static ViewPager waitForSections(HomeActivity home) throws Exception {
        final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        return pager;
    }
}
