/*
 * Opens Settings from the grid home's toolbar menu and checks each row's effect. About Us opens
 * CustomMenuActivity, Feedback offers a mail chooser, and Share App offers the store link text.
 * Clear Last Reads, once confirmed, empties the stored documents. Turning the push switch off is
 * saved to preferences, and a title's description screen then hides its subscribe row.
 */
package com.ralvotor.whitelabel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.viewer.Document;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.ralvotor.whitelabel.Screens.offered;
import static com.ralvotor.whitelabel.Screens.started;
import static com.ralvotor.whitelabel.Screens.tap;
import static com.ralvotor.whitelabel.Screens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void eachRowOfTheSettingsDoesItsJob() throws Exception {
        serve("grid");
        cacheConfig();
        SettingsActivity settings = fromGridHomeMenu();
        ListView rows = (ListView) settings.findViewById(R.id.settingList);
        // texts returns only shown, non-empty texts in tree order, so this checks both the row
        // labels and their order.
        assertEquals(Arrays.asList("About Us", "Clear Last Reads", "Feedback", "Push Notification", "Share App"), texts(rows));

        // tap walks up from the text to its list row and performs an item click, as a user tap on
        // a row does.
        tap(rows, "About Us");
        assertEquals(CustomMenuActivity.class.getName(), started(settings).getComponent().getClassName());
        tap(rows, "Feedback");
        // Feedback and Share App each start a chooser; offered pulls out the intent inside it.
        Intent mail = offered(started(settings));
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"helpdesk@publisher.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback For Pratahkal Android Application", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Application Version : 1.3"));
        tap(rows, "Share App");
        assertEquals("Pratahkal Application Link : \nhttps://play.google.com/store/apps/details?id=com.ralvotor.whitelabel.pratahkal",
                offered(started(settings)).getStringExtra(Intent.EXTRA_TEXT));

        // Marking an issue read stores exactly one document row, so clearing has something to
        // remove.
        Document.createObject("1005", "Pratahkal Daily 21 Mar 2015", "", "", "newspaper", "101", "Pratahkal Daily", "").markRead(2);
        assertEquals(1, Document.getAllDocuments().size());
        tap(rows, "Clear Last Reads");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear runs after the dialog's click, so the looper is idled before the stored
        // documents are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Document.getAllDocuments().isEmpty());
    }

    @Test
    public void pushSwitchedOffHidesTheSubscribeRowOfATitle() throws Exception {
        serve("grid");
        cacheConfig();
        SettingsActivity settings = fromGridHomeMenu();
        Switch push = (Switch) settings.findViewById(R.id.onOff);
        // Push starts switched on.
        assertTrue(push.isChecked());
        push.performClick();
        // The default given here is true, so the check fails unless false was actually written.
        assertFalse(app.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE).getBoolean("IsPushNotificationEnabled", true));
        // Opens a title the way the grid tile does. Its subscribe row must now be gone.
        TitleDescriptionActivity title = TitleDescriptionTest.open(TitleDescriptionTest.fromGridTile());
        assertEquals(View.GONE, title.findViewById(R.id.ll_subscribe).getVisibility());
    }

    /** Settings as the grid home's menu opens them, laid out. */
    private static SettingsActivity fromGridHomeMenu() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(home)).setup().get();
        // Idled so the settings list is filled before the test reads its rows.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }
}
