/*
 * Stand-in for the legacy Google ads mediation API's MediationBannerAdapter: an adapter that
 * loads a banner for the ads SDK and hands over its view.
 */
package com.google.ads.mediation;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;

public interface MediationBannerAdapter<A extends NetworkExtras, S extends MediationServerParameters>
        extends MediationAdapter<A, S> {

    void requestBannerAd(MediationBannerListener listener, Activity activity, S serverParameters,
            AdSize adSize, MediationAdRequest mediationAdRequest, A extras);

    View getBannerView();
}
