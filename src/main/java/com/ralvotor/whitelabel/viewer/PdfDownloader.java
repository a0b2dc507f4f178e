/*
 * Starts PDF downloads for the viewer. start_download needs a source URL, target directory and
 * file name set beforehand, and hands them to PdfDownloaderAsync. downloadSinglePage and
 * downloadPageOnPrority fetch one page each: they record the page key in CurrentVolume, build the
 * page's URL and its per-page path from PathHelper, then either broadcast a network error for that
 * page or pass it to BestFitGenerator. The two differ only in that last step, enqueue versus
 * prioritize.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.core.RWBroadcastConstant;
import com.ralvotor.whitelabel.core.RWException;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.util.ArrayList;

public class PdfDownloader implements IDownloader{
	private static String TAG = "com.ralvotor.app.viewer.PdfDownloader";
	private String target_dir,source_url;
	/**
	 * Static, so every instance shares the context passed to the most recent constructor call.
	 */
	private static Context context;
	ArrayList<Pdf> PdfList=new ArrayList<Pdf>();
	
	/**
	 * Shared by all instances through the static field; the instance getter and setter read and
	 * write the same value.
	 */
	public static int currentDownloadingPage = 0;
	
	public PdfDownloader(Context mcontext){
		context=mcontext;
	}
	
	public void set_source_url(String msource_url){
		source_url=msource_url;
	}
	
	public void set_target_dir(String mtarget_dir){
		target_dir=mtarget_dir;
	}
	
	public void set_file_name(String mfile_name){
		file_name=mfile_name;
		
	}

	String file_name;
	public void start_download() throws RWException {

		// All three values must be set; otherwise nothing is scheduled and RWException is thrown.
		if(target_dir==null||file_name==null||source_url==null){
			 throw new RWException("Some values are null", "Some values are null");
		}
		
		PdfDownloaderAsync _pdfdownloaderAsync = new PdfDownloaderAsync(context, source_url, target_dir, file_name );
		_pdfdownloaderAsync.execute();
	}

	public static void setPdfList(ArrayList<Pdf> pdfList, String mode) {
		// Delegates to ContentDownloader together with the mode.
		ContentDownloader.setPdfList(pdfList,mode);
	}
	
	public void setCurrentDownloadingPage(int page_num) {
		PdfDownloader.currentDownloadingPage = page_num;
	}

	public int getCurrentDownloadingPage() {
		return PdfDownloader.currentDownloadingPage;
	}
	
	
	

	public void downloadSinglePage(String vol_id,int page_num,String page_key){
		try {
			WLLog.d(TAG + "setting pdf page wise >>>>>>page_num>>>>>pdfList.get(i).getKey()" + page_num + "!!!!" +  page_key);
			CurrentVolume.setPdf(page_num, page_key);
			
		} catch (RWException e) {
			// A failure to record the page key is only logged; the download still goes ahead.
			WLLog.d(TAG + " RWException :: e.message " + e.getMessage());
		}
		WLLog.d(TAG,"downloadSinglePage>>>>>>>>>>>>>>>>>>>>>>>>>"+page_num);
		
		AppConfiguration.getInstance(context);
		String source_url= "https://pdfcache.example/" + vol_id + "/" + page_key + "-combined.pdf";
		
		String file_name = PathHelper.getPerPdfFileName(vol_id, page_num);
		String target_dir = PathHelper.getPerPdfDir(vol_id);
		// For volume v1, page 3, target_dir is v1/data and path is v1/data/ plus the name from
		// getEncryptFilename, which is also file_name.
		String path=PathHelper.getPerPdfPath(vol_id, page_num);
		
		Intent intent = new Intent();
		WLLog.d(TAG+ " doInBackground :: download will happen now page_num>>>>>>>>>>>>!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>.. "+page_num);
		PerPdf_ThumbLoader _perPdf_ThumbLoader=new PerPdf_ThumbLoader(context, source_url,target_dir, file_name,path);
		WLLog.d(TAG, "_perPdf_ThumbLoader.getPDFStatus >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + page_num);
		// A false status broadcasts VIEWER_PDF_DOWNLOADED_ERROR with pagenum and ERROR_TYPE
		// network, so listeners know which page failed; a true status hands the page to
		// BestFitGenerator.
		if(!_perPdf_ThumbLoader.getPDFStatus()) {
			WLLog.d(TAG + " RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! "+page_num);
			intent.setAction(RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR);
			intent.putExtra("pagenum", page_num);
			intent.putExtra("ERROR_TYPE", "network");
			context.sendBroadcast(intent);
		}
		else{	
					WLLog.d(TAG + " downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! "+page_num);
					BestFitGenerator.enqueue(context, page_num);
		}
	}
	
	
	
	public void downloadPageOnPrority(String vol_id,int page_num,String page_key){
		try {
			WLLog.d(TAG + "setting pdf page wise !!!!!!!!!!!page_num!!!!!!!!!!!!!!!pdfList.get(i).getKey()" + page_num + "!!!!" +  page_key);
			CurrentVolume.setPdf(page_num, page_key);
			
		} catch (RWException e) {
			WLLog.d(TAG + " RWException :: e.message " + e.getMessage());
		}
		WLLog.d(TAG,"downloadSinglePage!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+page_num);
		
		
		
		AppConfiguration.getInstance(context);
		String source_url= "https://pdfcache.example/" + vol_id + "/" + page_key + "-combined.pdf";
		
		String file_name = PathHelper.getPerPdfFileName(vol_id, page_num);
		String target_dir = PathHelper.getPerPdfDir(vol_id);
		String path=PathHelper.getPerPdfPath(vol_id, page_num);
		
		Intent intent = new Intent();
		WLLog.d(TAG+ " doInBackground :: download will happen now page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!11111 "+page_num);
		PerPdf_ThumbLoader _perPdf_ThumbLoader=new PerPdf_ThumbLoader(context, source_url,target_dir, file_name,path);
		WLLog.d(TAG, "_perPdf_ThumbLoader.getPDFStatus !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + page_num);
		if(!_perPdf_ThumbLoader.getPDFStatus()) {
			WLLog.d(TAG + " RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "+page_num);
			intent.setAction(RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR);
			intent.putExtra("pagenum", page_num);
			intent.putExtra("ERROR_TYPE", "network");
			context.sendBroadcast(intent);
		}
		else{	
					WLLog.d(TAG + " downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "+page_num);
					// Unlike downloadSinglePage, the page goes through prioritize instead of
					// enqueue.
					BestFitGenerator.prioritize(context, page_num);
		}
	}

}
