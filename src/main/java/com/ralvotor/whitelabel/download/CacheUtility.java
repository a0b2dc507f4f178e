package com.ralvotor.whitelabel.download;

import android.content.Context;

import com.ralvotor.whitelabel.helper.Helper;

import java.io.File;

/**
 * Keeps one file per URL in the app's cache directory; the file is named by the URL's hash.
 */
public class CacheUtility {

    public static File getCustomCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "jsoncache");
        dir.mkdirs();
        return dir;
    }

    public static File getCacheFile(File dir, String url) {
        return new File(dir, Helper.getMD5Hex(url));
    }

    /**
     * The cached file of the URL, or null when nothing has been stored for it.
     */
    public static File getExistedCacheByUrl(Context context, String url) {
        File file = getCacheFile(getCustomCacheDir(context), url);
        return file.length() > 0 ? file : null;
    }
}
