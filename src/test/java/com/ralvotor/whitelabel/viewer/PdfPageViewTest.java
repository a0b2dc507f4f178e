/*
 * Runs the PDF and image viewers under Robolectric against the stub server's "grid" publication
 * and checks what taps and double taps on a page do. Each test opens an issue, then uses settle to
 * wait until the page is laid out, and for the PDF reader until its hotspots are loaded, before
 * tapping. tap places each touch at a fraction of the page's shown image rect and then idles the
 * main looper. Results are read from broadcasts, started-activity intents, the page's image rect
 * and the stub server's request log.
 */
package com.ralvotor.whitelabel.viewer;

import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.GalleryActivity;
import com.ralvotor.whitelabel.ImageViewerActivity;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.core.RWBroadcastConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.ralvotor.whitelabel.Screens.readerPage;
import static com.ralvotor.whitelabel.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PdfPageViewTest extends AppTest {

    @Test
    public void tapsRunHotspotsOrToggleTheBarsAndZoomSetsTheClipArea() throws Exception {
        PdfViewerActivity viewer = reader("1001", "Pratahkal Daily 02 Feb 2015");
        ViewPager pages = (ViewPager) viewer.findViewById(R.id.ViewPages);
        ReaderView page = withHotspots(viewer, 1);

        // The broadcast count before the tap, so broadcastsSince looks only at broadcasts sent
        // after it.
        int sent = shadowOf((Application) app).getBroadcastIntents().size();
        tap(page, 0.5f, 0.8f, false);
        // pages still downloading in the background may broadcast too
        assertTrue(broadcastsSince(sent).contains(RWBroadcastConstant.VIEWER_TOGGLE_BAR));

        RectF fitted = page.getImageRect();
        // At the fitted size the page cannot scroll either way.
        assertFalse(page.canScrollHor(10) || page.canScrollHor(-10));
        tap(page, 0.5f, 0.9f, true);
        RectF zoomed = page.getImageRect();
        // A double tap is expected to scale the shown width by 2.5, within one pixel: a fitted
        // width of 400 should become 1000.
        assertEquals(2.5f * fitted.width(), zoomed.width(), 1);
        // the pager leaves sideways drags to the zoomed page
        assertTrue(page.canScrollHor(10) && page.canScrollHor(-10));
        // a clip's screen point maps through Clip to the same page fraction it shows
        float x = page.getWidth() * 0.3f, y = page.getHeight() * 0.6f;
        // Worked case: with zoomed.left at -300, a width of 1000 and x at 120, the left side is
        // 0.42, and Clip's offset and size must give the same fraction within 0.01.
        assertEquals((x - zoomed.left) / zoomed.width(), (Clip.patchArea.left + x) / Clip.mPatchViewSize.x, 0.01);
        assertEquals((y - zoomed.top) / zoomed.height(), (Clip.patchArea.top + y) / Clip.mPatchViewSize.y, 0.01);
        tap(page, 0.5f, 0.9f, true);

        // This single tap lands on a hotspot that the next assertion expects to move the pager to
        // item 2.
        tap(page, 0.25f, 0.15f, false);
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void hotspotsOpenTheirLinkVideosAndGallery() throws Exception {
        PdfViewerActivity viewer = reader("1003", "Pratahkal Daily 05 Mar 2015");
        ViewPager pages = (ViewPager) viewer.findViewById(R.id.ViewPages);
        ReaderView page = withHotspots(viewer, 1);
        // fetched on the best-fit plugin broadcast, by the receiver the manifest declares
        assertTrue(StubServer.requests().contains("GET cdn.example /v1/page/plugins/page_key/pg1003p1key"));
        // getNextStartedActivity removes intents in the order they were started, so each tap's
        // intent is read right after that tap.
        tap(page, 0.75f, 0.15f, false);
        Intent uri = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, uri.getAction());
        assertEquals("https://www.examplepub.example/", uri.getDataString());
        tap(page, 0.25f, 0.5f, false);
        assertEquals("https://www.youtube.com/watch?v=pkStubVid01", shadowOf(viewer).getNextStartedActivity().getDataString());
        tap(page, 0.75f, 0.5f, false);
        Intent gallery = shadowOf(viewer).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList("https://cdn.example/static/photo-p1.jpg", "https://cdn.example/static/photo-p2.jpg",
                "https://cdn.example/static/photo-p3.jpg"), gallery.getStringArrayListExtra("images_list"));

        // Builds the gallery from the intent just captured, so its pager is fed exactly the three
        // image URLs asserted above.
        ViewPager photos = (ViewPager) Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get().findViewById(R.id.clipPager);
        assertEquals(3, photos.getAdapter().getCount());
        assertTrue(photos.getChildAt(0).findViewById(R.id.imgWebDisplay) instanceof WebView);

        // Hotspots are per page, so after the pager moves, withHotspots waits again for page 2's
        // hotspots.
        pages.setCurrentItem(1);
        tap(withHotspots(viewer, 2), 0.5f, 0.8f, false);
        Intent video = shadowOf(viewer).getNextStartedActivity();
        assertEquals("https://cdn.example/static/video-1.mp4", video.getDataString());
        assertEquals("video/*", video.getType());
    }

    @Test
    public void theLightViewerShowsThePagesWidestImage() throws Exception {
        // Same preparation as reader: stub data is served and the config cached before the
        // activity is built.
        serve("grid");
        cacheConfig();
        Document issue = Document.createObject("1002", "Pratahkal Daily 25 Feb 2015", "", null, "newspaper", "101",
                "Pratahkal Daily Edition", "0");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent(app, ImageViewerActivity.class).putExtra("document", issue).putExtra("current_page_no", 1)).setup().get();
        final ViewPager pages = (ViewPager) viewer.findViewById(R.id.ViewPages);
        // Waits until page 1 has a drawable, that is, until its image has been fetched.
        settle(new Callable<Boolean>() {
            public Boolean call() {
                ReaderView page = readerPage(pages, 1);
                return page != null && page.getDrawable() != null;
            }
        });
        String requests = StubServer.requests().toString();
        // Only the l2 image may be requested, and no l1 variant at all.
        assertTrue(requests.contains("/static/page-1002-1-l2.png"));
        assertFalse(requests.contains("-l1.png"));
    }

    /** The shown page once it is laid out and its hotspots are loaded. */
    private static ReaderView withHotspots(final PdfViewerActivity viewer, final int pagenum) throws Exception {
        final ViewPager pages = (ViewPager) viewer.findViewById(R.id.ViewPages);
        // Waits for three conditions: the page exists, it has been laid out (width above zero),
        // and PluginDelivery has hotspot coordinates for this page number.
        settle(new Callable<Boolean>() {
            public Boolean call() {
                ReaderView page = readerPage(pages, pagenum);
                return page != null && page.getWidth() > 0 && PluginDelivery.loadCoardinates(viewer, pagenum).size() > 0;
            }
        });
        // Looked up again because the page found inside the callable is not kept.
        return readerPage(pages, pagenum);
    }

    /** Taps (or double-taps) the page at a fraction of the page as shown. */
    private static void tap(ReaderView page, float fx, float fy, boolean twice) {
        // Fractions are taken of the image rect rather than of the view, so the same fraction hits
        // the same spot on the page at any zoom.
        RectF shown = page.getImageRect();
        touch(page, shown.left + fx * shown.width(), shown.top + fy * shown.height(), twice);
        // Idling 400 ms lets tap detection and any posted work finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Opens an issue of the served grid publication in the PDF reader, as its Read button does. */
    private PdfViewerActivity reader(String volumeId, String name) throws Exception {
        serve("grid");
        cacheConfig();
        Document issue = Document.createObject(volumeId, name, "", null, "newspaper", "101", "Pratahkal Daily Edition", "0");
        // setup runs the activity through create, start and resume at once, so the stub data must
        // already be served.
        return Robolectric.buildActivity(PdfViewerActivity.class,
                new Intent(app, PdfViewerActivity.class).putExtra("document", issue)).setup().get();
    }
}
