/*
 * Tests for the all-issues screen, opened through the single-title home's All Issues button. The
 * first page shows four issues, and a pull up asks for page 2 and grows the grid to five. Picking
 * a month in the date dialog starts again at page 1 with the year and month in the path. A month
 * with no issues hides the grid and shows the note.
 */
package com.ralvotor.whitelabel;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvotor.whitelabel.core.Volume;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.ralvotor.whitelabel.Screens.pull;
import static com.ralvotor.whitelabel.Screens.started;
import static com.ralvotor.whitelabel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VolumeListTest extends AppTest {

    @Test
    public void allIssuesPageOnPullUpAndFilterByTheMonthPicked() throws Exception {
        serve("singletitle");
        cacheConfig();
        VolumeListActivity list = openFromSingleTitleHome();
        assertEquals("All Issues : Pratahkal Daily", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        PullToRefreshGridView refresh = (PullToRefreshGridView) list.findViewById(R.id.pull_to_refresh_gridview);
        GridView grid = refresh.getRefreshableView();
        // The first page holds four issues.
        waitForIssues(grid, 4);

        // A pull of -400 is the pull up that loads more. The grid then holds five issues, so page
        // 2 is added to page 1 rather than replacing it.
        pull(refresh, -400);
        waitForIssues(grid, 5);
        assertTrue(StubServer.requests().contains("GET content.example /v1/content/titlevolumes/title_id/101/page/2"));

        View pick = list.findViewById(R.id.btnPickADate);
        pick.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 1 is February, as the label "February 2015" and
        // "mm/02" in the request show; the day is not part of the request.
        picker.updateDate(2015, 1, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("February 2015", texts(pick).get(0));
        // The filtered list restarts at page 1 and holds two issues.
        waitForIssues(grid, 2);
        assertTrue(StubServer.requests().contains(
                "GET content.example /v1/content/titlevolumes/title_id/101/page/1/yyyy/2015/mm/02"));

        // The second tile of the February list is issue 1001, passed on as "productObj".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("1001", ((Volume) started(list).getSerializableExtra("productObj")).getVolId());
    }

    @Test
    public void aMonthWithoutIssuesShowsTheNoIssuesNote() throws Exception {
        serve("singletitle");
        cacheConfig();
        VolumeListActivity list = openFromSingleTitleHome();
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.pull_to_refresh_gridview)).getRefreshableView();
        waitForIssues(grid, 4);
        list.findViewById(R.id.btnPickADate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January 2015, for which no issues come back.
        picker.updateDate(2015, 0, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View note = list.findViewById(R.id.notext);
        // Polls, because the note appears only once the month's empty result has arrived.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return note.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, grid.getVisibility());
    }

    /** The all-issues screen as the single-title home's "All Issues" button opens it. */
    private static VolumeListActivity openFromSingleTitleHome() throws Exception {
        Home_Activity_Single_Title home = SingleTitleHomeTest.open();
        home.findViewById(R.id.btn_loadmore).performClick();
        // The intent the All Issues button started is used to build the list screen.
        return Robolectric.buildActivity(VolumeListActivity.class, started(home)).setup().get();
    }

    /**
     * Waits until the adapter count, the grid's visibility and its laid-out child count all match.
     * A grid still showing an earlier page or month, or not yet laid out, does not pass.
     */
    private static void waitForIssues(final GridView grid, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == count
                        && grid.getVisibility() == View.VISIBLE && grid.getChildCount() == count;
            }
        });
    }
}
