/*
 * Pairs a page number with a key string, giving the key back whole or cut to its first ten
 * characters.
 */
package com.ralvotor.whitelabel.viewer;

public class PdfHolder {
	/**
	 * @uml.property  name="pagenum"
	 */
	private int pagenum;
	/**
	 * @uml.property  name="key"
	 */
	private String key;
	
	
	public void setPageNum(int mpagenum){

			pagenum=mpagenum;
	}
	
	
	
	public int getPageNum(){
		return pagenum;
	}
	
	public void setkey(String mkey){
		
	    	key=mkey;
	}
	
	public String getkey(){
		// Throws unless setkey first stored a key of ten or more characters.
		return key.substring(0,10);
	}
	
	public String getFullkey(){
		return key;
	}
}
