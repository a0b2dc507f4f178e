/*
 * Shows the details of one volume that was passed in through the launching intent. It reads the
 * serialized Volume stored under "productObj" and the category, language, type and title strings,
 * logs a page view, binds the views and fills them. The buttons share the title, open the volume
 * in the reader, or list every issue of the title.
 */
package com.ralvotor.whitelabel.desgin.descriptive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.VolumeListActivity;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.viewer.Document;

public class TitleDialogDescriptionActivity extends Activity {

	// UI elements
	private static final String TAG = "TitleDialogDescriptionActivity";
	private TextView tv_productTitle,tv_productDesc,tv_productPubDate, tv_cat_lang, tv_productPrice;
	private ImageView iv_productImage;
	private Button btn_share,iv_read,tv_issues;
	// Objects and other vars
	private Volume _productInstance;
	private String productTitle, category, language,type,title;
	private float productPrice=0.00f;
	private TitleDialogDescriptionActivity _instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		WLLog.d(TAG + " : onCreate : start");
		super.onCreate(savedInstanceState);
		_instance = this;
		setContentView(R.layout.title_dialog_description);
		Bundle extras = getIntent().getExtras();
		// Expects the launching intent to carry extras with these keys; the home screen's grid
		// click listener supplies all five.
		_productInstance = (Volume) extras.getSerializable("productObj");
		category = extras.getString("category");
		language = extras.getString("language");
		type = extras.getString("type");
		title = extras.getString("title");

		// The page-view text is built inside the try, so a failure while reading the volume's
		// names only skips tracking.
		try {
			String body;
			// Analytics page view
			body = "/TitleDescription : "
					+ _productInstance.getTitleName()
					+ " : "
					+ _productInstance
							.getVolName();
			AnalyticsHelper.trackPageView(body, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initalizeviews();

		load_content();

	}

	@SuppressLint("NewApi")
	private void load_content() {
		// The image is sized to the shared thumbnail dimensions before loading, and requestLayout
		// applies the changed params.
		iv_productImage.getLayoutParams().height =  Helper
				.getThumbHeight(_instance);
		iv_productImage.getLayoutParams().width = Helper
				.getThumbWidth(_instance);
		iv_productImage.requestLayout();

		productTitle = _productInstance.getTitleName();
		String productPubDate = _productInstance.getVolPublishDate();
		// A missing or non-numeric price leaves the price at zero. Price text is set only when the
		// value is above zero.
		try {
			productPrice = Float.parseFloat(_productInstance.getVolPrice());
		} catch (Exception e) {
			productPrice = 0f;
		}
		if (productPrice > 0.0f) {
			tv_productPrice.setText("Price :Rs. " + productPrice);
		}
		tv_productTitle.setText(productTitle);
		String desc = _productInstance.getVolDesc();
		// The description is replaced only when it is non-empty; otherwise the text from the
		// layout stays.
		if (desc != null && !desc.isEmpty()) {
			tv_productDesc.setText(desc);
		}
		tv_productPubDate.setText("Published: "
				+ Helper.getVolumeDate(productPubDate));
		tv_cat_lang.setText(category + " | " + language);
		String image_url = _productInstance.getThumbnailUrl();
		AQuery aq = new AQuery(_instance);
		// This follows the same rule as the home grid: a URL of "null" or of 4 characters or fewer
		// gets the placeholder drawable.
		if (!image_url.equalsIgnoreCase("null")&& image_url.length() > 4)
		{
			aq.id(iv_productImage).image(image_url);
		}
		else {
			((AQuery) (aq.id(iv_productImage))).image(
					image_url, false, false, 0,
					R.drawable.noimageavailable);

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	public void onClick(View v) {
		// The handler is chosen by comparing the clicked view with the stored buttons.
		if (v == btn_share) {
			Helper.share(
					TextHelper.shareSubject(_productInstance.getTitleName(),
							_productInstance.getTitleID(), _instance),
					TextHelper.shareBody(_productInstance.getTitleName(),
							_productInstance.getTitleID(), _instance), _instance);
			try {
				String action = "share-title : "
						+ _productInstance.getTitleID();
				String category = "clicked";
				String label = "TitleDescriptionScreen";
				AnalyticsHelper.trackEvent(action, category, label, 0,
						_instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
				  else  if (v == iv_read) {
						
						// The reader gets the type passed in by the intent, while the issue list
						// below takes type, category and language from the volume itself.
						Document doc = Document.createObject(_productInstance.getVolId(), _productInstance.getVolName(),
								_productInstance.getVolDesc(), _productInstance.getThumbnailUrl(),
								type, _productInstance.getTitleID(), "", "");
						 
						Intent i = new Intent(_instance, PdfViewerActivity.class);
						i.putExtra("document", doc);
						_instance.startActivity(i);
						
						} else  if (v == tv_issues) {
							
							Intent mainIntent = new Intent(_instance, VolumeListActivity.class);
							mainIntent.putExtra("title_id",_productInstance.getTitleID());
							mainIntent.putExtra("category",_productInstance.getcategory());
							mainIntent.putExtra("language",_productInstance.getlanguage());
							mainIntent.putExtra("type",_productInstance.getType());
							mainIntent.putExtra("title",_productInstance.getTitleName());
							_instance.startActivity(mainIntent);
						}

	}

	
   
	/**
	 * These views must be bound before load_content runs, because it writes to every one of them
	 * except the buttons.
	 */
	private void initalizeviews() {
		tv_productTitle = (TextView) findViewById(R.id.tv_productTitle);
		tv_productDesc = (TextView) findViewById(R.id.tv_productDesc);
		tv_productPubDate = (TextView) findViewById(R.id.tv_productPubDate);
		tv_productPrice = (TextView) findViewById(R.id.tv_productPrice);
		iv_productImage = (ImageView) findViewById(R.id.iv_productImage);
		btn_share = (Button) findViewById(R.id.btn_share);
		iv_read = (Button) findViewById(R.id.iv_read);
		tv_issues = (Button) findViewById(R.id.tv_issues);
		tv_cat_lang = (TextView) findViewById(R.id.tv_cat_lang);
	}

}
