/*
 * Drives the clipbook popup and the create-clipbook screen against the stub while signed out,
 * offline and signed in. Signing in means setting the screen's userToken to SESSION before
 * setup(), which is why signedIn builds the controller first. The signed-in test walks the whole
 * flow. It toggles one clip in two clipbooks, opens the create screen from the popup, creates a
 * third clipbook, and returns to a popup that lists it. The helpers read rows of R.id.ll_clipbooks
 * by index, so the order in which the stub returns clipbooks matters.
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClipbooksTest extends AppTest {

    /** The stub's session key of the user who owns the clipbooks (stubs/data/epaper.json). */
    private static final String SESSION = "demo-session-key";

    @Test
    public void withoutASignInBothScreensAskForALogin() throws Exception {
        serve("grid");
        cacheConfig();
        // One intent serves both screens; setClass retargets it each time while the clip_id extra
        // stays.
        Intent forClip = new Intent().putExtra("clip_id", "5004");
        // With no user token, each screen finishes during setup and toasts the login prompt.
        assertTrue(Robolectric.buildActivity(ClipbookListPopupActivity.class, forClip.setClass(app, ClipbookListPopupActivity.class))
                .setup().get().isFinishing());
        assertEquals("Please login", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion reads the create screen's toast and not the popup's one.
        ShadowToast.reset();
        assertTrue(Robolectric.buildActivity(CreateClipbookActivity.class, forClip.setClass(app, CreateClipbookActivity.class))
                .setup().get().isFinishing());
        assertEquals("Please login", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineThePopupStopsLoadingAndSaysItCannotLoadTheClipbooks() throws Exception {
        serve("grid");
        cacheConfig();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ClipbookListPopupActivity popup = signedIn(ClipbookListPopupActivity.class,
                new Intent(app, ClipbookListPopupActivity.class).putExtra("clip_id", "5004"));
        // The full-screen progress bar is hidden once the popup gives up loading.
        assertEquals(View.GONE, popup.findViewById(R.id.pbProgressFull).getVisibility());
        assertEquals("Unable to load clipbooks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedInUserAddsAndRemovesTheClipAndCreatesAClipbook() throws Exception {
        serve("grid");
        cacheConfig();
        // as the clip gallery's "add to clipbook" button opens it
        ClipbookListPopupActivity popup = signedIn(ClipbookListPopupActivity.class,
                new Intent(app, ClipbookListPopupActivity.class).putExtra("clip_id", "5004"));
        LinearLayout rows = (LinearLayout) popup.findViewById(R.id.ll_clipbooks);
        // The rows come from a network response, so the test waits for both before reading them.
        waitFor(rows(rows, 2));
        // Row 0 is a clipbook that already holds the clip (its button reads Remove), and row 1 one
        // that does not (Add).
        Button favourites = button(rows, 0), sports = button(rows, 1);
        assertEquals("Favourites", name(rows, 0));
        assertEquals("Remove", favourites.getText().toString());
        assertEquals("Add", sports.getText().toString());

        sports.performClick();
        // The label changes at once on click, before the stub answers; waiting for "Remove" then
        // confirms the round trip.
        assertEquals("Adding...", sports.getText().toString());
        waitFor(label(sports, "Remove"));
        favourites.performClick();
        waitFor(label(favourites, "Add"));

        // Opening create from the popup finishes the popup and queues the create screen's intent,
        // which is then started signed in.
        popup.findViewById(R.id.btn_create_clipbbok).performClick();
        assertTrue(popup.isFinishing());
        CreateClipbookActivity create = signedIn(CreateClipbookActivity.class, shadowOf(popup).getNextStartedActivity());
        create.findViewById(R.id.btn_create_clipbook).performClick();
        assertEquals("Please enter clipbook name", ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.et_clipbook_name)).setText("Travel यात्रा");
        // The second click sends a name mixing two scripts, which the reopened popup must list
        // unchanged.
        create.findViewById(R.id.btn_create_clipbook).performClick();
        // A final copy, because the anonymous Callable can only capture final locals at this Java
        // level.
        final CreateClipbookActivity creating = create;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return creating.isFinishing();
            }
        });
        assertEquals("Clipbook created", ShadowToast.getTextOfLatestToast());

        // The finished create screen has queued a new popup; it is started signed in again so it
        // reloads from the stub.
        ClipbookListPopupActivity again = signedIn(ClipbookListPopupActivity.class, shadowOf(create).getNextStartedActivity());
        rows = (LinearLayout) again.findViewById(R.id.ll_clipbooks);
        waitFor(rows(rows, 3));
        // The toggles persist on the stub: row 0 now reads Add, row 1 Remove, and the new clipbook
        // is appended as row 2.
        assertEquals("Add", button(rows, 0).getText().toString());
        assertEquals("Remove", button(rows, 1).getText().toString());
        assertEquals("Travel यात्रा", name(rows, 2));
    }

    /** Starts the screen with the test's input, the signed-in user's token. */
    private static <T extends MyActivity> T signedIn(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // The token is set on the bare activity before setup(), because the signed-out test shows
        // the screens decide during setup whether to finish.
        controller.get().userToken = SESSION;
        return controller.setup().get();
    }

    private static Button button(LinearLayout rows, int i) {
        // Each row is an inflated item whose button and name are found by id; an index past the
        // row count gives null from getChildAt and fails here.
        return (Button) rows.getChildAt(i).findViewById(R.id.btn_addToClipbook);
    }

    private static String name(LinearLayout rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_clipbook_name)).getText().toString();
    }

    /**
     * An exact count, so a list that is still filling does not pass early.
     */
    private static Callable<Boolean> rows(final LinearLayout rows, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == n;
            }
        };
    }

    private static Callable<Boolean> label(final Button button, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return button.getText().toString().equals(text);
            }
        };
    }
}
