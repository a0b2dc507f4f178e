/*
 * Feeds rows to the "last read" home-screen collection widget from a list of Document objects.
 * onDataSetChanged replaces the list with Document.getAllDocuments(), and getCount and getViewAt
 * read only that list, so no rows appear until the host has asked for a data refresh. Each row
 * shows a thumbnail and the document's name. The thumbnail comes from a local file if present,
 * otherwise from the document's thumbnail URL, otherwise a placeholder drawable. Each row's
 * fill-in intent carries the whole Document, which the provider's pending-intent template receives
 * when the row is tapped.
 */
package com.ralvotor.whitelabel;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.PathHelper;
import com.ralvotor.whitelabel.viewer.Document;

import java.io.File;
import java.util.ArrayList;

class LastReadRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private static final String TAG = "com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory";

    private Context mContext;
    private int mAppWidgetId;
    /**
     * Starts empty rather than null, so getCount returns 0 and onDestroy can clear it even if
     * onDataSetChanged never ran.
     */
    private ArrayList<Document> _documentArrList = new ArrayList<Document>();

    public LastReadRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        //fill in any and reload data
        _documentArrList = Document.getAllDocuments();
    }

    @Override
    public void onDestroy() {
        //cleanup
        _documentArrList.clear();
    }

    @Override
    public int getCount() {
        return _documentArrList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {

        // The host only asks for positions from 0 to getCount() - 1, so this index always matches
        // the list loaded by the latest onDataSetChanged.
        Document _doc = _documentArrList.get(position);

        Bitmap newBitmap = null;

        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.last_read_widget_item);

        // The local thumbnail path is derived from the document's get_VID() value; the third
        // argument is passed through as given.
        String thumb_path = PathHelper.getPerpdfThumbFullPath(mContext, _doc.get_VID(), 1);

        File file_path = new File(thumb_path);

        // A cached file wins over the network. The URL fetch is tried only when no file exists and
        // the URL is non-null. If both are missing or decoding yields null, the placeholder
        // drawable below is used.
        if (file_path.exists()) {
            newBitmap = Helper.getBitmapFromFilePath(file_path);
        } else if (_doc.get_thumbURL() != null) {
            newBitmap = Helper.getBitmapFromURL(_doc.get_thumbURL());
        }

        if (newBitmap != null) {
            rv.setImageViewBitmap(R.id.iv_item_image, newBitmap);
        } else {
            rv.setImageViewResource(R.id.iv_item_image, R.drawable.noimageavailable);
        }

        rv.setTextViewText(R.id.tv_item_name, _doc.get_name());

        // Next, we set a fill-intent which will be used to fill-in the pending intent template
        // which is set on the collection view in the widget provider.
        Bundle extras = new Bundle();
        // Document is put in as a Serializable, so whatever reads the "document" extra on tap gets
        // a deserialized copy.
        extras.putSerializable("document", _doc);

        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);

        // Only the image is clickable; tapping the name text does not fire the template intent.
        rv.setOnClickFillInIntent(R.id.iv_item_image, fillInIntent);

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {

        // Returning null makes the widget host use its default loading view while rows are being
        // built.
        return null;
    }

    @Override
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever the list is reloaded in a different
        // order; hasStableIds therefore reports false.
        return (long) position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
