/*
 * Shows a progress screen while a title's volumes load in the background, then forwards to the
 * right screen. onCreate sets the theme, builds the toolbar, shows the spinner, logs a page view,
 * reads the "title_id" extra and starts TitleDetailAsync. When the task ends, onPostExecute opens
 * TitleDescriptionActivity with the first volume's details, or the app home through openApp when
 * no volume came back. This activity then finishes in either case.
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.core.VolumeLoader;
import com.ralvotor.whitelabel.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.util.ArrayList;

public class GoToTitleActivity extends ActionBarActivity {
	private String TAG = "com.ralvotor.whitelabel.GoToTitleActivity";
	private ProgressBar progress_bar;
	private RelativeLayout rl_progress_bar;
	private Context mContext;
	private GoToTitleActivity _instance;
	private TextView notext;
	private ImageView no_file;
	ImageView toolbarIcon;
	String title_id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The theme must be set before setContentView so the inflated views use it. An iconsTheme
		// of "light" in any letter case selects AppThemeDark; any other value selects
		// AppThemeLight.
		if (AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
			setTheme(R.style.AppThemeDark);
		} else {
			setTheme(R.style.AppThemeLight);
		}
		
		setContentView(R.layout.gototitle);
		
		
		toolbarIcon = (ImageView)findViewById(R.id.toolbar_icon);
		toolbarIcon.setImageResource(R.drawable.splash_text);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		Helper.setToolbarColor(this);
		
		
		// getSupportActionBar only returns the toolbar after setSupportActionBar above, so this
		// order must hold.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setTitle("");
		
		_instance = this;
		mContext = this;
		// Must run after setContentView, because it looks up views in the inflated layout.
		initialize();

		// Call Analytics

		try {
			// Analytics errors are printed and ignored, so a tracking failure never stops the
			// title from loading.
			String pageviews = "/gototitle";
			AnalyticsHelper.trackPageView(pageviews, this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The launching intent must carry extras holding a "title_id" string.
		title_id = getIntent().getExtras().getString("title_id");

		// Uses mContext, which is assigned a few lines above, so the task must be created after
		// that assignment.
		TitleDetailAsync title_detail_async = new TitleDetailAsync(mContext,
				title_id);
		title_detail_async.execute();

	}

	private void initialize() {
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		rl_progress_bar = (RelativeLayout) findViewById(R.id.RL_progress_bar);
		no_file = (ImageView) findViewById(R.id.nofile);
		notext = (TextView) findViewById(R.id.notext);

		// The spinner is made visible at once and is not hidden again here; the whole activity
		// finishes when the task completes.
		rl_progress_bar.setVisibility(View.VISIBLE);

	}

	/**
	 * A case-insensitive ePaperTheme of "singletitle" opens Home_Activity_Single_Title; any other
	 * value opens the grid HomeActivity.
	 */
	private void openApp(Context context) {
		AppConfiguration app_compliance_obj = AppConfiguration
				.getInstance(context);
		Intent ePaper;
		/**
		 * check whether app is home screen grid based or single title
		 */
		if (app_compliance_obj.ePaperTheme.equalsIgnoreCase("singletitle")) {
			ePaper = new Intent(context, Home_Activity_Single_Title.class);

		} else {
			ePaper = new Intent(context, HomeActivity.class);
		}

		ePaper.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(ePaper);

	}

	/**
	 * An inner, non-static class, so onPostExecute can call the outer activity's openApp and
	 * finish.
	 */
	private class TitleDetailAsync extends AsyncTask<String, String, Boolean> {

		private String title_id;
		private Context context;
		private ArrayList<Volume> prevIssuelist;

		public TitleDetailAsync(Context mcontext, String _title_id) {
			title_id = _title_id;
			context = mcontext;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {

			AppConfiguration.getInstance(mContext);
			
			AppConfiguration.getInstance(mContext);

			// The title id is appended to the path as is; for example, id 42 ends the URL in
			// "/title_id/42".
			String title_detail_api_url = "https://cdn.content.example/v1/content/titledetail/title_id/"
					+ title_id;

			WLLog.d(TAG + " : doInBackground starts");
			WLLog.d(TAG
					+ " : doInBackground title_detail_api_url >>>"
					+ title_detail_api_url);
			VolumeLoader volLoader = new VolumeLoader(context,
					title_detail_api_url, true);
			// The list is read straight after the loader is built, on the worker thread, so the UI
			// thread does not wait on it.
			prevIssuelist = volLoader.getPreVolArrList();

			// Always true. onPostExecute chooses its branch from prevIssuelist, not from this
			// result.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Only the first volume in the list is used; a null or empty list sends the user to
			// the home screen instead.
			if (prevIssuelist != null && prevIssuelist.size() > 0) {
				WLLog.d(TAG, "prevIssuelist size>>>" + prevIssuelist.size());

				Intent mainIntent = new Intent(context,
						TitleDescriptionActivity.class);
				mainIntent.putExtra("title_id", title_id);
				mainIntent.putExtra("title", prevIssuelist.get(0).getTitleName());
				mainIntent.putExtra("description", prevIssuelist.get(0)
						.getTitleDescription());
				mainIntent.putExtra("type", prevIssuelist.get(0).getType());
				mainIntent.putExtra("category", prevIssuelist.get(0)
						.getcategory());
				mainIntent
						.putExtra("language", prevIssuelist.get(0).getlanguage());
				mainIntent.putExtra("vol_id", prevIssuelist.get(0).getVolId());
				mainIntent.putExtra("vol_name",
						prevIssuelist.get(0).getVolName());
				mainIntent.putExtra("vol_desc",
						prevIssuelist.get(0).getVolDesc());
				mainIntent.putExtra("thumb_image",
						prevIssuelist.get(0).getThumbnailUrl());
				mainIntent.putExtra("date", prevIssuelist.get(0)
						.getVolPublishDate());
				// "pageTitle" and "title" both carry the same title name.
				mainIntent.putExtra("pageTitle", prevIssuelist.get(0)
						.getTitleName());

				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mainIntent);

			} else {
				WLLog.d(TAG, "prevIssuelist null>>>");

				openApp(context);
			}
			// Runs after either branch, so this progress screen closes once the next screen is
			// started.
			finish();

		}
	}

}
