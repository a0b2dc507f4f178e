/*
 * Tests the issue screen reached from the single-title home. The test taps the third issue tile,
 * which starts VolumeDescriptionActivity for a result, and builds the screen from that intent. It
 * then checks the screen's texts in order, the shared-element transition, the reader's Document
 * and the share subject and link. Finally it reopens the screen with a non-numeric price.
 */
package com.ralvotor.whitelabel;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.widget.GridView;

import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.viewer.Document;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static com.ralvotor.whitelabel.Screens.offered;
import static com.ralvotor.whitelabel.Screens.started;
import static com.ralvotor.whitelabel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VolumeDescriptionTest extends AppTest {

    @Test
    public void anIssueTileShowsTheIssueThatOpensInTheReaderOrIsShared() throws Exception {
        serve("singletitle");
        cacheConfig();
        Home_Activity_Single_Title home = SingleTitleHomeTest.open();
        GridView issues = (GridView) home.findViewById(R.id.prevIssueGridView);
        // Idles so the issue grid has child views to click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 2 is the third tile, issue 1003 of Mar 05, 2015.
        issues.performItemClick(issues.getChildAt(2), 2, 2);
        // The tile is started for a result, and its options bundle carries the scene-transition
        // info checked below.
        ShadowActivity.IntentForResult tap = shadowOf(home).getNextStartedActivityForResult();
        VolumeDescriptionActivity issue = Robolectric.buildActivity(VolumeDescriptionActivity.class, tap.intent).setup().get();
        // texts() lists the visible texts under the content view in order: name, published date,
        // category, language, description, then the Read and Share labels.
        assertEquals(Arrays.asList("Pratahkal Daily 05 Mar 2015", "Published: Mar 05, 2015", "Category: News",
                "Language: Marathi", "Holi festival pages.", "Read", "Share"), texts(issue.findViewById(android.R.id.content)));
        // The only shared element named in the options is the product image's transition name.
        assertEquals(Collections.singletonList(ViewCompat.getTransitionName(issue.findViewById(R.id.iv_productImage))),
                ActivityOptions.fromBundle(tap.options).getSceneTransitionInfo().getSharedElementNames());

        issue.findViewById(R.id.iv_read).performClick();
        // The reader's Document keeps the issue id, the description and the short title name.
        Document document = (Document) started(issue).getSerializableExtra("document");
        assertEquals("1003", document.get_VID());
        assertEquals("Holi festival pages.", document.get_desc());
        assertEquals("Pratahkal Daily", document.get_titlename());
        issue.findViewById(R.id.btn_share).performClick();
        Intent share = offered(started(issue));
        // The subject joins the issue name, the full title name and the publisher name; the text
        // holds a link with issue id 1003.
        assertEquals("Check out Pratahkal Daily 05 Mar 2015 of Pratahkal Daily Edition by Pratahkal on epaperhub.example",
                share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.epaperhub.example//goto/v/1003"));

        // a price that is not a number opens the issue all the same
        Volume free = (Volume) tap.intent.getSerializableExtra("productObj");
        // The Volume from the tap's intent gets the price "free" and is put back as "productObj".
        // The screen still opens and shows the issue name first.
        free.setVolPrice("free");
        VolumeDescriptionActivity freeIssue = Robolectric.buildActivity(VolumeDescriptionActivity.class,
                tap.intent.putExtra("productObj", free)).setup().get();
        assertEquals("Pratahkal Daily 05 Mar 2015", texts(freeIssue.findViewById(android.R.id.content)).get(0));
    }
}
