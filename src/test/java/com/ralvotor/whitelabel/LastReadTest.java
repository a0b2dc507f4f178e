/*
 * Lists the editions read before in the grid home's last-read screen, opens one, and deletes
 * another along with its cached pages. Documents are recorded as read before the screen is built
 * from the intent the home's menu started. The delete service it starts is then run by hand,
 * because Robolectric only records started services.
 */
package com.ralvotor.whitelabel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.viewer.Document;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import entity.AppConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LastReadTest extends AppTest {

    @Test
    public void lastReadsAreListedOpenedAndDeletedWithTheirCachedPages() throws Exception {
        serve("grid");
        cacheConfig();
        // Reading every page of 1001 caches them in a directory named by its volume id under the
        // app's cache directory.
        ReaderTest.readAllPagesOf(app, Document.createObject("1001", "Pratahkal Daily 02 Feb 2015", "", null, "newspaper", "101",
                "Pratahkal Daily Edition", "0"));
        File cached = new File(app.getCacheDir() + AppConfiguration.CACHE_DIR_PATH + "1001");
        assertTrue(cached.isDirectory());
        // The pause makes 1011's read time later than 1001's, so 1011 is listed first.
        Thread.sleep(5);
        // Only page 1 of 1011 is marked read.
        Document.createObject("1011", "Pratahkal City 20 Mar 2015", "", null, "newspaper", "102",
                "Pratahkal City Edition", "0").markRead(1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_lastRead);
        final LastReadActivity lastReads = Robolectric.buildActivity(LastReadActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final GridView grid = (GridView) lastReads.findViewById(R.id.lv_productcontentList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 2;
            }
        });
        // Each name joins the edition's name and the document title with a line break.
        assertEquals("Pratahkal City\nPratahkal City 20 Mar 2015", text(grid.getChildAt(0), R.id.tv_item_name));
        assertEquals("Pratahkal Daily\nPratahkal Daily 02 Feb 2015", text(grid.getChildAt(1), R.id.tv_item_name));
        // 1001 had all its pages read, and its row reports them as downloaded.
        assertEquals("All pages downloaded", text(grid.getChildAt(1), R.id.tv_total_pages));

        // Tapping a row opens PdfViewerActivity with that row's Document.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent read = shadowOf(lastReads).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1001", ((Document) read.getSerializableExtra("document")).get_VID());

        // The long-click listener is called directly. It starts selection mode, whose bar counts
        // the chosen rows.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, lastReads.findViewById(R.id.va_lastreadoptions).getVisibility());
        assertEquals("1 items selected", text(lastReads.getWindow().getDecorView(), R.id.tv_lastreadtext));
        lastReads.findViewById(R.id.btn_lastreaddelete).performClick();
        // Delete is on the dialog's negative button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the delete, the adapter and the stored documents both hold only 1011, while the
        // cached files are left for the service.
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getCount());
        List<Document> left = Document.getAllDocuments();
        assertEquals(1, left.size());
        assertEquals("1011", left.get(0).get_VID());
        // The delete service receives the chosen volume ids, and the widget update service is
        // started after it.
        Intent delete = shadowOf(lastReads).getNextStartedService();
        assertEquals(LastReadDeleteService.class.getName(), delete.getComponent().getClassName());
        assertEquals(Arrays.asList("1001"), delete.getStringArrayListExtra("volumeids"));
        assertEquals(LastReadWidgetUpdateService.class.getName(),
                shadowOf(lastReads).getNextStartedService().getComponent().getClassName());

        // startCommand with flags 0 and start id 1 runs the recorded delete. Only then is the
        // cache directory gone.
        Robolectric.buildService(LastReadDeleteService.class, delete).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
