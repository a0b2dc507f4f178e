/*
 * Exercises the feed homes MainActivity, TabsOnTopActivity and Theme3HomeActivity against the
 * stub's feed, each under the config that selects it. Each test serves a config, caches it with
 * cacheConfig so AppConfiguration loads it, builds the home and waits on its lists. The lists fill
 * from network callbacks, so the rows, strip and row helpers poll until they are drawn. A story
 * opened from a list is checked through the intent's "position" extra together with the static
 * StoryDetailActivity.stories list the test reads after the click. Categories are picked by drawer
 * position; under the main config the home feed has six stories and the drawer six entries.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import entity.AppConfiguration;
import entity.Category;

import static com.ralvotor.whitelabel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three feed home screens, built from the stub's feed under the config that routes to each. */
public class FeedHomesTest extends AppTest {

    @Test
    public void mainShowsTheHomeFeedOpensAStoryAndTakesBackTheStoriesRead() throws Exception {
        serve("main");
        cacheConfig();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.itemsRecyclerView);
        // rows also needs a laid-out child, so the list is drawn and not only filled.
        waitFor(rows(list, 6));
        assertTrue(texts(list).containsAll(Arrays.asList("Gudi Padwa in pictures", "City council approves new bus routes")));
        ListView drawer = (ListView) home.findViewById(R.id.drawerList);
        assertEquals("Home", ((Category) drawer.getItemAtPosition(0)).Name);
        assertEquals(6, drawer.getCount());

        // Position 1 is the second story, and the started intent carries "1" as a string extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent story = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("1", story.getStringExtra("position"));
        assertEquals("City council approves new bus routes", StoryDetailActivity.stories.get(1).title);

