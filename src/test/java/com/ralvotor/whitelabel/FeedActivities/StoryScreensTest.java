/*
 * Opens StoryDetailActivity in one of two ways: from a row of MainActivity, optionally after
 * picking a drawer category, or straight from an intent shaped like a push. It then checks the
 * screen's menu actions, the screens its buttons start, recreation, and the result it returns on
 * back. openFromHome waits for the home list, switches category, waits for the wanted adapter type
 * and row, and builds the detail screen from the intent the row click started for a result. page
 * finds the pager child showing a given title, and shows wraps that lookup as a waitFor condition,
 * because pages are filled after setup. The gallery, video and audio activities are each built
 * from the intent the detail screen left behind.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import entity.AppConfiguration;
import entity.Category;
import entity.NewsStory;
import stubserver.StubServer;

import static com.ralvotor.whitelabel.Screens.offered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The story pager and the gallery, video and audio screens it opens, reached from the feed home or a push. */
public class StoryScreensTest extends AppTest {

    @Test
    public void aStoryFromTheHomeIsMarkedReadFavouredSharedAndResized() throws Exception {
        serve("main");
        cacheConfig();
        // Row 1 of the home is post 201. The toolbar counts from one, so position 1 among six
        // stories reads "2/6", and merely opening the story marks it read.
        StoryDetailActivity story = openFromHome(null, 1);
        assertEquals("2/6", ((TextView) story.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(new FeedWLDBHelper(app).checkIfStoryRead("201"));

        // The favourite action toggles: the first click bookmarks 201 and the second removes it.
        shadowOf(story).clickMenuItem(R.id.action_favorite);
        assertTrue(new FeedWLDBHelper(app).checkIfBookmarked("201"));
        shadowOf(story).clickMenuItem(R.id.action_favorite);
        assertFalse(new FeedWLDBHelper(app).checkIfBookmarked("201"));

        // Sharing starts a chooser. offered, from Screens, unwraps the intent the chooser offers,
        // whose text is the story's web address.
        shadowOf(story).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(story).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://www.examplepub.example/story/201",
                offered(share).getStringExtra(Intent.EXTRA_TEXT));

        // Item 5 of the size list is the String "20". Choosing it stores that String in the
        // "storyPageFontSize" preferences, and the redrawn page's title then measures 28.
        shadowOf(story).clickMenuItem(R.id.action_font);
        ListView sizes = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        assertEquals("20", sizes.getItemAtPosition(5));
        sizes.performItemClick(null, 5, 5);
        assertEquals("20", app.getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE).getString("fontSize", null));
        // The pages are redrawn after the size change, so the test waits for the titled page again
        // before measuring.
        waitFor(shows(story, "City council approves new bus routes"));
        assertEquals(28f, ((TextView) page(story, "City council approves new bus routes")
                .findViewById(R.id.storyTitle)).getTextSize(), 0f);

        // back to the home under it in the task
        shadowOf(story).setIsTaskRoot(false);
        // Back then only finishes, returning the ids read on this screen, just "201", under
        // "newReadIds". In the push case, back also starts MainActivity.
        story.onBackPressed();
        assertEquals(Arrays.asList("201"), shadowOf(story).getResultIntent().getStringArrayListExtra("newReadIds"));
    }

