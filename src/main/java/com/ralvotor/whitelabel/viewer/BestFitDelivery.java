package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Delivers the best fit and thumb bitmaps of pages
 */
public class BestFitDelivery {

    private static final String TAG = BestFitDelivery.class.getName();

    /**
     * delivers the bitmap back
     * @param  pagenum from which the image should be loaded
     * @return bitmap the resultant image bitmap
     */
    public static Bitmap load(Context context, int pagenum) {
        // Returns null when no decrypted best fit image exists for the page.
        Bitmap mbitmap = null;
        mbitmap = BestFitDownloader.getImage(context,pagenum);
        return mbitmap;
    }

    /*
    * Function listner for Thumb images
    * @param context from where loader needs to be called
    * @param pagenum from which List the pages should be loaded
    * @return bitmap of the resultant page
    * */
    public static Bitmap load_thumb(Context context, int pagenum){
        // The context is not used; thumbs are looked up by page number alone.
        Bitmap mbitmap = null;
        mbitmap = ThumbDownloader.getImage(pagenum);
        return mbitmap;
    }


}
