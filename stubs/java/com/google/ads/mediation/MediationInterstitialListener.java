/*
 * Stand-in for the legacy Google ads mediation API's MediationInterstitialListener: how an
 * interstitial adapter reports back to the ads SDK.
 */
package com.google.ads.mediation;

import com.google.ads.AdRequest;

public interface MediationInterstitialListener {

    void onReceivedAd(MediationInterstitialAdapter<?, ?> adapter);

    void onFailedToReceiveAd(MediationInterstitialAdapter<?, ?> adapter, AdRequest.ErrorCode error);

    void onPresentScreen(MediationInterstitialAdapter<?, ?> adapter);

    void onDismissScreen(MediationInterstitialAdapter<?, ?> adapter);

    void onLeaveApplication(MediationInterstitialAdapter<?, ?> adapter);
}
