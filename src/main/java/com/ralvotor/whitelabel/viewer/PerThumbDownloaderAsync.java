/*
 * Downloads thumbnails for a volume in the background, one per entry of the supplied list. Entry i
 * maps to page i+1. Each page whose image is not already present is fetched from that entry's
 * thumb URL into a file placed by PathHelper from the volume id and page number. A failed
 * thumbnail is only logged, so the loop goes on to the next page.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

public class PerThumbDownloaderAsync extends AsyncTask<Void, Void, Void> {


    private static final String TAG = "com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync";

    private Context context;
    private String vol_id;


    ArrayList<Thumb> thumbList= new ArrayList<Thumb>();


    public PerThumbDownloaderAsync(Context mcontext,String mvol_id, ArrayList<Thumb> mthumbList){
        context=mcontext;

        vol_id=mvol_id;
        thumbList=mthumbList;

    }

    protected Void doInBackground(Void... params)
    {
        WLLog.d(TAG +" doInBackground :: starts ");
        boolean alreadyExists;

        String source_url=null;
        String file_name=null;
        String target_dir=null;
        String path=null;
        int page_num;
        boolean thumb_status=false;
        for(int i=0;i< thumbList.size();i++){
            // Pages are 1-based: the first list entry (i = 0) is page 1.
            page_num=i+1;

            // Cancellation is checked before each page, so a cancel stops further pages but not
            // the download already in progress.
            if(isCancelled())
            {
                WLLog.v(TAG,"PerThumbDownloaderAsync::doInBackground  isCancelled after pdf # ");
                break;
            }
            alreadyExists=ThumbDownloader.CheckImageExist(context,page_num);

            if(!alreadyExists)
            {
                source_url=thumbList.get(i).getThumburl();
                file_name= PathHelper.getPerThumbFileName(vol_id,page_num);
                target_dir=PathHelper.getPerThumbDir(vol_id);
                path=PathHelper.getPerThumbPath(vol_id,page_num);
                PerPdf_ThumbLoader _perPdf_ThumbLoader=new PerPdf_ThumbLoader(context,source_url,target_dir,file_name,path);
                thumb_status=_perPdf_ThumbLoader.getPDFStatus();
                if(!thumb_status)
                {
                    WLLog.v(TAG," Error in thumb ");
                }
            }



        }

        return null;
    }


    protected void onPostExecute(Void result)
    {
        WLLog.d(TAG +" onPostExecute :: starts ");

    }
}
