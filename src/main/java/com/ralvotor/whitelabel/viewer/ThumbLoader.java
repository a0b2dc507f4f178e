/*
 * Gets the thumbnail JSON from a cached file or downloads it when missing, then builds one Thumb
 * per numbered entry up to the requested list size. All of this runs in the constructor, and
 * getItemList returns the result.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.helper.Helper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ThumbLoader {
	private static final String TAG = "com.ralvotor.app.v3.viewer.ThumbLoader";
	private ArrayList<Thumb> thumbLists;

	public ThumbLoader(Context mcontext, String msource_url,
			String mtarget_dir, String mfile_name,String path,int mlist_size){
		String jsonObj = getData(mcontext, msource_url, mtarget_dir,  mfile_name, path);
		handleJSON(jsonObj,mlist_size);
	
	
	}
	
	
	/**
	 * Uses the same cache-then-download sequence as PluginLoader.getData, but checks existence
	 * through PathHelper; returns null when no readable file results.
	 */
	public String getData(Context mcontext, String msource_url,
			String mtarget_dir, String mfile_name,String path){
		File fileDir=PathHelper.checkFileExist(mcontext, path);
		 String result=null;
		if(fileDir!=null){
			result=Helper.readData(fileDir);
		}else{
			Downloader jsonDataProviderRequest = new Downloader(
					 mcontext, msource_url, mtarget_dir,mfile_name);
			boolean is_download=jsonDataProviderRequest.downloadFile();
			
			if(is_download){
				fileDir=PathHelper.checkFileExist(mcontext, path);
				 if(fileDir!=null){
					 result=Helper.readData(fileDir);
				 }
			}
			
		}
		return result;
	}

	

	

	
	
	/**
	 * Exceptions are swallowed with no log: unparsable JSON leaves the list null, and with
	 * list_size 5 and no entry "3", the list keeps only entries one and two.
	 */
	private void handleJSON(String jsonObj,int list_size) {
		try {
			JSONObject jObj = new JSONObject(jsonObj);
			
			thumbLists = new ArrayList<Thumb>();
	
             
				// entries are keyed by their 1-based position
				for(int i=0;i<list_size;i++){
					
					// The loop index is zero-based and the keys are not, so i = 0 reads key "1"
					// and the last read is key list_size.
					JSONObject jobj1 = jObj.getJSONObject(""+(i+1));
					Thumb ThumbInstance = new Thumb();
					
					ThumbInstance.setKey(jobj1.getString("key"));
					ThumbInstance.setThumbUrl(jobj1.getString("url"));
					
					thumbLists.add(ThumbInstance);
			}

		} catch (Exception e) {
		}
	}

	public ArrayList<Thumb> getItemList(){
		return thumbLists;
	}
	
}
