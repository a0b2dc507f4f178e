/*
 * Base activity that other screens extend for shared action-bar, toast and share behaviour.
 * onCreate picks grid column counts from the orientation, and onConfigurationChanged recomputes
 * them. The cart menu item with its count badge is inflated only when userToken is non-null.
 * onResume clears cartSet and invalidates the menu so that the next
 * onCreateOptionsMenu/onPrepareOptionsMenu pass inflates the cart again and refreshes its count.
 * The count comes from the static cartList, which every instance shares. share() builds a chooser
 * from the SHARE_* fields, which subclasses fill in before calling it, and then blanks the text
 * fields.
 */
package com.ralvotor.whitelabel;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.core.Cart;
import com.ralvotor.whitelabel.core.CartLoader;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.UIHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyActivity extends ActionBarActivity {
    protected static final String TAG = "com.ralvotor.app.v3.activity.MyActivity";
    /**
     * Static, so a cart loaded by one screen is the list every later MyActivity subclass reads for
     * its badge count until it is replaced.
     */
    protected static ArrayList<Cart> cartList = new ArrayList<Cart>();
    protected String cartCount = "0";
    /**
     * Guards setCart so the main menu is inflated into a given menu only once; onResume resets it
     * to force re-inflation after invalidateOptionsMenu rebuilds the menu.
     */
    protected Boolean cartSet = false;
    /**
     * Becomes true only after the background cart load finishes; setCart writes cartCount into a
     * freshly inflated badge only when this is set.
     */
    Boolean cartLoaded = false;
    public String userToken;
    protected int header_col;
    protected int grid_col;
    protected int content_col;
    protected TextView tvCartCount;
    protected LinearLayout llCartCount;
    protected ImageView ivCartIcon;
    protected LayoutInflater inflater;
    protected int orientation;

    private MyActivity _instance;
    protected ProgressBar my_progressbar;
    protected ActionBar actionBar;

    /*====================application typeface========================*/
    public Typeface tf_regular;
    protected Typeface tf_bold;
    protected Typeface tf_lightitalic;

    /*====================toast========================*/
    public Toast toast;
    private Context mContext;

    /*====================Share related vars============================*/
    protected String SHARE_URL;
    protected Bitmap SHARE_IMAGE_BITMAP;
    protected String SHARE_POPUP_HEADING = "Share Via";
    protected String SHARE_MAIL_SUBJECT = "";
    protected String SHARE_MAIL_TEXT = "";
    protected String SHARE_TWITTER_TEXT = "";
    protected String SHARE_FACEBOOK_TEXT = "";
    protected String SHARE_SMS_TEXT = "";
    protected ShareActionProvider mShareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        mContext = this;
        _instance = this;
        // A Toast created this way has no view, so the first showLongToast/showShortToast call
        // always takes the makeText branch and builds a real toast.
        toast = new Toast(mContext);
        setConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        cartSet = false;
        // Forces the options menu to be rebuilt, which runs setCart again because cartSet was just
        // cleared.
        invalidateOptionsMenu();
    }
    /**
     * Builds an indeterminate horizontal progress bar that fills the parent's width. The negative
     * top margin of 12 pixels pulls it up over whatever sits above it. It is only created and
     * configured here; placing it in a layout is up to the caller.
     */
    protected void initializeProgressBar(){
        my_progressbar = new ProgressBar(_instance, null, android.R.attr.progressBarStyleHorizontal);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, -12, 0, 0);
        my_progressbar.setLayoutParams(params);
        my_progressbar.setIndeterminate(true);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Covers the case where the menu was rebuilt without onCreateOptionsMenu having inflated
        // the cart.
        if (!cartSet) {
            setCart(menu);
        }

        // With a user token, an empty shared cart triggers loadCart. Otherwise the badge is set
        // straight from the cached list, for example 3 items giving the text "3".
        if (userToken != null) {
            if (cartList.size() == 0) {
                loadCart();
            } else {
                cartCount = String.valueOf(cartList.size());
                updateCartItemCount(cartCount);
            }
        }

        // Returning true keeps the menu displayed.
        return true;
    }

    private void setConfig() {
        // Clears the static UIHelper.metrics value whenever the configuration is read.
        UIHelper.metrics = null;
        orientation = getResources().getConfiguration().orientation;

        // Any orientation other than portrait, including landscape and undefined, gets the wider
        // layout of 3 header and 5 grid columns. Portrait gets 2 and 3.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            header_col = 3;
            grid_col = 5;
        } else {
            header_col = 2;
            grid_col = 3;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setConfig();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!cartSet) {
            setCart(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * With a token, inflates R.menu.main and caches the badge container, count text and icon from
     * the cart item's action view. Without a token it removes the cart item, which does nothing if
     * the menu has no such item. The cached views stay null in the no-token case, so
     * updateCartItemCount checks for null before using them.
     */
    private void setCart(Menu menu) {
        if (userToken != null) {
            cartSet = true;

            getMenuInflater().inflate(R.menu.main, menu);
            menu.findItem(R.id.action_cart);
            FrameLayout cartLayout = (FrameLayout) menu.findItem(R.id.action_cart).getActionView();

            llCartCount = (LinearLayout) cartLayout.findViewById(R.id.ll_cart_item);
            tvCartCount = (TextView) cartLayout.findViewById(R.id.actionbar_cartitem);
            ivCartIcon = (ImageView) cartLayout.findViewById(R.id.actionbar_carticon);

            if(cartLoaded){
                tvCartCount.setText(cartCount);
            }

            ivCartIcon.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                }
            });
        } else {
            menu.removeItem(R.id.action_cart);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home/up button behaves exactly like the system back button.
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here keeps a queued or visible toast from lingering after the screen leaves
        // the foreground.
        if (toast != null)
            toast.cancel();
    }

    public void showLongToast(String text) {
        // Reuses the current toast only while its view is on screen, replacing its text instead of
        // stacking a second toast. Otherwise it creates a new long-duration toast.
        if (toast.getView() == null || !toast.getView().isShown()) {
            toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }

        toast.show();
    }

    public void showShortToast(String text) {
        // Same reuse rule as showLongToast, but new toasts use the short duration.
        if (toast.getView() == null || !toast.getView().isShown()) {
            toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Builds a chooser whose main target is a plain email intent, plus one extra LabeledIntent per
     * installed text/plain sender whose package name contains twitter, facebook, mms, android.gm
     * or whatsapp. Each extra intent gets text specific to its platform. When a package name
     * matches several substrings, the first matching branch below decides its extras. The order is
     * twitter, facebook, mms, whatsapp, android.gm.
     */
    public void share() {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(SHARE_MAIL_TEXT));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, SHARE_MAIL_SUBJECT);
        emailIntent.setType("message/rfc822");

        PackageManager pm = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        Intent openInChooser = Intent.createChooser(emailIntent, SHARE_POPUP_HEADING);

        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;


            // A package matching "android.email" is not added as an extra entry. Instead it
            // becomes the explicit package of the chooser's main email intent.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook") ||
                    packageName.contains("mms") || packageName.contains("android.gm") || packageName.contains("whatsapp")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (packageName.contains("twitter")) {
                    intent.putExtra(Intent.EXTRA_TEXT, SHARE_TWITTER_TEXT);
                } else if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, SHARE_FACEBOOK_TEXT);
                } else if (packageName.contains("mms")) {
                    intent.putExtra(Intent.EXTRA_TEXT, SHARE_SMS_TEXT);
                } else if (packageName.contains("whatsapp")) {
                    // With an image set, WhatsApp gets the bitmap as a full-quality JPEG written
                    // to temporary_file.jpg on external storage, shared as a file Uri with
                    // SHARE_URL as the text. Without an image it falls back to the SMS text.
                    if (SHARE_IMAGE_BITMAP != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        SHARE_IMAGE_BITMAP.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                        try {
                            f.createNewFile();
                            FileOutputStream fos = new FileOutputStream(f);
                            try {
                                fos.write(bytes.toByteArray());
                            } finally {
                                fos.close();
                            }
                        } catch (Exception e) {

                        }

                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_TEXT, SHARE_URL);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, SHARE_SMS_TEXT);
                    }
                } else if (packageName.contains("android.gm")) {
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(SHARE_MAIL_TEXT));
                    intent.putExtra(Intent.EXTRA_SUBJECT, SHARE_MAIL_SUBJECT);
                    intent.setType("message/rfc822");
                }

                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        // Clearing the share texts once the chooser intents are built
        SHARE_SMS_TEXT = "";
        // Strings already put into the intents are unaffected by these reassignments. Callers must
        // set the texts again before the next share(). SHARE_URL and SHARE_IMAGE_BITMAP are left
        // as they are.
        SHARE_FACEBOOK_TEXT = "";
        SHARE_TWITTER_TEXT = "";
        SHARE_MAIL_TEXT = "";
        SHARE_MAIL_SUBJECT = "";


        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        // The labeled intents are listed in the chooser alongside the apps that resolve the main
        // email intent.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    public void loadCart() {
    }

    /**
     * The views are non-null only after setCart ran with a token. Showing the badge container also
     * re-enables the icon that Async_loadCartDetail disables while loading.
     */
    private void updateCartItemCount(String cart_item_count) {
        if (tvCartCount != null) {
            llCartCount.setVisibility(View.VISIBLE);
            tvCartCount.setText(cart_item_count);
        }

        if (ivCartIcon != null) {
            ivCartIcon.setEnabled(true);
        }
    }

    private CartLoader _cartLoader;

    /**
     * Loads the cart from the given url off the UI thread, replaces the static cartList with the
     * result, then updates the badge on the UI thread.
     */
    private class Async_loadCartDetail extends AsyncTask<String, Void, Boolean> {
        private static final String TAG = "com.ralvotor.app.v3.async.Async_loadCartDetail";
        private Context mContext;
        private String url;

        public Async_loadCartDetail(Context context, String url) {
            this.mContext = context;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            // With no network it shows a toast and cancels before the background step, so neither
            // doInBackground nor onPostExecute runs. Otherwise it disables the cart icon until
            // onPostExecute re-enables it through updateCartItemCount.
            if (!Helper.isNetworkAvailable(_instance)) {
                showShortToast("Sorry, no internet connectivity.");
                cancel(true);
            } else {
                if (ivCartIcon != null) {
                    ivCartIcon.setEnabled(false);
                }
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            _cartLoader = new CartLoader(mContext, url);
            // Assigning the static list here makes the new cart visible to every MyActivity
            // subclass, not just this screen.
            cartList = _cartLoader.getCartArrList();
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Setting cartLoaded lets later menu rebuilds in setCart fill the badge from cartCount
            // immediately.
            cartLoaded = true;
            cartCount = String.valueOf(cartList.size());
            updateCartItemCount(cartCount);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