    @Test
    public void theCommentsRowShowsTheStorysCountAndOpensItsCommentsPage() throws Exception {
        serve("main");
        AppConfiguration conf = cacheConfig();
        // comments are on in one publisher's build only: this test is that build
        conf.isCommentsEnaled = true;
        conf.commentsAPIKey = "vuukle-key";
        StoryDetailActivity story = openFromHome(null, 1);
        final TextView count = (TextView) story.findViewById(R.id.comments_count);
        // The count comes from a separate request, so the test polls until the row reads "4". That
        // request names the key and a list entry made of a prefix and the post id,
        // "pratahkal-201".
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count.getText().toString().equals("4");
            }
        });
        assertTrue(StubServer.requests().toString().contains("getCommentCountListJSON?id=vuukle-key&list=pratahkal-201"));
        // The comments button opens WebViewActivity with the header "comments" and the whole story
        // serialized under "story".
        story.findViewById(R.id.comments_button).performClick();
        Intent page = shadowOf(story).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("comments", page.getStringExtra("header"));
        assertEquals("201", ((NewsStory) page.getSerializableExtra("story")).postId);
    }

    @Test
    public void aPushOpensItsStoryByPostIdWithTheGalleryAndBackGoesHome() throws Exception {
        serve("main");
        cacheConfig();
        // A push carries only the post id, so the story is fetched by that id and appears later.
        // As the only page in the pager, it reads "1/1".
        StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class, push("204")).setup().get();
        waitFor(shows(story, "Gudi Padwa in pictures"));
        assertEquals("1/1", ((TextView) story.findViewById(R.id.toolbar_title)).getText().toString());
        View page = page(story, "Gudi Padwa in pictures");
        // The gallery button passes the whole NewsStory under "post", and its third photo is
        // checked by address.
        page.findViewById(R.id.photoGalleryButton).performClick();
        Intent gallery = shadowOf(story).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("https://cdn.example/static/photo-204c.jpg",
                ((NewsStory) gallery.getSerializableExtra("post")).galleries.get(2).imagePath);

        // Favouring works the same on a pushed story as on one opened from the home.
        shadowOf(story).clickMenuItem(R.id.action_favorite);
        assertTrue(new FeedWLDBHelper(app).checkIfBookmarked("204"));

        // Here the task-root flag is left as it is, and back starts MainActivity as well as
        // returning the read ids.
        story.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(story).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("204"), shadowOf(story).getResultIntent().getStringArrayListExtra("newReadIds"));
    }

    @Test
    public void aStoryScreenTheSystemRecreatesShowsItsStoryAgain() throws Exception {
        serve("main");
        cacheConfig();
        // The controller is kept so the same screen can be recreated. Afterwards screen.get()
        // returns the new instance, which must load its page again.
        ActivityController<StoryDetailActivity> screen = Robolectric.buildActivity(StoryDetailActivity.class, push("204")).setup();
        waitFor(shows(screen.get(), "Gudi Padwa in pictures"));
        // as on a return after the system let the screen go: its pages come back through their no-arg constructor
        screen.recreate();
        waitFor(shows(screen.get(), "Gudi Padwa in pictures"));
    }

    @Test
    public void aPushForAPostTheServerDoesNotHaveShowsItsMessageAndGoesHome() throws Exception {
        serve("main");
        cacheConfig();
        // Post 999 is unknown to the server. The screen shows the push's alertMessage in a dialog
        // titled "Pratahkal", and OK starts MainActivity and finishes the screen.
        StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class, push("999")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gudi Padwa photos are up", shadowOf(alert).getMessage().toString());
        assertEquals("Pratahkal", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(story).getNextStartedActivity().getComponent().getClassName());
        assertTrue(story.isFinishing());
    }

    @Test
    public void theGalleryPagesThePhotosWithTheirCaptionsAndSharesOne() throws Exception {
        serve("main");
        cacheConfig();
        // The home's first story is the Gudi Padwa one. Tapping its thumbnail, not the gallery
        // button, also opens the gallery.
        StoryDetailActivity story = openFromHome(null, 0);
        page(story, "Gudi Padwa in pictures").findViewById(R.id.storyThumbImage).performClick();
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class,
                shadowOf(story).getNextStartedActivity()).setup().get();
        TextView count = (TextView) gallery.findViewById(R.id.toolbar_title);
        TextView caption = (TextView) gallery.findViewById(R.id.imageCaption);
        // The counter counts from one, so the first of three photos reads "1/3". The caption
        // follows the photo shown, and the title is the story's.
        assertEquals("1/3", count.getText().toString());
        assertEquals("The procession starts", caption.getText().toString());
        assertEquals("Gudi Padwa in pictures", ((TextView) gallery.findViewById(R.id.imageTitle)).getText().toString());

        ViewPager photos = (ViewPager) gallery.findViewById(R.id.galleryViewPager);
        // Paging to index 1 updates the counter and caption at once, with no wait. Share then
        // offers that photo's address rather than the story's.
        photos.setCurrentItem(1);
        assertEquals("2/3", count.getText().toString());
        assertEquals("Dhol players", caption.getText().toString());
        shadowOf(gallery).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals("https://cdn.example/static/photo-204b.jpg",
                offered(share).getStringExtra(Intent.EXTRA_TEXT));

        // a single tap on the photo hides the bars
        View photo = photos.getChildAt(0);
        // A down and an up at one point 50 ms apart make a single tap. Idling a second lets any
        // delayed tap handling run; after that the caption bar is INVISIBLE, not GONE.
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.galleryCaptionBar).getVisibility());
    }

    @Test
    public void aVideoStoryPlaysItsVideoAndAnAudioStoryItsAudio() throws Exception {
        serve("main");
        cacheConfig();
        // The Videos category's first story shows the watch button. The video screen loads the
        // story's watch address into its webView and runs full screen.
        StoryDetailActivity story = openFromHome("Videos", 0);
        Button watch = (Button) page(story, "Video: the new metro line test run").findViewById(R.id.youtubeButton);
        assertEquals(View.VISIBLE, watch.getVisibility());
        watch.performClick();
        YoutubeActivty video = Robolectric.buildActivity(YoutubeActivty.class, shadowOf(story).getNextStartedActivity()).setup().get();
        assertEquals("https://www.youtube.com/watch?v=pkStubVid02", shadowOf(video.webView).getLastLoadedUrl());
        // Only the fullscreen bit is tested, masked out of the window's flags.
        assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // the platform's player knows the stub's clip
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/static/audio-206.wav"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // With the clip registered at 3000 ms and no preparation delay, the audio screen titles
        // itself from the story.
        story = openFromHome("Audio", 0);
        page(story, "Podcast: markets this week").findViewById(R.id.audioButton).performClick();
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, shadowOf(story).getNextStartedActivity()).setup().get();
        assertEquals("Podcast: markets this week", ((TextView) audio.findViewById(R.id.audioTitle)).getText().toString());
        final Button play = (Button) audio.findViewById(R.id.playButton);
        // The play button is enabled once the player is ready, and it reads "Pause" at that point.
        // One click switches it to "Play".
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return play.isEnabled();
            }
        });
        assertEquals("Pause", play.getText().toString());
        play.performClick();
        assertEquals("Play", play.getText().toString());
    }

    /** The intent the push receiver builds for a post. */
    private Intent push(String postId) {
        // The "notification" and "postId" extras lead the screen to load the post by id.
        // "alertMessage" is the text shown when that post cannot be found. FLAG_ACTIVITY_NEW_TASK
        // is set as for a start from outside an activity.
        return new Intent(app, StoryDetailActivity.class).putExtra("notification", true).putExtra("postId", postId)
                .putExtra("alertMessage", "Gudi Padwa photos are up").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Opens the main home, in it a category of the drawer if one is named, and the story of a row. */
    private StoryDetailActivity openFromHome(String category, final int row) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.itemsRecyclerView);
        // The first wait makes sure the home feed is bound before the drawer is used.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() instanceof RecyclerViewHomeNewsAdapter && list.getChildCount() > 0;
            }
        });
        ListView drawer = (ListView) home.findViewById(R.id.drawerList);
        // The loop runs only when a category is named, and clicks every drawer entry whose Name
        // matches exactly.
        for (int i = 0; category != null && i < drawer.getCount(); i++) {
            if (((Category) drawer.getItemAtPosition(i)).Name.equals(category)) {
                drawer.performItemClick(null, i, i);
            }
        }
        // instanceof binds tighter than ==, so the condition reads "the adapter is the category
        // adapter" == inCategory. With no category the home adapter must remain; with one, the
        // test waits for the category adapter to replace it. Either way, the wanted row must
        // already have a view holder.
        final boolean inCategory = category != null;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() instanceof RecyclerViewCategoryNewsAdapter == inCategory
                        && list.findViewHolderForAdapterPosition(row) != null;
            }
        });
        // row is an adapter position, not a child index, so it finds the right story even if the
        // list has scrolled.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The home starts the story for a result, and that result is what carries newReadIds back.
        StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        // Idling runs the pager's posted work, so its pages exist by the time the story is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return story;
    }

    private static Callable<Boolean> shows(final StoryDetailActivity story, final String title) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A null from page means the title is not shown yet, so waitFor keeps polling.
                return page(story, title) != null;
            }
        };
    }

    /** The pager's page showing this title, or null. */
    private static View page(StoryDetailActivity story, String title) {
        // Only the pages currently attached to the pager are searched, so a title far from the
        // current page is not found.
        ViewPager pager = (ViewPager) story.findViewById(R.id.storydetailviewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView shown = (TextView) pager.getChildAt(i).findViewById(R.id.storyTitle);
            if (shown.getText().toString().equals(title)) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
