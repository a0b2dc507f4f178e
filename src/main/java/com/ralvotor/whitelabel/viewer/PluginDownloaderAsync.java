/*
 * Loads the plugin list off the main thread and publishes it when done. doInBackground reads the
 * list through PluginLoader, using the given source, target and name plus the current volume's
 * plugin path. onPostExecute, which AsyncTask runs on the main thread, forwards a non-null list to
 * ContentDownloader via PluginDownloader.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

public class PluginDownloaderAsync extends AsyncTask<Void, Void, Void> {


    private static final String TAG = "com.ralvotor.app.v3.viewer.PluginDownloaderAsync";

    private Context context;
    private String source_url;
    private String target_dir;
    private String file_name;
    ArrayList<Plugin> PluginList= new ArrayList<Plugin>();

    public PluginDownloaderAsync(Context mcontext,String msource_url, String mtarget_dir,
                                 String mfile_name){
        context=mcontext;

        target_dir=mtarget_dir;
        file_name=mfile_name;
        source_url=msource_url;

    }

    protected Void doInBackground(Void... params)
    {
        WLLog.d(TAG +" doInBackground :: starts ");
        String path=null;
        path= PathHelper.getPluginPath(CurrentVolume.getVolumeId());
        PluginLoader storyListRequest= new PluginLoader(context, source_url, target_dir,
                file_name,path);

        PluginList= storyListRequest.getItemList();
        return null;

    }


    protected void onPostExecute(Void result)
    {
        // The null check keeps a null result from getItemList from being published.
        if(PluginList!=null)
        {
            WLLog.d(TAG +" setPluginList  pluginList "+ PluginList.size());
            PluginDownloader.setPluginList( PluginList);
        }
    }
}
