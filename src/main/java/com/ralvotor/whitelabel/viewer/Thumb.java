/*
 * Serializable holder that pairs a thumbnail key with its image URL, filled by ThumbLoader from
 * the thumbnail JSON and passed on as a list.
 */
package com.ralvotor.whitelabel.viewer;

import java.io.Serializable;

public class Thumb implements Serializable{
    Thumb _instance=this;

	private String key;
	private String thumburl;
	private static final long serialVersionUID = 1L;

	
	
	public void setKey(String mkey){
		key=mkey;
	}
	public void setThumbUrl(String mthumburl){
		thumburl=mthumburl;
	}
	

	public String getKey(){
		return key;
	}
	public String getThumburl(){
		return thumburl;
	}
	

}
