/*
 * Holds one coordinate record for a page: identifiers, a plugin and type, a value or list of
 * values, the box corners x0, x1, y0 and y1, and a page key. All coordinates are kept as strings,
 * so callers must parse them.
 */
package com.ralvotor.whitelabel.viewer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PDFCoordinate {
	private String Id;
	private String Plugin;
	private String Type;
	private String Value;
	private ArrayList<String> ValueSet;
	private String x0,x1,y0,y1;
	private String page_key;

	public void setId(String id) {
		this.Id = id;
	}

	public void setPlugin(String plugin) {
		this.Plugin = plugin;
	}

	public String getY0() {
		return y0;
	}

	public void setType(String type) {
		this.Type = type;
	}
	
	public void setValue(String value) {
		this.Value = value;
	}
	
	/**
	 * Copies each array element as a string into a new list that replaces the old one; an element
	 * that getString rejects is printed and skipped, so the list can be shorter than the array.
	 */
	public void setValueSet(JSONArray imageArr) {
		ArrayList<String> ValueSet=new ArrayList<String> (imageArr.length());
		for(int j=0;j<imageArr.length();j++){
			try {
				ValueSet.add(imageArr.getString(j));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		this.ValueSet = ValueSet;
	}

	public void setX0(String x0) {
		this.x0 = x0;
	}

	public void setX1(String x1) {
		this.x1 = x1;
	}

	public void setY0(String y0) {
		this.y0 = y0;
	}

	public void setY1(String y1) {
		this.y1 = y1;
	}
	
	public void setPage_key(String page_key) {
		this.page_key = page_key;
	}

	public String getId() {
		return Id;
	}

	public String getPlugin() {
		return Plugin;
	}

	public String getType() {
		return Type;
	}

	public String getValue() {
		return Value;
	}

	public ArrayList<String> getValueSet() {
		return ValueSet;
	}

	public String getX0() {
		return x0;
	}

	public String getX1() {
		return x1;
	}

	public String getY1() {
		return y1;
	}

	public String getPage_key() {
		return page_key;
	}
}
