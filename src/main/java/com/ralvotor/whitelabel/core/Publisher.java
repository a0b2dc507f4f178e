/*
 * Plain holder for a publisher's numeric id, name, description and logo, set and read through
 * paired accessors; no checks are made, and unset fields stay 0 or null.
 */
package com.ralvotor.whitelabel.core;

public class Publisher {
	
	private int id;
	private String name;
	private String description;
	private String logo;
		
	public void setPubId (int p_id) {
		this.id = p_id;
	}
	public void setPubName (String p_name) {
		this.name = p_name;
	}
	public void setPubDescription (String p_desc) {
		this.description = p_desc;
	}
	public void setPubLogo (String p_logo) {
		this.logo = p_logo;
	}
	
	public int getPubId () {
		return this.id;
	}
	public String getPubName () {
		return this.name;
	}
	public String getPubDesc () {
		return this.description;
	}
	public String getPubLogo () {
		return this.logo; 
	}
}
