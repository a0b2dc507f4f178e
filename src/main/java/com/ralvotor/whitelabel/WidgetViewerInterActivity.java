/*
 * Works as a trampoline: onCreate takes the serializable Document from the "document" extra,
 * passes it on to PdfViewerActivity and finishes. This screen never shows a view of its own.
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.ralvotor.whitelabel.viewer.Document;

public class WidgetViewerInterActivity  extends ActionBarActivity {

    private WidgetViewerInterActivity _instance;
    private Context mContext;
    private Document _document;

    private static final String TAG = "com.ralvotor.app.v3.activity.WidgetViewerInterActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        mContext = this;
        _document = (Document) getIntent().getExtras().getSerializable("document");

        String s ="lastreadwidget : "+_document.get_Contenttype()+" : "+_document.get_VID();

        Intent i = new Intent(_instance,PdfViewerActivity.class);
            i.putExtra("document",_document);

            startActivity(i);
            // Finishing right after the start keeps this screen out of the back stack, so pressing
            // back from the viewer skips it.
            finish();
        }
}
