/*
 * Stand-in for the Elmelia LVDO ad SDK's LVDOAdClickListener: told when a shown banner is clicked.
 */
package com.elmelia.ads.lw;

public interface LVDOAdClickListener {

    void onClick(LVDOAd ad);
}
