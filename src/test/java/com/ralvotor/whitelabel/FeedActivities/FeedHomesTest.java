package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import entity.Category;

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
        waitFor(rows(list, 6));
        // newest first, the first row featured
        assertTrue(texts(list).containsAll(Arrays.asList("Gudi Padwa in pictures", "City council approves new bus routes")));
        ListView drawer = (ListView) home.findViewById(R.id.drawerList);
        assertEquals("Home", ((Category) drawer.getItemAtPosition(0)).Name);
        assertEquals(6, drawer.getCount());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent story = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("1", story.getStringExtra("position"));
        assertEquals("City council approves new bus routes", StoryDetailActivity.stories.get(1).title);

        shadowOf(home).receiveResult(story, Activity.RESULT_OK,
                new Intent().putExtra("newReadIds", new ArrayList<String>(Arrays.asList("201"))));
        assertTrue(StoryDetailActivity.stories.get(1).isRead);
    }

    @Test
    public void multipleCategoriesThemeShowsTheHomeCategoryListBlocksWithTheirLabels() throws Exception {
        serve("multi");
        cacheConfig();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.itemsRecyclerView);
        // 3 stories of the home feed, 2 of News, 1 of Photos
        waitFor(rows(list, 6));
        list.scrollToPosition(3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(3) != null;
            }
        });
        Button label = (Button) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.categoryButton);
        assertEquals("News", label.getText().toString());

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
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        assertEquals(Arrays.asList("Home", "News", "Photos", "Videos", "Audio"), texts(home.findViewById(R.id.tabs)));
        RecyclerView first = (RecyclerView) pager.getChildAt(0).findViewById(R.id.itemsRecyclerView);
        waitFor(rows(first, 6));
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
        assertEquals(3, new FeedWLDBHelper(home).getAllCategoriesBookmarked().size());
        String[] names = {"Home", "News", "Photos"};
        int[] stories = {3, 2, 1};
        for (int i = 0; i < 3; i++) {
            View section = sections.getChildAt(i);
            assertEquals(names[i], ((TextView) section.findViewById(R.id.sectionTitle)).getText().toString());
            waitFor(rows((RecyclerView) section.findViewById(R.id.itemsRecyclerView), stories[i]));
        }

        // the edit action: add Videos in EditActivity, and the home reloads with its section
        shadowOf(home).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ExpandableListView groups = (ExpandableListView) editor.findViewById(R.id.editList);
        groups.performItemClick(groups.getChildAt(2), 2, 0); // News, Photos, Videos, Audio
        editor.findViewById(R.id.okEditButton).performClick();
        shadowOf(home).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sections.getChildCount() == 4;
            }
        });
        assertEquals("Videos", ((TextView) sections.getChildAt(3).findViewById(R.id.sectionTitle)).getText().toString());
    }

    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
            }
        };
    }

    /** The texts of the text views under a view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
