/*
 * Checks the home-screen widget of recently read issues from the stored read marks through to the
 * reader. One issue is read in full first, so its page thumbnails exist, and a second issue is
 * marked read a few milliseconds later, so it sorts first. The widget is created, filled by the
 * update service, and its row factory is queried like a widget host would. The click template is
 * then fired with a document, and it must reach PdfViewerActivity through
 * WidgetViewerInterActivity.
 */
package com.ralvotor.whitelabel;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.ralvotor.whitelabel.viewer.Document;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LastReadWidgetTest extends AppTest {

    @Test
    public void theWidgetListsTheLastReadsAndATapOpensOne() throws Exception {
        serve("grid");
        cacheConfig();
        Document daily = Document.createObject("1001", "Pratahkal Daily 02 Feb 2015", "", null, "newspaper", "101",
                "Pratahkal Daily Edition", "0");
        // the reader stores the page thumbnails the widget shows
        ReaderTest.readAllPagesOf(app, daily);
        // Marks 1001 read at page 2. The 5 ms sleep after it makes the later mark on 1011 strictly
        // newer, and the first row's title check depends on that.
        daily.markRead(2);
        Thread.sleep(5);
        Document.createObject("1011", "Pratahkal City 20 Mar 2015", "", null, "newspaper", "102",
                "Pratahkal City Edition", "0").markRead(1);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(LastReadWidgetProvider.class, R.layout.last_read_widget);
        // the last-read screen starts this after a delete
        Robolectric.buildService(LastReadWidgetUpdateService.class).create().startCommand(0, 1);
        // Idles the main looper so the work the update service posted reaches the widget before
        // getViewFor reads it.
        shadowOf(app.getMainLooper()).idle();
        View widget = widgets.getViewFor(id);
        // The grid's empty view must be the empty-message view, so an empty last-read list shows
        // that text and not a blank grid.
        assertSame(widget.findViewById(R.id.tv_empty_widget),
                ((AdapterView<?>) widget.findViewById(R.id.gv_last_read)).getEmptyView());

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(LastReadWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        rows.onCreate();
        // Rows load in onDataSetChanged after onCreate, in the order a widget host calls them. The
        // count of 2 is one row per issue marked read.
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Pratahkal City 20 Mar 2015", ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());
        View read = rows.getViewAt(1).apply(app, new FrameLayout(app));
        // the first page's thumbnail (20 x 30), not the placeholder
        assertEquals(20, ((BitmapDrawable) ((ImageView) read.findViewById(R.id.iv_item_image)).getDrawable()).getBitmap().getWidth());

        // FLAG_NO_CREATE only looks up the template the widget already registered, so if it was
        // never set up this returns null and send fails.
        PendingIntent template = PendingIntent.getActivity(app, 0, new Intent(app, WidgetViewerInterActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // The template must be mutable, or the document extra filled in at send would not be
        // merged into the started intent.
        assertFalse(shadowOf(template).isImmutable());
        template.send(app, 0, new Intent().putExtra("document", daily));
        Intent opened = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(WidgetViewerInterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", ((Document) opened.getSerializableExtra("document")).get_VID());

        WidgetViewerInterActivity inter = Robolectric.buildActivity(WidgetViewerInterActivity.class, opened).setup().get();
        // setup takes the forwarding activity to resumed, and by then it has started the reader
        // and finished itself.
        assertTrue(inter.isFinishing());
        Intent reader = shadowOf(inter).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", ((Document) reader.getSerializableExtra("document")).get_VID());
    }
}
