/*
 * Starts content downloads for the volume held in CurrentVolume, then launches follow-up downloads
 * as result lists arrive. The constructor stores the context in a static field and registers two
 * cancel receivers. download_process_start (PDF viewer) or download_process_start_SD (image
 * viewer) checks the volume, keeps the activity and starts a first download. setPdfList or
 * setPageMetaList then records page count and mode, marks the volume read, broadcasts that the
 * size is known and calls setThumbs. setThumbList launches per-item tasks that Killprocess can
 * cancel.
 */
package com.ralvotor.whitelabel.viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;

import com.ralvotor.whitelabel.ImageViewerActivity;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.core.RWBroadcastConstant;
import com.ralvotor.whitelabel.core.RWBroadcastReceiver;
import com.ralvotor.whitelabel.core.RWException;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.util.ArrayList;

public class ContentDownloader {
	
	private static final String TAG="com.ralvotor.app.v3.viewer.ContentDownloader";	
	/**
	 * Static, so the static methods use the context of the most recently constructed downloader
	 * and need one construction to have set it.
	 */
	private static Context context;
	/**
	 * Null until setPdfList stores a list, and cleared again by setPageMetaList, so it shows which
	 * viewer path last ran.
	 */
	private static ArrayList<Pdf> mPdfList;
	private static ArrayList<VolumePageMeta> mVolumeMetaList;
	private AsyncLoadPageMetaList _async_loadPageMeta;
	private static PerPdfDownloaderAsync _perpdfdownloaderAsync;
	private static PdfViewerActivity _pdfViewerActivity;
	private static ImageViewerActivity _imageviewerActivity;
	private static PerThumbDownloaderAsync _perThumbdownloaderAsync;
	/**
	 * Both receivers are replaced on every construction; Killprocess unregisters whichever pair is
	 * current.
	 */
	private static RWBroadcastReceiver _killReceiver;
	private static RWBroadcastReceiver _killReceiver_pdf;
	public ContentDownloader(Context mcontext)	
	{
		context=mcontext;
		_killReceiver=new RWBroadcastReceiver();
		_killReceiver_pdf=new RWBroadcastReceiver();
		// Registration errors are printed and swallowed, so construction completes even when a
		// receiver did not register.
		try
		{
			context.registerReceiver(_killReceiver, new IntentFilter(RWBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT));
			context.registerReceiver(_killReceiver_pdf, new IntentFilter(RWBroadcastConstant.VIEWER_CANCEL_PDF_DOWNLOAD_SCRIPT));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public void download_process_start(PdfViewerActivity _instance) throws RWException{
		
    	// Validation runs first, so on a missing id or type nothing is stored or started and the
    	// caller gets the RWException.
    	if(CurrentVolume.getVolumeId()==null || CurrentVolume.getVolumeType()==null)
    	{
    		throw new RWException("Some values are null","Volume id or type can not be blank");
    	}
		_pdfViewerActivity=_instance;
		PdfDownloader _PdfDownloader=new PdfDownloader(context);
		// Failures while configuring or starting the downloader are only logged, so once
		// validation passes the caller sees no error.
		try {
			AppConfiguration.getInstance(context);
        	AppConfiguration.getInstance(context);
        	
        	String source_url ="https://www.reader.example/read/pagesapi/pdfs/"+CurrentVolume.getVolumeType()+"/"+CurrentVolume.getVolumeId();
			_PdfDownloader.set_source_url(source_url);
			_PdfDownloader.set_target_dir(PathHelper.getPdfDir(CurrentVolume.getVolumeId()));
			_PdfDownloader.set_file_name(PathHelper.getPdfFileName());
			_PdfDownloader.start_download();
		} catch (RWException e) {
			WLLog.d(TAG+" RWException :: e.message "+e.getMessage());
		}		
	}
	
	public void download_process_start_SD(ImageViewerActivity _instance) throws RWException{
		
    	if(CurrentVolume.getVolumeId()==null || CurrentVolume.getVolumeType()==null)
    	{
    		throw new RWException("Some values are null","Volume id or type can not be blank");
    	}
		_imageviewerActivity=_instance;
		// Only page metadata is requested here; the rest happens after the background task
		// finishes.
		loadPageMeta();
	}
	
	
	private void loadPageMeta() {		
		
    	AppConfiguration.getInstance(context);
    	
		String apiurl = "https://api.reader.example/v1/volume/pagemeta/volume_id/"+ CurrentVolume.getVolumeId();
		_async_loadPageMeta = new AsyncLoadPageMetaList(context, apiurl);
		// execute() uses the default executor, which is serial on API 11 and above, unlike the
		// pool used in setThumbList.
		_async_loadPageMeta.execute();
	}
  
	
	/**
	 * cancel(false) only flags the tasks and does not interrupt a running thread, so they stop
	 * where they check isCancelled. Unregistering a receiver that is not registered, as on a
	 * second call, throws IllegalArgumentException, which is logged.
	 */
	public static void Killprocess()
	{
		if(_perpdfdownloaderAsync!=null)
		{
			_perpdfdownloaderAsync.cancel(false);
		}
		if(_perThumbdownloaderAsync !=null)
		{
			_perThumbdownloaderAsync.cancel(false);
		}
		try
		{
			context.unregisterReceiver(_killReceiver);
			context.unregisterReceiver(_killReceiver_pdf);
		}
		catch (IllegalArgumentException ie)
		{
			WLLog.d(TAG+" IllegalArgumentException "+ie.getMessage());
		}
	}
   
	public static void setPdfList(ArrayList<Pdf> _pdfList, String mode){
		// Any exception, such as a null list or an activity never set by download_process_start,
		// is logged and ends the method, so storing the list and setThumbs are skipped.
		try
		{
			CurrentVolume.setPageCount(_pdfList.size());
			CurrentVolume.setMode(mode);
			_pdfViewerActivity.setAsRead();
			
			Intent _intent=new Intent(RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE);
	        _pdfViewerActivity.sendBroadcast(_intent);
			mPdfList=_pdfList; 
			setThumbs(mPdfList.size());
		}
		catch(Exception e)
		{
			WLLog.d(TAG+" RWException :: e.message "+e.getMessage());
		}
		
	 }
 
	
	/**
	 * Same sequence as setPdfList for the image viewer. The broadcast goes through the stored
	 * context, not the activity. The light version downloads no PDF pages, so no PDF list is kept.
	 */
	public static void setPageMetaList(ArrayList<VolumePageMeta> _list, String mode){
		try
		{
			CurrentVolume.setPageCount(_list.size());
			CurrentVolume.setMode(mode);
			_imageviewerActivity.setAsRead();
			
			Intent _intent=new Intent(RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE);
	        context.sendBroadcast(_intent);
			mVolumeMetaList=_list; 
			mPdfList=null;
			setThumbs(mVolumeMetaList.size());
		}
		catch(Exception e)
		{
			WLLog.d(TAG+" RWException :: e.message "+e.getMessage());
		}
		
	 }

	
	
	
/**
 * The plugin pages and then the thumbnails download one after the other, so the plugin list is in
 * place before the first page's best fit asks for its plugins. A plugin list failure is caught, so
 * the thumbnail download still starts.
 */
public static void setThumbs(int listsize){
		
		// Fresh downloaders are built on each call, targeting directories keyed by the current
		// volume id.
		PluginDownloader _PluginDownloader=new PluginDownloader(context);
	  	 try {
				AppConfiguration.getInstance(context);
			   	AppConfiguration.getInstance(context);
			   	String source_url = "https://cdn.reader.example/v1/volume/pluginpages/volume_id/"+ CurrentVolume.getVolumeId();
				
				_PluginDownloader.set_source_url(source_url);
				_PluginDownloader.set_target_dir(PathHelper.getPluginDir(CurrentVolume.getVolumeId()));
				_PluginDownloader.set_file_name(PathHelper.getPluginFileName());
				_PluginDownloader.start_download();
			} catch (RWException e) {
				WLLog.d(TAG+" RWException :: e.message "+e.getMessage() );
			}		
			
		try {
			ThumbDownloader _thumbDownloader=new ThumbDownloader(context);
			AppConfiguration.getInstance(context);
			
			AppConfiguration.getInstance(context);
			
			String source_url = "https://www.reader.example/read/pagemeta/getthumb/"+CurrentVolume.getVolumeId();
			
			_thumbDownloader.set_source_url(source_url);
			_thumbDownloader.set_target_dir(PathHelper.getThumbDir(CurrentVolume.getVolumeId()));
			_thumbDownloader.set_file_name(PathHelper.getThumbFileName());
			// listsize is the page count just stored in CurrentVolume, e.g. 24 for a 24-entry PDF
			// list.
			_thumbDownloader.set_list_size(listsize);
			_thumbDownloader.start_download();
		}	catch (RWException e) {
			WLLog.d(TAG+" RWException :: e.message "+e.getMessage());
		}
			catch (Exception e) {
				WLLog.d(TAG+" RWException :: e.message "+e.getMessage());	
			}
	 }
	
	
	/**
	 * On API 11 and above the tasks go to THREAD_POOL_EXECUTOR so the thumbnail and PDF tasks run
	 * in parallel instead of queuing on the serial default. Both fields are replaced, so
	 * Killprocess cancels only the latest pair. The light version has no PDF list, so only the
	 * thumbnail task starts there.
	 */
	@SuppressLint("NewApi")
	public static void setThumbList(ArrayList<Thumb> mthumbList )
	{
		
		_perThumbdownloaderAsync=new PerThumbDownloaderAsync(context, CurrentVolume.getVolumeId(), mthumbList );
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			_perThumbdownloaderAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			_perThumbdownloaderAsync.execute();
			
		if (mPdfList == null)
			return;
		_perpdfdownloaderAsync=new PerPdfDownloaderAsync(context, CurrentVolume.getVolumeId(), mPdfList);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			_perpdfdownloaderAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			_perpdfdownloaderAsync.execute();
	}
	
	
	public static void setPluginList(ArrayList<Plugin> pluginList)
	{
		// A null list fails at this log call, before anything is stored.
		WLLog.d(TAG+" setPluginList  pluginList "+pluginList.size());
		CurrentVolume.setPluginList(pluginList);
	}
}
