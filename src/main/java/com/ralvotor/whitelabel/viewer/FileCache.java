/*
 * Resolves, creates and clears the directories where volume files are kept. An instance fixes one
 * cacheDir at construction and maps URLs to files inside it. The static helpers build paths from
 * AppConfiguration's CACHE_DIR_PATH, placed under the app cache directory when given a Context.
 * They either create the directory or return null when it is absent.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.os.Environment;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import entity.AppConfiguration;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileCache {
	private static final String TAG = "com.ralvotor.app.viewer.FileCache";
	private File cacheDir;

	/**
	 * When external storage is not mounted, the app cache directory is used instead of
	 * Magazines/volId.
	 */
	public FileCache(Context context, String volId) {

		// Find the dir to save cached images
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(),"Magazines/" + volId);
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}
	
	public static String getBaseDir( Context context ){
        // Ends with a separator, so callers append a bare relative path.
        String dir_path     = String.valueOf( context.getCacheDir() )+AppConfiguration.getInstance().CACHE_DIR_PATH+"/";
        
        return dir_path;
	}

	/**
	 * mkdir creates only the last level of CACHE_DIR_PATH. The target CACHE_DIR_PATH/path is never
	 * created; null means it does not exist.
	 */
	public static File checkFileExist( String path ) {

        File rw_base_dir = new File( AppConfiguration.getInstance().CACHE_DIR_PATH );

        if( !rw_base_dir.exists() )
            rw_base_dir.mkdir();

		File dir = new File( AppConfiguration.getInstance().CACHE_DIR_PATH+"/"+path );

		if( !dir.exists() ) {
			dir	= null;
		}
		return dir;
	}

    public static File checkFileExist( Context context, String path ) {

        File rw_base_dir = new File( getBaseDir(context) );

        if( !rw_base_dir.exists() )
            rw_base_dir.mkdir();

        File dir = new File( getBaseDir(context)+path );

        if( !dir.exists() ) {
            dir	= null;
        }
        return dir;
    }

    /**
     * Unlike getBaseDir, no separator is inserted before path. Returns null for a null context or
     * cache directory as well as for a missing file.
     */
    public static File checkCacheFileExist( Context context , String path){
    	
    	File dir    = null;

        if( context != null && context.getCacheDir() != null ) {

            File rw_base_dir = new File(String.valueOf(context.getCacheDir()) + AppConfiguration.getInstance().CACHE_DIR_PATH);

            if (!rw_base_dir.exists())
                rw_base_dir.mkdir();

            dir = new File(String.valueOf(context.getCacheDir()) + AppConfiguration.getInstance().CACHE_DIR_PATH + path);
            WLLog.d(TAG + " checkCacheFileExist :: dir " + dir);

            if (!dir.exists())
                dir = null;
        }

        return dir;
    }
	
	public static File createFileDir( final String path ){

        File rw_base_dir = new File( AppConfiguration.getInstance().CACHE_DIR_PATH+"/"+path );

        if( !rw_base_dir.exists() )
            rw_base_dir.mkdir();

        return rw_base_dir;
	}
	
	/**
	 * mkdirs creates all missing parents, and the directory is returned even if creation fails.
	 */
	public static File createFileDir( Context context , final String path ){

        File file_dir = new File( getBaseDir(context) + path );

        if( !file_dir.exists() )
            file_dir.mkdirs();

        return file_dir;
	}    
	
    public static File createCacheFileDir( Context context , final String path ){
    	
        File file_dir = new File( String.valueOf(context.getCacheDir()) + AppConfiguration.getInstance().CACHE_DIR_PATH + path );

        if( !file_dir.exists() )
            file_dir.mkdirs();

        return file_dir;
    }	
	
	/*
	 * MD5 hash of a string
	 */
	private static String hash(String name) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(name.getBytes());
			byte[] a = digest.digest();
			int len = a.length;
			// Each byte becomes two hex digits, high nibble first, so a 16-byte MD5 digest yields
			// 32 characters. Null is returned only if MD5 is unavailable.
			StringBuilder sb = new StringBuilder(len << 1);
			for (int i = 0; i < len; i++) {
				sb.append(Character.forDigit((a[i] & 0xf0) >> 4, 16));
				sb.append(Character.forDigit(a[i] & 0x0f, 16));
			}
			return sb.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Keys a page file by volume and position; for example, volume 12 position 3 hashes "12-3"
	 * inside 12/data, which is created if missing.
	 */
	public static String getfilename(String vol_id, int position, Context context) {
        File dir = createCacheFileDir(context,vol_id+"/data");
        String filename = Helper.hashString(vol_id + "-" + position, "MD5");
        return dir.toString() + "/" + filename;
	}

	public File getFile(String url) {
		// Files are identified by the hash code of their URL
		String filename = String.valueOf(url.hashCode());
		return new File(cacheDir, filename);

	}

	/**
	 * Empties cacheDir but keeps the directory itself; a null listing means there is nothing to
	 * delete.
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			DeleteRecursive(f);
	}

	/**
	 * Children go first because File.delete fails on a non-empty directory.
	 */
	void DeleteRecursive(java.io.File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (java.io.File child : fileOrDirectory.listFiles())
				DeleteRecursive(child);

		fileOrDirectory.delete();
	}

}
