package com.ralvotor.whitelabel;

import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SingleTitleHomeTest extends AppTest {

    @Test
    public void theIssueAndClipGridsShowEveryRowInsideTheScrollingPage() throws Exception {
        serve("singletitle");
        cacheConfig();
        Home_Activity_Single_Title home = Robolectric.buildActivity(Home_Activity_Single_Title.class).setup().get();
        final GridView issues = (GridView) home.findViewById(R.id.prevIssueGridView);
        final GridView clips = (GridView) home.findViewById(R.id.recentClipGridView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return issues.getAdapter() != null && clips.getAdapter() != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (GridView grid : new GridView[] { issues, clips }) {
            assertTrue(grid.getAdapter().getCount() > grid.getNumColumns());
            assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
            assertTrue(grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight());
        }
    }
}
