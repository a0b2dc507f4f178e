package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

/**
 * Background task that loads the pdf page list and its mode, then hands both to PdfDownloader on
 * the UI thread.
 */
public class PdfDownloaderAsync extends AsyncTask<Void, Void, Void> {
	/**
	 * @uml.property  name="context"
	 */
	private Context context;
	ArrayList<Pdf> PdfList=new ArrayList<Pdf>();
	/**
	 * @uml.property  name="source_url"
	 */
	private String source_url;
	/**
	 * @uml.property  name="target_dir"
	 */
	private String target_dir;
	/**
	 * @uml.property  name="file_name"
	 */
	private String file_name;
	/**
	 * @uml.property  name="mode"
	 */
	private String mode;
	private static final String TAG="com.ralvotor.app.v3.viewer.PdfDownloaderAsync";
	
	public PdfDownloaderAsync(Context mcontext,  String msource_url, 
			String mtarget_dir, String mfile_name){
		context=mcontext;
		target_dir= mtarget_dir;
		file_name=mfile_name;
		source_url=msource_url;	
	}
	
	
	@Override
	protected Void doInBackground(Void... params) {
		
		WLLog.d(TAG +" doInBackground :: starts ");
				
		String path=PathHelper.getPdfPath(CurrentVolume.getVolumeId());	
		PdfLoader storyListRequest = new PdfLoader(context,  source_url,
				 target_dir, file_name, path);
    	// Reads the static list PdfLoader filled; if parsing failed early it holds the same
    	// volume's previous list, or null.
    	PdfList =PdfLoader.getItemList();
    	mode=storyListRequest.getMode();  	

		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
			
		// Runs on the UI thread after doInBackground, so the list and mode are published only once
		// loading has finished.
		PdfDownloader.setPdfList(PdfList,mode);
		
	}

	
}
