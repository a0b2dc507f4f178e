/*
 * Holds the state of the volume open in the viewer in static fields: id, type, page count, mode,
 * current page, plugins, page metadata and a map from page number to PdfHolder. SetVolumeId starts
 * a new volume by clearing the previous one, so the type and page count must be set after it, and
 * setPdf and getPdfHolder need the map it creates.
 */
package com.ralvotor.whitelabel.viewer;

import android.annotation.SuppressLint;

import com.ralvotor.whitelabel.core.RWException;

import java.util.ArrayList;
import java.util.HashMap;

public class CurrentVolume {
	
	private static final String TAG="com.ralvotor.app.v3.viewer.CurrentVolume";	
	private static String volumeId;
	private static String volumeType;
	private static int pageCount;
	private static String mode;
	/**
	 * Not reset by SetVolumeId, nor are mode and pageMetaList, so a new volume keeps the previous
	 * page number until setCurrentPageNum is called.
	 */
	private static int _currentpageno=0; 
	private static ArrayList<Plugin> pluginList;
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, PdfHolder> PdfHashList; 
	private static ArrayList<VolumePageMeta> pageMetaList;
	
	public static void SetVolumeId(String mvolumeId) {
		// initialize nulls the map and it is recreated right after, so the new volume starts with
		// an empty page map.
		initialize();
		PdfHashList=new HashMap<Integer, PdfHolder>();
		volumeId = mvolumeId;	
	}
	
	private static void initialize()
	{
		volumeId=null;
		volumeType=null;
		pageCount=0;
		PdfHashList=null;
		pluginList=null;
	}
	
	public static int getCurrentPageNum() {
		return _currentpageno;
	}


	public static void setCurrentPageNum(int pagenum) {		
		_currentpageno = pagenum;
	}
	
	public static void setVolumeType(String mvolumeType) {		
		 volumeType = mvolumeType;
	}
	
	
	public static void setPageCount(int mpageCount) {
		CurrentVolume.pageCount = mpageCount;
	}

	
	
	public static String getVolumeId() {		
		return volumeId;
	}

	public static String getVolumeType() {		
		return volumeType;
	}
	public static int getPageCount() {
		return pageCount;
	}
	
	public static boolean setPdf(int mpagenum,String mkey) throws RWException{
		
		if(Integer.valueOf(pageCount)==null)
		{
			throw new RWException("Page count is null","Page count is null");
		}
		
		// Accepts 0 through pageCount inclusive; with a page count of 10, page 10 is stored and 11
		// throws. A repeated page number replaces the earlier holder.
		if(mpagenum < 0 || mpagenum > pageCount)
		{
			throw new RWException("invalid page number","Page number is less than zero or greater than page count");
		}
		PdfHolder Obj_pdfholder=new PdfHolder();
		
		Obj_pdfholder.setPageNum(mpagenum);
		Obj_pdfholder.setkey(mkey);
		PdfHashList.put(mpagenum, Obj_pdfholder);
		return true;	
	}
	
	public static PdfHolder getPdfHolder(int pagenum) throws RWException
	{
		
		// A page never passed to setPdf throws here, so callers tell a missing page apart only by
		// catching RWException.
		if(PdfHashList.get(pagenum)==null)
		{
			throw new RWException("invalid page number","Page number is not valid");
		}
		
		if(PdfHashList.get(pagenum).getPageNum()==pagenum)
			return PdfHashList.get(pagenum);
		else
			throw new RWException("Page not exists","Page not exists");
	}
	
	public static void setMode(String pagemode)
	{
		mode = pagemode;
	}
	
	
	public static String getMode()
	{
		
		return mode;
	}
	
	public static void setPluginList(ArrayList<Plugin> _pluginList) {		
		
		 pluginList = _pluginList;
				
				
				
	}
	
	public static ArrayList<Plugin> getPluginList() {		
		
		return pluginList;
	
	}
	
	public static void setPageMetaList(ArrayList<VolumePageMeta> _pageMetaList) {		
		
		pageMetaList = _pageMetaList;			
	}
	
	public static ArrayList<VolumePageMeta> getPageMetaList() {		
		
		return pageMetaList;
	
	}
	
	
}
