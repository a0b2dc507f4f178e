/*
 * Lets a signed-in user turn a selected rectangle of the current page into a captioned clip with
 * an optional category. onCreate reads the session token, the rectangle and the viewer type from
 * the launching intent, then starts a background load of clip categories, which become radio
 * buttons in a scroll view. The check action validates the caption and runs a second task that
 * posts the rectangle, page key, caption and chosen category to the clip create endpoint. On
 * success it opens the clip gallery for the new clip id and closes; the dialog field pd is shared
 * by that task and onDestroy.
 */
package com.ralvotor.whitelabel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.core.ClipCategory;
import com.ralvotor.whitelabel.core.RWException;
import com.ralvotor.whitelabel.download.Download;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.networkmanager.NetworkAvailabilty;
import com.ralvotor.whitelabel.viewer.CurrentVolume;
import com.ralvotor.whitelabel.viewer.VolumePageMeta;

import entity.AppConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateClipActivity extends ActionBarActivity {

    public String TAG = "com.ralvotor.app.v3.activity.CreateClipActivity";
    /**
     * Filled by the lookup task in server order, and inflate_data adds one radio button per entry
     * in the same order, so a button's position in rgp is the index of its category here.
     */
    public ArrayList<ClipCategory> _clipCategory;
    public String userToken;
    public ProgressDialog pd;
    /**
     * Stays null until the category lookup succeeds; while it is null, clips are sent with
     * category_id 0.
     */
    public RadioGroup rgp;
    /**
     * The selection rectangle from the intent extra "cord"; its left, top, right and bottom are
     * posted as x0, y0, x1 and y1.
     */
    private RectF coord;
    private String caption;
    private String viewer_type;
    private CreateClipActivity _instance;
    private Context mContext;
    private TextView tv_caption;
    private ProgressBar progress;
    private ScrollView sc_category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A "light" icon theme selects the dark app theme (and a white check icon in
        // onCreateOptionsMenu); any other value selects the light theme with a black icon.
        // setTheme must run before setContentView so the inflated views pick it up.
        if (AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }

        setContentView(R.layout.clipdata);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Clip");
        this._instance = this;
        mContext = this;

        // getExtras() is used without a null check, so the activity must be started with extras;
        // the three values read here are later used by CreateClipAsync.
        Bundle extra = this.getIntent().getExtras();
        this.userToken = extra.getString("userToken");
        this.coord = (RectF) extra.get("cord");
        viewer_type = extra.getString("viewer_type");

        // Views are bound before the lookup task starts because its onPreExecute shows the
        // progress bar.
        inisialize();

        new ASynk_loadLookupData().execute();
    }

    public void onSubmitClick() {
        // The caption is kept in a field because CreateClipAsync reads it from doInBackground
        // rather than receiving it as a parameter.
        caption = tv_caption.getText().toString();
        // The length limit is checked before connectivity, so a 141-character caption only shows a
        // toast and no request is made.
        if (caption.length() > 140) {
            Toast.makeText(this._instance, "Only 140 characters allowed in caption", Toast.LENGTH_SHORT).show();
        } else {
            if (NetworkAvailabilty.isNetworkAvailable(this._instance)) {
                CreateClipAsync _createClipAsync = new CreateClipAsync();
                _createClipAsync.execute(coord);
            } else {
                Toast.makeText(this._instance, "No Network Availabel", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it from onDestroy is harmless
     * when no clip was ever submitted.
     */
    private void dismissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    private void inisialize() {
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        sc_category = (ScrollView) findViewById(R.id.sc_category);
        progress = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_clip, menu);

        Drawable mImageIconLeft = new IconDrawable(this, Iconify.IconValue.fa_check)
                .colorRes(R.color.white).actionBarSize();

        Drawable mImageIconLeftDark = new IconDrawable(this, Iconify.IconValue.fa_check)
                .colorRes(R.color.black).actionBarSize();

        if (AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
            menu.findItem(R.id.action_submit).setIcon(mImageIconLeft);
        } else {
            menu.findItem(R.id.action_submit).setIcon(mImageIconLeftDark);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar Up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_submit) {
            onSubmitClick();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a blocking dialog, posts the clip in the background and, when the server reports
     * success with a data object, moves to the gallery for the new clip.
     */
    public class CreateClipAsync extends AsyncTask<RectF, Void, JSONObject> {

        @Override
        protected void onPreExecute() {

            pd = new ProgressDialog(_instance);
            pd.setTitle("Creating clip...");
            pd.setMessage("Please wait.");
            // Not cancelable, so the user cannot dismiss the dialog and resubmit while a request
            // is running.
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(RectF... params) {
            RectF coord = params[0];
            JSONObject jo = null;
            float left = coord.left;
            float top = coord.top;
            float right = coord.right;
            float bottom = coord.bottom;
            int category_id = 0;

            if (rgp != null) {
                int selectedId = rgp.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) rgp.findViewById(selectedId);
                // inflate_data gives button i the id i, and indexOfChild returns its position;
                // with nothing checked no button is found, the index is -1, and category_id stays
                // 0.
                int idx = rgp.indexOfChild(radioButton);
                if (idx >= 0) {
                    _clipCategory.get(idx).getName();
                    category_id = _clipCategory.get(idx).getId();
                }
            }

            String page_key = null;
            try {
                // PDF viewers take the key from the holder of the current page. Other viewers read
                // the page metadata list, which is zero-based while the page number is one-based,
                // so page 3 reads element 2.
                if (viewer_type.equalsIgnoreCase("pdf")) {
                    page_key = CurrentVolume.getPdfHolder(CurrentVolume.getCurrentPageNum()).getFullkey();
                } else {
                    page_key = ((VolumePageMeta) CurrentVolume.getPageMetaList()
                            .get(CurrentVolume.getCurrentPageNum() - 1)).getKey();
                }
            } catch (RWException ex) {
                // Without a page key nothing is posted; onPostExecute receives null, closes the
                // dialog and leaves the form open.
                Log.e(TAG, "Could not get the current page key", ex);
                return null;
            }


            AppConfiguration.getInstance(mContext);


            String create_clip_url = "https://api.examplepub.example/v1/clip/create";

            // Coordinates become strings through concatenation, so 12.5f is sent as "12.5";
            // category_id is sent as "0" when no category was chosen.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
            nameValuePairs.add(new BasicNameValuePair("platform", "android"));
            nameValuePairs.add(new BasicNameValuePair("x0", "" + left));
            nameValuePairs.add(new BasicNameValuePair("y0", "" + top));
            nameValuePairs.add(new BasicNameValuePair("x1", "" + right));
            nameValuePairs.add(new BasicNameValuePair("y1", "" + bottom));
            nameValuePairs.add(new BasicNameValuePair("session_key", userToken));
            nameValuePairs.add(new BasicNameValuePair("page_key", page_key));
            nameValuePairs.add(new BasicNameValuePair("caption", caption));
            nameValuePairs.add(new BasicNameValuePair("category_id", "" + category_id));

            Log.i("examplepub left x0: ", "" + left);
            Log.i("examplepub top y0: ", "" + top);
            Log.i("examplepub right x1: ", "" + right);
            Log.i("examplepub bottom y1: ", "" + bottom);
            Log.i("examplepub page_key ", "" + page_key);
            Log.i("examplepub caption: ", "" + caption);
            Log.i("examplepub category_id ", "" + category_id);


            String jstring = Download.postHttpResponse(create_clip_url, nameValuePairs);

            // Only a response whose "status" is true and that contains a "data" object yields a
            // result. Any other shape, or unparsable JSON, leaves jo null.
            try {
                JSONObject jObj = new JSONObject(jstring);

                if (jObj.has("status")) {
                    if (jObj.getBoolean("status")) {
                        if (jObj.has("data")) {
                            jo = jObj.getJSONObject("data");
                            return jo;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }

        @Override
        protected void onPostExecute(JSONObject _Jdata) {
            //clipid -> to open that particular ClipGallery Image
            if (pd != null)
                pd.dismiss();
            // A null result only closes the dialog, so the user can edit the caption and submit
            // again.
            if (_Jdata != null) {
                String clipid = null;
                // If "clipid" is absent, clipid stays null and the gallery is still started with a
                // null clip_id.
                if (_Jdata.has("clipid")) {
                    try {
                        clipid = _Jdata.getString("clipid");
                        _Jdata.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Intent i = new Intent(_instance, ClipGalleryActivity.class);
                i.putExtra("clip_id", clipid);
                i.putExtra("position", 0);
                startActivity(i);
                // Finishing here keeps back navigation from the gallery from returning to this
                // form.
                _instance.finish();
            }

        }
    }

    /**
     * Loads clip categories off the main thread. The progress bar stays visible until a non-empty
     * list arrives.
     */
    public class ASynk_loadLookupData extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean status = false;
            AppConfiguration.getInstance(mContext);
            String clip_category_url = "https://api.examplepub.example/v1/clip/getcategories";


            ClipCategoryLoader _clipCategoryLoader = new ClipCategoryLoader(mContext, clip_category_url);
            // Checked only after the loader is constructed, so cancellation skips just the list
            // fetch.
            if (isCancelled())
                status = false;
            else {
                _clipCategory = _clipCategoryLoader.getTitleList();
                // A null or empty list leaves status false, so the progress bar keeps showing, the
                // category list stays hidden and rgp stays null.
                if (_clipCategory != null && _clipCategory.size() > 0) {
                    status = true;
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);

            if (result) {
                progress.setVisibility(View.GONE);
                sc_category.setVisibility(View.VISIBLE);
                inflate_data();
            }

        }

        public void inflate_data() {
            // Builds a new group each time; buttons get ids 0 to n-1, which CreateClipAsync relies
            // on to map a checked button back to its category.
            rgp = new RadioGroup(_instance); //create RadioGroup
            for (int i = 0; i < _clipCategory.size(); i++) {
                RadioButton rb = new RadioButton(_instance); // dynamically creating RadioButton and adding to RadioGroup.
                rb.setId(i);
                rb.setText(_clipCategory.get(i).getName());
                rb.setTextSize(16);
                rb.setTextColor(getResources().getColor(R.color.Black));
                rgp.addView(rb);
            }
            sc_category.addView(rgp);//you add the whole RadioGroup to the layout
        }

    }
}
