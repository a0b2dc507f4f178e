/*
 * Builds subject and body strings for share messages, filling in the app name from
 * AppConfiguration. Overloads taking only a Context, or a title and id, produce generic app or
 * title links. The Volume overloads add the volume name and id. The Document overloads add the
 * document type, id and current page.
 */
package com.ralvotor.whitelabel.helper;

import android.content.Context;

import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.viewer.Document;

import entity.AppConfiguration;

public class TextHelper
{

    static String TAG = "com.ralvotor.whitelabel.TextHelper";

    public static String shareSubject(Context ctx)
    {
        return "Check out " + AppConfiguration.getInstance(ctx).appName + " Epaper on epaperhub.example";
    }

    public static String shareBody(Context ctx)
    {
        return "Read " + AppConfiguration.getInstance(ctx).appName + " Epaper on https://cdn.epaperhub.example/v1/v1/goto/p/";
    }

    public static String shareSubject(String title,String title_id,Context ctx)
    {
        return "Check out " + AppConfiguration.getInstance(ctx).appName + " Epaper on epaperhub.example";
    }

    public static String shareBody(String title,String title_id,Context ctx)
    {
        String share_text = "Read " + title + " edition of " + AppConfiguration.getInstance(ctx).appName + " epaper on https://www.epaperhub.example/"
                + "/goto/t/" + title_id;
        return share_text;
    }

    public static String shareSubject(String title,Volume _productInstance,Context ctx)
    {

        return "Check out " + _productInstance.getVolName() + " of " + title + " by "+AppConfiguration.getInstance(ctx).appName+" on epaperhub.example";
    }

    /**
     * The volume id ends the link after "/goto/v/", and the volume name and title appear in the
     * sentence before it.
     */
    public static String shareBody(String title,Volume _productInstance,Context ctx)
    {
        String share_text = "Reading " + _productInstance.getVolName() + " of " + title + " by " + AppConfiguration.getInstance(ctx).appName + " on epaperhub.example" +
                " https://www.epaperhub.example/"+"/goto/v/" + _productInstance.getVolId();
        return share_text;
    }

    public static String shareSubject(Document _document)
    {
        return "Check this " + _document.get_type() + " on epaperhub.example";
    }

    /**
     * The page number goes into the page fragment, followed by a fixed "/1"; for document id 55 on
     * page 3 the link ends in "55/#page/3/1".
     */
    public static String shareBody(Document _document, int _currentPageno, Context ctx)
    {
        String share_text = "Reading " + AppConfiguration.getInstance(ctx).appName + " epaper http://www.epaperhub.example/read/" + _document.get_VID() +
                "/#page/" + _currentPageno + "/1";
        return share_text;
    }
}
