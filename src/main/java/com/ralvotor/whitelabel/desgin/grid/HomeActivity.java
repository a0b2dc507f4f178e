/*
 * Home screen that fetches a collection's section metadata over HTTP, shows each section as a
 * tabbed page, and offers title search across sections and their subsections. onCreate applies the
 * theme, binds the views, logs a page view and starts the promotion and content loads. The async
 * content callback fills the sections field and then calls setSearchMenuItem and setPager. The
 * pager adapter, the search code and the search-item visibility all read that field. The menu and
 * the content callback can finish in either order, so the code that touches searchMenuItem checks
 * it for null.
 */
package com.ralvotor.whitelabel.desgin.grid;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.astuetz.PagerSlidingTabStrip;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.LastReadActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.SettingsActivity;
import com.ralvotor.whitelabel.TitleDescriptionActivity;
import com.ralvotor.whitelabel.core.MarketingPromotion;
import com.ralvotor.whitelabel.core.Section;
import com.ralvotor.whitelabel.core.SectionsSubsectionsLoader;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import entity.AppConfiguration;

import java.util.ArrayList;

public class HomeActivity extends ActionBarActivity {
	private HomeActivity _instance;
	private LinearLayout content;
	private ArrayList<Section> sections;
	private int col, small_width, currentColor;

	private DisplayMetrics metrics;

	private ImageButton btn_newsfeed, btn_share;

	private ProgressBar progress_bar;
	private RelativeLayout RL_progress_bar;
	private TextView tv_head;
	private ImageView no_file;
	private String url;
	private ScrollView scroll_content;
	private MyPagerAdapter adapter;

