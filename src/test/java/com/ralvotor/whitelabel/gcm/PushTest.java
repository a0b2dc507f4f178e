/*
 * Each test sends a push with a JSON payload and checks where it leads. parse() sends a Parse
 * broadcast action, and gcm() sends the GCM ordered broadcast and then runs the intent service
 * that the receiver starts. tap(count) waits until count notifications exist, fires the content
 * intent of each notification not yet tapped, and requires exactly one launched screen. The tests
 * pass each notification_type through and check the target class and extras, plus the settings
 * switch that stops new notifications and an opened push that starts its screen with no
 * notification.
 */
package com.ralvotor.whitelabel.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.FeedActivities.MainActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.GoToTitleActivity;
import com.ralvotor.whitelabel.Home_Activity_Single_Title;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.SettingsActivity;
import com.ralvotor.whitelabel.TitleDescriptionActivity;
import com.ralvotor.whitelabel.WebViewActivity;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as Parse and GCM deliver them: a broadcast to the app's receivers, then a tap. */
public class PushTest extends AppTest {

    /**
     * Holds the notifications already fired within one test, so each tap() sends only the newest
     * one.
     */
    private final Set<Notification> tapped = new HashSet<Notification>();

    @Test
    public void aParsePushPostsANotificationThatOpensThePayloadsScreenUnlessPushIsOff() throws Exception {
        serve("main");
        cacheConfig();
        // The title is sent with spaces around it and must come out as Offer in the notification,
        // so it is trimmed.
        parse("RECEIVE", "{\"title\":\" Offer \",\"alert\":\"Subscribe now\","
                + "\"notification_type\":\"WEB_PROMOTION\",\"content\":\"https://www.examplepub.example/subscribe\"}");
        Intent web = tap(1);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.examplepub.example/subscribe", web.getStringExtra("url"));
        Notification shown = notifications().get(0);
        assertEquals("Offer", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Subscribe now", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        parse("RECEIVE", "{\"title\":\"New\",\"alert\":\"Read it\","
                + "\"notification_type\":\"TITLE_PROMOTION\",\"content\":\"102\"}");
        Intent title = tap(2);
        assertEquals(GoToTitleActivity.class.getName(), title.getComponent().getClassName());
        assertEquals("102", title.getStringExtra("title_id"));

        // post_promotion is sent in lower case and carries post_id instead of content; the story
        // screen also receives the alert text.
        parse("RECEIVE", "{\"title\":\"Breaking\",\"alert\":\"Bus routes\","
                + "\"notification_type\":\"post_promotion\",\"post_id\":\"201\"}");
        Intent post = tap(3);
        assertEquals(StoryDetailActivity.class.getName(), post.getComponent().getClassName());
        assertTrue(post.getBooleanExtra("notification", false));
        assertEquals("201", post.getStringExtra("postId"));
        assertEquals("Bus routes", post.getStringExtra("alertMessage"));

        parse("RECEIVE", "{\"title\":\"Hello\",\"alert\":\"Rain expected\","
                + "\"notification_type\":\"general\"}");
        Intent general = tap(4);
        assertEquals(MainActivity.class.getName(), general.getComponent().getClassName());
        assertEquals("Rain expected", general.getStringExtra("alert_message"));

        // the user turns push off in Settings
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.settingList);
        // Every switch found in the settings rows is clicked, turning push off.
        for (int i = 0; i < list.getChildCount(); i++) {
            Switch onOff = (Switch) list.getChildAt(i).findViewById(R.id.onOff);
            if (onOff != null) {
                onOff.performClick();
            }
        }
        // There is no wait here: broadcast handling has been drained, and the count must still be
        // four with this fifth push dropped.
        parse("RECEIVE", "{\"title\":\"Hello\",\"alert\":\"Again\"}");
        assertEquals(4, notifications().size());
    }

    @Test
    public void anOpenedParsePushStartsItsScreenAtOnce() throws Exception {
        serve("singletitle");
        cacheConfig();
        // With the OPEN action the screen starts at once, a single-title home under the
        // singletitle config, flagged isNotification, and no notification is posted.
        parse("OPEN", "{\"title\":\"New\",\"alert\":\"Read it\",\"notification_type\":\"TITLE_PROMOTION\",\"content\":\"101\"}");
        Intent started = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(Home_Activity_Single_Title.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isNotification", false));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aGcmMessagePostsANotificationThatOpensTheScreenOfItsType() throws Exception {
        serve("grid");
        cacheConfig();
        gcm("{\"title\":\"New\",\"alert\":\"Read it\",\"notification_type\":\"TITLE_PROMOTION\",\"content\":\"101\"}");
        Intent title = tap(1);
        assertEquals(TitleDescriptionActivity.class.getName(), title.getComponent().getClassName());
        assertEquals("101", title.getStringExtra("title_id"));
        // A GCM title push opens the title screen with the title's name and latest volume id,
        // though the payload carries only the title id.
        assertEquals("Pratahkal Daily Edition", title.getStringExtra("title"));
        assertEquals("1005", title.getStringExtra("vol_id"));

        gcm("{\"title\":\"Offer\",\"alert\":\"Subscribe\",\"notification_type\":\"WEB_PROMOTION\","
                + "\"content\":\"https://www.examplepub.example/subscribe\"}");
        Intent web = tap(2);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.examplepub.example/subscribe", web.getStringExtra("url"));

        // OPEN_APP with empty content opens the grid home.
        gcm("{\"title\":\"Hello\",\"alert\":\"Today's paper\",\"notification_type\":\"OPEN_APP\",\"content\":\"\"}");
        Intent open = tap(3);
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
    }

    /** Parse's broadcast of a push with its JSON payload (a moment after the last one). */
    private void parse(String action, String data) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        app.sendBroadcast(new Intent("com.parse.push.intent." + action).setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data));
        // Draining the main looper runs the app's receivers before parse() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GCM's ordered broadcast to the app's receiver, then the intent service it starts. */
    private void gcm(String data) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // The app's package is added as the category, and the null permission lets any receiver
        // get the ordered broadcast.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("com.parse.Data", data), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records a started service, so the test checks that it is
        // GcmIntentService and runs it by hand with start id 1.
        Intent service = shadowOf((Application) app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
    }

    /** Waits for the count-th notification, taps the new one and returns the screen it started. */
    private Intent tap(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notifications().size() == count;
            }
        });
        // Only notifications not yet in the tapped set are sent, so earlier ones do not launch
        // their screens again.
        for (Notification n : notifications()) {
            if (tapped.add(n)) {
                n.contentIntent.send();
            }
        }
        Intent started = shadowOf((Application) app).getNextStartedActivity();
        // A second launch would mean more than one notification fired or one content intent
        // started two screens.
        assertNull(shadowOf((Application) app).getNextStartedActivity());
        return started;
    }

    /**
     * Lists every notification posted so far, in the order tap() and the tests read them.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
