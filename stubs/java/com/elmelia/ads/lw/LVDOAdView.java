/*
 * Stand-in for the Elmelia LVDO ad SDK's LVDOAdView: a banner view that "loads" locally, no
 * network. loadAd reports, on the main looper, onReceiveAd (and shows a plain placeholder of the
 * banner's size) when the api key is non-blank, else onFailedToReceiveAd(INVALID_REQUEST). A click
 * on a shown banner goes to the click listener.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LVDOAdView extends FrameLayout implements LVDOAd {

    private final LVDOAdSize adSize;
    private final String apiKey;
    private LVDOAdListener adListener;
    private LVDOAdClickListener adClickListener;
    private boolean shown;

    public LVDOAdView(Activity activity, LVDOAdSize adSize, String apiKey) {
        super(activity);
        this.adSize = adSize;
        this.apiKey = apiKey;
        setClickable(true);
    }

    /** Only a mediation adapter's declaration; it changes nothing here. */
    public void setSDKInvocationType(LVDOConstants.LVDOInvocationType invocationType) {
    }

    public void setAdListener(LVDOAdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdClickListener(LVDOAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void loadAd(LVDOAdRequest request) {
        final boolean valid = apiKey != null && apiKey.trim().length() > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    showPlaceholder();
                    if (adListener != null) {
                        adListener.onReceiveAd(LVDOAdView.this);
                    }
                } else if (adListener != null) {
                    adListener.onFailedToReceiveAd(LVDOAdView.this, LVDOAdRequest.LVDOErrorCode.INVALID_REQUEST);
                }
            }
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (shown && adClickListener != null) {
            adClickListener.onClick(this);
            return true;
        }
        return handled;
    }

    private void showPlaceholder() {
        float density = getResources().getDisplayMetrics().density;
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.rgb(0x79, 0x55, 0x48));
        removeAllViews();
        addView(label, new FrameLayout.LayoutParams(Math.round(adSize.getWidth() * density),
                Math.round(adSize.getHeight() * density), Gravity.CENTER));
        shown = true;
    }
}