	private SystemBarTintManager mTintManager;
	ViewPager pager;
	PagerSlidingTabStrip tabs;
	RelativeLayout rl_no_file;
	private ArrayList<Volume> searchedTitles = new ArrayList<Volume>();
	SearchView searchView;
	MenuItem searchMenuItem;
	ListView searchResultListView;
	RelativeLayout rl_searchResult;
	SearchSuggestionAdaptor searchSuggestionAdaptor;
	private String TAG = "HomeActivity";
	private Drawable oldBackground = null;
	CardView searchCard;
	ImageView toolbarIcon;

	Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so the inflated layout uses it; a "light"
		// iconsTheme selects the dark app style, and the menu later uses white icons in that case.
		if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")){
			setTheme(R.style.AppThemeDark);
		}else{
			setTheme(R.style.AppThemeLight);	
		}
			
		 setContentView(R.layout.home_grid);
		 mToolbar = (Toolbar) findViewById(R.id.toolbar);

		
		 setSupportActionBar(mToolbar);
		toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
		searchCard = (CardView) findViewById(R.id.searchCard);
		rl_no_file = (RelativeLayout) findViewById(R.id.RL_no_file);
		pager = (ViewPager) findViewById(R.id.pager);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		searchResultListView = (ListView) findViewById(R.id.searchResult);
		rl_searchResult = (RelativeLayout) findViewById(R.id.rl_searchResult);
		// Tapping the area around the search results hides it and collapses the search view.
		rl_searchResult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_searchResult.setVisibility(View.GONE);
				searchView.onActionViewCollapsed();

			}
		});
		// The tab strip takes the configured bgcolor, and setPager tints the status bar with the
		// same value.
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setBackgroundColor(Color.parseColor(AppConfiguration
				.getInstance(this).bgcolor));
		tabs.setHorizontalScrollBarEnabled(false);
		toolbarIcon.setImageResource(R.drawable.splash_text);
		getSupportActionBar().setTitle("");

		Helper.setToolbarColor(this);

		// _instance must be set here because inizialize, loadMarketingPromotions and loadContent
		// use it as their Context.
		_instance = this;

		WLLog.i(TAG, "onCreate url" + url);

		inizialize();
		// Analytics errors are caught so they cannot stop the promotion and content loading that
		// follow.
		try {
			String pageviews = "/Home";

			// Send a screen view when the Activity is displayed to the user.
			AnalyticsHelper.trackPageView(pageviews, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadMarketingPromotions();
		loadContent();

	}

	/**
	 * Runs only from the content callback once sections is non-empty, so the adapter never sees a
	 * null list.
	 */
	private void setPager() {

		try {
			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			adapter = new MyPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(adapter);

			mTintManager.setTintColor(Color.parseColor(AppConfiguration
					.getInstance(this).bgcolor));
			// The strip is shown only for two or more sections; with one section it keeps the
			// visibility the layout gives it.
			if (sections.size() > 1) {
				tabs.setVisibility(View.VISIBLE);

			}

			// The strip reads page titles from the pager's adapter, so the adapter must be set
			// before this call.
			tabs.setViewPager(pager);

			// 4 dp converted to pixels for the current density, e.g. 8 px at density 2.0; the
			// float result is truncated by the cast.
			final int pageMargin = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
							getResources().getDisplayMetrics());
			pager.setPageMargin(pageMargin);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadContent() {

		AQuery aq = new AQuery(_instance);
		url = "https://cdn.example/v1/collection/getmeta/pub_slug/"
				+ AppConfiguration.getInstance(_instance).epapercollection
				+ "/order/order";
		// 15 * 60 * 1000 = 900000 ms, so AQuery may serve a cached response up to 15 minutes old
		// instead of refetching.
		long expire = 15 * 60 * 1000;

		progress_bar.setVisibility(View.VISIBLE);
		rl_no_file.setVisibility(View.GONE);

		// The progress bar is shown and the no-file view hidden before the request, and each
		// outcome below resets them.
		aq.ajax(url, String.class, expire, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String html, AjaxStatus status) {

				try {
					// The progress bar is hidden before parsing, so it disappears even if parsing
					// throws. Any exception in this block shows the no-file view.
					progress_bar.setVisibility(View.GONE);
					SectionsSubsectionsLoader sectionsRequest = new SectionsSubsectionsLoader(
							html);
					sections = sectionsRequest.getItemList();
					// An empty or null result shows the no-file view; setSearchMenuItem then hides
					// search, since the title count is 0.
					if (sections == null || sections.isEmpty()) {
						rl_no_file.setVisibility(View.VISIBLE);
						setSearchMenuItem();
					} else {
						setSearchMenuItem();
						setPager();
					}
				} catch (Exception e) {
					e.printStackTrace();
					progress_bar.setVisibility(View.GONE);
					rl_no_file.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void failure(int code, String message) {
				super.failure(code, message);

				progress_bar.setVisibility(View.GONE);
				rl_no_file.setVisibility(View.VISIBLE);

			}

		}

		);

	}

	/**
	 * Search is offered only when the loaded sections hold more than 12 titles in total. For
	 * example, two sections of 5 titles plus one subsection of 3 gives 13, so the item is shown.
	 * If the menu is not created yet, nothing changes here.
	 */
	private void setSearchMenuItem() {
		int count = 0;
		if (sections == null) {
			if (searchMenuItem != null) {
				searchMenuItem.setVisible(false);
			}
		} else {
			// Each section's own titles are counted, plus the titles of every subsection it has.
			for (int i = 0; i < sections.size(); i++) {
				count += sections.get(i).gettitles().size();
				if (sections.get(i).getsub_sectionlists() != null) {

					for (int j = 0; j < sections.get(i).getsub_sectionlists()
							.size(); j++) {
						count += sections.get(i).getsub_sectionlists().get(j)
								.gettitles().size();
					}
				}
			}

			if (searchMenuItem != null) {
				if (count > 12) {
					searchMenuItem.setVisible(true);
				} else {
					searchMenuItem.setVisible(false);
				}
			}
		}
	}

	/**
	 * Promotions are requested only while a network is available; otherwise it only logs.
	 */
	private void loadMarketingPromotions() {
		if (Helper.isNetworkAvailable(_instance)) {
			MarketingPromotion mp = new MarketingPromotion();
			mp.loadprmotions(getApplicationContext(), _instance);
		} else {
			WLLog.i(TAG, "Network not available for promotion");
		}
	}

	private void inizialize() {
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		RL_progress_bar = (RelativeLayout) findViewById(R.id.RL_progress_bar);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
	}

	/**
	 * Called on every resume; clearing the container first keeps ads from piling up on repeated
	 * resumes.
	 */
	private void setads() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		layout.removeAllViews();
		Helper.setAd(layout, _instance, true);

	}

	@Override
	public void onResume() {
		super.onResume();
		WLLog.d(TAG + " : onResume");
		setads();

	}

	/**
	 * Behaves exactly like the back button.
	 */
	public void NewsFeedButtonPressed(View v) {

		onBackPressed();
	}

	/**
	 * Case-insensitive substring test, so "Daily News" matches "news". An empty search string
	 * matches every title.
	 */
	public boolean isStringPresentIn(String title, String searchingString) {
		if (title.toLowerCase().contains(searchingString.toLowerCase())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Refills searchedTitles in place rather than replacing it, because the suggestion adapter was
	 * built with this list. For each section, matching subsection titles are added first, then the
	 * section's own titles. A volume listed in several places is added once per place.
	 */
	public void setSearchedTitles(String searchedString) {
		searchedTitles.clear();
		if (sections != null) {

			try {

				for (int i = 0; i < sections.size(); i++) {
					Section parentSection = sections.get(i);
					// Subsection lists may be null, so they are checked before the inner loops.
					if (parentSection.getsub_sectionlists() != null) {

						for (int j = 0; j < parentSection.getsub_sectionlists()
								.size(); j++) {
							for (int k = 0; k < parentSection
									.getsub_sectionlists().get(j).gettitles()
									.size(); k++) {
								if (isStringPresentIn(
										parentSection.getsub_sectionlists()
												.get(j).gettitles().get(k)
												.getTitleName(), searchedString)) {

									searchedTitles.add(parentSection
											.getsub_sectionlists().get(j)
											.gettitles().get(k));

								}

							}
						}

					}
					if (parentSection.gettitles() != null) {
						for (int l = 0; l < parentSection.gettitles().size(); l++) {

							if (isStringPresentIn(parentSection.gettitles()
									.get(l).getTitleName(), searchedString)) {

								searchedTitles.add(parentSection.gettitles()
										.get(l));

							}

						}

					}

				}
			} catch (Exception ex) {
				// Any exception is only logged, so searchedTitles keeps the matches collected
				// before the failure.
				ex.printStackTrace();
				System.out.println("no idea what it is : " + ex.getMessage());
			}

		}

	}

	/**
	 * Builds the menu, picks icon colours from iconsTheme and wires the search view to the
	 * suggestion list.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_epaper, menu);
		// The newsfeed action is hidden when no website key is configured.
		if(AppConfiguration.getInstance(this).websiteKey.equalsIgnoreCase("")) {
			
			menu.findItem(R.id.action_newsfeed).setVisible(false);
			
		}
		
		Drawable paperIconLight = new IconDrawable(this,
				Iconify.IconValue.fa_newspaper_o).colorRes(R.color.white)
				.actionBarSize();
		Drawable paperIconDark = new IconDrawable(this,
				Iconify.IconValue.fa_newspaper_o).colorRes(R.color.black)
				.actionBarSize();
		

		Drawable searchIconLight = new IconDrawable(this,
				Iconify.IconValue.fa_search).colorRes(R.color.white)
				.actionBarSize();
		Drawable searchIconDark = new IconDrawable(this,
				Iconify.IconValue.fa_search).colorRes(R.color.black)
				.actionBarSize();
		
		// Both colour variants are built above, and only the pair that matches iconsTheme is
		// applied.
		if (AppConfiguration.getInstance(this).iconsTheme
				.equalsIgnoreCase("light")) {
			menu.findItem(R.id.action_newsfeed).setIcon(paperIconLight);
			menu.findItem(R.id.search).setIcon(searchIconLight);
		} else {
			menu.findItem(R.id.search).setIcon(searchIconDark);

			menu.findItem(R.id.action_newsfeed).setIcon(paperIconDark);

		}

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// Kept in a field so setSearchMenuItem can show or hide search once the content arrives.
		searchMenuItem = menu.findItem(R.id.search);

		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setSubmitButtonEnabled(true);
		// Focusing the query shows the overlay but keeps the list and card hidden until text is
		// typed; losing focus hides the overlay.
		searchView
				.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean queryTextFocused) {
						if (!queryTextFocused) {
							rl_searchResult.setVisibility(View.GONE);
						} else {
							rl_searchResult.setVisibility(View.VISIBLE);
							searchResultListView.setVisibility(View.GONE);
							searchCard.setVisibility(View.GONE);
						}
					}
				});

		// Built over searchedTitles, which setSearchedTitles refills before notifyDataSetChanged
		// is called.
		searchSuggestionAdaptor = new SearchSuggestionAdaptor(this,
				R.layout.search_result, searchedTitles);
		searchResultListView.setAdapter(searchSuggestionAdaptor);
		searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The Volume is taken from the row view's tag, not from the adapter position.
				Volume volume = (Volume) view.getTag();
				loadTitle(volume);
				searchView.onActionViewCollapsed();
			}

		});

		searchView.setOnCloseListener(new SearchView.OnCloseListener() {

			@Override
			public boolean onClose() {
				rl_searchResult.setVisibility(View.GONE);
				return false;
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting opens the first current match, if there is one. Returning false lets
				// SearchView continue with its default submit handling.
				if (searchedTitles != null && !searchedTitles.isEmpty()) {
					loadTitle(searchedTitles.get(0));
					searchView.onActionViewCollapsed();
				}

				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Clearing the text hides the list and card but leaves the overlay as it is.
				if (newText.equalsIgnoreCase("")) {
					searchResultListView.setVisibility(View.GONE);
					searchCard.setVisibility(View.GONE);
				} else {
					setSearchedTitles(newText);
					rl_searchResult.setVisibility(View.VISIBLE);
					searchResultListView.setVisibility(View.VISIBLE);
					searchCard.setVisibility(View.VISIBLE);
					// With no matches the whole overlay is hidden, even though the list and card
					// were just made visible.
					if (searchedTitles != null) {
						if (searchedTitles.size() == 0) {
							rl_searchResult.setVisibility(View.GONE);
						}
						if (searchSuggestionAdaptor != null)
							searchSuggestionAdaptor.notifyDataSetChanged();
					}
				}
				return false;
			}
		});
		return true;
	}

	/**
	 * Copies the volume's title, volume and thumbnail fields into extras for
	 * TitleDescriptionActivity, and hides the search UI before launching it.
	 */
	public void loadTitle(Volume volume) {

		String title_id = volume.getTitleID();

		Intent mainIntent = new Intent(_instance, TitleDescriptionActivity.class);

		mainIntent.putExtra("title_id", title_id);
		mainIntent.putExtra("title", volume.getTitleName());

		mainIntent.putExtra("description", volume.getTitleDescription());
		mainIntent.putExtra("type", volume.getType());
		mainIntent.putExtra("category", volume.getcategory());
		mainIntent.putExtra("language", volume.getlanguage());

		mainIntent.putExtra("vol_id", volume.getVolId());
		mainIntent.putExtra("vol_name", volume.getVolName());
		mainIntent.putExtra("vol_desc", volume.getVolDesc());

		mainIntent.putExtra("thumb_image", volume.getThumbnailUrl());
		mainIntent.putExtra("date", volume.getVolPublishDate());
		mainIntent.putExtra("pageTitle", volume.getParentSectionName());
		searchResultListView.setVisibility(View.GONE);
		searchCard.setVisibility(View.GONE);
		rl_searchResult.setVisibility(View.GONE);
		_instance.startActivity(mainIntent);

	}

	/**
	 * The newsfeed action finishes this screen; last-read and settings open their own activities.
	 * Any other item goes to the superclass, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean menuSelectedStatusResult = true;

		switch (item.getItemId()) {
		case R.id.action_newsfeed:
			finish();
			break;
		case R.id.action_lastRead:

			Intent lastReadIntent = new Intent(getBaseContext(),
					LastReadActivity.class);
			startActivity(lastReadIntent);

			break;

		case R.id.action_settings:
			Intent intent = new Intent(getBaseContext(),
					SettingsActivity.class);
			startActivity(intent);

			break;

		default:
			menuSelectedStatusResult = super.onOptionsItemSelected(item);
		}

		return menuSelectedStatusResult;
	}

	/**
	 * One page per loaded section, titled with the section name.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return sections.get(position).getSection();
		}

		@Override
		public int getCount() {

			return sections.size();
		}

		@Override
		public Fragment getItem(int position) {

			// FragmentPagerAdapter keeps the fragments it creates in the fragment manager, so this
			// runs only when a page's fragment does not exist yet.
			return SuperAwesomeCardFragment
					.newInstance(sections.get(position));
		}
	}

}