        // Returning RESULT_OK with newReadIds "201" marks the story with that id as read in the
        // shared list, here the second story.
        shadowOf(home).receiveResult(story, Activity.RESULT_OK,
                new Intent().putExtra("newReadIds", new ArrayList<String>(Arrays.asList("201"))));
        assertTrue(StoryDetailActivity.stories.get(1).isRead);
    }

    @Test
    public void eachHomeAndCategoryThemeShowsTheStoriesInItsRows() throws Exception {
        serve("main");
        String[] themes = {"FeaturedCardListTheme", "CardWithoutFeaturedListTheme", "CardWithBottomButtonShare",
                "CardWithDropDownShare", "CardWithImageThenTitle", "CardWithTitleOnImage",
                "FeaturedCardListThemeWithImageOnRight", "FeaturedListThemeWithImageOnRight",
                "FearturedListThemeWithTitleOnImage", "FearturedListThemeWithImageThenTitle", "MultipleCategoriesInListTheme"};
        for (String theme : themes) {
            // Cached again on each pass, so every theme starts from a freshly loaded
            // AppConfiguration.
            final AppConfiguration conf = cacheConfig();
            // once the app's own refresh of the config is in, the themes are set
            conf.homeScreenTheme = null;
            // Without this wait, a refresh that lands later would replace the theme set below.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return conf.homeScreenTheme != null;
                }
            });
            // Home and category themes get the same value, so the drawer switch below is checked
            // in that theme too.
            conf.homeScreenTheme = theme;
            conf.categoryScreenTheme = theme;
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = (RecyclerView) home.findViewById(R.id.itemsRecyclerView);
            waitFor(rows(list, 6));
            // The theme name is the assertion message, so a failure names the theme.
            assertTrue(theme, texts(row(list, 0)).contains("Gudi Padwa in pictures"));
            assertTrue(theme, texts(row(list, 1)).contains("City council approves new bus routes"));
            ((ListView) home.findViewById(R.id.drawerList)).performItemClick(null, 1, 1);
            // Drawer position 1 is a category of three stories that begins with the council story
            // and then the monsoon one.
            waitFor(rows(list, 3));
            assertTrue(theme, texts(row(list, 0)).contains("City council approves new bus routes"));
            assertTrue(theme, texts(row(list, 1)).contains("Monsoon expected early this year"));
        }
    }

    @Test
    public void aPushAlertShowsOverTheHomeWhoseDrawerOpensACategoryAndTheEpaper() throws Exception {
        serve("main");
        cacheConfig();
        // as the push receiver opens the app
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("alert_message", "Polls close at 6 pm").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        // The alert_message extra is shown as a dialog during setup, so it exists as soon as
        // setup() returns.
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Polls close at 6 pm", shadowOf(alert).getMessage().toString());
        assertEquals("Pratahkal", shadowOf(alert).getTitle().toString());

        final ListView drawer = (ListView) home.findViewById(R.id.drawerList);
        // The drawer fills asynchronously; six entries means the categories have arrived.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return drawer.getCount() == 6;
            }
        });
        // Position 2 is Photos, which shows a grid with one story instead of the recycler list.
        drawer.performItemClick(null, 2, 2);
        assertEquals("Photos", home.getSupportActionBar().getTitle());
        final GridView photos = (GridView) home.findViewById(R.id.gridView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return photos.getVisibility() == View.VISIBLE && photos.getAdapter() != null && photos.getCount() == 1;
            }
        });
        photos.performItemClick(null, 0, 0);
        // Grid position 0 starts the story screen with "0", and that entry of the shared list is
        // the photo story.
        assertEquals("0", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("position"));
        assertEquals("Gudi Padwa in pictures", StoryDetailActivity.stories.get(0).title);

        // Position 5, the last entry, starts HomeActivity with a plain start rather than one for a
        // result.
        drawer.performItemClick(null, 5, 5);
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBreakingNewsStripPagesTheTitlesOfTheShownCategoryAndOpensOne() throws Exception {
        serve("main");
        cacheConfig();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LinearLayout strip = (LinearLayout) home.findViewById(R.id.breakingNews);
        // strip waits for a pager with six titles and at least one page attached.
        waitFor(strip(strip, 6));
        ViewPager titles = (ViewPager) strip.findViewById(R.id.breakingNewsPager);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("Gudi Padwa in pictures", texts(titles).get(0));
        // Five seconds of main-looper clock move the pager from item 0 to item 1, so the strip
        // pages on a timer of at most that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, titles.getCurrentItem());
        // A pager keeps only some pages attached, so the page is found by its text, not by its
        // index.
        for (int i = 0; i < titles.getChildCount(); i++) {
            if (texts(titles.getChildAt(i)).contains("City council approves new bus routes")) {
                titles.getChildAt(i).performClick();
            }
        }
        // The strip opens a story with a plain start, while the list asks for a result.
        Intent story = shadowOf(home).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("1", story.getStringExtra("position"));
        assertEquals("City council approves new bus routes", StoryDetailActivity.stories.get(1).title);

        // the strip follows the category shown
        ((ListView) home.findViewById(R.id.drawerList)).performItemClick(null, 3, 3);
        // Drawer position 3 has one story, so the strip shrinks to a single title.
        waitFor(strip(strip, 1));
        assertEquals("Video: the new metro line test run", texts(strip).get(0));
    }

    @Test
    public void multipleCategoriesThemeShowsTheHomeCategoryListBlocksWithTheirLabels() throws Exception {
        serve("multi");
        cacheConfig();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.itemsRecyclerView);
        // 3 stories of the home feed, 2 of News, 1 of Photos
        waitFor(rows(list, 6));
        // Index 3 is the first News row, after the three home stories; it is scrolled into view so
        // that its holder exists.
        list.scrollToPosition(3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(3) != null;
            }
        });
        Button label = (Button) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.categoryButton);
        assertEquals("News", label.getText().toString());

        // The label button switches the home to its category: the action bar shows the name and
        // the list reloads with that category's three stories.
        label.performClick();
        assertEquals("News", home.getSupportActionBar().getTitle());
        waitFor(rows(list, 3));
    }

    @Test
    public void tabsOnTopHasOneTabPerCategoryAndTheHomeFeedFirst() throws Exception {
        serve("tabs");
        cacheConfig();
        TabsOnTopActivity home = Robolectric.buildActivity(TabsOnTopActivity.class).setup().get();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The pager's adapter is set once the categories arrive.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // Five tabs, the home feed first and the four categories after it.
        assertEquals(Arrays.asList("Home", "News", "Photos", "Videos", "Audio"), texts(home.findViewById(R.id.tabs)));
        // Page 0 is child 0 while nothing has been swiped.
        RecyclerView first = (RecyclerView) pager.getChildAt(0).findViewById(R.id.itemsRecyclerView);
        waitFor(rows(first, 6));

        // a tap on a tab shows its category, and a story opens from there
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(3).performClick();
        // A tap on tab index 3 selects page 3.
        assertEquals(3, pager.getCurrentItem());
        // The selected page can attach later, so videos() searches the attached pages until it
        // appears.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return videos(pager) != null;
            }
        });
        videos(pager).getChildAt(0).performClick();
        Intent story = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("0", story.getStringExtra("position"));
        assertEquals("Video: the new metro line test run", StoryDetailActivity.stories.get(0).title);
    }

    @Test
    public void editableHomeSavesTheDefaultCategoriesAndShowsASectionEach() throws Exception {
        serve("editable");
        cacheConfig();
        Theme3HomeActivity home = Robolectric.buildActivity(Theme3HomeActivity.class).setup().get();
        final LinearLayout sections = (LinearLayout) home.findViewById(R.id.sections);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sections.getChildCount() == 3;
            }
        });
        // The three default sections are also saved as bookmarked categories in the local
        // database.
        assertEquals(3, new FeedWLDBHelper(home).getAllCategoriesBookmarked().size());
        String[] names = {"Home", "News", "Photos"};
        // Stories per section: Home 3, News 2, Photos 1.
        int[] stories = {3, 2, 1};
        for (int i = 0; i < 3; i++) {
            View section = sections.getChildAt(i);
            assertEquals(names[i], ((TextView) section.findViewById(R.id.sectionTitle)).getText().toString());
            waitFor(rows((RecyclerView) section.findViewById(R.id.itemsRecyclerView), stories[i]));
        }

        // the edit action: Photos unchecked, Videos checked, News opened and its second subcategory
        // checked, unchecked and checked again; on OK the home reloads with their sections
        shadowOf(home).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ExpandableListView groups = (ExpandableListView) editor.findViewById(R.id.editList);
        // Group positions start at News, so 1 toggles Photos off, 2 toggles Videos on, and 0
        // expands News.
        groups.performItemClick(groups.getChildAt(1), 1, 0); // News, Photos, Videos, Audio
        groups.performItemClick(groups.getChildAt(2), 2, 0);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        // Idling lets the expanded News group lay out its children, which shifts the positions
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) { // News, City, Nation, Photos, ...
            // With News expanded, position 2 is its second subcategory; three clicks leave it
            // checked.
            groups.performItemClick(groups.getChildAt(2), 2, 0);
        }
        editor.findViewById(R.id.okEditButton).performClick();
        // The editor's result code and intent are delivered to the home by hand, as a return from
        // the editor would.
        shadowOf(home).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Waits for four sections and drawn rows in the third one before the titles are read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sections.getChildCount() == 4 && ((RecyclerView) sections.getChildAt(2)
                        .findViewById(R.id.itemsRecyclerView)).getChildCount() > 0;
            }
        });
        // A subcategory's section is titled parent, dash, child, and comes after the top-level
        // sections.
        assertEquals(Arrays.asList("Home", "News", "Videos", "News - Nation"), textsIn(sections, R.id.sectionTitle));
        // the Videos section has video rows
        ArrayList<View> play = new ArrayList<View>();
        // Video rows are found by the content description "Play"; the one video story gives
        // exactly one.
        sections.getChildAt(2).findViewsWithText(play, "Play", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, play.size());
    }

    /** The row at this position, scrolled to. */
    private static View row(final RecyclerView list, final int position) throws Exception {
        // Scrolled first, since findViewHolderForAdapterPosition returns null for a position with
        // no bound holder.
        list.scrollToPosition(position);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The tab page listing the one video story, or null. */
    private static RecyclerView videos(ViewPager pager) {
        // Searches only the attached pages; the Videos page is the one with exactly one item whose
        // texts include the video title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(i).findViewById(R.id.itemsRecyclerView);
            if (list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                    && texts(list).contains("Video: the new metro line test run")) {
                return list;
            }
        }
        return null;
    }

    private static Callable<Boolean> strip(final LinearLayout strip, final int stories) {
        return new Callable<Boolean>() {
            public Boolean call() {
                ViewPager titles = (ViewPager) strip.findViewById(R.id.breakingNewsPager);
                // Needs both the title count and an attached page, so texts read afterwards come
                // from drawn views.
                return titles != null && titles.getAdapter().getCount() == stories && titles.getChildCount() > 0;
            }
        };
    }

    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A matching count plus at least one attached row, so assertions read drawn rows.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
            }
        };
    }

    /** The texts of the views with this id, one in each child of a group. */
    private static List<String> textsIn(ViewGroup group, int id) {
        // Each child must hold a TextView with this id, or the lookup or cast fails.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
