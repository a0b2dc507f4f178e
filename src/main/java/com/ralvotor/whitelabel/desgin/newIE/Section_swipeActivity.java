/*
 * Shows the sub-sections of one Section as swipeable pages under a tab indicator, starting at the
 * index tapped on the home grid. onCreate reads the Section and position extras, puts each
 * sub-section name into pageTitle, and gives the pager an adapter whose pages SectionFragment
 * builds. The grid column count derived from the screen width is written into the static
 * TitleGridView.col. On rotation it is recomputed and the adapter refreshes its pages.
 */
package com.ralvotor.whitelabel.desgin.newIE;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.core.Section;
import com.ralvotor.whitelabel.core.SectionsLoader;
import com.ralvotor.whitelabel.desgin.sectionswipe.SectionFragment;
import com.ralvotor.whitelabel.desgin.sectionswipe.TitleAdapter;
import com.ralvotor.whitelabel.desgin.sectionswipe.TitleGridView;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.viewpagerindicator.TabPageIndicator;

import entity.AppConfiguration;

import java.util.ArrayList;

public class Section_swipeActivity extends FragmentActivity {
	String TAG = "Home_ScrollActivity";
	private Section_swipeActivity _instance;
	private Section subSection_lists;
	private int position = 0;
	private String subSection_name ;
	private ImageButton btn_share;
	private TextView tv_head;
	SectionSwipeAdapter adapter;
	public TitleAdapter titleAdapter;
	private TabPageIndicator indicator;
	private ViewPager pager;
	public SectionsLoader sectionsRequest;
	public ArrayList<Section> sections;
	ArrayList<String> pageTitle = new ArrayList<String>();
	private DisplayMetrics metrics;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_scroll);
		_instance = this;
		WLLog.d(TAG + " : onCreate");
		
		Bundle extras = getIntent().getExtras();
		// The intent must carry both the Section and the position. The position must index into
		// its sub-section list, or get fails.
		subSection_lists = (Section) extras.getSerializable("subSection_lists");
		position = extras.getInt("position");
		subSection_name = subSection_lists.getsub_sectionlists().get(position).getSubSection_name();
		try {
			String pageviews = "/Secion_swipe";
			AnalyticsHelper.trackPageView(pageviews, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		inizialize();
		// Sets TitleGridView.col before any page is created. The adapter is still null here, so no
		// refresh happens.
		detectorientation();
		loadProductList();
	}

	private void inizialize() {
		pager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		btn_share = (ImageButton)findViewById(R.id.btn_share);
		tv_head = (TextView)findViewById(R.id.tv_head);
		tv_head.setText(AppConfiguration.getInstance(this).appName);
	}
	public void onClick(View v) {
		if(v==btn_share){
			Helper.share(TextHelper.shareSubject(_instance),
					TextHelper.shareBody(_instance),
					_instance);
			try {
				String category="share-publisher : ";
				String action="clicked";
				String label="Home_ScrollScreen";
				AnalyticsHelper.trackEvent(category, action, label, 0,_instance);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	private void detectorientation(){
		metrics =Helper.getScreenDisplay(_instance);
		int screen_width = metrics.widthPixels;
		int col = Helper.getcol(screen_width);
		WLLog.d(TAG + " : detectorientation col " + col);
		// A static field, so the value applies to every TitleGridView at once.
		TitleGridView.col=col;
		// Null during the call from onCreate, because the adapter is created afterwards in
		// loadProductList.
		if (adapter!=null) {
			WLLog.d(TAG + " : notifyDataSetChanged");
			adapter.notifyDataSetChanged();
		}
	}
	private void setads(){
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.linearLayout);
		layout.removeAllViews();
		Helper.setAd(layout,_instance,true);
	}
	@Override
	public void onResume(){
		WLLog.d(TAG + " : onResume");
		// Ads are reloaded each time the screen returns to the foreground.
		setads();
		super.onResume();
	}
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig); 
		WLLog.d(TAG + " : onConfigurationChanged");
		detectorientation();
		setads();
	}
	private void loadProductList() {
		indicator.setVisibility(View.GONE);
		pager.setVisibility(View.GONE);
		indicator.setVisibility(View.VISIBLE);
		pager.setVisibility(View.VISIBLE);
		int subSection_listssize = subSection_lists.getsub_sectionlists().size();
		// pageTitle is filled once, because this method runs only from onCreate. Its order matches
		// the sub-section list that getItem indexes.
		for(int i = 0 ;i < subSection_listssize; i++){
			pageTitle.add(subSection_lists.getsub_sectionlists().get(i).getSubSection_name());
		}
		adapter = new SectionSwipeAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// Opens the pager on the sub-section that was tapped.
		indicator.setCurrentItem(position);
	}
	class SectionSwipeAdapter extends FragmentPagerAdapter {

		public SectionSwipeAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override  
		public Fragment getItem(int mposition) {
			// Each page receives the full title and sub-section lists together with its own index.
			return SectionFragment.newInstance(_instance,pageTitle,subSection_lists.getsub_sectionlists(),mposition);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitle.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager drop and re-add every page on notifyDataSetChanged, so
			// page views are recreated with the new column count.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// One page per sub-section name gathered in loadProductList.
			return pageTitle.size();
		}

	}
}
