/*
 * Builds the relative path strings for a volume's files from its id, and sends existence checks
 * and directory creation to the matching FileCache calls. Whole-volume files sit directly in the
 * id directory, such as "123/.datav1". Per-page files sit under "123/data" and its subfolders.
 * Each per-page file is named by the same hash of id and page, so a page's content, thumbnail,
 * plugin and best-fit files differ only by folder. For absolute paths and disk access, volume mode
 * "s" picks the cache-directory variant and any other mode the regular one.
 */
package com.ralvotor.whitelabel.helper;

import android.content.Context;

import com.ralvotor.whitelabel.viewer.CurrentVolume;
import com.ralvotor.whitelabel.viewer.FileCache;

import java.io.File;

import entity.AppConfiguration;

public class PathHelper {

    private static final String TAG = "com.ralvotor.app.v3.viewer.PathHelper";

    /**
     * DATA_DIR_NAME and the best-fit names carry their own leading slash and are appended bare;
     * the remaining names are joined with an explicit "/".
     */
    private static String DATA_DIR_NAME = "/data";
    private static String PDF_FILE_NAME = ".datav1";
    private static String THUMB_DIR_NAME = ".pounce";
    private static String THUMB_FILE_NAME = ".thumb";
    private static String BESTFIT_DIR_NAME = "/.fit";
    private static String BESTFIT_PORTRAIT_DIR_NAME = "/.p";
    private static String BESTFIT_LANDSCAPE_DIR_NAME = "/.l";
    private static String PLUGIN_DIR_NAME = ".pluginpounce";
    private static String PLUGIN_FILE_NAME = ".plugin";

    /**
     * For volume id "123" this gives "123/data", the root of every per-page folder.
     */
    private static String getVolumeDataDirPath(String volid)
    {
        return volid + DATA_DIR_NAME;
    }

    /**
     * Hashes the text "<vol_id>-<page>" (volume 123, page 4 gives "123-4"), so the name is fixed
     * for a given pair and every page of a volume has a distinct input.
     */
    public static String getEncryptFilename(String vol_id, int page_number)
    {
        return Helper.hashString(vol_id + "-" + page_number, "MD5");
    }

    /**
     * The volume-level plugin file sits directly in the id directory, giving "123/.plugin";
     * getPdfDir does the same for "123/.datav1".
     */
    public static String getPluginDir(String vol_id) { String Dir = vol_id; return Dir; }

    public static String getPluginPath(String vol_id)
    {
        return getPluginDir(vol_id) + "/" + getPluginFileName();
    }

    public static String getPluginFileName() {
        return PLUGIN_FILE_NAME;
    }

    public static String getPerPluginDir(String vol_id)
    {
        return getVolumeDataDirPath(vol_id) + "/" + PLUGIN_DIR_NAME;
    }

    public static String getPerPluginFileName(String vol_id, int page_number)
    {
        return getEncryptFilename(vol_id, page_number);
    }

    public static String getPerPluginPath(String vol_id, int page_number)
    {
        return getPerPluginDir(vol_id) + "/" + getEncryptFilename(vol_id, page_number);
    }

    public static String getPdfDir(String vol_id) { String Dir = vol_id; return Dir; }

    public static String getPdfFileName() {
        return PDF_FILE_NAME;
    }

    public static String getPdfPath(String vol_id)
    {
        return getPdfDir(vol_id) + "/" + getPdfFileName();
    }


    public static String getPerPdfDir(String vol_id)
    {
        return getVolumeDataDirPath(vol_id);
    }

    public static String getPerPdfFileName(String vol_id, int page_number)
    {
        return getEncryptFilename(vol_id, page_number);
    }

    public static String getPerPdfPath(String vol_id, int page_number)
    {

        return getVolumeDataDirPath(vol_id) + "/" + getEncryptFilename(vol_id, page_number);
    }

