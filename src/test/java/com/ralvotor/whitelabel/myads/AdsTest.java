/*
 * Checks banner and interstitial ads. slot() builds a screen, drains the main looper and returns
 * its ad container, whose visibility and AdView child are then read. Interstitials are checked
 * through flip(), which moves a pager, reads the screen's private ad holder and its InterstitialAd
 * by reflection, and requires the expected unit and an ad that is no longer loaded. flip() returns
 * the holder, so a later flip can be compared by identity: the same holder means no new
 * interstitial, and a different one means another was shown.
 */
package com.ralvotor.whitelabel.myads;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.FeedActivities.MainActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.ImageViewerActivity;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.viewer.Document;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Banners in the screens' ad slots and interstitials from the readers and the story pager. */
public class AdsTest extends AppTest {

    /**
     * Units are built by appending a digit, so UNIT + 3 is this text followed by 3, and each
     * screen kind expects its own digit.
     */
    private static final String UNIT = "ca-app-pub-0000000000000000/100000000";

    @Test
    public void aBannerFillsTheSlotOfAnEpaperAndAFeedScreenWithTheirAdUnits() throws Exception {
        serve("main");
        cacheConfig();
        LinearLayout epaper = slot(HomeActivity.class);
        assertEquals(View.VISIBLE, epaper.getVisibility());
        // The e-paper home expects the unit ending in 3 and the feed home the unit ending in 1.
        assertEquals(UNIT + 3, ((AdView) epaper.getChildAt(0)).getAdUnitId());
        LinearLayout feed = slot(MainActivity.class);
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(UNIT + 1, ((AdView) feed.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void aBannerThatFailsLeavesItsSlotHiddenAndAdsOffLeaveItEmpty() throws Exception {
        serve("noadunits");
        cacheConfig();
        LinearLayout failed = slot(HomeActivity.class);
        assertEquals(View.GONE, failed.getVisibility());
        // With the noadunits config a banner is still added but fails, so the slot keeps one child
        // and stays hidden.
        assertEquals(1, failed.getChildCount());

        // The config is switched and cached again without a new serve, and with ads off no banner
        // is added at all.
        StubServer.useConfig("noads");
        cacheConfig();
        LinearLayout off = slot(HomeActivity.class);
        assertEquals(View.GONE, off.getVisibility());
        assertEquals(0, off.getChildCount());
    }

    @Test
    public void theReadersShowAnInterstitialOnOddPagesNinetySecondsApart() throws Exception {
        serve("grid");
        cacheConfig();
        // Both readers must follow the same page and timing rules.
        turnPages(PdfViewerActivity.class);
        turnPages(ImageViewerActivity.class);
    }

    @Test
    public void theStoryPagerShowsAFeedInterstitialOnEveryOtherStory() throws Exception {
        serve("main");
        cacheConfig();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.itemsRecyclerView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Six items and at least one laid-out child are needed before the view holder at
                // position 1 can be clicked.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0;
            }
        });
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The story screen is started for a result, so it is read from the result queue.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        StoryDetailActivity pager = Robolectric.buildActivity(StoryDetailActivity.class, open).setup().get();
        ViewPager stories = (ViewPager) pager.findViewById(R.id.storydetailviewpager);
        Object shown = flip(pager, stories, 2, "interstitialAd", UNIT + 2);
        // Story 3 must leave the same holder as story 2, so no new interstitial was made for it.
        assertSame(shown, flip(pager, stories, 3, "interstitialAd", UNIT + 2));
    }

    /**
     * Opens the reader at page 1 with an issue Document and waits for its three pages before
     * turning them.
     */
    private void turnPages(Class<? extends Activity> type) throws Exception {
        Document issue = Document.createObject("1001", "Pratahkal Daily 02 Feb 2015", "", null, "newspaper", "101",
                "Pratahkal Daily Edition", "0");
        Activity reader = Robolectric.buildActivity(type, new Intent(app, type).putExtra("document", issue)
                .putExtra("current_page_no", 1)).setup().get();
        final ViewPager pages = (ViewPager) reader.findViewById(R.id.ViewPages);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pages.getAdapter() != null && pages.getAdapter().getCount() == 3;
            }
        });
        Object shown = flip(reader, pages, 2, "InterstitialAd", UNIT + 4);
        // page 2 is even, page 1 comes too soon
        assertSame(shown, flip(reader, pages, 1, "InterstitialAd", UNIT + 4));
        // Going back to page 0 must not show one either.
        assertSame(shown, flip(reader, pages, 0, "InterstitialAd", UNIT + 4));
        Field time = field(reader, "interstitial_timestamp");
        // Taking 90 from the stored timestamp makes the last showing look 90 older, which passes
        // the gap named in the test name, so turning to page 2 again must produce a new holder.
        time.setLong(reader, time.getLong(reader) - 90);
        assertNotSame(shown, flip(reader, pages, 2, "InterstitialAd", UNIT + 4));
    }

    private LinearLayout slot(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Idling lets the posted banner callbacks set the slot's visibility before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (LinearLayout) activity.findViewById(R.id.linearLayout);
    }

    /**
     * Turns the pager to an item as a swipe does; returns the screen's interstitial, which must be
     * one of the ad unit that the ads stand-in has loaded and shown (used up).
     */
    private static Object flip(Activity screen, ViewPager pager, int item, String name, String unit) throws Exception {
        pager.setCurrentItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        // Field names are case sensitive: the readers use InterstitialAd and the story screen uses
        // interstitialAd.
        Object ad = field(screen, name).get(screen);
        InterstitialAd shown = (InterstitialAd) field(ad, "interstitialAd").get(ad);
        assertEquals(unit, shown.getAdUnitId());
        // A loaded flag of false is taken as proof that the ad was shown.
        assertFalse(shown.isLoaded());
        return ad;
    }

    private static Field field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones, and setAccessible allows reading private fields.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
