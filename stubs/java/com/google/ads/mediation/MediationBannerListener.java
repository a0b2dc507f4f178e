/*
 * Stand-in for the legacy Google ads mediation API's MediationBannerListener: how a banner adapter
 * reports back to the ads SDK.
 */
package com.google.ads.mediation;

import com.google.ads.AdRequest;

public interface MediationBannerListener {

    void onReceivedAd(MediationBannerAdapter<?, ?> adapter);

    void onFailedToReceiveAd(MediationBannerAdapter<?, ?> adapter, AdRequest.ErrorCode error);

    void onPresentScreen(MediationBannerAdapter<?, ?> adapter);

    void onDismissScreen(MediationBannerAdapter<?, ?> adapter);

    void onLeaveApplication(MediationBannerAdapter<?, ?> adapter);

    void onClick(MediationBannerAdapter<?, ?> adapter);
}
