package com.elmelia.mediation.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ads SDK's part: it makes the adapter by name, asks it for ads and listens. */
@RunWith(RobolectricTestRunner.class)
public class ElmeliaMediationAdapterTest {

    /**
     * Every listener callback appends here in order, so the final assertion checks the sequence as
     * well as the content.
     */
    private final List<String> heard = new ArrayList<String>();
    /**
     * A fully set-up Robolectric activity, used as the context for every ad request.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bannersAndInterstitialsOfTheElmeliaSdkReachTheMediationListeners() throws Exception {
        // Created by name through the no-argument constructor, as the SDK does, so the adapter
        // needs a public no-argument constructor.
        ElmeliaMediationAdapter adapter = (ElmeliaMediationAdapter)
                Class.forName("com.elmelia.mediation.adapter.ElmeliaMediationAdapter").newInstance();
        Sdk sdk = new Sdk();
        MediationAdRequest request = new MediationAdRequest(null, AdRequest.Gender.FEMALE, Collections.singleton("news"), null);
        ElmeliaNetworkExtras extras = new ElmeliaNetworkExtras().addExtra("extra_maerital_status", "single");
        float density = activity.getResources().getDisplayMetrics().density;
        for (AdSize size : new AdSize[] { AdSize.BANNER, AdSize.IAB_MRECT, AdSize.IAB_LEADERBOARD }) {
            adapter.requestBannerAd(sdk, activity, parameters(adapter, "pub-77"), size, request, extras);
            // Runs the main looper's queued tasks, so callbacks the adapter posted fire before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            View shown = ((ViewGroup) adapter.getBannerView()).getChildAt(0);
            // E.g. BANNER is 320x50 dp; at density 1.5 the view must be 480x75 px.
            assertEquals(Math.round(size.getWidth() * density), shown.getLayoutParams().width);
            assertEquals(Math.round(size.getHeight() * density), shown.getLayoutParams().height);
        }
        // A click on the banner view must reach the listener as onClick.
        adapter.getBannerView().performClick();
        // Both calls expect INVALID_REQUEST: 468x60 is a size the adapter rejects, and a pubid of
        // one space counts as blank.
        adapter.requestBannerAd(sdk, activity, parameters(adapter, "pub-77"), new AdSize(468, 60), request, extras);
        adapter.requestBannerAd(sdk, activity, parameters(adapter, " "), AdSize.BANNER, request, extras);

        adapter.requestInterstitialAd(sdk, activity, parameters(adapter, "pub-77"), request, extras);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the loaded interstitial must report present.
        adapter.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty pubid, with null extras, must fail the interstitial.
        adapter.requestInterstitialAd(sdk, activity, parameters(adapter, ""), request, null);
        assertEquals(Arrays.asList("banner received", "banner received", "banner received", "banner click",
                "banner failed INVALID_REQUEST", "banner failed INVALID_REQUEST",
                "interstitial received", "interstitial present", "interstitial failed INVALID_REQUEST"), heard);
    }

    /** The server parameters the SDK maps from the mediation network's settings. */
    private static ElmeliaServerParameters parameters(ElmeliaMediationAdapter adapter, String pubid) throws Exception {
        // The adapter names its own parameter class, which is created here and then filled.
        ElmeliaServerParameters parameters = adapter.getServerParametersType().newInstance();
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("pubid", pubid);
        parameters.load(settings);
        return parameters;
    }

    /**
     * Implements both listener interfaces, so one instance serves banners and interstitials;
     * callbacks that are not expected still record, so any stray one breaks the list comparison.
     */
    private class Sdk implements MediationBannerListener, MediationInterstitialListener {
        public void onReceivedAd(MediationBannerAdapter<?, ?> adapter) {
            heard.add("banner received");
        }

        public void onFailedToReceiveAd(MediationBannerAdapter<?, ?> adapter, AdRequest.ErrorCode error) {
            heard.add("banner failed " + error);
        }

        public void onPresentScreen(MediationBannerAdapter<?, ?> adapter) {
            heard.add("banner present");
        }

        public void onDismissScreen(MediationBannerAdapter<?, ?> adapter) {
            heard.add("banner dismiss");
        }

        public void onLeaveApplication(MediationBannerAdapter<?, ?> adapter) {
            heard.add("banner leave");
        }

        public void onClick(MediationBannerAdapter<?, ?> adapter) {
            heard.add("banner click");
        }

        public void onReceivedAd(MediationInterstitialAdapter<?, ?> adapter) {
            heard.add("interstitial received");
        }

        public void onFailedToReceiveAd(MediationInterstitialAdapter<?, ?> adapter, AdRequest.ErrorCode error) {
            heard.add("interstitial failed " + error);
        }

        public void onPresentScreen(MediationInterstitialAdapter<?, ?> adapter) {
            heard.add("interstitial present");
        }

        public void onDismissScreen(MediationInterstitialAdapter<?, ?> adapter) {
            heard.add("interstitial dismiss");
        }

        public void onLeaveApplication(MediationInterstitialAdapter<?, ?> adapter) {
            heard.add("interstitial leave");
        }
    }
}
