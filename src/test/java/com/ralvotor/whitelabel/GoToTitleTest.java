/*
 * Opens GoToTitleActivity the way a title push would and checks where it forwards. A known title
 * goes to its description screen. A title the server doesn't return goes to the single-title home.
 * The activity finishes itself in both cases. nextStartedBy and started read the intent a screen
 * started.
 */
package com.ralvotor.whitelabel;

import android.content.Intent;
import android.widget.TextView;

import com.ralvotor.whitelabel.desgin.grid.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.ralvotor.whitelabel.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoToTitleTest extends AppTest {

    @Test
    public void aTitlePushOpensTheTitleWhoseBackLeadsToTheEpaperHome() throws Exception {
        serve("grid");
        cacheConfig();
        GoToTitleActivity go = fromPush("103");
        Intent title = nextStartedBy(go);
        assertEquals(TitleDescriptionActivity.class.getName(), title.getComponent().getClassName());
        // The new-task bit is masked out so that other flags on the intent don't affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, title.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("Pratahkal Sunday", title.getStringExtra("title"));
        assertEquals("1022", title.getStringExtra("vol_id"));
        assertTrue(go.isFinishing());

        // The description screen is built through TitleDescriptionTest's helper. Back from it
        // starts the grid design's HomeActivity.
        TitleDescriptionActivity shown = TitleDescriptionTest.open(title);
        assertEquals("Mar 15, 2015", ((TextView) shown.findViewById(R.id.tv_latest_title_date)).getText().toString());
        shown.onBackPressed();
        assertEquals(HomeActivity.class.getName(), started(shown).getComponent().getClassName());
    }

    @Test
    public void aPushForATitleTheServerDoesNotKnowOpensTheEpaperHome() throws Exception {
        // The "singletitle" data set is served here, and title 999 is not in it.
        serve("singletitle");
        cacheConfig();
        GoToTitleActivity go = fromPush("999");
        assertEquals(Home_Activity_Single_Title.class.getName(), nextStartedBy(go).getComponent().getClassName());
        assertTrue(go.isFinishing());
    }

    /** The screen as the push receiver's notification opens it for a title. */
    private GoToTitleActivity fromPush(String titleId) {
        Intent intent = new Intent(app, GoToTitleActivity.class).putExtra("title_id", titleId)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(GoToTitleActivity.class, intent).setup().get();
    }
}
