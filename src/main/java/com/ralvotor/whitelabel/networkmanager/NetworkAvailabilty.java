package com.ralvotor.whitelabel.networkmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkAvailabilty 
{
	private static final String TAG = "com.ralvotor.app.v3.networkmanager.NetworkAvailabilty"; 
	
	/**
	 * This is used to check network connection is available are not 
	 */
	public static boolean isNetworkAvailable(Context mcontext)
	{
		/*** Get the status of Network ***/
		ConnectivityManager conMgr = (ConnectivityManager)mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);    
		// True when an active network is reported and connected; a null
		// context throws NullPointerException.
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		/*** Check for network connection ***/
		if (activeNetwork != null && activeNetwork.isConnected()) 
		{ 
		    return true;    
		}
		else 
		{   
		    return false;
		}
	}

}
