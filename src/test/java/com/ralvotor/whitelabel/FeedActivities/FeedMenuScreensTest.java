/*
 * Drives the favourites and search screens reached from MainActivity's menu under Robolectric.
 * Robolectric records each started intent instead of launching it, so every step builds the next
 * activity from the intent the previous one left. Asynchronous loads are awaited with waitFor
 * conditions. Work posted by dialog clicks is run with the main looper's idle(). The swipe helper
 * feeds a hand-made touch sequence to the list, and post turns one server post into a NewsStory
 * that can be bookmarked before the home exists.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import entity.NewsStory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the feed home's menu opens: favourites and search. */
public class FeedMenuScreensTest extends AppTest {

    @Test
    public void favouritesListTheSavedStoriesWithTheirGalleryAndASwipeRemovesOneUnlessCancelled() throws Exception {
        serve("main");
        cacheConfig();
        // Both posts are bookmarked before the home is built, 204 first. The rows come back in
        // that order, since swiping row 1 is what clears 203.
        FeedWLDBHelper db = new FeedWLDBHelper(app);
        db.addToBookmarked(post("204"));
        db.addToBookmarked(post("203"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_favorites);
        BookmarkedPostsActivity favourites = Robolectric.buildActivity(BookmarkedPostsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Swipe to remove from favorite", ShadowToast.getTextOfLatestToast());
        final RecyclerView list = (RecyclerView) favourites.findViewById(R.id.itemsRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping row 0 starts the detail screen for a result and passes its position as the
        // String "0". The static StoryDetailActivity.stories then holds both favourites: index 0
        // is 204 with three gallery photos, and index 1 is 203 with none.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(favourites).getNextStartedActivityForResult().intent;
        assertEquals("0", open.getStringExtra("position"));
        assertEquals(3, StoryDetailActivity.stories.get(0).galleries.size());
        assertEquals(0, StoryDetailActivity.stories.get(1).galleries.size());

        // The swipe on row 1 asks before removing. Cancelling must keep both the row and the 203
        // bookmark.
        swipe(list, 1);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove From Favorites", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the dialog click posted to the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(db.checkIfBookmarked("203"));

        // Swiping the same row again and confirming drops both the row and its database entry.
        swipe(list, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(db.checkIfBookmarked("203"));
    }

    @Test
    public void searchSuggestsTitlesWhileTypingListsResultsOnSubmitAndSaysWhenNothingIsFound() throws Exception {
        serve("main");
        cacheConfig();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_search);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        SearchView field = (SearchView) MenuItemCompat.getActionView(
                ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search));
        // Passing false only types the text, so what follows tests suggestions, not a submitted
        // search.
        field.setQuery("mon", false);
        final ListView suggestions = (ListView) search.findViewById(R.id.searchSuggestion);
        // Suggestions load asynchronously, so the test polls until exactly one is visible.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return suggestions.getCount() == 1 && suggestions.getVisibility() == View.VISIBLE;
            }
        });
        // The row is built through the adapter rather than read from the ListView's children,
        // which need not be laid out here.
        View suggestion = suggestions.getAdapter().getView(0, null, suggestions);
        assertEquals("Monsoon expected early this year", ((TextView) suggestion.findViewById(R.id.tv_search_result)).getText().toString());

        // Choosing the suggestion runs the search. Once its one result is bound, the suggestion
        // panel is GONE.
        suggestions.performItemClick(suggestion, 0, 0);
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.itemsRecyclerView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter() != null && results.getChildCount() == 1;
            }
        });
        assertEquals(View.GONE, search.findViewById(R.id.rl_searchSuggetion).getVisibility());
        results.getChildAt(0).performClick();
        // Search starts the detail screen with a plain start, not for a result as favourites does,
        // and fills StoryDetailActivity.stories with its results.
        assertEquals("0", shadowOf(search).getNextStartedActivity().getStringExtra("position"));
        assertEquals("Monsoon expected early this year", StoryDetailActivity.stories.get(0).title);

        // Submitting a query with no match shows the empty view and hides the content.
        field.setQuery("cricket", true);
        final View nothing = search.findViewById(R.id.noArticleFound);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nothing.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, search.findViewById(R.id.rl_content).getVisibility());
    }

    /** A post of the stub's feed. */
    private NewsStory post(String id) throws Exception {
        // Fetches the post through the server's post-by-id route with the inherited get, and wraps
        // its "data" object.
        return new NewsStory(app, new JSONObject(get("https://api.newsplatform.example/v1/post/getpostbyid/post_id/" + id
                + "/website_key/pratahkal-web")).getJSONObject("data"));
    }

    /** A finger swipe from left to right across a row. */
    private static void swipe(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // This is the row's vertical centre. Dividing by 2f keeps the half pixel on odd heights:
        // top 100 and height 81 give 140.5.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The finger goes down near the left edge and moves right in 20-pixel steps, with event
        // times 1 ms per pixel after the down. It lifts at the list's full width 400 ms after the
        // down. On a 480-pixel list that is 24 moves, the last at x 480.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 20; x <= list.getWidth(); x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // Idling one second lets the swipe settle and the dialog it opens appear before the caller
        // looks for that dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
