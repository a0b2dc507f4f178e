/*
 * Loads a page in an in-app WebView. The page is either the url extra or, when the header extra is
 * "comments", a comments-service rating page built from the passed NewsStory and the configured
 * API key. With no URL the activity finishes at once. Links keep loading inside the same view, and
 * a progress bar shows from each page start to its finish. Back leaves through a home screen
 * chosen from AppConfiguration when this activity is the root of its task.
 */
package com.ralvotor.whitelabel;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralvotor.whitelabel.FeedActivities.MainActivity;
import com.ralvotor.whitelabel.FeedActivities.Theme3HomeActivity;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;
import entity.NewsStory;

public class WebViewActivity extends ActionBarActivity {
    private static final String TAG = "WebViewActivity";
    private WebViewActivity _instance;
    private WebView web_view;
    private String url;
    ProgressBar progressBar;
    NewsStory story;

    public WebViewActivity() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLLog.d( "WebViewActivity : onCreate : start");
        super.onCreate(savedInstanceState);
        if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light"))
            setTheme(R.style.AppThemeDark);
        else
            setTheme(R.style.AppThemeLight);

        setContentView(R.layout.webview);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.setToolbarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        _instance = this;
        url = getIntent().getExtras().getString("url");

        // getString with a "" default lets intents without a header extra skip this branch instead
        // of throwing.
        if(getIntent().getExtras().getString("header", "").equalsIgnoreCase("comments")){
            getSupportActionBar().setTitle("Comments");
            // The story extra must be present here; its shareUrl, guid and title fill the query.
            story = (NewsStory)getIntent().getExtras().get("story");
            try {

                String pageviews = "/Comments";
                AnalyticsHelper.trackPageView(pageviews, this);

            } catch (Exception e) {
            }
            // Each value is passed through Uri.encode, so spaces, "&" or "=" in a title can't
            // split the query string. This URL replaces any url extra that was passed.
            url = "http://vuukle.com/rating.aspx?uri="+Uri.encode(story.shareUrl)+"&id="+Uri.encode(AppConfiguration.getInstance(this).commentsAPIKey)+"&bizUniqueId="+Uri.encode(story.guid)+"&d=0&h="+Uri.encode(story.title);
        }

        // Covers both a missing url extra and an empty one. The return stops the rest of onCreate
        // from touching views that were never looked up.
        if(url ==null || url.isEmpty()){
            _instance.finish();
            return;
        }

        try {

            String pageviews = "/WebView";
            AnalyticsHelper.trackPageView(pageviews, _instance);

        } catch (Exception e) {
            e.printStackTrace();
        }

        initialize();
        web_view.setWebViewClient(new WebViewClient () {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each clicked link loads in this same view. Returning true tells the WebView the
                // load was handled here, so no external browser is opened.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Together with onPageStarted, this shows the spinner only while a page is
                // loading.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.loadUrl(url);
    }



    private void initialize(){
        web_view = (WebView)findViewById(R.id.web_view);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WLLog.d( "WebViewActivity : onConfigurationChanged");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);

        return true;
    }
    @Override
    public void onBackPressed() {
        // The superclass call already finishes this activity; the branches below only decide
        // whether a home screen is started in its place.
        super.onBackPressed(); // Always call the superclass method first
        // Runs only when this is the task's root activity, since backing out would otherwise leave
        // the task empty.
        if (isTaskRoot()) {
            if(AppConfiguration.getInstance(this).feedsEnabled){
                // These five card themes, and any theme not listed, go to MainActivity. Only
                // "EditableWithoutFeatured" and "EditableWithFeatured" go to Theme3HomeActivity.
                // Feeds take priority over the e-paper flag.
                if(AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("FeaturedCardListTheme") || AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithBottomButtonShare") ||AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithDropDownShare") ||AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithTitleOnImage") ||AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("CardWithImageThenTitle") ){
                    Intent Feeds = new Intent(this, MainActivity.class);
                    startActivity(Feeds);
                    finish();
                }
                else
                    if (AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("EditableWithoutFeatured")||AppConfiguration.getInstance(this).homeScreenTheme.equalsIgnoreCase("EditableWithFeatured") ){
                        Intent Feeds = new Intent(this, Theme3HomeActivity.class);
                        startActivity(Feeds);
                        finish();
                    }else {
                        Intent Feeds = new Intent(this, MainActivity.class);
                        startActivity(Feeds);
                        finish();
                    }
            }  else if(AppConfiguration.getInstance(this).ePaperEnabled){
                // Refreshes the debug-log flag from the build's debuggable state before the
                // e-paper home starts.
                WLLog.AppDebugFlag = Helper.isDebuggable(this);
                Intent ePaper;
                // "singletitle" opens Home_Activity_Single_Title; every other e-paper theme opens
                // the grid HomeActivity.
                if(AppConfiguration.getInstance(this).ePaperTheme.equalsIgnoreCase("singletitle")){
                    ePaper = new Intent(this, Home_Activity_Single_Title.class);
                }
                else
                    ePaper = new Intent(this, HomeActivity.class);

                startActivity(ePaper);
                finish();
            }
        }
        // Runs on every path, including when neither feeds nor e-paper is enabled and no home
        // screen is started.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean wasSuccessful;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                wasSuccessful = true;
                break;
            default:
                wasSuccessful = super.onOptionsItemSelected(item);
                break;
        }

        return wasSuccessful;
    }


}
