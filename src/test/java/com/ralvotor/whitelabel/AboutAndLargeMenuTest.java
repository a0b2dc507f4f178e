/*
 * Checks two menu screens after serve and cacheConfig prepare a named design: the About screen
 * reached by the menu key on a design home, and the large menu started on its own. Each test
 * follows button clicks to the intents they start and checks their addresses and extras.
 */
package com.ralvotor.whitelabel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.ralvotor.whitelabel.desgin.sectionswipe.Home_ScrollActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.ralvotor.whitelabel.Screens.offered;
import static com.ralvotor.whitelabel.Screens.started;
import static com.ralvotor.whitelabel.Screens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AboutAndLargeMenuTest extends AppTest {

    @Test
    public void theMenuKeyOfADesignHomeOpensAboutWithItsLinks() throws Exception {
        serve("sectionswipe");
        cacheConfig();
        Activity home = Robolectric.buildActivity(Home_ScrollActivity.class).setup().get();
        // A full down-and-up pair, as a real key press sends.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // The About screen is built from the intent the home screen started on the key press.
        Activity about = Robolectric.buildActivity(CustomMenuActivity.class, started(home)).setup().get();
        // Every text in the content view, in order, ending with the version line.
        assertEquals(Arrays.asList("News and e-paper of Pratahkal, a made-up daily.", "Powered by Ralvotor", "Visit Website",
                "Get the App", "Version-1.3"), texts(about.findViewById(android.R.id.content)));

        about.findViewById(R.id.btn_browser).performClick();
        assertEquals(Uri.parse("https://www.examplepub.example/"), started(about).getData());
        about.findViewById(R.id.btn_app).performClick();
        assertEquals(Uri.parse("market://details?id=com.ralvotor.app"), started(about).getData());
        // Back must finish the screen.
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    @Test
    public void theLargeMenuStartedDirectlyOffersSiteAppFeedbackRatingAndAnEmptyTermsPage() throws Exception {
        serve("grid");
        cacheConfig();
        Activity menu = Robolectric.buildActivity(LargeMenuActivity.class).setup().get();
        // Only the first text of the content view is checked.
        assertEquals("Version-1.3", texts(menu.findViewById(R.id.tvcontent)).get(0));

        menu.findViewById(R.id.btn_browser).performClick();
        assertEquals(Uri.parse("https://cdn.content.example/v1/"), started(menu).getData());
        menu.findViewById(R.id.btn_feedback).performClick();
        Intent mail = offered(started(menu));
        assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The recipients and subject, double space included, are compared exactly.
        assertEquals("Feedback for Pratahkal  Android app version 1.3", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        menu.findViewById(R.id.btn_rateapp).performClick();
        assertEquals(Uri.parse("market://details?id=com.ralvotor.whitelabel.pratahkal"), started(menu).getData());
        menu.findViewById(R.id.btn_terms).performClick();
        Intent terms = started(menu);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The url extra is "", and WebViewActivity finishes at once when started with it.
        assertEquals("", terms.getStringExtra("url"));
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, terms).setup().get().isFinishing());
    }
}
