package com.ralvotor.whitelabel.myads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import entity.AppConfiguration;

/**
 * Puts a banner into a screen's ad slot when the config enables ads; e-paper screens get the
 * e-paper ad unit, feed screens the feed one.
 */
public class AdClass {

    public AdClass(LinearLayout layout, Activity activity, Boolean isEpaperAd) {
        if (Boolean.TRUE.equals(AppConfiguration.getInstance(activity).adsEnabled)) {
            new MyBannerAd(activity, this, layout).getBannerAd(isEpaperAd);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * There is no other ad network to fall back on: MyBannerAd keeps the slot hidden.
     */
    public void onAdFailedGoogle() {
    }
}
