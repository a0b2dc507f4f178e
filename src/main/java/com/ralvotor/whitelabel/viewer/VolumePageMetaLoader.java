/*
 * Fetches page metadata from an API URL through DataProvider in the constructor, then parses it
 * into VolumePageMeta entries. Parsing only happens when the response's "status" is true. The list
 * stays null if DataProvider returns null. It is empty if status is false or the top-level JSON
 * fails to parse.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.core.DataProvider;
import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class VolumePageMetaLoader {
	private static final String TAG = "com.ralvotor.app.v3.loader.VolumePageMetaLoader";
	private ArrayList<VolumePageMeta> volumePageMetas;
	private Context mContext;
	
	public VolumePageMetaLoader(Context context,String apiurl){
		this.mContext=context;
		
		DataProvider _dataProvider=new DataProvider(context,apiurl);
		String data=_dataProvider.getData();
		if (data!=null){
			parseData(data);
		}

	}

	public void parseData(String jArray){
		
		// The list is reset before parsing, so a false status or a parse error yields an empty
		// list rather than null.
		volumePageMetas=new ArrayList<VolumePageMeta>();
		try {
			JSONObject jobj=new JSONObject(jArray);
			Boolean status=jobj.getBoolean("status");
			if(status){
				JSONObject jsonDataObj=jobj.getJSONObject("data");
				volumePageMetas=getPageMetaListByJsonObject(jsonDataObj);
			}
		} catch (Exception e) {
			WLLog.d(TAG,e.toString());
		}

	}

	/**
	 * The object is created before any field is read, so a missing field returns a partly set
	 * object, not null; for example, no "clips" still keeps key, pagenum and levels.
	 */
	public static VolumePageMeta getPageMetaByJsonObj(JSONObject jsonObj_data) {
		VolumePageMeta _pageMetaObj=null;
		
		try {
			_pageMetaObj=new VolumePageMeta();
			_pageMetaObj.setKey(jsonObj_data.getString("key"));
			_pageMetaObj.setPagenum(jsonObj_data.getString("pagenum"));
			_pageMetaObj.setLevels(jsonObj_data.getJSONObject("levels"));
			_pageMetaObj.setClips(jsonObj_data.getJSONArray("clips"));
					
		} 
		catch (Exception e) {
			WLLog.e(TAG, "getPageMetaByJsonObj :: outer exception=="+e.toString());
		}
		WLLog.d(TAG, " getPageMetaByJsonObj::end");
		
		return _pageMetaObj;
	}
	
	public static ArrayList<VolumePageMeta> getPageMetaListByJsonObject(JSONObject jsonDataObj) {
		
		VolumePageMeta pagemetaObj=null;
		ArrayList<VolumePageMeta> _pagemeta=new ArrayList<VolumePageMeta>();
		try {
			// pages are keyed "1".."n"
			for(int i=1;i<=jsonDataObj.length();i++){
				JSONObject jObj=jsonDataObj.getJSONObject(""+i);
				pagemetaObj=getPageMetaByJsonObj(jObj);
				if(pagemetaObj!=null){
					_pagemeta.add(pagemetaObj);
				}
			}
			
		}catch(Exception e){
			WLLog.e(TAG,"getPageMetaListByJsonArray :: outer exception=="+e.toString());
		}
		WLLog.d(TAG, " getPageMetaListByJsonArray::end  return count="+_pagemeta.size());
		
		return _pagemeta;
	}
	
	public ArrayList<VolumePageMeta> getPagemetaList(){
		return volumePageMetas;
	}

}
