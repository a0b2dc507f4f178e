/*
 * Collects a clipbook name and creates a clipbook for the signed-in user through a background
 * POST, then returns to the clipbook list popup for the same clip id. The session token, action
 * bar and short-toast helper are inherited from MyActivity. The progress bar and the action
 * buttons swap visibility: the buttons are hidden while a request runs and are shown again on
 * resume or when no response comes back.
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.download.Download;
import com.ralvotor.whitelabel.helper.Helper;

import entity.AppConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CreateClipbookActivity extends MyActivity {

    private static final String TAG = "com.ralvotor.app.v3.activity.ClipbookListPopupActivity";
    private Button btn_create_clipbook;
    private CreateClipbookActivity _instance;
    private ProgressBar pbProgressFull;
    private TextView et_clipbook_name;
    private Boolean reload_cliplist = false;
    private Async_CreateClipbook _async_createClipbook;
    private String clip_id;
    private RelativeLayout rl_clipbook_action;
    private Context mContext;
    private Boolean from_user_profile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so the rest of onCreate still sets the layout and
        // binds the views.
        if (userToken == null) {
            showShortToast("Please login");
            finish();
        }
        setContentView(R.layout.create_clipbook);
        mContext = this;
        _instance = this;

        // clip_id is passed through unchanged so that loadParentActivity reopens the list popup
        // for the same clip.
        clip_id = getIntent().getStringExtra("clip_id");
        reload_cliplist = getIntent().getBooleanExtra("reload_cliplist", false);
        from_user_profile = getIntent().getBooleanExtra("from_user_profile", false);
        if (actionBar != null) {
            actionBar.hide();
        }
        initialize();

    }

    private void initialize() {
        et_clipbook_name = (TextView) findViewById(R.id.et_clipbook_name);
        pbProgressFull = (ProgressBar) findViewById(R.id.pbProgressFull);
        btn_create_clipbook = (Button) findViewById(R.id.btn_create_clipbook);
        rl_clipbook_action = (RelativeLayout) findViewById(R.id.rl_clipbook_action);
    }

    /**
     * Takes a View so it can serve as a click handler. An empty name shows a toast and starts no
     * request.
     */
    public void createClipbook(View v) {
        String clipbook_name = et_clipbook_name.getText().toString();
        if (clipbook_name != null && !clipbook_name.isEmpty()) {
            _async_createClipbook = new Async_CreateClipbook(clipbook_name);
            _async_createClipbook.execute();
        } else {
            showShortToast("Please enter clipbook name");
        }
    }

    /**
     * Clears reload_cliplist before returning to the list popup without creating anything.
     */
    public void cancel(View v) {
        reload_cliplist = false;
        loadParentActivity();
    }

    /**
     * Resets to the idle state, with the progress bar hidden and the buttons shown, each time the
     * screen comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        pbProgressFull.setVisibility(View.GONE);
        rl_clipbook_action.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the running task means onPostExecute is not called, so a destroyed screen
        // never starts the list popup.
        if (_async_createClipbook != null && _async_createClipbook.getStatus() == AsyncTask.Status.RUNNING) {
            _async_createClipbook.cancel(true);
        }

    }

    private void loadParentActivity() {
        Intent i = new Intent(mContext, ClipbookListPopupActivity.class);
        i.putExtra("clip_id", clip_id);
        startActivity(i);
        finish();
    }

    private class Async_CreateClipbook extends AsyncTask<String, String, String> {
        private static final String TAG = "com.ralvotor.app.v3.activity.CreateClipbookActivity.Async_CreateClipbook";
        String clipbook_name;

        public Async_CreateClipbook(String mclipbook_name) {
            this.clipbook_name = mclipbook_name;
        }

        @Override
        protected void onPreExecute() {
            // Cancelling inside onPreExecute skips doInBackground and onPostExecute; the buttons
            // were never hidden, so the user can try again.
            if (!Helper.isNetworkAvailable(_instance)) {
                showShortToast("Sorry, no internet connectivity.");
                this.cancel(true);
            } else if (userToken == null) {
                showShortToast("Please log in");
                this.cancel(true);
            } else {
                pbProgressFull.setVisibility(View.VISIBLE);
                rl_clipbook_action.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            AppConfiguration.getInstance(mContext);
            String create_clipbook_api_url = "https://api.examplepub.example/v1/clipbook/create";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("session_key", userToken));
            nameValuePairs.add(new BasicNameValuePair("name", clipbook_name));

            // The raw response string is returned as is; it is parsed in onPostExecute on the main
            // thread.
            return Download.postHttpResponse(create_clipbook_api_url, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // No response keeps the user on this screen with the buttons restored, so the request
            // can be retried.
            if (result == null) {
                showShortToast("Please try later");
                pbProgressFull.setVisibility(View.GONE);
                rl_clipbook_action.setVisibility(View.VISIBLE);
            } else {
                try {
                    JSONObject jobj = new JSONObject(result);
                    // Success requires "status" to be present and true; a false status and a parse
                    // failure show the same message.
                    if (jobj.has("status") && jobj.getBoolean("status")) {
                        showShortToast("Clipbook created");
                    } else {
                        showShortToast("Unable to create clipbook.Please try later.");
                    }
                } catch (Exception e) {
                    showShortToast("Unable to create clipbook.Please try later.");
                }
                // Any non-null response, successful or not, returns to the list popup and closes
                // this screen.
                loadParentActivity();
            }
        }
    }
}
