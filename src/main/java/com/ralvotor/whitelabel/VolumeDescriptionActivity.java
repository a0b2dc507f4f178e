/*
 * Shows the details of a single Volume passed in the launching intent and lets the user share it
 * or open it for reading. onCreate reads the serialized volume and several label strings from the
 * extras and records a page view. It then finds the views before filling them, because
 * load_content writes into the fields that initalizeviews assigns. Tapping read builds a Document
 * from the volume's fields and passes it to PdfViewerActivity. Tapping share hands a subject and
 * body to Helper.share and records an analytics event. Button colours come from the configured
 * background colour and icons theme.
 */
package com.ralvotor.whitelabel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.viewer.Document;

import entity.AppConfiguration;

import mehdi.sakout.fancybuttons.FancyButton;

public class VolumeDescriptionActivity extends ActionBarActivity {
    private static final String TAG = "VolumeDescActivity";
    private VolumeDescriptionActivity _instance;
    private Volume _productInstance;

    private ImageView iv_productImage;
    private TextView tv_productTitle, tv_productDesc, tv_productCategory,
            tv_productPubDate, tv_productLanguage;
    private FancyButton btn_share, iv_read;
    private String type, category, title, language;

    private String productTitle;
    private float productPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLLog.d(TAG + " : onCreate : " + "start");
        super.onCreate(savedInstanceState);

        _instance = this;

        // Same theme choice as the settings screen: a "light" icons theme selects the dark app
        // theme. It must run before setContentView.
        if (AppConfiguration.getInstance(this).iconsTheme
                .equalsIgnoreCase("light")) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }

        setContentView(R.layout.volume_description);

        // Assumes the intent carries extras with a Volume under "productObj"; without them the
        // later dereferences fail.
        final Bundle extras = getIntent().getExtras();

        _productInstance = (Volume) extras
                .getSerializable("productObj");
        category = extras.getString("category");
        language = extras.getString("language");
        type = extras.getString("type");
        title = extras.getString("title");

        // A failure while building or sending the page-view label is only printed, so analytics
        // cannot stop the screen from opening.
        try {
            String opt_lbl = "/VolumeDescription : " + _productInstance.getTitleName()
                    + " : " + _productInstance.getVolName();
            AnalyticsHelper.trackPageView(opt_lbl, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initalizeviews();
        load_content();
    }

    @SuppressLint("NewApi")
    private void load_content() {

        // The image view is sized to the thumbnail dimensions before the image is loaded into it.
        int height = (int) Helper.getThumbHeight(_instance);
        int width = (int) Helper.getThumbWidth(_instance);
        iv_productImage.getLayoutParams().height = height;
        iv_productImage.getLayoutParams().width = width;
        iv_productImage.requestLayout();

        productTitle = _productInstance.getVolName();
        String productPubDate = _productInstance.getVolPublishDate();
        // The price arrives as a string; a missing or non-numeric value leaves the price at zero.
        try {
            productPrice = Float.parseFloat(_productInstance.getVolPrice());
        } catch (Exception e) {
            productPrice = 0f;
        }

        tv_productTitle.setText(productTitle);
		tv_productLanguage.setText("Language: " + language);
        String desc = _productInstance.getVolDesc();

        // The description is set only when it is non-null and non-empty; otherwise the view keeps
        // the text from its layout.
        if ((desc != null) && (!desc.isEmpty())) {
            tv_productDesc.setText(desc);
        }
		tv_productCategory.setText("Category: " + category);
        tv_productPubDate.setText("Published: "
                + Helper.getVolumeDate(productPubDate));

        String image_url = _productInstance.getThumbnailUrl();

        // Gives the image a shared-element transition name; it has to match the name set on the
        // source view for the transition to connect.
        ViewCompat.setTransitionName(iv_productImage, "resentIssuesImage");
        AQuery aq = new AQuery(_instance);
        // The URL is loaded directly only when it is not the literal text "null" and is longer
        // than 4 characters. For example, "null" or "a.jp" take the other branch, which passes
        // R.drawable.noimageavailable as the fallback image.
        if (!image_url.equalsIgnoreCase("null") && image_url.length() > 4) {
            aq.id(iv_productImage).image(image_url);
        }
        else {
            aq.id(iv_productImage).image(image_url, false, false, 0, R.drawable.noimageavailable);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Tells the two buttons apart by object identity against the fields set in initalizeviews; any
     * other view is ignored.
     */
    public void onClick(View v) {
        if (v == btn_share) {
            Helper.share(TextHelper.shareSubject(title, _productInstance, _instance), TextHelper.shareBody(title, _productInstance, _instance), _instance);
            try {

                String opt_lbl = "share-volume : " + _productInstance.getVolId();
                AnalyticsHelper.trackEvent(opt_lbl, "clicked", "VolumeDescriptionScreen", 0L, _instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == iv_read) {

            // The title name has the configured prefix and suffix strings removed before it is
            // stored in the Document; the last argument is passed as an empty string.
            Document doc = Document.createObject(_productInstance.getVolId(), _productInstance.getVolName(), _productInstance.getVolDesc(), _productInstance.getThumbnailUrl(),
                    type, _productInstance.getTitleID(), _productInstance.getTitleName().replace(AppConfiguration.getInstance(this).prefixStringToRemove,"").replace(AppConfiguration.getInstance(this).sufixStringToRemove,"")
                    , "");

            Intent i = new Intent(_instance, PdfViewerActivity.class);
            i.putExtra("document", doc);

            // The Document travels to the viewer as an intent extra.
            _instance.startActivity(i);
        }
    }

    private void initalizeviews() {
        // Initializing Views

        tv_productTitle = (TextView) findViewById(R.id.tv_productTitle);
        tv_productDesc = (TextView) findViewById(R.id.tv_productDesc);
        tv_productCategory = (TextView) findViewById(R.id.tv_productCategory);
        tv_productPubDate = (TextView) findViewById(R.id.tv_productPubDate);
        tv_productLanguage = (TextView) findViewById(R.id.tv_productLanguage);
        iv_productImage = (ImageView) findViewById(R.id.iv_productImage);

        btn_share = (FancyButton) findViewById(R.id.btn_share);
        iv_read = (FancyButton) findViewById(R.id.iv_read);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // configured bgcolor must be a valid colour string.
        iv_read.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
        iv_read.setRadius(4);
        iv_read.setBorderColor(getResources().getColor(R.color.black));
        iv_read.setBorderWidth(1);
        iv_read.setFocusBackgroundColor(Color.parseColor("#dddddd"));



        btn_share.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).bgcolor));
        btn_share.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        btn_share.setRadius(4);
        btn_share.setBorderWidth(1);
        btn_share.setBorderColor(getResources().getColor(R.color.black));
        // Button text is white for a "light" icons theme and black otherwise, matching the theme
        // chosen in onCreate.
        if(AppConfiguration.getInstance(this).iconsTheme.equalsIgnoreCase("light")) {
            iv_read.setTextColor(getResources().getColor(R.color.white));
            btn_share.setTextColor(getResources().getColor(R.color.white));
        }else {
            iv_read.setTextColor(getResources().getColor(R.color.black));
            btn_share.setTextColor(getResources().getColor(R.color.black));
        }
    }

}
