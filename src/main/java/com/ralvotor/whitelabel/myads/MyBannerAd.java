/*
 * Shows a Google banner ad inside a LinearLayout passed in by the caller, and reports the outcome.
 * The constructor hides the layout. getBannerAd builds an AdView, picks the ad unit from
 * AppConfiguration, sends the request and adds the view to the layout. The listener shows the
 * layout only once an ad has loaded and records displayed or failed events with AnalyticsHelper.
 * On failure it calls onAdFailedGoogle on the AdClass.
 */
package com.ralvotor.whitelabel.myads;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

public class MyBannerAd {

	private static final String TAG = "MyBannerAd";

	// ===========================================================
	// Fields
	// ===========================================================

	private Activity _activity;

	/**
	 * Notified through onAdFailedGoogle after each failed load.
	 */
	private AdClass _Adclass;

	private LinearLayout layout;

	private AdView adView;

	private AdRequest adRequest;

	// ===========================================================
	// Constructors
	// ===========================================================
	public MyBannerAd(Activity _mactivity, AdClass _instance,
			LinearLayout mlayout) {
		super();

		_activity = _mactivity;
		_Adclass = _instance;

		layout = mlayout;
		// Stays hidden until onAdLoaded, so an empty slot takes no space while the request is
		// pending or after it fails.
		layout.setVisibility(View.GONE);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void getBannerAd(Boolean isEpaperAd) {

		WLLog.d(TAG, "getBannerAd ");

		// Create a banner ad. The ad size and ad unit ID must be set before
		// calling
		// loadAd.
		adView = new AdView(_activity);
		// Each call creates and adds a new AdView, so a second call on one instance leaves two
		// views in the layout and adView refers only to the latest.
		adView.setAdSize(AdSize.BANNER);

		// True selects the e-paper ad unit, false the general one; both come from the
		// AppConfiguration instance for this activity.
		if (isEpaperAd) {
			adView.setAdUnitId(AppConfiguration.getInstance(_activity).ePaperAdunitAndroid);
		} else {
			adView.setAdUnitId(AppConfiguration.getInstance(_activity).adunitAndroid);
		}

		// Create an ad listener to get notified when the ad finishes loading.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				WLLog.d(TAG, "onAdLoaded()");
				WLLog.d(TAG, "Google onReceiveAd "
						+ _activity.getLocalClassName());
				layout.setVisibility(View.VISIBLE);
				// The layout is already visible here, so an analytics exception caught below does
				// not stop the ad from showing.
				try {
					String category = "Ads-Google";
					String action = "displayed";
					String label = _activity.getLocalClassName();
					AnalyticsHelper
							.trackEvent(category, action, label, 0L, _activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				WLLog.d(TAG, "onAdFailedToLoad()");
				String html = "Google onFailedToReceiveAd (" + errorCode + ")";
				WLLog.d(TAG, html);
				WLLog.d(TAG, "Google Ad failed "
						+ _activity.getLocalClassName());
				// Caught separately so that an analytics failure cannot skip the onAdFailedGoogle
				// call below.
				try {
					String category = "Ads-Google";
					String action = "failed";
					String label = _activity.getLocalClassName();
					AnalyticsHelper
							.trackEvent(category, action, label, 0L, _activity);
				} catch (Exception e) {
					e.printStackTrace();
				}

				_Adclass.onAdFailedGoogle();
			}

			@Override
			public void onAdOpened() {
				WLLog.d(TAG, "onAdOpened()");
			}

			@Override
			public void onAdClosed() {
				WLLog.d(TAG, "onAdClosed()");
			}

			@Override
			public void onAdLeftApplication() {
				WLLog.d(TAG, "onAdLeftApplication()");
			}
		});

		// Create an ad request. Debuggable builds register the emulator and
		// this device as test devices.
		if (Helper.isDebuggable(_activity)) {
			adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(
							Settings.Secure.getString(
									_activity.getContentResolver(),
									Settings.Secure.ANDROID_ID)).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}

		// Start loading the ad.
		adView.loadAd(adRequest);
		// Add the AdView to the view hierarchy.
		layout.addView(adView);
	}

}
