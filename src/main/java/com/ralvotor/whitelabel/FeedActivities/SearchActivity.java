/*
 * Runs a search screen in which typing in the action-bar search field fetches keyword suggestions
 * and submitting a query fetches matching posts into a list. Each text change goes to
 * getAndSetSearchSuggestionTitles, which refills searchedTitles and toggles the suggestion
 * overlay. Each submit goes to getAndSetSearchResult, which rebuilds gridArray and a fresh list
 * adapter. Tapping a result hands gridArray and the tapped position to the story detail screen.
 * The searchingQuery flag links a picked suggestion to the text-change handler, so that the pick
 * submits a search without fetching suggestions again.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;

import entity.AppConfiguration;
import entity.Category;
import entity.NewsStory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends ActionBarActivity {
    RecyclerView itemsRecycleView;
    AQuery aqu,aQuerySuggestion;
    // The suggestions asked for last; an answer for any other query is dropped.
    String suggestionUrl;
    RecyclerViewCategoryNewsAdapter adapter;
    TextView noArticleFound;

    ProgressBar progressBar;
    Context mContext;
    ListView searchSuggestionListView;
    SearchView searchView;
    MenuItem searchMenuItem;
    CardView searchCard;
    RelativeLayout rl_searchSuggestion;
    RelativeLayout rl_content;
    SearchNewsSuggestionAdaptor searchSuggestionAdaptor;
    /**
     * Holds the posts from the latest search; the list adapter and the detail screen both read
     * this same list.
     */
    ArrayList<NewsStory> gridArray = new ArrayList<>();
    /**
     * Backing list of the suggestion adapter; it is cleared and refilled in place so that the
     * adapter keeps seeing the same list object.
     */
    private ArrayList<String> searchedTitles = new ArrayList<>();
    /**
     * Fixed prefixes; the website key and the encoded keyword are appended to them in getSearchUrl
     * and getSearchSuggestUrl.
     */
    private final String SEARCH_URL_FIRST_PART = "http://api.publisher.example/v1/post/searchpostsbywebsite/website_key/";
    private final String SEARCH_SUGGEST_URL_FIRST_PART = "http://api.publisher.example/v1/post/suggestkeywordbywebsite/website_key/";
    /**
     * Set just before a picked suggestion is written into the search field, and cleared by the
     * text-change or submit handler that the write triggers.
     */
    boolean searchingQuery = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView for it to affect the inflated views; a
        // "light" icon theme selects the dark app theme.
        if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")){
            setTheme(R.style.AppThemeDark);

        }
        else{{
            setTheme(R.style.AppThemeLight);


        }
        }
        setContentView(R.layout.activity_search);
        // Slide-in animation, matched by the slide-out set in onBackPressed.
        overridePendingTransition(R.anim.side_navigation_in_from_right, R.anim.side_navigation_fade_out);


        Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        getSupportActionBar().setTitle("Searched Results");

        mContext = this;
        aqu=new AQuery(mContext);
        aQuerySuggestion=new AQuery(mContext);
        searchCard = (CardView) findViewById(R.id.searchCard);
        searchSuggestionListView = (ListView) findViewById(R.id.searchSuggestion);

        rl_searchSuggestion = (RelativeLayout) findViewById(R.id.rl_searchSuggetion);
        // Tapping the dimmed suggestion area dismisses it and collapses the search field.
        rl_searchSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_searchSuggestion.setVisibility(View.GONE);
                searchView.onActionViewCollapsed();
            }
        });
       noArticleFound= (TextView) findViewById(R.id.noArticleFound);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        if (AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")){
        }

        try {
            String pageviews = "/SearchScreen";
            // Any failure of page-view tracking is swallowed so that it cannot stop the screen
            // from opening.
            AnalyticsHelper.trackPageView(pageviews,this);
        } catch (Exception e) {
        }
        itemsRecycleView = (RecyclerView)findViewById(R.id.itemsRecyclerView);
        itemsRecycleView.setLayoutManager(new LinearLayoutManager(this));
        noArticleFound.setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Position indexes gridArray directly, so tapping the third card gives position 2,
     * gridArray.get(2), and the extra "2" as a string.
     */
    public void openDetailPage(int position){
        NewsStory st = gridArray.get(position);
        System.out.println(st.title);

        Intent intent = new Intent(getBaseContext(),StoryDetailActivity.class);
        // The whole result list goes to the detail screen through a static field; only the
        // position travels in the intent.
        StoryDetailActivity.stories = gridArray;
        intent.putExtra("position", String.valueOf(position));
        startActivity(intent);
    }


    private String getSearchUrl(String searchingString) {
        // Example: with website key "abc" and query "rain", the URL ends in
        // ".../website_key/abc/keyword/rain". The query is URL-encoded before it is appended.
        return SEARCH_URL_FIRST_PART + AppConfiguration.getInstance().websiteKey + "/keyword/" + Uri.encode(searchingString);
    }

    /**
     * Same shape as the search URL but with the suggestion endpoint; key "abc" and query "rain"
     * give ".../suggestkeywordbywebsite/website_key/abc/keyword/rain".
     */
    private String getSearchSuggestUrl(String searchingString) {
        return SEARCH_SUGGEST_URL_FIRST_PART + AppConfiguration.getInstance().websiteKey + "/keyword/" + Uri.encode(searchingString);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Associate searchable configuration with the SearchView
        MenuItem tempMenuItrem=menu.findItem(R.id.search);
        searchMenuItem=tempMenuItrem;
        final SearchView searchView;
        searchView = (SearchView) MenuItemCompat.getActionView(tempMenuItrem);
        this.searchView=searchView;
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);

        // Gaining focus shows the overlay container but keeps the list and card hidden until a
        // suggestion response fills them; losing focus hides the whole overlay.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    rl_searchSuggestion.setVisibility(View.GONE);
                }
                else {
                    rl_searchSuggestion.setVisibility(View.VISIBLE);
                    searchSuggestionListView.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                }
            }
        });
        // The adapter wraps searchedTitles itself, so the suggestion callback only has to refill
        // that list and call notifyDataSetChanged.
        searchSuggestionAdaptor = new SearchNewsSuggestionAdaptor(this, R.layout.search_result, searchedTitles);
        searchSuggestionListView.setAdapter(searchSuggestionAdaptor);
        searchSuggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The picked row's tag is taken as the suggestion text.
                String title=(String) v.getTag();

                // Must be set before setQuery, because setQuery passes the new text through
                // onQueryTextChange before submitting, and that handler checks this flag.
                searchingQuery = true;
                searchView.setQuery(title, true);


            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                rl_searchSuggestion.setVisibility(View.GONE);
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getAndSetSearchResult(query);
                rl_searchSuggestion.setVisibility(View.GONE);
                searchingQuery = false;
                searchCard.setVisibility(View.GONE);
                // Returning false leaves the SearchView's default submit handling in place after
                // the results request has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A query set from a picked suggestion fetches no new suggestions
                if(searchingQuery) searchingQuery = false;
                else if(newText.equalsIgnoreCase("")){
                    rl_searchSuggestion.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                }
                else {
                    getAndSetSearchSuggestionTitles(newText);
                }
                return false;
            }
        });
        // Expands the search field as soon as the menu is built, so the user can type straight
        // away.
        searchView.setIconified(false);
        return true;
    }

    private void getAndSetSearchSuggestionTitles(String query) {
        // Drops any suggestion request still pending on this AQuery before a new one starts, and
        // the URL check in the callback discards stale answers that still arrive.
        aQuerySuggestion.ajaxCancel();
        // suggestions are cached for 15 minutes
        long expire = 15 * 60 * 1000L;
        suggestionUrl = getSearchSuggestUrl(query);
                aQuerySuggestion.ajax(suggestionUrl, JSONObject.class, expire, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        // For example, typing "ra" then "rai" leaves suggestionUrl ending in
                        // "rai", so a late answer for "ra" returns here without touching the list.
                        if (!url.equals(suggestionUrl))
                            return;
                        // Expects {"data":[{"post_title":...},...]}; a null body, a missing key or
                        // a wrong type goes to the catch and hides the overlay.
                        try {
                            JSONArray data = json.getJSONArray("data");
                            searchedTitles.clear();
                            for (int i = 0; i < data.length(); i++){
                                searchedTitles.add(data.getJSONObject(i).getString("post_title"));
                            }
                            rl_searchSuggestion.setVisibility(View.VISIBLE);
                            searchSuggestionListView.setVisibility(View.VISIBLE);
                            searchCard.setVisibility(View.VISIBLE);
                            if (searchedTitles != null) {
                                // Zero titles hides the container and card even though the list
                                // itself was just made visible.
                                if(searchedTitles.size() == 0) {
                                    rl_searchSuggestion.setVisibility(View.GONE);
                                    searchCard.setVisibility(View.GONE);
                                }
                                if (searchSuggestionAdaptor != null) {
                                        searchSuggestionAdaptor.notifyDataSetChanged();
                                }
                            }
                        }
                        catch (Exception e){
                            rl_searchSuggestion.setVisibility(View.GONE);
                            searchCard.setVisibility(View.GONE);
                        }

                    }
                    @Override
                    public void failure(int code, String message) {
                        // Keeps AQuery's default failure handling, then hides the overlay.
                        super.failure(code, message);
                        rl_searchSuggestion.setVisibility(View.GONE);
                        searchCard.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Empties the previous results and shows the progress bar before the request, so the old list
     * never appears under a new query.
     */
    private void getAndSetSearchResult(String query){
        // Cancels a search still in flight, so an older query's results cannot replace the newer
        // ones.
        aqu.ajaxCancel();
        if(gridArray.size() > 0){
            gridArray.clear();
            adapter.notifyDataSetChanged();
        }
        rl_content.setVisibility(View.VISIBLE);
        noArticleFound.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        aqu.ajax(getSearchUrl(query), JSONObject.class, -1L, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    // Expects {"data":{"posts":[...]}}, unlike the flat "data" array returned by
                    // the suggestion endpoint.
                    JSONObject dataObject = json.getJSONObject("data");
                    JSONArray posts = dataObject.getJSONArray("posts");
                    // An empty "posts" array shows the no-article message in place of the list.
                    if(posts.length() == 0){
                        noArticleFound.setVisibility(View.VISIBLE);
                        rl_content.setVisibility(View.GONE);
                    }
                    else {
                        noArticleFound.setVisibility(View.GONE);
                        gridArray.clear();
                        for (int i = 0; i < posts.length(); i++) {
                            JSONObject newsObj = posts.getJSONObject(i);
                            NewsStory nStory = new NewsStory(SearchActivity.this, newsObj);
                            gridArray.add(nStory);
                        }
                        // A Category with type "news" is built only so that it can be passed to
                        // the list adapter.
                        Category category = new Category();
                        category.type = "news";
                        // A new adapter is made for each search, and its click listener passes the
                        // tapped index on to openDetailPage.
                        adapter = new RecyclerViewCategoryNewsAdapter(gridArray, SearchActivity.this, category);
                        rl_content.setVisibility(View.VISIBLE);
                        adapter.SetOnItemClickListener(new RecyclerViewCategoryNewsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                openDetailPage(position);
                            }
                        });
                        itemsRecycleView.setAdapter(adapter);
                    }
                }
                catch (Exception e) {
                    noArticleFound.setVisibility(View.VISIBLE);
                    rl_content.setVisibility(View.GONE);
                }

            }
            @Override
            public void failure(int code, String message) {
                // Keeps AQuery's default failure handling, then hides the spinner and shows the
                // no-article message.
                super.failure(code, message);
                progressBar.setVisibility(View.INVISIBLE);
                noArticleFound.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = true;
        switch (item.getItemId()) {

            // The toolbar's up arrow acts like the back key, so it also plays the exit animation.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result=super.onOptionsItemSelected(item);
        }
        return result;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so that it replaces the default closing animation of this
        // activity.
        overridePendingTransition(R.anim.side_navigation_fade_in, R.anim.side_navigation_out_to_right);
    }
}
