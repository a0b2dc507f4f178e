package com.ralvotor.whitelabel.desgin.grid;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppTest;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.core.Volume;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GridHomeSearchTest extends AppTest {

    @Test
    public void typedTextListsMatchingTitlesAndARowOpensItsTitle() throws Exception {
        serve("grid");
        cacheConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
            }
        });
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.search));
        search.setQuery("city", false);

        ListView results = (ListView) home.findViewById(R.id.searchResult);
        assertTrue(results.getAdapter().getCount() > 0);
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            View row = results.getAdapter().getView(i, null, results);
            assertEquals("Pratahkal City Edition", ((TextView) row.findViewById(R.id.tv_search_result)).getText().toString());
            assertEquals("102", ((Volume) row.getTag()).getTitleID());
        }
        search.setQuery("sun", false);
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Pratahkal Sunday", ((TextView) row.findViewById(R.id.tv_search_result)).getText().toString());

        results.performItemClick(row, 0, 0);
        Intent title = shadowOf(home).getNextStartedActivity();
        assertEquals("103", title.getStringExtra("title_id"));
    }
}
