/*
 * A serializable pair of a page key and its PDF URL; both stay null until their setters are
 * called.
 */
package com.ralvotor.whitelabel.viewer;

import java.io.Serializable;

public class Pdf implements Serializable{
	private static final long	serialVersionUID	= 1L;
	

	private String key,pdfurl;
	
	Pdf _instance = this;
	
	public void setKey(String mkey){
		key=mkey;
	}
	
	public void setPdfUrl(String mpdfurl) {
		pdfurl=mpdfurl;
	}
	
	public String getKey(){
		return key;
	}
	
	public String getPdfurl(){
		return pdfurl;
	}
}
