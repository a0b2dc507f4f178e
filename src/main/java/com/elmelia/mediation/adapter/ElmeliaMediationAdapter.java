/*
 * Connects the Google mediation banner and interstitial API to the LVDO SDK. A request method
 * saves the mediation listener and reads the publisher id from the server parameters. It then
 * builds an LVDO banner view or interstitial and loads it with targeting copied by buildAdRequest.
 * SDK events come back through two listener objects that turn LVDO codes into mediation callbacks,
 * using the shared listener fields that destroy clears. showInterstitial has an effect only after
 * requestInterstitialAd has created the interstitial.
 */
package com.elmelia.mediation.adapter;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;
import com.elmelia.ads.lw.LVDOAd;
import com.elmelia.ads.lw.LVDOAdClickListener;
import com.elmelia.ads.lw.LVDOAdListener;
import com.elmelia.ads.lw.LVDOAdRequest;
import com.elmelia.ads.lw.LVDOAdSize;
import com.elmelia.ads.lw.LVDOAdView;
import com.elmelia.ads.lw.LVDOConstants;
import com.elmelia.ads.lw.LVDOInterstitialAd;

public class ElmeliaMediationAdapter implements MediationBannerAdapter<ElmeliaNetworkExtras, ElmeliaServerParameters>, 
MediationInterstitialAdapter<ElmeliaNetworkExtras,ElmeliaServerParameters>
{
	
	/**
	 * Set only when a requested size is supported and the publisher id is non-blank; getBannerView
	 * returns null until then, and a later rejected request leaves the earlier view in place.
	 */
	private LVDOAdView adView;
	/**
	 * A new instance replaces this on every accepted interstitial request.
	 */
	private LVDOInterstitialAd interstitialAd;
	/**
	 * Read by adListener and the click listener at callback time rather than captured, so clearing
	 * it in destroy silences later banner events.
	 */
	private MediationBannerListener bannerListener;
	/**
	 * Read by adListenerInterstitial; destroy clears it the same way.
	 */
	private MediationInterstitialListener interstitialListener;

	@Override
	public Class<ElmeliaNetworkExtras> getAdditionalParametersType() {

		// Mediation uses this class to build the extras object passed to the request methods.
		return ElmeliaNetworkExtras.class;
	}

	@Override
	public Class<ElmeliaServerParameters> getServerParametersType() {
		// Mediation creates this type and fills it through load before requestBannerAd or
		// requestInterstitialAd runs.
		return ElmeliaServerParameters.class;
	}

	@Override
	public View getBannerView() {
		return adView;
	}

	@Override
	public void requestBannerAd(MediationBannerListener listener,
			Activity activity, ElmeliaServerParameters elmeliaServerParameters,
			AdSize adSize, MediationAdRequest medAdReq, ElmeliaNetworkExtras elmeliaNetworkExtras) 
	{
		
		// Saved before validation so SDK callbacks can reach it; the early failures below call the
		// parameter directly instead.
		bannerListener = listener;
		
		// Only three sizes are mapped one-to-one, for example IAB_MRECT to LVDOAdSize.IAB_MRECT;
		// each branch repeats the same key check.
		if (adSize == AdSize.BANNER) 
		{
			LVDOAdSize elmeliaAdSize = LVDOAdSize.BANNER;
			String apiKey = elmeliaServerParameters.getParameter(ElmeliaServerParameters.PUBLISHER_ID);
			// A null, empty or whitespace-only id such as "  " fails with INVALID_REQUEST before
			// any view is built.
			if (apiKey == null || apiKey.trim().equals("")) {
				listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
				return;
			}
			adView = new LVDOAdView(activity, elmeliaAdSize, apiKey);
			// Tags the view so the SDK knows it was invoked through mediation.
			adView.setSDKInvocationType(LVDOConstants.LVDOInvocationType.LVDOInvocationDFPMediation);
		} 
		else if (adSize == AdSize.IAB_MRECT) 
		{
			LVDOAdSize elmeliaAdSize = LVDOAdSize.IAB_MRECT;
			String apiKey = elmeliaServerParameters.getParameter(ElmeliaServerParameters.PUBLISHER_ID);
			
			if (apiKey == null || apiKey.trim().equals("")) {
				listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
				return;
			}
			
			adView = new LVDOAdView(activity, elmeliaAdSize, apiKey);
			adView.setSDKInvocationType(LVDOConstants.LVDOInvocationType.LVDOInvocationDFPMediation);
		} 
		else if (adSize == AdSize.IAB_LEADERBOARD) 
		{
			LVDOAdSize elmeliaAdSize = LVDOAdSize.IAB_LEADERBOARD;
			String apiKey = elmeliaServerParameters.getParameter(ElmeliaServerParameters.PUBLISHER_ID);
			
			if (apiKey == null || apiKey.trim().equals("")) {
				listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
				return;
			}
			
			adView = new LVDOAdView(activity, elmeliaAdSize, apiKey);
			adView.setSDKInvocationType(LVDOConstants.LVDOInvocationType.LVDOInvocationDFPMediation);
		}
		else 
		{
			// Any other size, such as a custom AdSize, is reported as INVALID_REQUEST without
			// creating a view.
			listener.onFailedToReceiveAd(this,AdRequest.ErrorCode.INVALID_REQUEST);
			return;
		}
		if (adView != null) 
		{
			// Both listeners are attached before loadAd, so the load's outcome and later clicks
			// have a receiver.
			adView.setAdListener(adListener);
			adView.setAdClickListener(new LVDOAdClickListener() {
				
				@Override
				public void onClick(LVDOAd ad) {
				
					if(bannerListener!=null)
					bannerListener.onClick(ElmeliaMediationAdapter.this);
				
				}
			});
			
			adView.loadAd(buildAdRequest(medAdReq, elmeliaNetworkExtras));
		}
	}

	/**
	 * Shared by both request paths; a null request or a null field simply leaves that LVDO setting
	 * unset.
	 */
	private LVDOAdRequest buildAdRequest(MediationAdRequest medAdReq,
			ElmeliaNetworkExtras elmeliaNetworkExtras) {
		LVDOAdRequest adreq = new LVDOAdRequest();
		
		if(medAdReq!=null){
			// The age is passed as text, so 30 becomes "30".
			if(medAdReq.getAgeInYears()!=null)
				adreq.setAge(""+medAdReq.getAgeInYears());
			
			if(medAdReq.getBirthday()!=null)
				adreq.setBirthday(medAdReq.getBirthday());
			
			// Genders outside the three matched values leave the LVDO gender unset.
			if(medAdReq.getGender()!=null){
				
				if(medAdReq.getGender()==AdRequest.Gender.MALE)
					adreq.setGender(LVDOAdRequest.LVDOGender.MALE);
				else if(medAdReq.getGender()==AdRequest.Gender.FEMALE)
					adreq.setGender(LVDOAdRequest.LVDOGender.FEMALE);
				else if(medAdReq.getGender()==AdRequest.Gender.UNKNOWN)
					adreq.setGender(LVDOAdRequest.LVDOGender.UNKNOWN);
			}
			
			if(medAdReq.getKeywords()!=null)
				adreq.setKeywords(medAdReq.getKeywords());
			
			if(medAdReq.getLocation()!=null)
				adreq.setLocation(medAdReq.getLocation());
		}
		
		
		if(elmeliaNetworkExtras!=null){
			// Marital status comes only from the network extras, not from the mediation request.
			adreq.setMaritalStatus(elmeliaNetworkExtras.getExtra("extra_maerital_status"));
		}
	
		return adreq;
	}

	/**
	 * Turns every banner event into the matching mediation callback, passing the adapter itself as
	 * the source.
	 */
	private LVDOAdListener adListener = new LVDOAdListener() {
		
		@Override
		public void onReceiveAd(LVDOAd ad) {
			if(bannerListener!=null)
				bannerListener.onReceivedAd(ElmeliaMediationAdapter.this);
			
		}
		
		@Override
		public void onFailedToReceiveAd(LVDOAd ad,	LVDOAdRequest.LVDOErrorCode errorcode) {
			
			// Example: NO_FILL maps to NO_FILL; a code matching none of the four branches is
			// forwarded as null.
			AdRequest.ErrorCode googleErrorCode=null;
			if(errorcode == LVDOAdRequest.LVDOErrorCode.INVALID_REQUEST)
				googleErrorCode=AdRequest.ErrorCode.INVALID_REQUEST;
			else if(errorcode == LVDOAdRequest.LVDOErrorCode.INTERNAL_ERROR)
				googleErrorCode=AdRequest.ErrorCode.INTERNAL_ERROR;
			else if(errorcode == LVDOAdRequest.LVDOErrorCode.NO_FILL)
				googleErrorCode=AdRequest.ErrorCode.NO_FILL;
			else if(errorcode == LVDOAdRequest.LVDOErrorCode.NETWORK_ERROR)
				googleErrorCode=AdRequest.ErrorCode.NETWORK_ERROR;
			
			// The null check matters because destroy may have cleared the listener before the SDK
			// reports.
			if(bannerListener!=null)
				bannerListener.onFailedToReceiveAd(ElmeliaMediationAdapter.this, googleErrorCode);
		}
		
		@Override
		public void onPresentScreen(LVDOAd ad) {
			if(bannerListener!=null)
				bannerListener.onPresentScreen(ElmeliaMediationAdapter.this);
			
		}
		
		@Override
		public void onDismissScreen(LVDOAd ad) {
			
			if(bannerListener!=null)
				bannerListener.onDismissScreen(ElmeliaMediationAdapter.this);
		}
		
		@Override
		public void onLeaveApplication(LVDOAd ad) {
			
			if(bannerListener!=null)
				bannerListener.onLeaveApplication(ElmeliaMediationAdapter.this);
		}
	};
	
	
	
	/***************INTERSTITIAL MEDIATION*******************/
	@Override
	public void requestInterstitialAd(MediationInterstitialListener listener,
			Activity activity, ElmeliaServerParameters elmeliaServerParameters,
			MediationAdRequest medAdReq, ElmeliaNetworkExtras elmeliaNetworkExtras) 
	{
		// Unlike the banner path, this reads the key before storing the listener and null-checks
		// the listener on failure.
		String apiKey = elmeliaServerParameters.getParameter(ElmeliaServerParameters.PUBLISHER_ID);
		
		interstitialListener = listener;
		if (apiKey == null || apiKey.trim().equals("")) {
			if (interstitialListener != null) {
				interstitialListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
			}
			return;
		}
		
		interstitialAd = new LVDOInterstitialAd(activity, apiKey);
		interstitialAd.setAdListener(adListenerInterstitial);
		interstitialAd.loadAd(buildAdRequest(medAdReq, elmeliaNetworkExtras));
	}
	
	/**
	 * Mirrors adListener for the interstitial, routing events to interstitialListener.
	 */
	private LVDOAdListener adListenerInterstitial = new LVDOAdListener() {
		
		@Override
		public void onReceiveAd(LVDOAd ad) {
			if(interstitialListener!=null)
				interstitialListener.onReceivedAd(ElmeliaMediationAdapter.this);
			
		}
		
		@Override
		public void onFailedToReceiveAd(LVDOAd ad,	LVDOAdRequest.LVDOErrorCode errorcode) {
			
			// Uses the same four-way mapping as the banner listener, with null for an unmatched
			// code.
			AdRequest.ErrorCode googleErrorCode=null;
			if(errorcode == LVDOAdRequest.LVDOErrorCode.INVALID_REQUEST)
				googleErrorCode=AdRequest.ErrorCode.INVALID_REQUEST;
			else if(errorcode == LVDOAdRequest.LVDOErrorCode.INTERNAL_ERROR)
				googleErrorCode=AdRequest.ErrorCode.INTERNAL_ERROR;
			else if(errorcode == LVDOAdRequest.LVDOErrorCode.NO_FILL)
				googleErrorCode=AdRequest.ErrorCode.NO_FILL;
			else if(errorcode == LVDOAdRequest.LVDOErrorCode.NETWORK_ERROR)
				googleErrorCode=AdRequest.ErrorCode.NETWORK_ERROR;
			
			if(interstitialListener!=null)
				interstitialListener.onFailedToReceiveAd(ElmeliaMediationAdapter.this, googleErrorCode);
		}
		
		@Override
		public void onPresentScreen(LVDOAd ad) {
			if(interstitialListener!=null)
				interstitialListener.onPresentScreen(ElmeliaMediationAdapter.this);
			
		}
		
		@Override
		public void onDismissScreen(LVDOAd ad) {
			
			if(interstitialListener!=null)
				interstitialListener.onDismissScreen(ElmeliaMediationAdapter.this);
			
		}
		
		@Override
		public void onLeaveApplication(LVDOAd ad) {
			
			if(interstitialListener!=null)
				interstitialListener.onLeaveApplication(ElmeliaMediationAdapter.this);
			
		}
	};

	@Override
	public void showInterstitial() {
		// Does nothing if no interstitial request ever passed the publisher id check.
		if (interstitialAd != null) 
		{
			interstitialAd.show();
		}
	}
	
	
	@Override
	public void destroy() {
		// Only the listeners are cleared; SDK events that arrive afterward are dropped by the null
		// checks in each callback.
		bannerListener=null;
		interstitialListener=null;
	}
	
}
