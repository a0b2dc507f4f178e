/*
 * Gives the storage root for downloaded files, names each file by the MD5 hex of its URL via
 * Helper, and passes existence checks and directory creation on to Filemanager.
 */
package com.ralvotor.whitelabel.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePath {

    private static String getBaseDir(Context context)
    {
        String dir_path;
        // Both sides of this test are the same literal, so the result is the app cache directory
        // plus a fixed subfolder, and the later branches are not taken.
        if("cache".equalsIgnoreCase("cache"))
            dir_path = context.getCacheDir() + "/ralvotor/";
        else if("cache".equalsIgnoreCase("harddrive"))
            dir_path = Environment.getExternalStorageDirectory().toString() + "/ralvotor/";
        else
            dir_path = context.getFilesDir() +"/ralvotor/";
        return dir_path;
    }

    public static String getStoragePath(Context context)
    {
        return getBaseDir(context);
    }

    public static String getFileName(String url)
    {
        return Helper.getMD5Hex(url);
    }


    public static File checkFileExist(String file_path)
    {
        return Filemanager.checkFileExist(file_path);
    }

    public static File createDirPath(String dir_path)
    {
        return Filemanager.createDirPath(dir_path);
    }
}
