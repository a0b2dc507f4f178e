/*
 * Shows a popup listing the user's clipbooks for one clip, and lets the user add the clip to a
 * clipbook or remove it from one. onCreate needs a user token and a "clip_id" extra; it then
 * starts Async_LoadClipBooks, which hands the list back through onClipbooklistLoad. Each row's
 * button stores its clipbook id and pending action in its tag. A click starts
 * Async_AddClipToClipbook, which posts to the add or remove endpoint and, on success, flips the
 * button's label and tag. The shared flagLoading field blocks new add/remove clicks while a
 * request is in flight.
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvotor.whitelabel.core.Async_LoadClipBooks;
import com.ralvotor.whitelabel.core.ClipBook;
import com.ralvotor.whitelabel.core.iActivityClipbooklistMediator;
import com.ralvotor.whitelabel.download.Download;
import com.ralvotor.whitelabel.helper.Helper;

import entity.AppConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ClipbookListPopupActivity extends MyActivity implements
		iActivityClipbooklistMediator {
	private Context mContext;
	private static final String TAG = "com.ralvotor.app.v3.activity.ClipbookListPopupActivity";
	private LinearLayout ll_clipbooks;
	private String clip_id;
	private ArrayList<ClipBook> _clipbookList;
	private ClipbookListPopupActivity _instance;
	private Button btn_addToClipbook, btn_create_clipbbok;
	/**
	 * Reassigned for every row while the list is built, so it only reflects the row currently
	 * being inflated.
	 */
	private Boolean alreadyAdded;
	private Async_AddClipToClipbook _async_addClipToClipbook;
	private Async_LoadClipBooks _async_loadClipBooks;
	/**
	 * Set in onPreExecute and cleared in onPostExecute; the row click handler ignores clicks while
	 * it is true.
	 */
	private Boolean flagLoading = false;
	private TextView tv_no_clipbook;

	private ProgressBar pbProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishing before setContentView means no views are created for a user without a token.
		if (userToken == null) {
			showShortToast("Please login");
			finish();
			return;
		}

		setContentView(R.layout.clipbooklistpopup);

		mContext = this;
		_instance = this;
		Intent intent = getIntent();
		clip_id = intent.getStringExtra("clip_id");

		// The clip id is used in the load URL and in every add/remove request, so the popup cannot
		// work without it.
		if (clip_id == null) {
			showShortToast("Unable to load clipbooks");
			finish();
			return;
		}

		if (actionBar != null) {
			actionBar.hide();
		}
		initialize();
		loadClipBooks();
	}

	private void initialize() {
		ll_clipbooks = (LinearLayout) findViewById(R.id.ll_clipbooks);
		pbProgress = (ProgressBar) findViewById(R.id.pbProgressFull);
		tv_no_clipbook = (TextView) findViewById(R.id.tv_no_clipbook);
		btn_create_clipbbok = (Button) findViewById(R.id.btn_create_clipbbok);
	}

	private void loadClipBooks() {
		// On failure the spinner is hidden and the list stays empty; no clipbooks are shown.
		if (!Helper.isNetworkAvailable(mContext) || userToken == null) {
			pbProgress.setVisibility(View.GONE);
			showShortToast("Unable to load clipbooks");
		} else {

			AppConfiguration.getInstance(mContext);
			// Both the session token and the clip id go into the path segments of this GET URL.
			String loadClipBooksUrl = "https://api.clipservice.example/v1/clipbook/getallbyuser/session_key/"
					+ userToken + "/clip_id/" + clip_id;

			_async_loadClipBooks = new Async_LoadClipBooks(_instance,
					loadClipBooksUrl);
			_async_loadClipBooks.execute();
		}

	}

	/**
	 * Has the public View-parameter signature that a layout onClick attribute requires; it passes
	 * the clip id on and closes the popup.
	 */
	public void createClipBook(View v) {
		if (!Helper.isNetworkAvailable(_instance)) {
			showShortToast("Sorry, no internet connectivity.");
		} else {
			Intent i = new Intent(this, CreateClipbookActivity.class);
			i.putExtra("clip_id", clip_id);
			startActivity(i);
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Finishing here means the popup never survives being hidden; it must be launched again to
		// reappear.
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling running tasks stops their onPostExecute from running, so they do not update
		// views of a destroyed activity.
		if (_async_addClipToClipbook != null
				&& _async_addClipToClipbook.getStatus() == AsyncTask.Status.RUNNING) {
			_async_addClipToClipbook.cancel(true);
		}
		if (_async_loadClipBooks != null
				&& _async_loadClipBooks.getStatus() == AsyncTask.Status.RUNNING) {
			_async_loadClipBooks.cancel(true);
		}
	}

	@Override
	public void onClipbooklistLoad(ArrayList<ClipBook> list) {
		_clipbookList = list;
		pbProgress.setVisibility(View.GONE);

		// Null and empty lists both show the empty-state text; the spinner is already hidden.
		if (_clipbookList == null || _clipbookList.size() == 0) {
			tv_no_clipbook.setVisibility(View.VISIBLE);
		}

		else {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (int i = 0; i < _clipbookList.size(); i++) {
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.clipbook_item, null);
				ClipBook clipbook = _clipbookList.get(i);

				TextView tvClipbookName = (TextView) layout
						.findViewById(R.id.tv_clipbook_name);

				tvClipbookName.setText(clipbook.getName());

				// The field is overwritten for each row; the listener works on the clicked view v,
				// so every button acts on its own tag.
				btn_addToClipbook = (Button) layout
						.findViewById(R.id.btn_addToClipbook);

				alreadyAdded = clipbook.getAlreadyAdded();

				// The tag holds the clipbook id and the button's action, separated by "!@#"
				if (alreadyAdded) {
					btn_addToClipbook.setText("Remove");
					btn_addToClipbook.setTag(clipbook.getClipbookId()
							+ "!@#Remove");
				} else {
					btn_addToClipbook.setText("Add");
					btn_addToClipbook
							.setTag(clipbook.getClipbookId() + "!@#Add");
				}

				btn_addToClipbook.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!flagLoading) {
							// The split yields the id and the action, e.g. "42!@#Add" gives "42"
							// and "Add".
							String[] tag = v.getTag().toString().split("!@#");
							String clipbook_id = tag[0];
							String action = tag[1];
							Button _btn_addToClipbook = (Button) v;

							// Either a "Remove" tag or a "Remove" label selects removal; anything
							// else is treated as an add.
							if (action.equals("Remove")
									|| _btn_addToClipbook.getText().equals(
											"Remove")) {
								action = "Remove";
								_btn_addToClipbook.setText("Removing...");
							} else {
								_btn_addToClipbook.setText("Adding...");
								action = "Add";
							}

							_async_addClipToClipbook = new Async_AddClipToClipbook(
									clip_id, clipbook_id, action,
									_btn_addToClipbook);

							_async_addClipToClipbook.execute();
						}

					}
				});

				ll_clipbooks.addView(layout);
			}
		}
	}

	public void close(View v) {
		finish();
	}

	private class Async_AddClipToClipbook extends AsyncTask<String, String, String> {
		private static final String TAG = "com.ralvotor.app.v3.activity.ClipbookListPopupActivity.Async_AddClipToClipbook";

		String clip_id, clipbook_id, action;
		Button btn_add;

		public Async_AddClipToClipbook(String mclip_id, String mclipbook_id,
				String maction, Button mbtn_add) {
			clip_id = mclip_id;
			clipbook_id = mclipbook_id;
			action = maction;
			btn_add = mbtn_add;
		}

		@Override
		protected void onPreExecute() {
			// Cancelling here means onPostExecute will not run, so the label is restored here and
			// flagLoading stays false.
			if (!Helper.isNetworkAvailable(_instance)) {
				showShortToast("Sorry, no internet connectivity.");
				btn_add.setText(action);
				cancel(true);
			} else if (userToken == null) {
				showShortToast("Please log in");
				btn_add.setText(action);
				cancel(true);
			} else {
				flagLoading = true;
			}

		}

		@Override
		protected String doInBackground(String... params) {
			String SERVER_URL = "";

			if (action.equalsIgnoreCase("Remove")) {
				AppConfiguration.getInstance(mContext);
				SERVER_URL = "https://api.clipservice.example/v1/clipbook/removeclip";
			} else {
				AppConfiguration.getInstance(mContext);
				SERVER_URL = "https://api.clipservice.example/v1/clipbook/addclip";
			}

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					3);

			nameValuePairs.add(new BasicNameValuePair("session_key", userToken));
			nameValuePairs.add(new BasicNameValuePair("clip_id", clip_id));
			nameValuePairs
					.add(new BasicNameValuePair("clipbook_id", clipbook_id));

			// onPostExecute treats a null return as a failed request.
			String jsonForAddClip = Download.postHttpResponse(SERVER_URL,
					nameValuePairs);
			return jsonForAddClip;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cleared first, so every outcome below re-enables clicks.
			flagLoading = false;
			if (result == null) {
				showShortToast("Please try later");
				btn_add.setText(action);
			} else {

				try {
					JSONObject jobj = new JSONObject(result);

					// Success requires a true "status". The label and tag then switch to the
					// opposite action, e.g. "42!@#Add" becomes "42!@#Remove", so the next click
					// undoes this one.
					if (jobj.has("status") && jobj.getBoolean("status")) {
						String s;

						if (action.equalsIgnoreCase("Remove")) {
							s = "Add";
						} else {
							s = "Remove";
						}

						btn_add.setText(s);
						btn_add.setTag(clipbook_id + "!@#" + s);
					} else {
						showShortToast("Unable to " + action.toLowerCase()
								+ " clip.Please try later.");
						btn_add.setText(action);
					}
				} catch (Exception e) {
					showShortToast("Unable to " + action.toLowerCase()
							+ " clip.Please try later.");
					btn_add.setText(action);
				}
			}
		}
	}
}
