/*
 * Loads the clickable regions stored for one page. It builds that page's plugin path for the
 * current volume, reads it with PerPdf_PluginLoader and returns the loader's item list unchanged.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

public class PluginDelivery {
	private static final String TAG = "com.ralvotor.app.v3.viewer.PluginDelivery";
	public static ArrayList<PDFCoordinate> loadCoardinates(Context context, int mpagenum)
	{
		
		WLLog.d(TAG," load pagenum "+mpagenum);
		String path=PathHelper.getPerPluginPath(CurrentVolume.getVolumeId(),mpagenum);
		
		WLLog.d(TAG," load path "+path);
		PerPdf_PluginLoader _PerPdf_PluginLoader=new PerPdf_PluginLoader(context,path);
		 ArrayList<PDFCoordinate> linkList = _PerPdf_PluginLoader.getItemList();
		 
		 
		return linkList;
		
		
	}

}