    /**
     * Portrait and landscape copies go to sibling folders "123/data/.fit/.p" and
     * "123/data/.fit/.l", so a page keeps one file name in both orientations.
     */
    public static String getBestFitDirPortrait(String vol_id)
    {

        String Dir = getVolumeDataDirPath(vol_id) + BESTFIT_DIR_NAME + BESTFIT_PORTRAIT_DIR_NAME;

        return Dir;
    }

    public static String getBestFitDirLandscape(String vol_id)
    {

        String Dir = getVolumeDataDirPath(vol_id) + BESTFIT_DIR_NAME + BESTFIT_LANDSCAPE_DIR_NAME;

        return Dir;
    }

    public static String getBestFitPathPortrait(String vol_id, int page_number)
    {
        return getBestFitDirPortrait(vol_id)+ "/" + getEncryptFilename(vol_id, page_number);
    }

    public static String getBestFitPathLandscape(String vol_id, int page_number)
    {
        return getBestFitDirLandscape(vol_id)+ "/" + getEncryptFilename(vol_id, page_number);
    }

    /**
     * The volume thumbnail shares the per-page content folder ("123/data/.thumb"), while per-page
     * thumbnails go one level deeper, in .pounce.
     */
    public static String getThumbDir(String vol_id)
    {
        String Dir = getVolumeDataDirPath(vol_id);

        return Dir;
    }

    public static String getThumbPath(String vol_id)
    {
        return getThumbDir(vol_id) + "/" + getThumbFileName();
    }

    public static String getThumbFileName()
    {
        return THUMB_FILE_NAME;
    }

    public static String getPerThumbDir(String vol_id)
    {
        return getVolumeDataDirPath(vol_id) + "/" + THUMB_DIR_NAME;
    }

    public static String getPerThumbFileName(String vol_id, int page_number)
    {
        return getEncryptFilename(vol_id, page_number);
    }

    public static String getPerThumbPath(String vol_id, int page_number)
    {
        return getPerThumbDir(vol_id) + "/" + getEncryptFilename(vol_id, page_number);
    }

    /**
     * Mode "s" places the file under the cache directory plus a package-name folder; any other
     * mode appends the relative path straight after FileCache.getBaseDir with no "/" inserted
     * between them.
     */
    public static String getAbsolutePdfPath(Context context, String vol_id, int page_number)
    {
        String path;
        if(CurrentVolume.getMode().equals("s"))
        {
            path = context.getCacheDir() + "/" + context.getPackageName() + "/" + getVolumeDataDirPath(vol_id) + "/" + getEncryptFilename(vol_id, page_number);
        }
        else
        {
            path = FileCache.getBaseDir(context) + getVolumeDataDirPath(vol_id) + "/" + getEncryptFilename(vol_id, page_number);
        }
        return path;
    }

    /**
     * A null mode is handled like any non-"s" mode and goes to the regular FileCache check.
     */
    public static File checkFileExist(Context context, String path)
    {
        File dir;
        if (CurrentVolume.getMode() != null && CurrentVolume.getMode().equals("s")) {
            dir = FileCache.checkCacheFileExist(context, path);
        } else {
            dir = FileCache.checkFileExist(context, path);
        }
        return dir;
    }

    public static File createFileDir(Context context, String path)
    {
        File dir;

        if(CurrentVolume.getMode().equals("s"))
        {
            dir = FileCache.createCacheFileDir(context, path);
        }
        else
        {
            dir = FileCache.createFileDir(context, path);
        }

        return dir;
    }

    /**
     * Where the viewer stores a page's thumbnail: "<cache>/<CACHE_DIR_PATH>123/data/.pounce/<hash>".
     */
    public static String getPerpdfThumbFullPath(Context context, String vol_id, int page_number)
    {
        // Resolves under the cache directory whatever the volume mode; CACHE_DIR_PATH is joined
        // with no separator added here.
        return String.valueOf(context.getCacheDir()) + AppConfiguration.CACHE_DIR_PATH
                + PathHelper.getPerThumbDir(vol_id) + "/" + PathHelper.getPerThumbFileName(vol_id, page_number);
    }
}
