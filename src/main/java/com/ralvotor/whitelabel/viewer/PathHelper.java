/*
 * Builds the relative paths under which a volume's files are stored, all rooted at the volume id.
 * Whole-volume files, the PDF and the plugin file, sit directly in that directory. Per-page files
 * use a name from getEncryptFilename and live under the volume's data directory or its subfolders.
 * getAbsolutePdfPath and the two FileCache wrappers tie these relative paths to the app's cache
 * directory.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.helper.Helper;

import entity.AppConfiguration;

import java.io.File;

public class PathHelper {
	/**
	 * DATA_DIR_NAME and the best-fit names start with a slash and are appended directly, while the
	 * thumb and plugin folder names have none, so their callers insert the slash.
	 */
	private static String DATA_DIR_NAME="/data";
	private static String PDF_FILE_NAME=".datav1";
	
	private static String THUMB_DIR_NAME=".pounce";
	private static String THUMB_FILE_NAME=".thumb";
	
	private static String BESTFIT_DIR_NAME="/.fit";
	private static String BESTFIT_PORTRAIT_DIR_NAME="/.p";
	private static String BESTFIT_LANDSCAPE_DIR_NAME="/.l";
	
	private static String PLUGIN_DIR_NAME=".pluginpounce";
	private static String PLUGIN_FILE_NAME=".plugin";
	
	
	private static String getVolumeDataDirPath(String volumeId) {
		return volumeId + DATA_DIR_NAME;
	}

	/**
	 * The string passed to Helper.hashString with MD5 is the volume id, a dash and the page
	 * number, e.g. v1-3 for volume v1, page 3; every per-page path of a page reuses this name.
	 */
	public static String getEncryptFilename(String volumeId, int pagenum) {
		return Helper.hashString(volumeId+"-"+pagenum,"MD5");
	}


	/************** PDF **************/
	public static String getPdfDir(String volumeId) {
		return volumeId;
	}

	public static String getPdfFileName() {
		return PDF_FILE_NAME;
	}

	public static String getPdfPath(String volumeId) {
		// For volume v1 this gives v1/.datav1.
		return getPdfDir(volumeId)+"/"+getPdfFileName();
	}
	
	/************** Per Pdf **************/
	public static String getPerPdfDir(String volumeId) {
		return getVolumeDataDirPath(volumeId);
	}
	
	public static String getPerPdfFileName(String volumeId, int pagenum) {
		return getEncryptFilename(volumeId, pagenum);
	}
	
	public static String getPerPdfPath(String volumeId, int pagenum) {
		// For volume v1, page 3 this is v1/data/ followed by the name from getEncryptFilename.
		return getVolumeDataDirPath(volumeId)+"/"+getEncryptFilename(volumeId, pagenum);
	}

	
	
	/************** BestFit **************/
	public static String getBestFitDirPortrait(String volumeId) {
		// For volume v1 this gives v1/data/.fit/.p; the landscape variant ends in /.l instead.
		return getVolumeDataDirPath(volumeId) + BESTFIT_DIR_NAME +BESTFIT_PORTRAIT_DIR_NAME;
	}
	
	public static String getBestFitDirLandscape(String volumeId) {
		return getVolumeDataDirPath(volumeId) + BESTFIT_DIR_NAME +BESTFIT_LANDSCAPE_DIR_NAME;
	}

	public static String getBestFitPathPortrait(String volumeId, int pagenum) {
		return getBestFitDirPortrait(volumeId)+"/"+getEncryptFilename(volumeId, pagenum);
	}
	
	public static String getBestFitPathLandscape(String volumeId, int pagenum) {
		return getBestFitDirLandscape(volumeId)+"/"+getEncryptFilename(volumeId, pagenum);
	}


	/************** Thumb **************/
	public static String getThumbDir(String volumeId) {
		return getVolumeDataDirPath(volumeId);
	}
	public static String getThumbPath(String volumeId) {
		return getThumbDir(volumeId)+"/"+getThumbFileName();
	}
	public static String getThumbFileName() {
		return THUMB_FILE_NAME;
	}
	
	/**** per thumb *****/
	public static String getPerThumbDir(String volumeId) {
		// For volume v1 this gives v1/data/.pounce, which holds one file per page, while
		// getThumbPath points to the single file v1/data/.thumb.
		return getVolumeDataDirPath(volumeId) +"/"+THUMB_DIR_NAME;
	}
	
	public static String getPerThumbFileName(String volumeId, int pagenum) {
		return getEncryptFilename(volumeId, pagenum);
	}
	
	public static String getPerThumbPath(String volumeId, int pagenum) {
		return getPerThumbDir(volumeId)+"/"+getEncryptFilename(volumeId, pagenum);
	}
	
	
	
	
	
	/****************************Methods using absolute path*****************************/
	public static String getAbsolutePdfPath(Context context,String volumeId,int pagenum) {
		// Prefixes the per-page PDF path with the app cache directory and the configured
		// CACHE_DIR_PATH, so it names the same file that getPerPdfPath gives relative to that
		// root.
		return String.valueOf(context.getCacheDir())+AppConfiguration.getInstance().CACHE_DIR_PATH+getVolumeDataDirPath(volumeId)+"/"+getEncryptFilename(volumeId, pagenum);
	}
	
	public static File checkFileExist(Context context,String path){
		return FileCache.checkCacheFileExist(context, path);
	}

	public static File createFileDir(Context context,String path){
		return FileCache.createCacheFileDir(context, path);
	}
	
	
	
	/*******************PLUGIN******************/
	
	public static String getPluginDir(String volumeId) {
		return volumeId;
	}

	public static String getPluginPath(String volumeId) {
		return getPluginDir(volumeId)+"/"+getPluginFileName();
	}
	
	public static String getPluginFileName() {
		return PLUGIN_FILE_NAME;
	}

	public static String getPerPluginDir(String volumeId) {
		// For volume v1 this gives v1/data/.pluginpounce; the whole-volume plugin file is
		// v1/.plugin instead.
		return getVolumeDataDirPath(volumeId) +"/"+PLUGIN_DIR_NAME;
	}
	
	public static String getPerPluginFileName(String volumeId, int pagenum) {
		return getEncryptFilename(volumeId, pagenum);
	}
	
	public static String getPerPluginPath(String volumeId, int pagenum) {
		return getPerPluginDir(volumeId)+"/"+getEncryptFilename(volumeId, pagenum);
	}
	
}
