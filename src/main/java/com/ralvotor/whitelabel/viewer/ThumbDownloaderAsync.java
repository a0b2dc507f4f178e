/*
 * Background task that builds the current volume's thumbnail list through ThumbLoader off the main
 * thread. After that it publishes the list via ThumbDownloader.setThumbList on the main thread, in
 * onPostExecute.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

public class ThumbDownloaderAsync extends AsyncTask<Void, Void, Void>{
	
	private static final String TAG = "com.ralvotor.app.viewer.ThumbDownloaderAsync";
	private Context context;
	private String target_dir;
	private String file_name;
	private String source_url;
	private int list_size;
	ArrayList<Thumb> ThumbList=new  ArrayList<Thumb>();
	   
	public ThumbDownloaderAsync(Context mcontext,String msource_url,String mtarget_dir,String mfile_name,int mlist_size){
		context =mcontext;
		target_dir=mtarget_dir;
		file_name=mfile_name;
		source_url=msource_url;
		list_size=mlist_size;
		
	}
	
	
	@Override
	protected Void doInBackground(Void... params) {
		
		WLLog.d(TAG+" doInBackground :: starts ");
		String path=PathHelper.getThumbPath(CurrentVolume.getVolumeId());
		
		ThumbLoader storyListRequest=new ThumbLoader(context,source_url,target_dir,file_name,path,list_size);
		// Replaces the initial empty list; the result is null when ThumbLoader could not parse the
		// JSON.
		ThumbList= storyListRequest.getItemList();
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void resultcode) {
		WLLog.d(TAG+" onPostExecute :: starts ");
	  
		// Skips publishing when loading failed, so an earlier list held by ContentDownloader is
		// not overwritten with null.
		if(ThumbList!=null){
		  ThumbDownloader.setThumbList(ThumbList);
		}
		
	}
	

	

}
