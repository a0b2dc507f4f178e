/*
 * Serializable holder for one title and volume entry, filled either field by field through setters
 * or all at once from a JSON object. The loaders build it from JSON and then add either a position
 * ID or the name of the parent section. The getters return the stored strings unchanged.
 */
package com.ralvotor.whitelabel.core;

import com.ralvotor.whitelabel.log.WLLog;

import java.io.Serializable;

import org.json.JSONObject;

public class Volume implements Serializable {

	private String TitleName;
	private String TitleDescription;
	private String _volId;
	private String _volName;
	private String _volDesc;
	private String _volPrice;
	private String _volPublishDate;
	private String type;
	private String ThumbnailUrl;
	private String category;
	private String language;
	private String pname;
	private String titleId;
	/**
	 * Not read from JSON; the value comes only from setID and defaults to 0.
	 */
	private int sid;
	/**
	 * Fixed serialization version so objects serialized earlier keep matching this class.
	 */
	private static final long serialVersionUID = 1L;
    private String parentSectionName;
	
	public Volume() {
		super();
	
	}
	public void setID( int id){
		this.sid=id;
	}
	public void setTitleID( String id){
		this.titleId=id;
	}
	public void setTitleName(String mstoryTitle){
		this.TitleName = mstoryTitle;
	}

	public void setTitleDescription(String mstoryDescription) {
		this.TitleDescription=mstoryDescription;
	}
	
	public void setVolId(String volId){
		this._volId = volId;
	}
	public void setVolName(String volName){
		this._volName = volName;
	}
	public void setVolDesc(String volDesc){
		this._volDesc = volDesc;
	}
	 public void setParentSectionName(String parentSectionName){
		   this.parentSectionName=parentSectionName;
	   }
	   
	   public String getParentSectionName(){
		   return this.parentSectionName;
	   }
	 
	public void setThumbnailUrl(String volUrl){
		this.ThumbnailUrl=volUrl;
	}
	public void setVolPrice(String volPrice){
		this._volPrice = volPrice;
	}
	public void setVolPublishDate(String volDate){
		this._volPublishDate = volDate;
	}
	public void settype(String ptype){
		this.type= ptype;
	}
	public void setcategory(String category){
		this.category= category;
	}
	public void setlanguage(String language){
		this.language= language;
	}
	public void setpname(String pname){
		this.pname= pname;
	}
	
	public int getID(){
		return sid;
	}
	
	public String getTitleID() {
		return titleId;  
	}
	public String getTitleName(){
		return this.TitleName ;
	}
	public String getTitleDescription(){
		return this.TitleDescription ;
	}
	public String getVolId(){
		return this._volId;
	}
	public String getVolName(){
	    return this._volName;
	}
	public String getVolDesc() {
	    return this._volDesc;	
	}
	public String getThumbnailUrl() {
		return this.ThumbnailUrl;
	}
	public String getVolPrice() {
		return this._volPrice;
	}
	public String getVolPublishDate() {
		return this._volPublishDate;
	}
	public String getType() {
		return this.type;
	}
	public String getlanguage() {
		return this.language;
	}
	public String getcategory() {
		return this.category;
	}
	public String getpname() {
		return this.pname;
	}
	
	/**
	 * Reads thirteen keys in order: "name" feeds the title name, "description" the title
	 * description and "coverimage_300" the thumbnail URL. getString throws at the first missing
	 * key, so earlier fields keep their values while later ones stay null; a missing "published"
	 * leaves the publish date, price, descriptions, type, category, pname and language null.
	 */
	public Volume(JSONObject jObj) {
		try {
			this.titleId = jObj.getString("title_id");
			this.TitleName = jObj.getString("name");
			this._volId =jObj.getString("volume_id");
			this._volName = jObj.getString("volume_name");
			this.ThumbnailUrl = jObj.getString("coverimage_300");
			this._volPublishDate = jObj.getString("published");
			this._volPrice = jObj.getString("price");
			this._volDesc = jObj.getString("volume_description");
			this.type = jObj.getString("type");
			this.TitleDescription=jObj.getString("description");
			this.category=jObj.getString("category");
			this.pname= jObj.getString("pname");
			this.language = jObj.getString("language");
			
		} catch (Exception e) {
			// The exception is swallowed, so this constructor never throws on bad input and always
			// yields an object.
			WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
		}
	}
}
