/*
 * Makes sure one thumbnail file is on disk, fetching it if needed, and keeps the outcome for
 * getPDFStatus. The whole check and download run inside the constructor, on the calling thread.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.log.WLLog;

import java.io.File;

public class PerThumbLoader {


    private boolean _pdfStatus=false;
    private static final String TAG = "com.ralvotor.app.v3.viewer.PerThumbLoader";
    public PerThumbLoader(Context mcontext, String msource_url , String mtarget_dir,
                          String mfile_name,String path)
    {
        _pdfStatus=getperThumbData(mcontext,msource_url,mtarget_dir,mfile_name,path);


    }
    /**
     * Returns true at once if FileCache already finds the file at path. Otherwise it downloads
     * from the source URL into the target directory and file name. It returns true only if the
     * download reports success and the file is then found at path.
     */
    public boolean getperThumbData(Context mcontext, String msource_url , String mtarget_dir,
                                   String mfile_name,String path)
    {
        WLLog.d(TAG +" getperThumbData :start" +path);


        File fileDir=null;
        boolean status=false;

        fileDir= FileCache.checkFileExist(mcontext, path);
        WLLog.d(TAG +" getperThumbData : :file="+fileDir);

        if(fileDir!=null)
        {
            status=true;
        }
        else
        {
            Downloader jsonDataProviderRequest= new Downloader(mcontext,msource_url,mtarget_dir,mfile_name);
            boolean thumb_status=false;
            thumb_status=jsonDataProviderRequest.perpdfdownload();
            if(thumb_status)
            {
                File fileDir1= FileCache.checkFileExist(mcontext, path);
                if(fileDir1!=null)
                {
                    status=true;
                }
            }
            else
            {
                WLLog.v(TAG +" getperThumbData :file download failed");
            }
        }

        return status;
    }


        public boolean getPDFStatus(){

            return _pdfStatus;

        }


}
