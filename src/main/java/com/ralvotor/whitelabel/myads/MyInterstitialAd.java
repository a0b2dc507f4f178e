/*
 * The constructor does all the work. When ads are off it returns with no ad object. Otherwise it
 * builds an InterstitialAd, picks the e-paper or feed unit id, and starts a load whose listener
 * shows the ad the moment it arrives and logs an analytics event.
 */
package com.ralvotor.whitelabel.myads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;

import entity.AppConfiguration;

/**
 * Loads a full-screen ad with the config's interstitial ad unit and shows it as soon as it
 * arrives, when the config enables ads.
 */
public class MyInterstitialAd {

    private InterstitialAd interstitialAd;

    public MyInterstitialAd(final Context context, boolean isEpaperAd) {
        AppConfiguration config = AppConfiguration.getInstance(context);
        if (!Boolean.TRUE.equals(config.adsEnabled)) {
            return;
        }
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(isEpaperAd ? config.ePaperAdunitInterstitialAndroid : config.adunitInterstitialAndroid);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
                // The label is the simple class name of the context passed in, so an activity
                // context names the screen that showed the ad.
                AnalyticsHelper.trackEvent("Ads-Google-Interstitial", "displayed", context.getClass().getSimpleName(), 0L, context);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
