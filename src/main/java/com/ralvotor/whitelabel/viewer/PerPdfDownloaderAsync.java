/*
 * Downloads, off the UI thread, one file per page for every Pdf in the given list, in list order,
 * and then asks BestFitGenerator to retry its processing queue. Cancellation is checked before
 * each page, so a cancelled task stops between pages, and AsyncTask then runs onCancelled instead
 * of onPostExecute, skipping the retry. The context sits in a static field, so CheckPerPdfExist
 * tests the current volume's page file using whichever context the latest instance received.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.log.WLLog;

import java.io.File;
import java.util.ArrayList;

public class PerPdfDownloaderAsync extends AsyncTask<Void, String, Void> {
	private static final String TAG = "com.ralvotor.app.v3.viewer.PerPdfDownloaderAsync";
	/**
	 * @uml.property  name="context"
	 */
	private static Context context;
	/**
	 * @uml.property  name="vol_id"
	 */
	private String vol_id;
	ArrayList<Pdf> pdfList=new ArrayList<Pdf>();
	/**
	 * @uml.property  name="pdfDownloader"
	 */
	private PdfDownloader pdfDownloader;
	
	public PerPdfDownloaderAsync(Context mcontext,String mvol_id,  ArrayList<Pdf> mpdfList){
		context=mcontext;
		vol_id =mvol_id;
		pdfList=mpdfList;
	}
	@Override
	protected Void doInBackground(Void... params) {
			
		WLLog.d(TAG+" bestfitgenerator doInBackground :: starts  "+pdfList.size());
		for(int i=0;i<pdfList.size();i++)	{	
			// Pages are 1-based: list index 0 becomes page 1.
			int page_num=i+1;

			if (isCancelled()) {
				WLLog.v(TAG,"  PerPdfDownloaderAsync :: doInBackground  isCancelled after pdf # ");
				break;
			}
			
			pdfDownloader=new PdfDownloader(context);
			pdfDownloader.setCurrentDownloadingPage(page_num);
			pdfDownloader.downloadSinglePage(vol_id,page_num,pdfList.get(i).getKey());
		}
		return null;
	}
	
	
	@Override
	protected void onPostExecute(Void result) {
			
		WLLog.d(TAG," bestfitgenerator onPostExecute retryProcessQueue ");
		BestFitGenerator.getInstance().retryProcessQueue();
	}
	
	public static boolean CheckPerPdfExist(int pagenum){
		String path=PathHelper.getPerPdfPath(CurrentVolume.getVolumeId(), pagenum );	
		File fileDir =PathHelper.checkFileExist(context, path);
		boolean status = false;
		if(fileDir!=null){
			status=true;
		}
		return status;
	}
 
}
