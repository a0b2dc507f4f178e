package com.ralvotor.whitelabel.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the page list json for the current volume in its constructor; the parsed list is static,
 * so every load replaces it for all callers.
 */
public class PdfLoader {
	private static final String TAG = "com.ralvotor.app.viewer.PdfLoader";
	//declare PdfLists as ArrayList
	private static ArrayList<Pdf> PdfLists=null;
	// The volume whose list PdfLists holds.
	private static String PdfListsVolumeId=null;
	private String mode;
	
	/*
	 * PdfLoader(...) constructor: loads the pdf list json
	 * (downloading it if needed) and parses it
	 * 
	 */

	public PdfLoader(Context mcontext,  String msource_url,  
			String mtarget_dir,  String mfile_name, String path)	{
		
		String jsonObj=getData( mcontext, msource_url, 
				 mtarget_dir, mfile_name,path);
		handleJSON(mcontext,jsonObj);		
	}
	
	/*getData(...): reads the cached json file, downloading it first
	 * when it does not exist; returns the JSON string or null
	 */
	
	public String getData(Context mcontext,  String msource_url,  
			String mtarget_dir,  String mfile_name,String path){
		
		// A cached file is read as it is; the source url is used only when no file exists at path.
		File fileDir =FileCache.checkFileExist(mcontext, path);			
		String result=null;		
		if( fileDir != null ){
			result = Helper.readCipherData(mcontext, fileDir);	
		}
		else {
			Downloader jsonDataProviderRequest =new Downloader(mcontext,  msource_url, 
					 mtarget_dir, mfile_name);
			if(jsonDataProviderRequest.downloadPdfFile(mcontext)){
			    // Path is checked again after the download, because the download only reports a
			    // boolean.
			    fileDir = FileCache.checkFileExist(mcontext, path);
				if( fileDir != null ){
					result = Helper.readCipherData(mcontext, fileDir);	
				}
			}
		}
		// Null when the file is missing or the download failed; handleJSON then fails inside its
		// try, only logs, and leaves mode unset.
		return result;

	}
	
	/*handleJSON(...): receives the json string as a parameter
	 * and fills the PDF list and mode from it
	 */
	
	private void handleJSON(Context mcontext,String jsonObj){
		
		// A failed load never leaves another volume's list in place; a failed reload of the same
		// volume keeps the list its open viewer pages through.
		String volumeId=CurrentVolume.getVolumeId();
		if(volumeId==null || !volumeId.equals(PdfListsVolumeId)){
			PdfLists=null;
			PdfListsVolumeId=volumeId;
		}
		try{
			JSONObject jObj=new JSONObject(jsonObj);
			// fetch the value of the mode attribute
			mode =jObj.getString("mode");
			
			// fetch the data JsonArray
			
			JSONArray PdfArr=jObj.getJSONArray("data");
			
			//call the parseJSON function to fill the PdfLists object
				
			PdfLists=parseJson(PdfArr);
			
			WLLog.d(TAG+" handleJSON PdfLists " +PdfLists.size());
			// Mode "s" deletes the cached list file after parsing, so the next load downloads it
			// again.
			if(mode.equals("s"))	{
				Boolean status = deletePDFListjson(mcontext,CurrentVolume.getVolumeId());
				WLLog.i("Ralvotor", " json list File Deleted :: " + status);
			}
		}
		catch(Exception e){
			WLLog.d(TAG+" Exception e " +e.getMessage());
		}
	}
	
	
	/**
	 * Deletes the current volume's list file, then the file at vol_id's path; the returned status
	 * is that of the second delete.
	 */
	public static boolean deletePDFListjson(Context context,String vol_id) {
		boolean status=false;
		String path = PathHelper.getPdfPath(CurrentVolume.getVolumeId()); 
		File dir = FileCache.checkFileExist(context, path);
		WLLog.i(TAG," deletePDFListjson path  :: "+dir);
		if(dir != null) {
			status = dir	.delete();
		}

		File file = new File(PathHelper.getPdfPath(vol_id));
		if(file != null) {
			status = file.delete();
		}
		return status;
	}
		
	/*
	 * parseJson(...) : called inside of handleJSON function
	 * returns the PdfList
	 */
	
	private ArrayList<Pdf> parseJson(JSONArray PdfArr) throws Exception {
		
		// Assigns the static list directly, so a partly parsed array is still what getItemList
		// returns.
		PdfLists= new ArrayList<Pdf>();
		
		// An entry without "key" ends the loop; entries read before it are kept.
		try{
			for(int i=0;i< PdfArr.length();i++){
				Pdf PdfInstance = new Pdf ();
				PdfInstance.setKey(PdfArr.getJSONObject(i).getString("key"));		
			    PdfLists.add(PdfInstance);	  
		   }	
		}
		catch(Exception e){
			WLLog.v(TAG+" parseJson :: Exception=="+e.toString());
		}
		
		return PdfLists;
		
	}
	
	/*
	 * getItemList(): returns PdfList object;
	 */
	
	public static ArrayList<Pdf>  getItemList(){
	
		return PdfLists;
	}
	
	
	public String getMode()	{
		return mode;	  
	}	 
	
}
