/*
 * Supplies fonts and sizes for the UI: it loads a bundled typeface by style keyword, and derives
 * screen width and thumbnail size from the display metrics. The metrics are read once through the
 * WindowManager and kept in a shared static field. Thumbnail width and height are likewise
 * computed once and cached in static fields. Later calls therefore return the first result, even
 * when a different context is passed.
 */
package com.ralvotor.whitelabel.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UIHelper
{
    private static final String TAG = "com.ralvotor.app.v3.utility.DesginHelper";
    /**
     * Unknown keywords fall back to the regular weight, and a null type throws when equals is
     * called on it; the font is loaded from the "fonts/" assets on every call.
     */
    public static Typeface getTypeface(Context ctx , String type)
    {
        String font_use = "OpenSans-Regular.ttf";
        if(type.equals("light"))
        {
            font_use = "OpenSans-Light.ttf";
        }
        else if (type.equals("regular"))
        {
            font_use = "OpenSans-Regular.ttf";
        }

        else if (type.equals("bold"))
        {
            font_use = "OpenSans-Bold.ttf";
        }
        else if (type.equals("lightitalic"))
        {
            font_use = "OpenSans-LightItalic.ttf";
        }

        return Typeface.createFromAsset(ctx.getAssets(), "fonts/" + font_use);
    }


    /**
     * Null means the metrics have not been read yet; getScreenDisplay fills this field on first
     * use.
     */
    public static DisplayMetrics metrics = null;

    private static DisplayMetrics getScreenDisplay(Context _activity)
    {
        if (metrics == null)
        {
            metrics = new  DisplayMetrics();
            WindowManager wm = (WindowManager) _activity.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    public static int getScreenWidth(Context _activity)
    {
        metrics = getScreenDisplay(_activity);
        return metrics.widthPixels;
    }


    /**
     * Zero means not yet computed; the first getThumbWidth call fills it.
     */
    public static float thumb_width = 0;

    public static float getThumbWidth(Context _activity)
    {
        // TV density is tested first because its scale, about 1.33, would otherwise fall into the
        // ×2 step. From base 62: TV gives 161.2, density 2.0 gives 248, 3.0 gives 372, and below
        // 1.0 the width stays 62.
        float width = 62;

        if(thumb_width == 0)
        {
            metrics = getScreenDisplay(_activity);

            int density = metrics.densityDpi;
            // TV density (213 dpi) gets its own scale factor
            if (density == DisplayMetrics.DENSITY_TV)
            {
                thumb_width = (float)(width * 2.6);
            }
            else if ( metrics.density >= (4.0) )
            {
                thumb_width = width * 8;
            }
            else if ( metrics.density >= (3.0))
            {
                thumb_width = width * 6;
            }
            else if ( metrics.density >= (2.0) )
            {
                thumb_width = width * 4;
            }
            else if ( metrics.density >= (1.5) )
            {
                thumb_width = width * 3;
            }
            else if ( metrics.density >= (1.0) )
            {
                thumb_width = width * 2;
            }
            else
            {
                thumb_width = width;
            }
        }
        return thumb_width;
    }

    public static float thumb_height = 0;

    public static float getThumbHeight(Context _activity)
    {
        // Uses the same steps as the width, from an 80 base: TV density gives 208, density 2.0
        // gives 320, and below 1.0 the height stays 80.
        float height = 80;
        if(thumb_height == 0)
        {
            metrics = getScreenDisplay(_activity);

            int density = metrics.densityDpi;
            // TV density (213 dpi) gets its own scale factor
            if (density == DisplayMetrics.DENSITY_TV)
            {
                thumb_height = (float)(height * 2.6);
            }
            else if ( metrics.density >= (4.0) )
            {
                thumb_height = height * 8;
            }
            else if ( metrics.density >= (3.0))
            {
                thumb_height = height * 6;
            }
            else if ( metrics.density >= (2.0) )
            {
                thumb_height = height * 4;
            }
            else if ( metrics.density >= (1.5) )
            {
                thumb_height = height * 3;
            }
            else if ( metrics.density >= (1.0) )
            {
                thumb_height = height * 2;
            }
            else
            {
                thumb_height = height;
            }
        }
        return thumb_height;
    }
}
