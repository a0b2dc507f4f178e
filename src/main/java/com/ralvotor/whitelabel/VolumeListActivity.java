/*
 * Shows a grid of a title's volumes, fetched page by page as JSON through AQuery and optionally
 * narrowed to a month and year picked in a date dialog. onCreate reads the title and filter
 * extras, wires the views and the picker, then requests page 1. A pull-up requests page_no + 1,
 * and picking a date reloads page 1 with the new month and year. The callback ignores answers
 * whose URL no longer matches prevIssueurl, fills prevIssuelist, and either builds the
 * IssueAdapter (page 1) or notifies it (later pages). Tapping a cell opens
 * VolumeDescriptionActivity for that Volume with a shared-element transition.
 */
package com.ralvotor.whitelabel;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.core.VolumeLoader;
import com.ralvotor.whitelabel.desgin.sectionswipe.IssueAdapter;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolumeListActivity extends ActionBarActivity {
	private String TAG = "com.ralvotor.whitelabel.VolumeListActivity";
	private VolumeListActivity _instance;
	private Context mContext;
	private TextView notext,tv_head;
	private ProgressBar progress;
	private FancyButton btnPickADate;
	private RelativeLayout RL_progress_bar,ll_content;
	private String category, language, title_id, type, title;
	/**
	 * Two-digit month ("03") and four-digit year of the picked date. Both stay null until a date
	 * is set, and loadIssues appends each one only when it is non-null.
	 */
	public String month, year;
	public IssueAdapter issueAdapter;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView gridview;
	private ImageView no_file;
	public LayoutInflater layoutInflater;
	private ImageButton btn_share;
	/**
	 * Static, so every instance shares it. The callback sets it once a page has loaded, so a failed
	 * page is asked for again on the next pull-up.
	 */
	public static int page_no = 1;
	public VolumeLoader prevIssueRequest;
	public ArrayList<Volume> new_prevIssuelist;
	/**
	 * Backing list shared with issueAdapter and the item-click handler. It is cleared when page 1
	 * loads and appended to for later pages, so grid positions index straight into it.
	 */
	public ArrayList<Volume> prevIssuelist = new ArrayList<Volume>();
	private int mPrevTotalItemCount = 0;
	private int gridcol;
	private String prevIssueurl;
	private DisplayMetrics metrics;
	int noloader = 1;
	private boolean scroll_load = false;
	private ArrayList<String> _listVolumePublishDate = new ArrayList<String>();
	public Boolean show_date_dropdown = false;
	
	/**
	 * *********** * Used for Date Picker * ***********
	 */
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Picker state handed to the dialog; onDateSet overwrites it with the values the picker
	 * reports.
	 */
	private int mYear, mMonth, mDay;
	
	/**
	 * Set on each press of the date button and cleared by the dialog's Cancel. updateDate relabels
	 * the button and reloads only while it is true.
	 */
	public Boolean loadIssuesDateWise = true;
	/**
	 * ************************
	 */


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An iconsTheme of "light" selects AppThemeDark; any other value selects AppThemeLight.
		if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light"))
			setTheme(R.style.AppThemeDark);
		else
			setTheme(R.style.AppThemeLight);
		setContentView(R.layout.issue_list);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		Helper.setToolbarColor(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		WLLog.d(TAG + " : onCreate");
		_instance = this;
		mContext = this;
		Bundle extras = getIntent().getExtras();
		// Extras are read without null checks, so the intent must carry a bundle and a title,
		// which the action-bar title below dereferences.
		title_id = extras.getString("title_id");
		category = extras.getString("category");
		language = extras.getString("language");
		type = extras.getString("type");
		title = extras.getString("title");
		try {
			
			String pageviews = "/VolumeList : " + title;
			AnalyticsHelper.trackPageView(pageviews, this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// initalizeviews must run first, because selectPublishDate attaches its listener to
		// btnPickADate, which is only looked up there.
		initalizeviews();
		show_date_dropdown = true;
		selectPublishDate();

		// Removes every occurrence of the configured prefix and suffix strings. With a prefix of
		// "The ", a title "The Herald" shows as "All Issues : Herald".
		getSupportActionBar().setTitle("All Issues : "+title.replace(AppConfiguration.getInstance(this).prefixStringToRemove, "").replace(AppConfiguration.getInstance(this).sufixStringToRemove, ""));
		// The first load is unfiltered because month and year are still null.
		loadIssues(1, false);
		detectorientation();
	}

	@Override
	public void onResume() {
		scroll_load = false;
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WLLog.d(TAG + " : onConfigurationChanged");
		detectorientation();
	}

	/**
	 * Load Ads.
	 */
	private void load_ads() {
		WLLog.d(TAG +  " : load_ads()");
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// Clearing first keeps a second ad from stacking up when this reruns after a configuration
		// change.
		layout.removeAllViews();
		Helper.setAd(layout, _instance, true);
	}

	/**
	 * Detect Orientation.
	 */
	private void detectorientation (){
		WLLog.d(TAG + " : detectorientation");
		load_ads();
	}
	/**

	 *********************
	 *
	 *
	 * Used for Showing Date Value
	 * 
	 * *************************
	 */
	private void selectPublishDate() {
		btnPickADate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {				
				loadIssuesDateWise = true;
				
				showDialog(DATE_DIALOG_ID);
			}
		});

		// Seeds mYear and mMonth from the current date. Calendar.MONTH is zero-based, so April
		// gives 3 and mMonth becomes 4.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mMonth = mMonth+1;
	}
	
	DatePickerDialog.OnDateSetListener mDateSetListner =  new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Acts only while the picker view is on screen. A set event from a picker that is no
			// longer displayed changes no state and triggers no reload.
			if(view.isShown()){
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDate();
			}
		}
	};
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity's managed-dialog mechanism calls this only the first time an id is shown
		// and reuses that dialog afterwards. Any id other than DATE_DIALOG_ID returns null.
		DatePickerDialog c = null;
		switch (id) {
		case DATE_DIALOG_ID:
			c = customDatePicker();
			// Caps the picker at today, so future months can't be chosen.
			c.getDatePicker().setMaxDate(System.currentTimeMillis());
			break;
		}
		return c;
	}

	/**
	 * Turns the zero-based picked month into text. A monthOfYear of 2 gives localMonth 3, so the
	 * button reads e.g. "March 2015" in an English locale, month becomes "03", and page 1 is
	 * reloaded with that filter.
	 */
	protected void updateDate() {
		int localMonth = mMonth + 1;
		String monthString = getMonth(localMonth);
		WLLog.d(TAG, "load issues date wise>>>>>>>>>>>>>>>>>>>>>>>>>>>."+loadIssuesDateWise);
		if(loadIssuesDateWise){
			btnPickADate.setText(monthString+" "+Integer.toString(mYear));
			month = localMonth<10 ? "0" +localMonth :  Integer.toString(localMonth);
			year=Integer.toString(mYear);
			loadIssues(1,false);
			}
		// Reopens the picker after each set date, so it closes for good only through Cancel.
		showDialog(DATE_DIALOG_ID);
	}

	/**
	 * Method to include a customDatePicker process
	 */
	private DatePickerDialog customDatePicker(){
	         // date picker dialog
	         DatePickerDialog datePickerDialog = new DatePickerDialog(this, mDateSetListner, mYear, mMonth, mDay);
	       
	     try{
	         // hide the day field so only month and year can be picked
	         Field[] datePickerDialogFields = datePickerDialog.getClass().getDeclaredFields();
	         for (Field datePickerDialogField : datePickerDialogFields) {
	             if (datePickerDialogField.getName().equals("mDatePicker")) {
	                 datePickerDialogField.setAccessible(true);
	                 DatePicker datePicker = (DatePicker) datePickerDialogField.get(datePickerDialog);
	                 Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
	                 for (Field datePickerField : datePickerFields) {
	                     if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
	                         datePickerField.setAccessible(true);
	                         Object dayPicker = datePickerField.get(datePicker);
	                         ((View) dayPicker).setVisibility(View.GONE);
	                     }
	                 }
	             }
	         }
	     }
	     catch(Exception ex){}
	         datePickerDialog.setTitle("Select Month and Year");
	         // The dialog is not cancelable, so a back press or an outside touch can't close it;
	         // only its buttons can.
	         datePickerDialog.setCancelable(false);
	         datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(DialogInterface dialog, int which) {
	        	   // Clearing the flag makes any later date-set skip the relabel and reload until
	        	   // the button is pressed again.
	        	   loadIssuesDateWise = false;
	        	   dialog.dismiss();
	           }
	       });
	return datePickerDialog;
}
	
	private String getMonth(int month){
	    // Expects 1 to 12 and maps it to the locale's full month name through a zero-based array,
	    // so 1 gives getMonths()[0].
	    return new DateFormatSymbols().getMonths()[month-1];
	}

	/**
	 * 
	 * @variables Initializes all the Variables
	 */
	private void initalizeviews() {
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_to_refresh_gridview);
		// The grid is the GridView inside the pull-to-refresh wrapper; the click listener and the
		// adapter go on it.
		gridview = mPullRefreshGridView.getRefreshableView();
		progress = (ProgressBar) findViewById(R.id.progressbar);
		RL_progress_bar = (RelativeLayout) findViewById(R.id.RL_progress_bar);
		no_file = (ImageView) findViewById(R.id.nofile);
		notext = (TextView) findViewById(R.id.notext);
		btnPickADate = (FancyButton) findViewById(R.id.btnPickADate);
		btnPickADate.setRadius(4);
		btnPickADate.setBorderWidth(1);
		btnPickADate.setBorderColor(getResources().getColor(R.color.black));
		btnPickADate.setBackgroundColor(Color.parseColor("#ffffff"));
		btnPickADate.setFocusBackgroundColor(Color.parseColor("#dddddd"));
		btnPickADate.setTextColor(getResources().getColor(R.color.black));
		ll_content = (RelativeLayout)findViewById(R.id.ll_preissue_content);

		// Position indexes prevIssuelist, which is the same list the adapter is built on. The
		// clicked view's tag must be an IssueAdapter.ViewHolder or the cast throws. The
		// "resentIssuesImage" name must match the shared-element name in the opened screen.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				Intent intent = new Intent(_instance,
						VolumeDescriptionActivity.class);

				intent.putExtra("productObj", prevIssuelist.get(position));
				   WLLog.d(TAG,"cat lang>>>>>>>>>>>>>>>>>>>>>>"+prevIssuelist.get(position).getcategory()+" : "+position);
					// Category and language come from the tapped Volume, while type and title pass
					// on this screen's own extras.
					intent.putExtra("category", prevIssuelist.get(position).getcategory() );
					intent.putExtra("language", prevIssuelist.get(position).getlanguage() );
				intent.putExtra("type", type);
				intent.putExtra("title", title);
				IssueAdapter.ViewHolder holder = (IssueAdapter.ViewHolder) view.getTag();
				ActivityOptionsCompat options = ActivityOptionsCompat.
						makeSceneTransitionAnimation(VolumeListActivity.this,
								holder.storyImage,
								"resentIssuesImage");
				ActivityCompat.startActivity(VolumeListActivity.this, intent, options.toBundle());
			}

		});

		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// A pull-up loads the page after page_no, appending its cells to the grid.
				loadIssues(page_no+1, true);
			}
		});

	}

	/**
	 * Method to loadissues.
	 *
	 * @param page     the page
	 * @param postload the postload
	 */
	private void loadIssues(final int page, boolean postload) {
		no_file.setVisibility(View.GONE);
		notext.setVisibility(View.GONE);
		RL_progress_bar.setVisibility(View.VISIBLE);
		no_file.setVisibility(View.GONE);
		notext.setVisibility(View.GONE);
		// Page 1, or any load that is not a pull-up, hides the grid behind the full progress bar.
		// A pull-up for a later page keeps the loaded cells visible.
		if (page == 1 || !postload) {
			progress.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
		}

		WLLog.d(" doInBackground starts");
		AppConfiguration.getInstance(mContext);
		AppConfiguration.getInstance(mContext);
			// With title_id "42", page 2, year "2015" and month "03", the path ends
			// ".../title_id/42/page/2/yyyy/2015/mm/03". Keeping the URL in a field is what lets
			// the callback tell whether it is still the latest request.
			prevIssueurl = "https://content.example/v1/content/titlevolumes/title_id/"+title_id+"/page/"+page;
			if(year!=null)
				prevIssueurl += "/yyyy/"+year;
			if(month!=null)
				prevIssueurl += "/mm/"+month;
		
		long lExpire = -1;
		AQuery aq = new AQuery(mContext);
		
		aq.ajax(prevIssueurl, String.class, lExpire, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String html, AjaxStatus status) {
				// A newer request (another page or month) replaced this one; its answer is dropped.
				if (!url.equals(prevIssueurl))
					return;
				try {
					// Ends the pull indicator on this outcome; the catch and failure paths do the
					// same.
					mPullRefreshGridView.onRefreshComplete();
					progress.setVisibility(View.GONE);
					JSONObject json = new JSONObject(html);
					Boolean statusValue = json.getBoolean("status");
					if (statusValue) {
						JSONArray data = json.getJSONArray("data");
						page_no = page;
						// A first page replaces the list, for a new filter or a reload; later
						// pages append to it.
						if (page == 1)
							prevIssuelist.clear();
						for (int i = 0; i < data.length(); i++) {
							prevIssuelist.add(new Volume(data.getJSONObject(i)));
						}
						RL_progress_bar.setVisibility(View.GONE);
						// An empty list after a successful load shows the no-file image and text.
						// The toast is added only when no network is found.
						if (prevIssuelist.isEmpty()) {
							ll_content.setVisibility(View.GONE);
							gridview.setVisibility(View.GONE);
							RL_progress_bar.setVisibility(View.VISIBLE);
							no_file.setVisibility(View.VISIBLE);
							notext.setVisibility(View.VISIBLE);
							if(!Helper.isNetworkAvailable(_instance))
								Toast.makeText(_instance,AppConfiguration.getInstance(mContext).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
						} else {
							ll_content.setVisibility(View.VISIBLE);
							gridview.setVisibility(View.VISIBLE);
							if (page == 1) {
								// Page 1 builds a new adapter over the same prevIssuelist. Later
								// pages only notify it, since the list was appended in place.
								issueAdapter = new IssueAdapter(_instance, R.layout.clip_or_issue_item, prevIssuelist);
								gridview.setAdapter(issueAdapter);
							} else {
								if(issueAdapter!=null){
									issueAdapter.notifyDataSetChanged();
								}
							}
						}
					} else {
						// A status of false on a later page leaves the already loaded grid as it
						// is; only a first page switches to the empty state.
						if (page == 1) {
							ll_content.setVisibility(View.GONE);
							gridview.setVisibility(View.GONE);
							RL_progress_bar.setVisibility(View.VISIBLE);
							no_file.setVisibility(View.VISIBLE);
							notext.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// Malformed or null JSON lands here and is handled like a failed request.
					mPullRefreshGridView.onRefreshComplete();
					progress.setVisibility(View.GONE);
					if (page == 1) {
						ll_content.setVisibility(View.GONE);
						gridview.setVisibility(View.GONE);
						RL_progress_bar.setVisibility(View.VISIBLE);
						no_file.setVisibility(View.VISIBLE);
						notext.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}

			}

			@Override
			public void failure(int code, String message) {
				// Network or HTTP failures hide the spinners; only a failed first page shows the
				// empty state.
				super.failure(code, message);
				mPullRefreshGridView.onRefreshComplete();
				progress.setVisibility(View.GONE);
				if (page == 1) {
					ll_content.setVisibility(View.GONE);
					gridview.setVisibility(View.GONE);
					RL_progress_bar.setVisibility(View.VISIBLE);
					no_file.setVisibility(View.VISIBLE);
					notext.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_epaper_common, menu);
		return true;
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
