/*
 * Broadcast action names, each built from the configured app name plus a ".viewer..." suffix, so
 * actions differ between apps built from this code. The values are computed once at class
 * initialization from whatever appName AppConfiguration returns then, and later changes to it are
 * not picked up. The fields are static but not final, so any code can reassign them.
 */
package com.ralvotor.whitelabel.core;

import entity.AppConfiguration;

public class RWBroadcastConstant {

	public static String VIEWER_CANCEL_CONTENT_SCRIPT = AppConfiguration.getInstance().appName+".viewer.cancelContentScript";
	public static String VIEWER_CANCEL_PDF_DOWNLOAD_SCRIPT = AppConfiguration.getInstance().appName+".viewer.cancelpdfScript";
	public static String  VIEWER_BEST_FIT_GENERATED= AppConfiguration.getInstance().appName+".viewer.bestfitgenerated";
	public static String  VIEWER_BEST_FIT_PAUSE= AppConfiguration.getInstance().appName+".viewer.bestfitpause";
	public static String  VIEWER_BEST_FIT_RESUME= AppConfiguration.getInstance().appName+".viewer.bestfitresume";
	public static String VIEWER_PDFLIST_SIZE_AVAILABLE = AppConfiguration.getInstance().appName+".viewer.pdflistsizeavailable"; 
	public static String VIEWER_TOGGLE_BAR = AppConfiguration.getInstance().appName+".viewer.togglebar";
	public static String VIEWER_PDF_DOWNLOADED_ERROR = AppConfiguration.getInstance().appName+".viewer.pdfdownloadederror";
	public static String VIEWER_BEST_FIT_GENERATED_ERROR = AppConfiguration.getInstance().appName+".viewer.pdfgeneratederror";
	/**
	 * This action has no app-name prefix; RWBroadcastReceiver builds the matching action itself
	 * from the package name.
	 */
	public static String VIEWER_BEST_FIT_GENERATED_PLUGIN = ".viewer.bestfitgenerated.plugin";
	public static String VIEWER_PLUGIN_DOWNLOADED = AppConfiguration.getInstance().appName+".viewer.plugin.downloaded";
	public static String VIEWER_PLUGIN_CLICK = AppConfiguration.getInstance().appName+".viewer.plugin.clicked";
	public static String VIEWER_LIST_NOT_AVAILABLE = AppConfiguration.getInstance().appName+".viewer.listnotavailable";
	public static String VIEWER_BEST_FIT_BITMAP_ERROR = AppConfiguration.getInstance().appName+".viewer.bitmaperror";
}
