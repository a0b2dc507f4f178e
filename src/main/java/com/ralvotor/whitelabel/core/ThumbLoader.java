/*
 * Fetches JSON through JSONParser in the constructor and collects the "url" of each page object
 * into thumblist, which getThumbList returns.
 */
package com.ralvotor.whitelabel.core;

import android.content.Context;

import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.networkmanager.JSONParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class ThumbLoader {

	private String url;
	private Context mcontext;
	int mlist=0;
	
	ArrayList<String> thumblist;
	
	public ThumbLoader(Context mcontext, String url, int mlist){
		this.mcontext=mcontext;
		this.url=url;
		this.mlist = mlist;
		
		
		String json=JSONParser.getJSON(url);
		handleJson(json);
	}
	
	public void handleJson(String json){
	
		try{
			
			JSONObject jobj = new JSONObject(json);
			// Created only after the JSON parses, so a parse failure leaves getThumbList returning
			// null; a missing page key keeps only the URLs gathered before it.
			thumblist = new ArrayList<String>();
			// page entries are keyed "1".."mlist"
			for(int i=0;i<mlist;i++){
				
				JSONObject mpg_json=jobj.getJSONObject(""+(i+1));
				String s = mpg_json.getString("url");
				thumblist.add(s);
			}
			
		}catch(Exception e){ 
			WLLog.i("Ralvotor", "Pdf json Exception ::"+e.toString());
		}
	
	}
	
	public  ArrayList<String> getThumbList() {
		return thumblist;
	}
	
	
}
