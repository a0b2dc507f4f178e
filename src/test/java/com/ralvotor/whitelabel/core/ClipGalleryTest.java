/*
 * Tests for the clip gallery. The first test opens it from a title's clip list, with the intent
 * sent through a Parcel; the pager then shows all four clips starting at the tapped one. Its
 * clipbook, image and share buttons each start the next screen. The second test opens the gallery
 * with only a clip id, so the clip is fetched, shared and linked to its issue. The third test
 * shows that an id that cannot be fetched ends in a toast and a finished gallery.
 */
package com.ralvotor.whitelabel.core;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.ClipGalleryActivity;
import com.ralvotor.whitelabel.ClipImageActivity;
import com.ralvotor.whitelabel.ClipbookListPopupActivity;
import com.ralvotor.whitelabel.ClipsListActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.VolumeDescriptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClipGalleryTest extends AppTest {

    @Test
    public void aTitlesClipsOpenInTheGalleryWithTheirActions() throws Exception {
        serve("grid");
        cacheConfig();
        ClipsListActivity list = Robolectric.buildActivity(ClipsListActivity.class, new Intent(app, ClipsListActivity.class)
                .putExtra("title_id", "101").putExtra("title", "Pratahkal Daily Edition")).setup().get();
        final GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.gridview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The title's clip list holds four clips.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 4;
            }
        });
        // Taps position 1 with a null view.
        grid.performItemClick(null, 1, 0);
        // another process gets the list parcelled
        Parcel parcel = Parcel.obtain();
        // Writing the started intent to a Parcel and reading it back makes the clip list go
        // through its Parcelable form, as it would between processes.
        shadowOf(list).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent open = Intent.CREATOR.createFromParcel(parcel);
        // The extras need the class loader of Clips, so the list's elements can be rebuilt when
        // the extras are read.
        open.setExtrasClassLoader(Clips.class.getClassLoader());

        ClipGalleryActivity gallery = Robolectric.buildActivity(ClipGalleryActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.clipPager);
        assertEquals(4, pager.getAdapter().getCount());
        // The pager opens on the tapped position, 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Pratahkal Daily", gallery.getSupportActionBar().getTitle());
        // page() searches only the pager's current child views, so the clip must be on a page
        // already created.
        View page = page(pager, "Gudi Padwa greetings");

        page.findViewById(R.id.btn_add_to_clipbook).performClick();
        Intent clipbooks = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ClipbookListPopupActivity.class.getName(), clipbooks.getComponent().getClassName());
        // The clipbook popup gets the id of the clip on that page.
        assertEquals("5004", clipbooks.getStringExtra("clip_id"));

        page.findViewById(R.id.iv_clip).performClick();
        Intent image = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://cdn.clipservice.example/static/clip-5004.png", image.getStringExtra("clip_image_url"));

        final View share = page.findViewById(R.id.btn_share_clip_image);
        // The share button is enabled only some time after the page appears, so the test polls
        // before clicking it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return share.isEnabled();
            }
        });
        share.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void aNewClipIsFetchedIntoTheGallery() throws Exception {
        serve("grid");
        cacheConfig();
        ClipGalleryActivity gallery = Robolectric.buildActivity(ClipGalleryActivity.class,
                new Intent(app, ClipGalleryActivity.class).putExtra("clip_id", "5003")).setup().get();
        final ViewPager pager = (ViewPager) gallery.findViewById(R.id.clipPager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getChildCount() > 0;
            }
        });
        // The pager holds just the fetched clip.
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(page(pager, "Ranji final report"));
        assertEquals("Pratahkal Daily", gallery.getSupportActionBar().getTitle());

        shadowOf(gallery).clickMenuItem(R.id.action_share);
        // The share menu item starts a chooser, and the mail intent sits inside it as
        // EXTRA_INTENT.
        Intent mail = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Clip of Pratahkal Daily Edition", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("http://www.examplereader.example/read/c/5003"));

        // Info opens the clip's issue, 1004, together with the full title name.
        shadowOf(gallery).clickMenuItem(R.id.action_info);
        Intent info = nextStartedBy(gallery);
        assertEquals(VolumeDescriptionActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1004", ((Volume) info.getSerializableExtra("productObj")).getVolId());
        assertEquals("Pratahkal Daily Edition", info.getStringExtra("title"));
    }

    @Test
    public void aClipThatCannotBeFetchedClosesTheGallery() throws Exception {
        serve("grid");
        cacheConfig();
        final ClipGalleryActivity gallery = Robolectric.buildActivity(ClipGalleryActivity.class,
                new Intent(app, ClipGalleryActivity.class).putExtra("clip_id", "5000")).setup().get();
        // Id 5000 cannot be fetched; the test waits for the gallery to finish, then checks the
        // toast.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return gallery.isFinishing();
            }
        });
        assertEquals("Unable to load clips", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first child page whose caption matches, or null when none of the created pages
     * does.
     */
    private static View page(ViewPager pager, String caption) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (caption.equals(((TextView) page.findViewById(R.id.tv_clip_caption)).getText().toString())) {
                return page;
            }
        }
        return null;
    }
}
