/*
 * Stand-in for the Elmelia LVDO ad SDK's LVDOAd: what an ad callback is about (a banner view or an
 * interstitial).
 */
package com.elmelia.ads.lw;

public interface LVDOAd {
}
