/*
 * Reads or fetches a page's plugin JSON, which places links, videos, uploaded videos and image
 * galleries at coordinates on a pdf page. The path-only constructor parses an existing file into
 * PDFCoordinate entries read through getItemList. The download constructor only makes sure the
 * file exists, records the outcome for getPluginStatus and broadcasts the page number, leaving the
 * list empty.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.core.RWBroadcastConstant;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerPdf_PluginLoader {
	private static final String TAG = "com.ralvotor.app.v3.viewer.PerPdf_PluginLoader";	
	/**
	 * Filled only by the path-only constructor, group by group in the order link, video,
	 * upload_video, gallery.
	 */
	private ArrayList<PDFCoordinate> linkArrlist = new ArrayList<PDFCoordinate>();
	/*
	 * PerPdf_PluginLoader(...) constructor: reads the plugin json
	 * of a page from the device if it exists and parses it
	 * 
	 */
	private Boolean status=false;
	/**
	 * When no file is found at path the list stays empty, and status stays false in this form.
	 */
	public PerPdf_PluginLoader(Context mcontext,String path)	{

		File fileDir = PathHelper.checkFileExist(mcontext, path);	
		
		WLLog.d(TAG, " PerPdf_PluginLoader : :file="+fileDir);	
		if( fileDir != null ){			
			WLLog.d(TAG+" getData : file exists");
			String result = Helper.readData(fileDir);			
					
			handleJSON(mcontext,result);
		}
				
	}

	/**
	 * Does not parse the file, so getItemList stays empty for objects built this way.
	 */
	public PerPdf_PluginLoader(Context mcontext,  String msource_url,  
			String mtarget_dir,  String mfile_name, String path,int mpagenum)	{
		status=getperPluginData(mcontext, msource_url, 
				 mtarget_dir, mfile_name,path,mpagenum);		
	}

	/*getperPluginData(...): downloads the plugin json file if it does not exist,
	 * broadcasts the page number and returns whether the file is available
	 */
	
	public Boolean getperPluginData(Context mcontext,  String msource_url,  
			String mtarget_dir,  String mfile_name,String path,int pagenum){
		WLLog.d(TAG, " getperPluginData :start"+path);
		boolean status=false;
		File fileDir = PathHelper.checkFileExist(mcontext, path);	
		
		WLLog.d(TAG, " getperPluginData : :file="+fileDir);	
		// An existing file counts as available without any check of its size or content.
		if( fileDir != null ){	
			// file already exists in the device
			WLLog.d(TAG+" getData : file exists");
			status=true; 
		}
		else {
			Downloader jsonDataProviderRequest = new Downloader(mcontext,  msource_url,
					 mtarget_dir, mfile_name);
			if(jsonDataProviderRequest.perpdfdownload()){
				//	file is downloaded
				File fileDir1=PathHelper.checkFileExist(mcontext, path);			
				// Success counts only when the file can then be found at path; a download that
				// reports success but leaves nothing there still returns false.
				if( fileDir1 != null ){
					//	file is downloaded from server			
					WLLog.d(TAG+" getData : file now exists");
					status=true;
				}
			}

			else {
				WLLog.v(TAG,"getperPluginMemDownData :file download failed");
			}

		}
		// Sent on every outcome, failed downloads included; the broadcast carries only the page
		// number, not whether the file is available.
		broadCast(mcontext,pagenum);
		return status;			

	}

	private void broadCast(Context mcontext,int pagenum) {
		Intent intent = new Intent();
		intent.setAction(RWBroadcastConstant.VIEWER_PLUGIN_DOWNLOADED);
		intent.putExtra("pagenum",  pagenum);
		mcontext.sendBroadcast(intent);
	}

	public Boolean getPluginStatus(){

		return status;
	}

	/*handleJSON(...): receives the json string as a parameter
	 * and fills the plugin coordinate list
	 */

	private void handleJSON(Context mcontext,String jsonObj){

		WLLog.d(TAG+" :handleJSON starts jsonObj "+jsonObj);
		try{
			JSONArray linkArr,videoArr,upload_videoArr,galleryArr;
			JSONObject PluginObj=new JSONObject(jsonObj).getJSONObject("data");

			// Each group is optional and an empty array adds nothing, but a key holding a
			// non-array makes getJSONArray throw, and the catch below then skips that group and
			// every group after it.
			if ((PluginObj.has("link")))		
			{
				linkArr=PluginObj.getJSONArray("link");
				if(linkArr!=null && linkArr.length()>0){
					parseLinkJson(linkArr);
				}
			}
			if ((PluginObj.has("video")))		
			{
				videoArr=PluginObj.getJSONArray("video");
				if(videoArr!=null && videoArr.length()>0){
					parseVideoJson(videoArr);
				}
			}
			if ((PluginObj.has("upload_video")))		
			{
				upload_videoArr=PluginObj.getJSONArray("upload_video");
				if(upload_videoArr!=null && upload_videoArr.length()>0){
					parseUploadedVideoJson(upload_videoArr);
				}
			}

			if ((PluginObj.has("gallery")))		
			{
				galleryArr=PluginObj.getJSONArray("gallery");
				if(galleryArr!=null && galleryArr.length()>0){
					parseGalleryJson(galleryArr);
				}
			}
		}
		catch(Exception e){
			WLLog.d(TAG+" Exception e " +e.getMessage()); 
		}
	}
	/*
	 * parseLinkJson(...) : called inside of handleJSON function
	 * adds the link items to the ItemList
	 */

	private  void parseLinkJson(JSONArray linkArr){
		WLLog.d(TAG, "parseLinkJson : linkArr="+linkArr);
		for(int i=0;i<linkArr.length();i++){   
			PDFCoordinate pdfCoordinateObject=new PDFCoordinate();
			try{
				//	Fetch the value,type and coordinates attributes  
				JSONObject linkobj_inner=linkArr.getJSONObject(i).getJSONObject("attributes");
				pdfCoordinateObject.setValue(linkobj_inner.getString("value"));
				pdfCoordinateObject.setType(linkobj_inner.getString("type"));
				// getString coerces numeric coordinates to text, so an x0 of 12.5 is stored as the
				// string 12.5.
				pdfCoordinateObject.setX0(linkobj_inner.getString("x0"));
				pdfCoordinateObject.setX1(linkobj_inner.getString("x1"));
				pdfCoordinateObject.setY0(linkobj_inner.getString("y0"));
				pdfCoordinateObject.setY1(linkobj_inner.getString("y1"));
				pdfCoordinateObject.setPage_key(linkobj_inner.getString("page_key"));
				// Added only after every field was read, so an entry missing any field is dropped
				// whole instead of being added half-filled.
				linkArrlist.add(pdfCoordinateObject);	
				WLLog.d(TAG, "parseLinkJson : linkArrlist="+linkArrlist.size());

			}
			catch(JSONException e){

				WLLog.d(TAG+" Exception e " +e.getMessage());
			}

		}

	}
	private  void parseVideoJson(JSONArray videoArr){
		WLLog.d(TAG, "parseVideoJson : videoArr="+videoArr);
		for(int i=0;i<videoArr.length();i++){   
			PDFCoordinate pdfCoordinateObject=new PDFCoordinate();
			try{
				JSONObject videoobj_inner=videoArr.getJSONObject(i).getJSONObject("attributes");
				// The youtube-link attribute supplies the value, and its name becomes the type.
				pdfCoordinateObject.setValue(videoobj_inner.getString("youtube-link"));
				pdfCoordinateObject.setType("youtube-link");
				pdfCoordinateObject.setX0(videoobj_inner.getString("x0"));
				pdfCoordinateObject.setX1(videoobj_inner.getString("x1"));
				pdfCoordinateObject.setY0(videoobj_inner.getString("y0"));
				pdfCoordinateObject.setY1(videoobj_inner.getString("y1"));
				pdfCoordinateObject.setPage_key(videoobj_inner.getString("page_key"));
				linkArrlist.add(pdfCoordinateObject);	
				WLLog.d(TAG, "parseLinkJson : linkArrlist="+linkArrlist.size());

			}
			catch(JSONException e){
				WLLog.d(TAG+" Exception e " +e.getMessage());
			}

		}

	}
	
	
	private  void parseUploadedVideoJson(JSONArray videoArr){
		WLLog.d(TAG, "parseVideoJson : videoArr="+videoArr);
		for(int i=0;i<videoArr.length();i++){   
			PDFCoordinate pdfCoordinateObject=new PDFCoordinate();
			try{
				JSONObject videoobj_inner=videoArr.getJSONObject(i).getJSONObject("attributes");
				// value comes from video_url, while the type is fixed as upload_video.
				pdfCoordinateObject.setValue(videoobj_inner.getString("video_url"));
				pdfCoordinateObject.setType("upload_video");
				pdfCoordinateObject.setX0(videoobj_inner.getString("x0"));
				pdfCoordinateObject.setX1(videoobj_inner.getString("x1"));
				pdfCoordinateObject.setY0(videoobj_inner.getString("y0"));
				pdfCoordinateObject.setY1(videoobj_inner.getString("y1"));
				pdfCoordinateObject.setPage_key(videoobj_inner.getString("page_key"));
				linkArrlist.add(pdfCoordinateObject);	
				WLLog.d(TAG, "parseLinkJson : linkArrlist="+linkArrlist.size());

			}
			catch(JSONException e){

				WLLog.d(TAG+" Exception e " +e.getMessage());
			}
		}
	}
	private  void parseGalleryJson(JSONArray galleryArr){
		WLLog.d(TAG, "parseVideoJson : galleryArr="+galleryArr);
		for(int i=0;i<galleryArr.length();i++){   
			PDFCoordinate pdfCoordinateObject=new PDFCoordinate();
			try{
				JSONObject galleryobj_inner=galleryArr.getJSONObject(i).getJSONObject("attributes");
				// Galleries keep the whole images array through setValueSet instead of a single
				// value string.
				pdfCoordinateObject.setValueSet(galleryobj_inner.getJSONArray("images"));
				pdfCoordinateObject.setType("gallery");
				pdfCoordinateObject.setX0(galleryobj_inner.getString("x0"));
				pdfCoordinateObject.setX1(galleryobj_inner.getString("x1"));
				pdfCoordinateObject.setY0(galleryobj_inner.getString("y0"));
				pdfCoordinateObject.setY1(galleryobj_inner.getString("y1"));
				pdfCoordinateObject.setPage_key(galleryobj_inner.getString("page_key"));
				linkArrlist.add(pdfCoordinateObject);	
				WLLog.d(TAG, "parseLinkJson : linkArrlist="+linkArrlist.size());

			}
			catch(JSONException e){

				WLLog.d(TAG+" Exception e " +e.getMessage());
			}
		}
	}


	public ArrayList<PDFCoordinate> getItemList(){
		// Returns the list itself, not a copy, so changes a caller makes show up in later calls.
		return linkArrlist;
	}
}
