/*
 * Routes viewer broadcasts: either cancel action calls ContentDownloader.Killprocess, and the
 * package-prefixed bestfitgenerated.plugin action starts a PerPluginDownloader for the "pagenum"
 * extra. The two checks are independent, so one intent could trigger both.
 */
package com.ralvotor.whitelabel.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.viewer.ContentDownloader;
import com.ralvotor.whitelabel.viewer.PerPluginDownloader;

public class RWBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "com.ralvotor.app.viewer.RWBroadcastReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		WLLog.d(TAG + " onReceive intent " + intent.getAction());
		if (intent.getAction().equals(RWBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT) || intent.getAction().equals(RWBroadcastConstant.VIEWER_CANCEL_PDF_DOWNLOAD_SCRIPT))
		{
			ContentDownloader.Killprocess();
		}
		// Senders must prefix this action with the package name, not the app name used for the
		// other constants.
		if(intent.getAction().equals(context.getPackageName()+".viewer.bestfitgenerated.plugin")){
			// A missing extra falls back to page 0.
			int pagenum = intent.getIntExtra("pagenum", 0);
			new PerPluginDownloader(context,pagenum);
		}
	}
}
