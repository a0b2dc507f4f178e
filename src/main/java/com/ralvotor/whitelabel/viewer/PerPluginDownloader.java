/*
 * Starts asynchronous plugin downloads for one page of the current volume. The constructor runs
 * the search at once. When the volume id or plugin list is missing, the search throws RWException,
 * which the constructor logs and swallows. Each plugin entry whose number equals the page starts
 * its own PerPluginDownloaderAsync, on the thread pool from Honeycomb up so it can run alongside
 * other tasks, otherwise with execute.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ralvotor.whitelabel.core.RWException;
import com.ralvotor.whitelabel.log.WLLog;

public class PerPluginDownloader {

	private static Context context;

	private static String TAG = "com.ralvotor.app.viewer.PerPluginDownloader";
	/**
	 * @uml.property  name="pagenum"
	 */
	private int pagenum= 0;

	public PerPluginDownloader(Context mcontext, int mpagenum)
	{		
		context=mcontext;
		pagenum=mpagenum;		
		try {
			download_process_start();
		} catch (RWException e) {
			WLLog.d(TAG + " RWException :: e.message " + e.getMessage());
		}						

	}
	public void download_process_start() throws RWException {
		WLLog.d(TAG + " download_process_start :: starts ");
		PerPluginDownloaderAsync per_pludinDownloaderAsync;
		if(CurrentVolume.getVolumeId() == null || CurrentVolume.getPluginList() == null) {
			throw new RWException("Some values are null", "Volume id or Plugin List can not be blank");
		}
		for(int i = 0; i < CurrentVolume.getPluginList().size(); i++) {
			// The loop does not stop at the first match, so duplicate entries for one page each
			// start a task.
			if(CurrentVolume.getPluginList().get(i).getNum()==pagenum)	{	
				WLLog.d(TAG + " download_process_start :: MATCH>>>>>>>>>>>>> pagenum " + pagenum);
				per_pludinDownloaderAsync = new PerPluginDownloaderAsync(context,CurrentVolume.getVolumeId(),CurrentVolume.getPluginList().get(i).getKey(),pagenum);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)	
					per_pludinDownloaderAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
				else
					per_pludinDownloaderAsync.execute(new Void[0]);

			}
		}	
	}	


}
