/*
 * Runs a background check-then-fetch for the plugin file of one page of a volume. doInBackground
 * first asks CheckPerPluginExist whether the file is already on disk. Only when it is not does it
 * build the source URL from the key, and the file name, directory and full path from the volume id
 * and page number. It then hands these to PerPdf_PluginLoader, whose status becomes the task
 * result.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.io.File;

public class PerPluginDownloaderAsync extends AsyncTask<Void, String, Boolean> {


    private static final String TAG = "com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync";
    private int pagenum=0;
    private static Context context;
    private String vol_id;
    private String key;



    public PerPluginDownloaderAsync(Context mcontext,String mvol_id,String mkey,int mpagenum){

        context=mcontext;
        vol_id=mvol_id;
        key=mkey;
        pagenum=mpagenum;

    }

    /**
     * The Boolean result is true only when a new load reports success; if the file already exists,
     * the method returns its initial false without loading anything.
     */
    protected Boolean doInBackground(Void... params)
    {
        WLLog.d(TAG +" doInBackground :: starts ");
        boolean alreadyExists=false;
        Boolean is_downloaded=false;
        alreadyExists=CheckPerPluginExist();

        if(alreadyExists)
        {
            WLLog.d(TAG +" doInBackground  alreadyExists ");
        }
        else
        {
            WLLog.d(TAG +" doInBackground  already not Exists ");

            String file_name=null;
            String target_dir=null;
            String path=null;
            AppConfiguration.getInstance();
            AppConfiguration.getInstance();
            String source_url= "https://cdn.example/v1/page/plugins/page_key/"+key;


            // Name, directory and full path are all derived from the vol_id and pagenum given to
            // the constructor.
            file_name= PathHelper.getPerPluginFileName(vol_id,pagenum);
            target_dir=PathHelper.getPerPluginDir(vol_id);
            path=PathHelper.getPerPluginPath(vol_id,pagenum);


            PerPdf_PluginLoader _PerPdf_PluginLoader=new PerPdf_PluginLoader(context,source_url,target_dir,file_name,path,pagenum);
            is_downloaded=_PerPdf_PluginLoader.getPluginStatus();
        }
        return is_downloaded;
    }
    /**
     * Reports whether the plugin file for pagenum exists. The path is built from CurrentVolume's
     * volume id rather than the vol_id field, and a non-null File from PathHelper.checkFileExist
     * counts as present.
     */
    public boolean CheckPerPluginExist()
    {
        String path=null;
        boolean status=false;
        WLLog.d(TAG +" CheckPerPluginExist :: pagenum "+pagenum);

        path= PathHelper.getPerPluginPath(CurrentVolume.getVolumeId(),pagenum);
        File fileDir= PathHelper.checkFileExist(context, path);


        if(fileDir!=null)
        {
            status=true;
        }

        WLLog.d(TAG +" CheckPerPluginExist :: isPluginExists "+status);
        return status;
    }

}
