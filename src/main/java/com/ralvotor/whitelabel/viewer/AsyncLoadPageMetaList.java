/*
 * Loads the volume's page meta list off the UI thread through VolumePageMetaLoader. Back on the UI
 * thread, it either hands the list to CurrentVolume and ContentDownloader or broadcasts that the
 * list is unavailable.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.core.RWBroadcastConstant;

import java.util.ArrayList;

/**
 * AsyncLoadPageMetaList called at the start of viewer to load PageMeta Objects
 */
public class AsyncLoadPageMetaList extends AsyncTask<String, Integer, Boolean> {

    public static final String TAG = "com.ralvotor.app.v3.viewer.AsyncLoadPageMetaList";

    private Context mContext;
    private String mapiUrl;
    private ArrayList<VolumePageMeta> pageMetaList;


    public AsyncLoadPageMetaList(Context _context, String _apiUrl) {
        this.mContext = _context;
        this.mapiUrl = _apiUrl;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The execute parameters are ignored; the URL given to the constructor is the one used.
        VolumePageMetaLoader _volumePageMetaLoader = new VolumePageMetaLoader(mContext, mapiUrl);
        pageMetaList = _volumePageMetaLoader.getPagemetaList();
        // A null list and an empty list both count as failure.
        if (pageMetaList == null || pageMetaList.isEmpty())
            return false;
        else
            return true;
    }


    @Override
    protected void onPostExecute(Boolean status) {
        if (status) {
            CurrentVolume.setPageMetaList(pageMetaList);
            ContentDownloader.setPageMetaList(pageMetaList," ");
        } else {
            // notify listeners that the page meta list is not available
            Intent _intent = new Intent(RWBroadcastConstant.VIEWER_LIST_NOT_AVAILABLE);
            // The broadcast goes through the constructor's context, so that context must still be
            // able to send broadcasts when the task ends.
            mContext.sendBroadcast(_intent);
        }
    }


}
