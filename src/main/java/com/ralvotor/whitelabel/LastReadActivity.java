/*
 * Shows the documents the user has read as a grid. It reloads them from stored documents on a
 * background task each time the screen resumes, and opens the viewer when one is tapped. A long
 * press, or a tap on a checkbox, switches the LastReadImageAdapter into select mode. The adapter
 * keeps the per-position selection and calls back into showdeletelayout and changeDelButtonText,
 * while this screen owns the sliding delete bar and the select all / unselect all panel. Deleting
 * removes the chosen documents, rebuilds the adapter from a fresh load, and starts services that
 * clear cached volume files and refresh the widget.
 */
package com.ralvotor.whitelabel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.viewer.Document;

import entity.AppConfiguration;

import java.io.Serializable;
import java.util.ArrayList;

public class LastReadActivity extends ActionBarActivity {

	private ProgressBar progressBar;
	private TextView tv_lastreadtext;
	public TextView tv_selectall, tv_unselectall;
	private LinearLayout ll_nocontent;
	public LinearLayout ll_selectionoptions, ll_selectseperator, ll_lastreadtext;
	private GridView lv_productcontentList;
	/**
	 * Same list object the current adapter reads, so positions in the adapter's selection match
	 * indices here until the list is replaced.
	 */
	private ArrayList<Document> _documentArrList = new ArrayList<Document>();
	private ViewAnimator va_options;
	private ImageView btn_cancel, btn_delete;
	private LastReadImageAdapter _adapter;
	private Context mContext;
	private static final String TAG = "com.ralvotor.app.v3.activity.LastReadActivity";
	public static final String ACTION_VIEW = "com.ralvotor.app.v3.activity.LastReadActivity.ACTION_VIEW";
	/**
	 * Holds this activity so anonymous listeners and dialogs can pass it as a Context.
	 */
	private LastReadActivity _instance;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setting theme according to the configured icons theme
		if (AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
			setTheme(R.style.AppThemeDark);
		} else {
			setTheme(R.style.AppThemeLight);
		}
		_instance = this;
		mContext = this;
		setContentView(R.layout.activity_last_read);
		// Set the toolbar color
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		Helper.setToolbarColor(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Last Reads");
		lv_productcontentList = (GridView) findViewById(R.id.lv_productcontentList);
		progressBar = (ProgressBar) findViewById(R.id.marker_progress);
		ll_nocontent = (LinearLayout) findViewById(R.id.ll_nocontent);
		va_options = (ViewAnimator) findViewById(R.id.va_lastreadoptions);
		btn_delete = (ImageView) va_options.findViewById(R.id.btn_lastreaddelete);
		btn_cancel = (ImageView) va_options.findViewById(R.id.btn_lastreadcancel);
		tv_lastreadtext = (TextView) va_options.findViewById(R.id.tv_lastreadtext);
		ll_lastreadtext = (LinearLayout) va_options.findViewById(R.id.ll_lastreadtext);
		tv_selectall = (TextView) findViewById(R.id.tv_selectall);
		tv_unselectall = (TextView) findViewById(R.id.tv_unselectall);
		ll_selectionoptions = (LinearLayout) findViewById(R.id.selectalloptions);
		ll_selectseperator = (LinearLayout) findViewById(R.id.ll_selectseperator);
        ll_selectionoptions.getLayoutParams().width = (int)( (double) getScreenWidth() *0.5); // width of select options is half of screen size
        ll_selectionoptions.requestLayout();
		// Both panel actions change the adapter's selection array and then redraw, because
		// selectallitems and unselectallitems only update the counter text; these handlers assume
		// the load task has already built an adapter.
		tv_selectall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_adapter.selectallitems();
				_adapter.notifyDataSetChanged();
				ll_selectionoptions.setVisibility(View.GONE); // hide the selection options once used
			}
		});
		tv_unselectall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_adapter.unselectallitems();
				_adapter.notifyDataSetChanged();
				ll_selectionoptions.setVisibility(View.GONE); // hide the selection options once used
			}
		});

		// Tapping the counter text in the delete bar shows or hides the select all / unselect all
		// panel.
		ll_lastreadtext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOptionsLayout();
			}
		});
		// toggleOptions flips select mode, and hidedeletelayout then forces it off and clears
		// every selection, so the end state is the same whichever mode was active.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleOptions();
				hidedeletelayout();
			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty selection only shows a toast; otherwise the user confirms in a dialog.
				ArrayList<Integer> checked_items_list = _adapter.getCheckedItems();
				if (checked_items_list == null || checked_items_list.size() == 0) {
					Toast.makeText(_instance, "No item to Delete", Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_instance);
					alertDialogBuilder.setTitle("Delete");
					alertDialogBuilder
							.setMessage("Are you sure, you want to delete these items")
							.setCancelable(true)
							.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									toggleOptions();
									hidedeletelayout();
								}
							})
							.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									deleteItems();
									dialog.cancel();
									toggleOptions();
									hidedeletelayout();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
		});
	}

	/**
	 * Builds a new adapter so the selection array is sized to the new list and starts empty.
	 */
	public void updateList(ArrayList<Document> _documentArrListNew) {
		this._documentArrList = _documentArrListNew;
		_adapter = new LastReadImageAdapter(_instance, this._documentArrList);
		lv_productcontentList.setAdapter(_adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the grid reflects documents read or removed while this
		// screen was in the background.
		new AsyncOperations().execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Picks columns from the pixel width: 800 gives 3, 500 gives 2, and 400 or less gives 1,
		// because both bounds are strict.
		int screensize = getScreenWidth();
		int col = 1;
		if (screensize > 750)
			col = 3;
		else if (screensize > 400)
			col = 2;
		lv_productcontentList.setNumColumns(col);
		lv_productcontentList.invalidate();
	}

	/**
	 * Loads documents off the UI thread, then swaps the spinner, grid and empty view on the UI
	 * thread when done.
	 */
	private class AsyncOperations extends AsyncTask<String, Void, ArrayList<Document>> {

		@Override
		protected void onPreExecute() {
			// Only the spinner is visible while loading.
			progressBar.setVisibility(View.VISIBLE);
			lv_productcontentList.setVisibility(View.GONE);
			ll_nocontent.setVisibility(View.GONE);
		}

		@Override
		protected ArrayList<Document> doInBackground(String... params) {
			// load all stored documents
			return Document.getAllDocuments();
		}

		@Override
		protected void onProgressUpdate(Void... progress) {

		}

		@Override
		protected void onPostExecute(ArrayList<Document> result) {
			progressBar.setVisibility(View.GONE);
			_documentArrList = result;
			// An empty result shows the no-content view instead of the grid.
			if (!_documentArrList.isEmpty()) {
				ll_nocontent.setVisibility(View.GONE);
				// A new adapter per load means any earlier selection is discarded.
				_adapter = new LastReadImageAdapter(_instance, _documentArrList);
				int screensize = getScreenWidth();
				lv_productcontentList.setNumColumns(Helper.getcol(screensize));
				lv_productcontentList.setAdapter(_adapter);
				lv_productcontentList
						.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
								// In select mode a tap toggles the cell's checkbox, whose listener
								// in the adapter records the change; otherwise the tapped document
								// opens in PdfViewerActivity.
								if (_adapter != null && _adapter.selectmode) {
									CheckBox temp = ((CheckBox) v.findViewById(R.id.cb_lastreaditem));
									if (temp.isChecked())
										temp.setChecked(false);
									else
										temp.setChecked(true);
								} else {
									String analyticscat = "read : " + _documentArrList.get(position).get_VID();
									Intent intent = new Intent(_instance, PdfViewerActivity.class);
									// The document travels as a Serializable extra, so Document
									// must implement Serializable or this cast fails at runtime.
									intent.putExtra("document", (Serializable) _documentArrList.get(position));
									startActivity(intent);
								}
							}
						});
				lv_productcontentList
						.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> arg0, View v, int i, long id) {
								// Checking the box first records the item and slides in the delete
								// bar through the adapter's listener. toggleOptions then flips
								// select mode, so a long press while already selecting turns
								// select mode off and clears the selection.
								CheckBox cb = (CheckBox) v.findViewById(R.id.cb_lastreaditem);
								cb.setChecked(true);
								toggleOptions();
								// Returning true consumes the press so the item click does not
								// also run.
								return true;
							}
						});
				lv_productcontentList.setVisibility(View.VISIBLE);
			} else {
				lv_productcontentList.setVisibility(View.GONE);
				ll_nocontent.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Positions from getCheckedItems index _documentArrList, so every lookup by position must
	 * happen before the list is cleared and reloaded.
	 */
	public void deleteItems() {
		ArrayList<Integer> checked_items_list = _adapter.getCheckedItems();

		Intent intent = new Intent(_instance, LastReadDeleteService.class);
		String analyticscat = "";
		if (checked_items_list.size() > 1)
			analyticscat += "-multiple";
		else if (checked_items_list.size() == 1)
			analyticscat += ":" + _documentArrList.get(checked_items_list.get(0)).get_VID();
		// When every item is selected, the service intent also carries the selectall flag.
		if (checked_items_list.size() == _documentArrList.size())
			intent.putExtra("flag", "selectall");// if user selected all the items to delete
		ArrayList<String> volumeids = new ArrayList<String>();
		// delete the selected documents
		for (int i = 0; i < checked_items_list.size(); i++) {
			volumeids.add(_documentArrList.get(checked_items_list.get(i))
					.get_VID());// adding volume ids to remove the files
									// corresponding to these volumes
			_documentArrList.get(checked_items_list.get(i)).delete();
		}
		// clear also empties the list the old adapter shares; the fresh load then goes into a new
		// adapter through updateList.
		_documentArrList.clear();
		_documentArrList = Document.getAllDocuments();

		updateList(_documentArrList);
		// updateList does not touch visibility, so the empty case must switch to the no-content
		// view here.
		if (_documentArrList.isEmpty()) {
			lv_productcontentList.setVisibility(View.GONE);
			ll_nocontent.setVisibility(View.VISIBLE);
		}
		// LastReadDeleteService removes the cached files for these volumes, and the widget service
		// is started so the widget can refresh.
		intent.putStringArrayListExtra("volumeids", volumeids);
		startService(intent);
		Intent widget_update_service = new Intent(_instance, LastReadWidgetUpdateService.class);
		startService(widget_update_service);
		Toast.makeText(_instance, "Deleted", Toast.LENGTH_SHORT).show();
		String s = "delete" + analyticscat;
		
	}

	/**
	 * Flips the adapter's select mode; turning it off also hides the delete bar and clears every
	 * selection. With no adapter, nothing has loaded yet, so only a toast is shown.
	 */
	public void toggleOptions() {
		if (_adapter == null)
			Toast.makeText(_instance, "No Items To Delete !", Toast.LENGTH_SHORT).show();
		else {
			if (!_adapter.selectmode) {
				_adapter.selectmode = true;
			} else {
				_adapter.selectmode = false;
				hidedeletelayout();
			}
			_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the display width in pixels, not density-independent units.
	 */
	public int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * Slides the delete bar down from above, by its own height, over 200 ms. The bar becomes
	 * visible when the animation starts, and nothing happens if it is already visible.
	 */
	public void showdeletelayout() {
		if (va_options.getVisibility() != View.VISIBLE) {
			TranslateAnimation tanim = new TranslateAnimation(0, 0, -va_options.getHeight(), 0);

			tanim.setDuration(200);

			tanim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					va_options.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			va_options.startAnimation(tanim);
		}
	}

	/**
	 * Slides the bar up and marks it GONE only when the animation ends. It then always hides the
	 * selection panel, leaves select mode and clears the selection; this requires an adapter,
	 * since _adapter is used without a check.
	 */
	public void hidedeletelayout() {
		if (va_options.getVisibility() == View.VISIBLE) {
			// Animation for delete options
			TranslateAnimation tanim = new TranslateAnimation(0, 0, 0, -va_options.getHeight());
			tanim.setDuration(200);
			tanim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					va_options.setVisibility(View.GONE);
				}
			});
			va_options.startAnimation(tanim);
		}
		ll_selectionoptions.setVisibility(View.GONE);
		_adapter.selectmode = false;
		_adapter.unselectallitems();
		_adapter.notifyDataSetChanged();
	}

	/**
	 * A count of 0 or less shows "No item selected"; a count of 3 shows "3 items selected".
	 */
	public void changeDelButtonText(int count) {
		if (count <= 0)
			tv_lastreadtext.setText("No item selected");
		else
			tv_lastreadtext.setText(count + " items selected");
	}

	public void toggleOptionsLayout() {
		if (ll_selectionoptions.getVisibility() == View.VISIBLE)
			ll_selectionoptions.setVisibility(View.GONE);
		else
			ll_selectionoptions.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean return_value = false;

		// The up arrow enabled in onCreate behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return_value = true;
		} else {
			return_value = super.onOptionsItemSelected(item);
		}
		return return_value;
	}
}
