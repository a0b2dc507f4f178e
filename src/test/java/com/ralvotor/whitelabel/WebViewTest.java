/*
 * Tests the web-view screen. An intent with a "url" extra and FLAG_ACTIVITY_NEW_TASK loads that
 * page with JavaScript on, and back then starts MainActivity and finishes. An intent carrying a
 * NewsStory and the header "comments" shows a "Comments" toolbar and loads a comment page built
 * from the story.
 */
package com.ralvotor.whitelabel;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.ralvotor.whitelabel.FeedActivities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import entity.NewsStory;

import static com.ralvotor.whitelabel.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends AppTest {

    @Test
    public void aLinkFromAPushOpensItsPageAndBackLeadsHome() throws Exception {
        serve("main");
        cacheConfig();
        // Only the URL and the new-task flag are set; with them, back starts the main feed screen
        // rather than just closing.
        Intent push = new Intent(app, WebViewActivity.class).putExtra("url", "https://www.examplepub.example/subscribe")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, push).setup().get();
        WebView page = (WebView) web.findViewById(R.id.web_view);
        assertEquals("https://www.examplepub.example/subscribe", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        web.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(web).getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void theStoryPagersCommentsOpenTheCommentPageOfTheStory() throws Exception {
        serve("main");
        cacheConfig();
        // The post's "data" object, fetched through get(), is wrapped in a NewsStory for the
        // intent.
        JSONObject post = new JSONObject(get("https://api.newsplatform.example/v1/post/getpostbyid/post_id/201/website_key/"
                + "pratahkal-web")).getJSONObject("data");
        Intent comments = new Intent(app, WebViewActivity.class).putExtra("story", new NewsStory(app, post))
                .putExtra("header", "comments");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, comments).setup().get();
        assertEquals("Comments", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The story's page URL is percent-encoded as the uri parameter. Only the start and end of
        // the URL are compared; the part in between is not checked.
        assertTrue(url, url.startsWith("http://vuukle.com/rating.aspx?uri=https%3A%2F%2Fwww.examplepub.example%2Fstory%2F201&id="));
        // The end carries a unique id with post 201 and the headline, with spaces encoded as %20.
        assertTrue(url, url.endsWith("&bizUniqueId=pratahkal-201&d=0&h=City%20council%20approves%20new%20bus%20routes"));
    }
}
