/*
 * Loads a list of plugin entries from a JSON file and parses its "data" array into Plugin objects,
 * each with a string key and an integer number. The file is read from the local copy that
 * FileCache finds at the given path, and it is downloaded first only when no copy exists. The
 * constructor runs getData and then handleJSON, so getItemList holds its final value once
 * construction returns. Exceptions are only logged, so a failure leaves the list null or only
 * partly filled.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginLoader {
	private static final String TAG = "com.ralvotor.app.viewer.PluginLoader";
	private ArrayList<Plugin> PluginList;

	public PluginLoader(Context mcontext, String msource_url,
			String mtarget_dir, String mfile_name,String path){
		String jsonObj = getData(mcontext, msource_url, mtarget_dir,  mfile_name, path);
		handleJSON(mcontext,jsonObj);
	
	
	}
	
	
	/**
	 * Returns null when no cached file exists and the download either reports failure or still
	 * leaves nothing at path. The second existence check is what confirms that the download landed
	 * where path points.
	 */
	public String getData(Context mcontext, String msource_url,
			String mtarget_dir, String mfile_name,String path){
		WLLog.d(TAG+" getData :start path "+path);
		File fileDir=FileCache.checkFileExist(mcontext, path);
		WLLog.d(TAG+" getData : :file="+fileDir);
		 String result=null;
		if(fileDir!=null){
			WLLog.d(TAG+" getData : file exists");
			result=Helper.readData(fileDir);
		}else{
			WLLog.d(TAG+" getData : file not exists");
			Downloader jsonDataProviderRequest = new Downloader(
					 mcontext, msource_url, mtarget_dir,mfile_name);
			boolean is_download=jsonDataProviderRequest.downloadFile();
			
			if(is_download){
				fileDir=FileCache.checkFileExist(mcontext, path);
				 if(fileDir!=null){
					 WLLog.d(TAG+" getData : file now exists");
					 result=Helper.readData(fileDir);
				 }
			}
			
		}
		return result;
	}

	

	

	
	
	/**
	 * A null or malformed string makes the JSONObject constructor throw, and the catch leaves
	 * PluginList null, so callers of getItemList must handle null.
	 */
	private void handleJSON(Context mcontext,String jsonObj){
		WLLog.d(TAG+" :handleJSON starts jsonObj "+jsonObj);
		 
		// Getting JSON Array node
		try{
			JSONObject json=new JSONObject(jsonObj);
		
			JSONArray PluginArr =  json.getJSONArray("data");
			
			PluginList = parseJson(PluginArr );
			
			WLLog.d(TAG+" handleJSON PluginList "+PluginList.size());
		}catch(Exception e){
			WLLog.d(TAG+" Exception e "+e.getMessage());
		}
	}

	private ArrayList<Plugin> parseJson(
			JSONArray PluginArr) throws Exception {
		// Assigns the field directly as well as returning it, so an error partway keeps the
		// entries parsed so far; for example, a third entry lacking "num" leaves a list of two.
		PluginList = new ArrayList<Plugin>();
		try {

			for (int i = 0; i < PluginArr.length(); i++) {
				Plugin PluginInstance = new Plugin();
				JSONObject jsonObj = PluginArr.getJSONObject(i);
				
				PluginInstance.setKey(jsonObj.getString("key"));
				PluginInstance.setNum(jsonObj.getInt("num"));
				
				PluginList.add(PluginInstance);
			}
		
		} catch (Exception e) {

			WLLog.v(TAG+" parseJson :: Exception=="+e.toString());
		}
		return PluginList;
	}
	

	public ArrayList<Plugin> getItemList(){
		return PluginList;
	}
	
}
