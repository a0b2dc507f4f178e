/*
 * Serializable holder for one page's metadata: its key, its page number as a string, and the raw
 * "levels" object and "clips" array, kept as JSON for callers to interpret.
 */
package com.ralvotor.whitelabel.viewer;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolumePageMeta implements Serializable {

	private static final long serialVersionUID = 1L;
	private String key,pagenum;
	private JSONObject levels;
	private JSONArray clips;
	public  void setKey(String key){
		this.key=key;
	}
	public  void setPagenum(String pagenum){
		this.pagenum=pagenum;
	}
	public  void setLevels(JSONObject levels){
		this.levels=levels;
	}
	public  void setClips(JSONArray clips){
		this.clips=clips;
	}
	
	
	public  String getKey(){
		return key;
	}
	public  String getPagenum(){
		return pagenum;
	}
	public  JSONObject getLevels(){
		return levels;
	}
	public  JSONArray getClips(){
		return clips;
	}
	
}
