/*
 * Configures and starts the background fetch of a volume's thumbnail list, and gives static access
 * to per-page thumbnail files. The source URL, target directory, file name and a non-zero list
 * size must be set before start_download, which passes them to ThumbDownloaderAsync. The context
 * lives in a static field set by the constructor, so getImage depends on an instance having been
 * created first. Both image lookups build the path from the current volume id and the page number.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvotor.whitelabel.core.RWException;
import com.ralvotor.whitelabel.log.WLLog;

import java.io.File;
import java.util.ArrayList;

public class ThumbDownloader implements IDownloader{
private static String TAG = "com.ralvotor.whitelabel.viewer.ThumbDownloader";
	private int list_size=0;
	private static Context context;
   private String source_url;
   private String target_dir;
   String file_name;
   public ThumbDownloader(Context mcontext){
      context=mcontext;
   }

	@Override
	public void set_source_url(String msource_url) {
		source_url=msource_url;
	}
	@Override
	public void set_target_dir(String mtarget_dir) {
		target_dir = mtarget_dir;
	}
	@Override
	public void set_file_name(String mfile_name) {
		file_name = mfile_name;
	}
	
	public void set_list_size(int mlist_size){
		list_size=mlist_size;
	}
   
   
	@Override
public void start_download() throws RWException {
    
	// A missing setting or a list size of zero raises RWException instead of starting a task.
	if(target_dir==null || file_name==null || source_url==null || list_size==0){
		throw new RWException("Some values are null", "Some values are null");
	}else{
		
		ThumbDownloaderAsync _thumbDownloaderAsync = new ThumbDownloaderAsync(context,source_url,target_dir,file_name,list_size);
		_thumbDownloaderAsync.execute();
	}

}
	
	public static void setThumbList(ArrayList<Thumb> thumbList){
	  
	  ContentDownloader.setThumbList(thumbList);
     
	}
	
	/**
	 * Returns null when the file is absent or decoding fails; OutOfMemoryError is caught so that a
	 * large thumbnail does not crash the caller.
	 */
	public static Bitmap getImage(int pagenum){
		Bitmap bitmap=null;
		String path =PathHelper.getPerThumbPath(CurrentVolume.getVolumeId(), pagenum);
		File imgFile =PathHelper.checkFileExist(context, path);
		if (imgFile!=null){
			try{
				bitmap =BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			}catch(java.lang.OutOfMemoryError e){
				WLLog.d(TAG+" getImage OutOfMemoryError :: e "+e.getMessage());
			}catch(Exception e){
				WLLog.d(TAG+" getImage Exception :: e "+e.getMessage());
			}
		}
		
		return bitmap;
	}
	/**
	 * Uses the context passed in rather than the static one, and checks existence through
	 * FileCache, whereas getImage uses PathHelper.
	 */
	public static boolean CheckImageExist(Context context,int pagenum){
		boolean status=false;
		String path =PathHelper.getPerThumbPath(CurrentVolume.getVolumeId(), pagenum);
		File fileDir=FileCache.checkFileExist(context, path);
		if(fileDir!=null){
			status=true;
		}
		return status;
	}
	
}
