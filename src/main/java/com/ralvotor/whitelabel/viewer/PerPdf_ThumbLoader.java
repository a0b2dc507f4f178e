package com.ralvotor.whitelabel.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.log.WLLog;

import java.io.File;

/**
 * Makes sure the page pdf at path exists and is non-empty, downloading it otherwise; the result is
 * read through getPDFStatus.
 */
public class PerPdf_ThumbLoader {
	
	/*
	 * PerPdf_ThumbLoader(...) constructor: makes sure the per page pdf file
	 * exists, downloading it if needed
	 * 
	 */
	private boolean _pdfStatus = false;
	private static final String TAG = "com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader";
	public PerPdf_ThumbLoader(Context mcontext,  String msource_url,  
			String mtarget_dir,  String mfile_name, String path)	{					
		_pdfStatus = getperPdfData(mcontext, msource_url, 
				mtarget_dir, mfile_name,path);	
	}
	
	/*getperPdfData(...): downloads the file if it does not exist or is empty,
	 * returns whether a non-empty file is available
	 */
	
	public boolean getperPdfData(Context mcontext,  String msource_url,  
			String mtarget_dir,  String mfile_name,String path){
		WLLog.d(TAG, " getperPdfData :start>>>>>>>>>"+path);
		boolean status = false;
		File fileDir =PathHelper.checkFileExist(mcontext, path);	
				
		// A zero-length file counts as missing and is downloaded again.
		if( fileDir != null && fileDir.length() > 0){				
						
			// file already exists in the device
			status=true;		
			WLLog.d(TAG, "getperPdfData file exists size>>>>>>>>"+fileDir.length());
		}
		else {
			Downloader jsonDataProviderRequest =new Downloader(mcontext,  msource_url, 
					 mtarget_dir, mfile_name);					
			if(jsonDataProviderRequest.perpdfdownload()){
				//	file is downloaded
				fileDir = PathHelper.checkFileExist(mcontext, path);
				// A successful download is not enough; the file must now exist and be non-empty.
				if( fileDir != null && fileDir.length() > 0){	
					//	file is downloaded from server			
					status=true;
					WLLog.d(TAG, "getperPdfData file downloaded size>>>>>>>>"+fileDir.length());
				}else{
					WLLog.d(TAG, "getperPdfData :fileDir null!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!"+mfile_name);
				}
			}
			
			else {
				WLLog.d(TAG, "getperMemDownData :file download failed>>>>>>>>>>>>>>>>>>>>>>>>>>"+mfile_name);
			}

		}


	// False on a failed download or an empty file; no exception reaches the caller.
	return status;			

	}
	
	public boolean getPDFStatus(){
		
		return _pdfStatus;
	}
	
	
	
}
