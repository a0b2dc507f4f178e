/*
 * Starts the download of a volume's plugin list behind the IDownloader interface. Callers set the
 * source URL, target directory and file name, then call start_download, which hands them to a
 * PluginDownloaderAsync task. When that task finishes, it passes the loaded list back through
 * setPluginList into ContentDownloader.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.core.RWException;

import java.util.ArrayList;

public class PluginDownloader implements IDownloader {

    private static Context context=null;
    private static String TAG = PluginDownloader.class.getCanonicalName();
    private String source_url;
    private String target_dir;
    String file_name;

    public PluginDownloader(Context mcontext){
        context=mcontext;
    }

    @Override
    public void set_source_url(String msource_url) {
        source_url=msource_url;
    }

    @Override
    public void set_target_dir(String mtarget_dir) {

        target_dir=mtarget_dir;
    }

    @Override
    public void set_file_name(String mfile_name) {

        file_name=mfile_name;

    }

    @Override
    public void start_download() throws RWException {

        // All three setters must have been called first; any missing value raises RWException
        // before a task is created.
        if(target_dir==null||file_name==null||source_url==null)
        {
            throw new RWException("Some values are null","Some values are null");

        }
        PluginDownloaderAsync _plugindownloaderAsync = new PluginDownloaderAsync(context,source_url,target_dir,file_name);
        _plugindownloaderAsync.execute();

    }


    public static void setPluginList(ArrayList<Plugin> pluginList ){
        ContentDownloader.setPluginList(pluginList);

    }
}
