/*
 * Drives the two issue readers, PdfViewerActivity and the lighter ImageViewerActivity, against the
 * stub server. The tests cover downloading every page, regenerating a lost best-fit page, stopping
 * and resuming downloads, switching readers on the same page, offline behaviour, sharing, and
 * clipping a region into the gallery. Each test first serves the "grid" responses and caches the
 * config, then waits for background work by polling a condition with settle or waitFor. The reader
 * is opened the way a user opens it, through the issue's description screen. readAllPagesOf is
 * also used by the widget test to leave an issue fully read with its thumbnails stored.
 */
package com.ralvotor.whitelabel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvotor.whitelabel.core.RWBroadcastConstant;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.viewer.Document;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import entity.AppConfiguration;
import stubserver.StubServer;

import static com.ralvotor.whitelabel.Screens.readerPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReaderTest extends AppTest {

    @Test
    public void readDownloadsEveryPageAndTheSeekBarMovesTheLastRead() throws Exception {
        serve("grid");
        cacheConfig();
        ActivityController<PdfViewerActivity> reader = read("1002");
        PdfViewerActivity viewer = reader.get();
        final TextView header = (TextView) viewer.findViewById(R.id.header_bar_value);
        final ViewPager pages = (ViewPager) viewer.findViewById(R.id.ViewPages);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for two things: the header that reports every page is offline, and a drawn
                // page 1 in the pager.
                return header.getText().toString().equals("All Pages available for offline reading.") && readerPage(pages, 1) != null;
            }
        });
        // Issue 1002 has three pages. The download toggle is hidden because nothing is left to
        // fetch.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.tv_pdftoggle).getVisibility());
        // the best fit the MuPDF stand-in drew, 600 px wide
        assertEquals(600, readerPage(pages, 1).getDrawable().getIntrinsicWidth());

        SeekBar bar = (SeekBar) viewer.findViewById(R.id.navigation_bar);
        // Progress is zero-based, so progress 2 is page 3 of 3, and the thumb label reads "[ 3/3
        // ]".
        bar.setProgress(2);
        assertTrue(((ImageView) viewer.findViewById(R.id.iv_navigation_bar_thumb)).getDrawable() instanceof BitmapDrawable);
        assertEquals("[ 3/3 ]", ((TextView) viewer.findViewById(R.id.navigation_bar_thumb_value)).getText().toString());
        // The pager only jumps when tracking stops, not while the bar moves, so the listener is
        // called by hand here.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(2, pages.getCurrentItem());
        Document row = Document.getAllDocuments().get(0);
        assertEquals("1002", row.get_VID());
        // The stored last read is one-based: pager item 2 is saved as page 3, and downloaded and
        // total pages are both 3.
        assertEquals(3, row.get_pageno());
        assertEquals(3, row.get_downloadPages());
        assertEquals(3, row.get_totalPages());
        assertTrue(StubServer.requests().contains("GET pdfcache.example /1002/pg1002p3key-combined.pdf"));

        // Tearing the reader down and opening the issue again must restore pager item 2 from the
        // stored last read.
        reader.pause().stop().destroy();
        ViewPager again = (ViewPager) read("1002").get().findViewById(R.id.ViewPages);
        assertEquals(2, again.getCurrentItem());
    }

    @Test
    public void aPageWhoseBestFitFailedIsGeneratedAgain() throws Exception {
        serve("grid");
        cacheConfig();
        PdfViewerActivity viewer = read("1003").get();
        final TextView header = (TextView) viewer.findViewById(R.id.header_bar_value);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return header.getText().toString().equals("All Pages available for offline reading.");
            }
        });
        // The portrait best-fit file for page 2 sits under the app cache dir plus CACHE_DIR_PATH.
        final File bestFit = new File(app.getCacheDir() + AppConfiguration.CACHE_DIR_PATH
                + com.ralvotor.whitelabel.viewer.PathHelper.getBestFitPathPortrait("1003", 2));
        // The delete must succeed, which also proves the file was there after the full read.
        assertTrue(bestFit.delete());
        // Page number 2 and error type "generation" tell the reader to build that page again, and
        // settle waits until the file is back.
        app.sendBroadcast(new Intent(RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED_ERROR).putExtra("pagenum", 2)
                .putExtra("ERROR_TYPE", "generation"));
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return bestFit.exists();
            }
        });
    }

    @Test
    public void stopAndResumeTheDownload() throws Exception {
        serve("grid");
        cacheConfig();
        final PdfViewerActivity viewer = read("1003").get();
        final TextView toggle = (TextView) viewer.findViewById(R.id.tv_pdftoggle);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The switcher being visible means the reader's controls are up while pages are
                // still downloading, so there is a download to stop.
                return viewer.findViewById(R.id.switcher).getVisibility() == View.VISIBLE;
            }
        });
        // The broadcast count is taken before the click, so broadcastsSince sees only what the
        // stop sent.
        int before = shadowOf((Application) app).getBroadcastIntents().size();
        toggle.performClick();
        assertEquals("Resume Download", toggle.getText().toString());
        assertEquals("Downloading has been stopped.", ShadowToast.getTextOfLatestToast());
        List<String> sent = broadcastsSince(before);
        // Stopping must cancel both the content script and the PDF download script.
        assertTrue(sent.contains(RWBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT));
        assertTrue(sent.contains(RWBroadcastConstant.VIEWER_CANCEL_PDF_DOWNLOAD_SCRIPT));

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the reader treat itself as offline, so resuming is refused
        // with a toast and the label stays "Resume Download".
        shadowOf(network).setActiveNetworkInfo(null);
        toggle.performClick();
        assertEquals("Sorry, no internet connectivity.", ShadowToast.getTextOfLatestToast());
        assertEquals("Resume Download", toggle.getText().toString());

        // Restores the network info saved earlier, so the next click resumes and the download runs
        // to the all-offline header.
        shadowOf(network).setActiveNetworkInfo(online);
        toggle.performClick();
        assertEquals("Stop Download", toggle.getText().toString());
        final TextView header = (TextView) viewer.findViewById(R.id.header_bar_value);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return header.getText().toString().equals("All Pages available for offline reading.");
            }
        });
    }

    @Test
    public void theReaderSwitchesToTheLightVersionAndBackOnTheSamePage() throws Exception {
        serve("grid");
        cacheConfig();
        ActivityController<PdfViewerActivity> reader = read("1004");
        final PdfViewerActivity viewer = reader.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return viewer.findViewById(R.id.switcher).getVisibility() == View.VISIBLE;
            }
        });
        ((ViewPager) viewer.findViewById(R.id.ViewPages)).setCurrentItem(1);
        viewer.findViewById(R.id.btn_browse).performClick();
        viewer.findViewById(R.id.ll_switch_viewer).performClick();
        assertTrue(viewer.isFinishing());
        Intent light = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), light.getComponent().getClassName());
        // The light reader receives the one-based page 2 for pager item 1.
        assertEquals(2, light.getIntExtra("current_page_no", 0));
        // The PDF reader is torn down before the light reader is built, so only one reader is
        // alive at a time.
        reader.pause().stop().destroy();

        ActivityController<ImageViewerActivity> lightReader = Robolectric.buildActivity(ImageViewerActivity.class, light).setup();
        final ImageViewerActivity image = lightReader.get();
        final ViewPager pages = (ViewPager) image.findViewById(R.id.ViewPages);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pages.getAdapter() != null;
            }
        });
        assertEquals("Reading in light version", ((TextView) image.findViewById(R.id.header_bar_value)).getText().toString());
        assertEquals("Switch to high quality", ((TextView) image.findViewById(R.id.tv_switch_viewer)).getText().toString());
        // The light reader turns page 2 back into zero-based item 1.
        assertEquals(1, pages.getCurrentItem());
        // the page image loads off the main thread
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.requests().contains("GET cdn.reader.example /static/page-1004-2-l2.png");
            }
        });
        // Moves to item 2 before switching back, so the PDF reader must open on that page and not
        // on the earlier one.
        pages.setCurrentItem(2);
        image.findViewById(R.id.ll_switch_viewer).performClick();
        Intent back = shadowOf(image).getNextStartedActivity();
        lightReader.pause().stop().destroy();
        // The prefix match on the activity's class name also catches its inner and anonymous
        // receivers. None may stay registered after destroy.
        for (ShadowApplication.Wrapper registered : shadowOf((Application) app).getRegisteredReceivers()) {
            assertFalse(registered.getBroadcastReceiver().getClass().getName().startsWith(ImageViewerActivity.class.getName()));
        }
        final ViewPager pdfPages = (ViewPager) Robolectric.buildActivity(PdfViewerActivity.class, back).setup().get().findViewById(R.id.ViewPages);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pdfPages.getAdapter() != null;
            }
        });
        assertEquals(2, pdfPages.getCurrentItem());
    }

    @Test
    public void theLightVersionOfflineSaysSo() throws Exception {
        serve("grid");
        cacheConfig();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before the light reader is created, so its first load already
        // sees no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        final ImageViewerActivity image = Robolectric.buildActivity(ImageViewerActivity.class, light(1)).setup().get();
        final TextView header = (TextView) image.findViewById(R.id.header_bar_value);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return header.getText().toString().equals("No Network");
            }
        });
        // The progress dialog must not be left showing once the no-network state is reached.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("Sorry, no internet connectivity.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLightVersionDownloadsNoPdfPagesAfterAnotherIssueWasRead() throws Exception {
        serve("grid");
        cacheConfig();
        // Another issue, 1002, is read in full first, so its downloaded pages are on hand before
        // issue 1005 opens in the light version.
        readAllPagesOf(app, Document.createObject("1002", "Pratahkal Daily 14 Mar 2015", "", null, "newspaper", "101",
                "Pratahkal Daily Edition", "0"));
        Robolectric.buildActivity(ImageViewerActivity.class, light(1)).setup();
        final ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits for page 3's thumbnail request and an idle AsyncTask pool, so every download the
        // light reader started has finished before the requests are checked.
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.requests().contains("GET cdn.reader.example /static/thumb-1005-3.png")
                        && downloads.getActiveCount() == 0;
            }
        });
        for (String request : StubServer.requests()) {
            // No request for issue 1005 may go to the PDF cache host; the light reader fetches
            // images only.
            assertFalse(request, request.startsWith("GET pdfcache.example /1005/"));
        }
    }

    @Test
    public void anIssueWhosePageListFailsShowsNoPagesOfTheIssueReadBefore() throws Exception {
        serve("grid");
        cacheConfig();
        // Issue 1002 is read first, so its pages exist when 1999, whose page-list request the test
        // name says fails, is opened.
        readAllPagesOf(app, Document.createObject("1002", "Pratahkal Daily 25 Feb 2015", "", null, "newspaper", "101",
                "Pratahkal Daily Edition", "0"));
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, new Intent(app, PdfViewerActivity.class)
                .putExtra("document", Document.createObject("1999", "Pratahkal Daily 01 Apr 2015", "", null, "newspaper",
                        "101", "Pratahkal Daily Edition", "0"))).setup().get();
        final ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits for the page-list request of 1999 and an idle AsyncTask pool, so whatever the
        // reader does with that answer is done.
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.requests().contains("GET www.reader.example /read/pagesapi/pdfs/newspaper/1999")
                        && downloads.getActiveCount() == 0;
            }
        });
        PagerAdapter pages = ((ViewPager) viewer.findViewById(R.id.ViewPages)).getAdapter();
        // The pager may have no adapter or an empty one, but it must never show the pages of 1002.
        assertTrue(pages == null || pages.getCount() == 0);
    }

    @Test
    public void bothReadersShareTheIssueAtTheirPage() throws Exception {
        serve("grid");
        cacheConfig();
        PdfViewerActivity viewer = read("1005").get();
        viewer.findViewById(R.id.btn_share).performClick();
        // The PDF reader opens at page 1, so the shared link carries page 1.
        assertShared(shadowOf(viewer).getNextStartedActivity(), "1005/#page/1/1");

        ImageViewerActivity light = Robolectric.buildActivity(ImageViewerActivity.class, light(3)).setup().get();
        light.findViewById(R.id.btn_share).performClick();
        // The light reader opened at page 3 shares page 3, so each reader shares the page it
        // shows.
        assertShared(shadowOf(light).getNextStartedActivity(), "1005/#page/3/1");
    }

    /**
     * The share must be a chooser wrapping ACTION_SEND. Its text embeds the page path between a
     * fixed prefix and the powered-by footer.
     */
    private static void assertShared(Intent chooser, String page) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Check this newspaper on epaperhub.example", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Reading Pratahkal epaper http://www.epaperhub.example/read/" + page
                + "\n-- powered by newsapp.example\nhttps://play.google.com/store/apps/details?id=com.ralvotor.app",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aClippedRegionBecomesAClipInTheGallery() throws Exception {
        serve("grid");
        cacheConfig();
        final PdfViewerActivity viewer = read("1005").get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return viewer.findViewById(R.id.switcher).getVisibility() == View.VISIBLE;
            }
        });
        viewer.findViewById(R.id.btn_browse).performClick();
        // Starting a clip shows the crop overlay and the clip controls. The looper is idled so the
        // posted visibility changes apply before they are checked.
        viewer.findViewById(R.id.intitiate_clip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.CropImageView).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.switcher_clip).getVisibility());
        viewer.findViewById(R.id.create_clip).performClick();
        Intent create = shadowOf(viewer).getNextStartedActivity();
        // "pdf" tells the clip screen which reader the region came from.
        assertEquals("pdf", create.getStringExtra("viewer_type"));

        final CreateClipActivity clip = Robolectric.buildActivity(CreateClipActivity.class, create).setup().get();
        final ViewGroup categories = (ViewGroup) clip.findViewById(R.id.sc_category);
        // Categories load in the background, and the first child is a RadioGroup of three choices
        // with "News" first.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return categories.getChildCount() > 0;
            }
        });
        RadioGroup group = (RadioGroup) categories.getChildAt(0);
        assertEquals(3, group.getChildCount());
        assertEquals("News", ((RadioButton) group.getChildAt(0)).getText().toString());
        ((RadioButton) group.getChildAt(0)).performClick();
        TextView caption = (TextView) clip.findViewById(R.id.tv_caption);
        // The caption is 141 characters, built by replacing the NULs of a 141-char array with 'x'.
        // It is one over the limit, so submitting is refused with a toast.
        caption.setText(new String(new char[141]).replace('\0', 'x'));
        shadowOf(clip).clickMenuItem(R.id.action_submit);
        assertEquals("Only 140 characters allowed in caption", ShadowToast.getTextOfLatestToast());
        caption.setText("Budget highlights");
        shadowOf(clip).clickMenuItem(R.id.action_submit);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return clip.isFinishing();
            }
        });
        String posted = clipPosted();
        // The form body carries page 1's key, the caption URL-encoded with '+' for the space, and
        // category 1, which is "News".
        assertTrue(posted, posted.contains("&page_key=pg1005p1key&caption=Budget+highlights&category_id=1"));
        Intent open = shadowOf(clip).getNextStartedActivity();
        assertEquals(ClipGalleryActivity.class.getName(), open.getComponent().getClassName());
        // After posting, the gallery opens on the clip id the server returned.
        assertEquals("5007", open.getStringExtra("clip_id"));
    }

    /** The light version of issue 1005 at a page, as the reader's switch opens it. */
    private Intent light(int page) {
        // The page is one-based, as current_page_no is elsewhere, and is_preview false asks for
        // the full issue.
        return new Intent(app, ImageViewerActivity.class).putExtra("document", Document.createObject("1005",
                "Pratahkal Daily 21 Mar 2015", "", null, "newspaper", "101", "Pratahkal Daily Edition", "0"))
                .putExtra("current_page_no", page).putExtra("is_preview", false);
    }

    /** Opens the issue as a user does: its description screen, then "Read". */
    private ActivityController<PdfViewerActivity> read(String volumeId) throws Exception {
        // Builds the Volume from the "data" object of the volume-detail response, and hands the
        // description screen the extras it reads.
        Volume volume = new Volume(new JSONObject(get("https://api.examplereader.example/v1/content/volumedetail/volume_id/"
                + volumeId)).getJSONObject("data"));
        VolumeDescriptionActivity description = Robolectric.buildActivity(VolumeDescriptionActivity.class,
                new Intent(app, VolumeDescriptionActivity.class).putExtra("productObj", volume)
                        .putExtra("category", volume.getcategory()).putExtra("language", volume.getlanguage())
                        .putExtra("type", volume.getType()).putExtra("title", volume.getTitleName())).setup().get();
        // Tapping Read starts the PDF reader; that intent is replayed and the reader is taken to
        // resumed.
        description.findViewById(R.id.iv_read).performClick();
        Intent read = shadowOf(description).getNextStartedActivity();
        return Robolectric.buildActivity(PdfViewerActivity.class, read).setup();
    }

    @Test
    public void theLightVersionClipsItsShownPage() throws Exception {
        serve("grid");
        cacheConfig();
        // Opened on page 2, so the clip must carry page 2's key.
        ImageViewerActivity light = Robolectric.buildActivity(ImageViewerActivity.class, light(2)).setup().get();
        final ViewPager pages = (ViewPager) light.findViewById(R.id.ViewPages);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pages.getAdapter() != null;
            }
        });
        light.findViewById(R.id.btn_browse).performClick();
        light.findViewById(R.id.intitiate_clip).performClick();
        light.findViewById(R.id.create_clip).performClick();
        Intent create = shadowOf(light).getNextStartedActivity();
        // "image" marks a clip taken from the light reader.
        assertEquals("image", create.getStringExtra("viewer_type"));

        final CreateClipActivity clip = Robolectric.buildActivity(CreateClipActivity.class, create).setup().get();
        ((TextView) clip.findViewById(R.id.tv_caption)).setText("Market rates");
        shadowOf(clip).clickMenuItem(R.id.action_submit);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return clip.isFinishing();
            }
        });
        String posted = clipPosted();
        // No category is picked here, yet the body still goes on after the caption, which the
        // trailing '&' checks.
        assertTrue(posted, posted.contains("&page_key=pg1005p2key&caption=Market+rates&"));
    }

    /**
     * Returns the first recorded POST to the clip-create endpoint. Otherwise it returns a marker
     * string, which shows up as the failing assertion's message.
     */
    private static String clipPosted() {
        for (String request : StubServer.requests()) {
            if (request.startsWith("POST api.examplepub.example /v1/clip/create ")) {
                return request;
            }
        }
        return "no clip posted";
    }

    /** Reads an issue until every page is available offline and its thumbnails are stored, then leaves it. */
    static void readAllPagesOf(Context app, Document issue) throws Exception {
        // Opens the PDF reader straight from the document, skipping the description screen.
        ActivityController<PdfViewerActivity> reader = Robolectric.buildActivity(PdfViewerActivity.class,
                new Intent(app, PdfViewerActivity.class).putExtra("document", issue)).setup();
        final TextView header = (TextView) reader.get().findViewById(R.id.header_bar_value);
        final ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        settle(new Callable<Boolean>() {
            public Boolean call() {
                // An idle AsyncTask pool is required along with the header, so thumbnail writes
                // finish before the reader is destroyed.
                return header.getText().toString().equals("All Pages available for offline reading.")
                        && downloads.getActiveCount() == 0;
            }
        });
        // The reader is torn down so the caller goes on with no reader open.
        reader.pause().stop().destroy();
    }
}
