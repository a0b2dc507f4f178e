/*
 * Each test calls open with a config name, the home class that config selects, and a text the home
 * must show. open serves and caches that config, builds the activity and polls until the text
 * appears. The test then clicks tiles or buttons through the Screens helpers and takes each
 * launched Intent from started to check the target class and extras. section climbs from a header
 * text to that section's block, and assertSelected and assertNamesOnlyIn hold the checks that
 * several tests share. Some tests build the launched screen from the captured Intent and go on to
 * check that screen as well.
 */
package com.ralvotor.whitelabel.desgin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.TitleDescriptionActivity;
import com.ralvotor.whitelabel.VolumeDescriptionActivity;
import com.ralvotor.whitelabel.VolumeListActivity;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.desgin.descriptive.Home_descriptiveActivity;
import com.ralvotor.whitelabel.desgin.descriptive.Home_descriptiveDetailActivity;
import com.ralvotor.whitelabel.desgin.descriptive.TitleDialogDescriptionActivity;
import com.ralvotor.whitelabel.desgin.dinamani.Home_DinamaniActivity;
import com.ralvotor.whitelabel.desgin.dinamani.Home_DinamaniFullActivity;
import com.ralvotor.whitelabel.desgin.newIE.Home_newIEActivity;
import com.ralvotor.whitelabel.desgin.newIE.Section_swipeActivity;
import com.ralvotor.whitelabel.desgin.sectionswipe.Home_ScrollActivity;
import com.ralvotor.whitelabel.desgin.sundaystandard.Home_imagesActivity;
import com.ralvotor.whitelabel.viewer.Document;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.ralvotor.whitelabel.Screens.started;
import static com.ralvotor.whitelabel.Screens.tap;
import static com.ralvotor.whitelabel.Screens.text;
import static com.ralvotor.whitelabel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The seven e-paper homes the splash opens by the config's epaper_theme, each fed the collection. */
public class EpaperDesignHomesTest extends AppTest {

    @Test
    public void sectionSwipeTitleCellOpensTheTitleAndOneTabPerSectionFollowsThePager() throws Exception {
        // The home only counts as ready once the title cell's text is drawn inside the pager, so
        // the tap below finds it.
        Activity home = open("sectionswipe", Home_ScrollActivity.class, "Pratahkal City Edition");
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        tap(pager, "Pratahkal City Edition");
        Intent title = started(home);
        assertEquals(TitleDescriptionActivity.class.getName(), title.getComponent().getClassName());
        // The title cell passes the id of the title and, as pageTitle, the name of the section it
        // sits in.
        assertEquals("102", title.getStringExtra("title_id"));
        assertEquals("Daily Newspaper", title.getStringExtra("pageTitle"));

        // The indicator's first child is the strip of tab views, one per pager page, so its child
        // count must equal the adapter count.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(pager.getAdapter().getCount(), tabs.getChildCount());
        // Only the first two tab names are pinned; the tab count is covered by the assertion
        // above.
        assertEquals(Arrays.asList("Daily Newspaper", "Supplements"), texts(tabs).subList(0, 2));
        assertSelected(tabs, 0);
        // A tab click must move the pager, and the pager move below must move the selection back,
        // so both directions of the link are checked.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertSelected(tabs, 2);
        pager.setCurrentItem(1);
        assertSelected(tabs, 1);
    }

