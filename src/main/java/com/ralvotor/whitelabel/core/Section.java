/*
 * Serializable node of a section tree: a section name with its list of Volume titles, plus an
 * optional sub-section name and a list of child Sections. titles starts as an empty list, while
 * sub_sectionlists stays null until it is set. Lists are stored and returned as passed, not
 * copied.
 */
package com.ralvotor.whitelabel.core;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String section;
	private ArrayList<Volume> titles = new ArrayList<Volume>();
	
	private String sub_section_name;
	private ArrayList<Section> sub_sectionlists;
	
	/**
	 * This always points back to this object, so setters that write through it change this
	 * instance, and serialization restores it as a self-reference.
	 */
	private Section _instance = this;
	
	public void setSection (String mstoryTitle) {
		_instance.section = mstoryTitle;
	}
	
	public void setSectionTitles(ArrayList<Volume> mstoryTitle) {
		_instance.titles = mstoryTitle;
	}
	
	//sub section
	public void setSubSection_name (String mstoryTitle) {
		_instance.sub_section_name = mstoryTitle;
	}
	
	public void setSubSection(ArrayList<Section> sub_sectionLists) {
		_instance.sub_sectionlists = sub_sectionLists;
	}
	
	public String getSection(){
		return _instance.section;
	}
	
	public ArrayList<Volume> gettitles(){
		return titles;
	}

	public String getSubSection_name(){
		return _instance.sub_section_name;
	}

	public ArrayList<Section> getsub_sectionlists(){
		return sub_sectionlists;
	}
	

}
