/*
 * Stand-in for the legacy Google ads mediation API's MediationInterstitialAdapter: an adapter that
 * loads an interstitial for the ads SDK and shows it when asked.
 */
package com.google.ads.mediation;

import android.app.Activity;

public interface MediationInterstitialAdapter<A extends NetworkExtras, S extends MediationServerParameters>
        extends MediationAdapter<A, S> {

    void requestInterstitialAd(MediationInterstitialListener listener, Activity activity,
            S serverParameters, MediationAdRequest mediationAdRequest, A extras);

    void showInterstitial();
}