    @Test
    public void newIESubCollectionTileOpensItsSwipeAndATitleTileOpensTheTitle() throws Exception {
        Activity home = open("newIE", Home_newIEActivity.class, "Weeklies");
        // A tile in the Supplements section opens its title with that section's name as pageTitle.
        tap(section(home, "Supplements"), "Pratahkal Sunday");
        assertEquals("Supplements", started(home).getStringExtra("pageTitle"));
        // Weeklies is a sub-collection tile, so it opens the section swipe screen instead of a
        // title.
        tap(section(home, "Newspaper"), "Weeklies");
        Intent swipe = started(home);
        assertEquals(Section_swipeActivity.class.getName(), swipe.getComponent().getClassName());

        // Building the swipe screen from the captured Intent gives it exactly the extras the tile
        // sent, so it must open on the Weeklies page.
        Activity subSections = Robolectric.buildActivity(Section_swipeActivity.class, swipe).setup().get();
        ViewPager pager = (ViewPager) subSections.findViewById(R.id.viewpager);
        assertEquals("Weeklies", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        tap(pager, "Pratahkal Sunday");
        Intent title = started(subSections);
        assertEquals("103", title.getStringExtra("title_id"));
        // Inside the swipe screen the pageTitle is the sub-collection name, Weeklies, not the
        // Newspaper section it came from.
        assertEquals("Weeklies", title.getStringExtra("pageTitle"));
    }

    @Test
    public void dinamaniDrawsTheNewspaperSectionAsNamesAndTheOthersAsCovers() throws Exception {
        Activity home = open("dinamani", Home_DinamaniActivity.class, "Nes");
        // The two dinamani homes differ only in which section is drawn as plain names: Newspaper
        // here, Nes in the full variant below.
        assertNamesOnlyIn(home, "Newspaper");
    }

    @Test
    public void dinamaniFullDrawsTheNesSectionAsNamesAndTheOthersAsCovers() throws Exception {
        Activity home = open("dinamanifull", Home_DinamaniFullActivity.class, "Nes");
        assertNamesOnlyIn(home, "Nes");
    }

    @Test
    public void sundayStandardListsTheFirstSectionWithCoverReadAndAllIssues() throws Exception {
        Activity home = open("sundaystandard", Home_imagesActivity.class, "Pratahkal Daily Edition");
        ListView list = (ListView) home.findViewById(R.id.list_content);
        // The list holds one row per volume of the first section, and two rows are expected for
        // this config.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        // The row's texts are compared in layout order, so moving or adding a text view in the row
        // layout changes this list.
        assertEquals(Arrays.asList("Pratahkal Daily Edition", "News | Marathi", "Published: Mar 21, 2015", "Read",
                "All Issues"), texts(row));
        // The cover, Read and All Issues controls of one row open three different screens: the
        // volume description, the reader with a Document, and the issue list for the title.
        row.findViewById(R.id.iv_product).performClick();
        Intent cover = started(home);
        assertEquals(VolumeDescriptionActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals("1005", ((Volume) cover.getSerializableExtra("productObj")).getVolId());
        row.findViewById(R.id.btn_read).performClick();
        assertEquals("1005", ((Document) started(home).getSerializableExtra("document")).get_VID());
        row.findViewById(R.id.btn_issues).performClick();
        Intent issues = started(home);
        assertEquals(VolumeListActivity.class.getName(), issues.getComponent().getClassName());
        assertEquals("101", issues.getStringExtra("title_id"));
    }

    @Test
    public void descriptiveShowsTheLatestDailyAndASupplementOpensTheVolumeDialog() throws Exception {
        Activity home = open("descriptive", Home_descriptiveActivity.class, "Pratahkal Sunday");
        // texts() returns a list here too, and only its first entry is compared, for the latest
        // daily's category and name.
        assertEquals("News | Marathi", texts(home.findViewById(R.id.tv_cat_lang)).get(0));
        assertEquals("Pratahkal Daily Edition", texts(home.findViewById(R.id.tv_publisher)).get(0));
        // The Pratahkal Sunday tile among the previous volumes opens the dialog screen with volume
        // 1022, not a title screen.
        tap(home.findViewById(R.id.tbl_previousVolContent), "Pratahkal Sunday");
        Intent tile = started(home);
        assertEquals(TitleDialogDescriptionActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals("1022", ((Volume) tile.getSerializableExtra("productObj")).getVolId());

        Activity dialog = Robolectric.buildActivity(TitleDialogDescriptionActivity.class, tile).setup().get();
        // The whole content view is read in order, so this list covers title, date, price,
        // category, description and the three action labels together.
        assertEquals(Arrays.asList("Pratahkal Sunday", "Published: Mar 15, 2015", "Price :Rs. 10.0", "News | Marathi",
                "Travel: the Konkan coast.", "Read", "Share", "All Issues"), texts(dialog.findViewById(android.R.id.content)));
        dialog.findViewById(R.id.tv_issues).performClick();
        Intent issues = started(dialog);
        assertEquals(VolumeListActivity.class.getName(), issues.getComponent().getClassName());
        // All Issues in the dialog opens the volume list for the Sunday title 103, which the
        // volume belongs to.
        assertEquals("103", issues.getStringExtra("title_id"));
        dialog.findViewById(R.id.iv_read).performClick();
        assertEquals("1022", ((Document) started(dialog).getSerializableExtra("document")).get_VID());
    }

    @Test
    public void descriptiveDetailDescribesTheLatestDailyAndOpensItsIssuesCoverAndReader() throws Exception {
        Activity home = open("descriptivedetail", Home_descriptiveDetailActivity.class, "Pratahkal Sunday");
        // tv_issue holds the issue note and tv_title holds the title's description; the assertions
        // pin that pairing.
        assertEquals("Gudi Padwa edition.", texts(home.findViewById(R.id.tv_issue)).get(0));
        assertEquals("The morning daily of Pratahkal, with city, state and national news.",
                texts(home.findViewById(R.id.tv_title)).get(0));
        home.findViewById(R.id.btn_issues).performClick();
        // The three controls all point at the latest daily: issues for title 101, and cover and
        // reader for volume 1005.
        assertEquals("101", started(home).getStringExtra("title_id"));
        home.findViewById(R.id.iv_product).performClick();
        assertEquals("1005", ((Volume) started(home).getSerializableExtra("productObj")).getVolId());
        home.findViewById(R.id.btn_read).performClick();
        assertEquals("1005", ((Document) started(home).getSerializableExtra("document")).get_VID());
    }

    /**
     * Requires exactly one selected tab: for selected 2, the tabs at 0 and 1 must read false and
     * the tab at 2 must read true.
     */
    private static void assertSelected(ViewGroup tabs, int selected) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(i == selected, tabs.getChildAt(i).isSelected());
        }
    }

    /** Starts the home as the splash does for the config and waits until it shows the text. */
    private Activity open(String config, Class<? extends Activity> design, final String shows) throws Exception {
        // Serving and caching come before buildActivity because setup() runs the create, start and
        // resume steps at once.
        serve(config);
        cacheConfig();
        final Activity home = Robolectric.buildActivity(design).setup().get();
        // The decor view is searched so that text anywhere in the window, toolbar included,
        // counts, and polling covers content that arrives after setup returns.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(home.getWindow().getDecorView(), shows) != null;
            }
        });
        return home;
    }

    /** The block of one section: its header and its tiles. */
    private static View section(Activity home, String name) {
        // The header text sits two levels below its section block; if the name is not shown, text
        // returns nothing and getParent fails at once.
        return (View) text(home.findViewById(R.id.content), name).getParent().getParent();
    }

    /** The named section shows text tiles of title names that open the title; the others show covers. */
    private static void assertNamesOnlyIn(Activity home, String names) {
        // The four names are all of the sections checked; covers is true when the block holds an
        // R.id.image view. For names "Nes" the expected values are covers for Daily Newspaper,
        // Supplements and Newspaper, and no covers for Nes.
        for (String name : new String[] {"Daily Newspaper", "Supplements", "Newspaper", "Nes"}) {
            boolean covers = section(home, name).findViewById(R.id.image) != null;
            // The section name is the failure message, so a failing run shows which block has the
            // wrong style.
            assertEquals(name, !name.equals(names), covers);
        }
        tap(section(home, names), "Pratahkal Sunday");
        Intent title = started(home);
        assertEquals("103", title.getStringExtra("title_id"));
        assertEquals(names, title.getStringExtra("pageTitle"));
        // A name tile sends no date extra, unlike the dated grid tile elsewhere in the document.
        assertNull(title.getStringExtra("date"));
    }
}
