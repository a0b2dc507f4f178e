/*
 * Stand-in for the Elmelia LVDO ad SDK's LVDOInterstitialAd, no network: loadAd reports on the
 * main looper onReceiveAd when the api key is non-blank, else onFailedToReceiveAd(INVALID_REQUEST);
 * show() on a received ad uses it up and reports onPresentScreen (nothing is really displayed).
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LVDOInterstitialAd implements LVDOAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String apiKey;
    private LVDOAdListener adListener;
    private boolean ready;

    public LVDOInterstitialAd(Activity activity, String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAdListener(LVDOAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(LVDOAdRequest request) {
        final boolean valid = apiKey != null && apiKey.trim().length() > 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = valid;
                if (adListener == null) {
                    return;
                }
                if (valid) {
                    adListener.onReceiveAd(LVDOInterstitialAd.this);
                } else {
                    adListener.onFailedToReceiveAd(LVDOInterstitialAd.this, LVDOAdRequest.LVDOErrorCode.INVALID_REQUEST);
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onPresentScreen(LVDOInterstitialAd.this);
                }
            }
        });
    }
}
