package com.ralvotor.whitelabel.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for a story's byline and time in the feed layouts
 * (size, colour and typeface are set by the layout or the code).
 */
public class BylineTextView extends TextView {

    public BylineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
