package com.ralvotor.whitelabel.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for a story's text in the feed layouts
 * (size, colour and typeface are set by the layout or the code).
 */
public class DescriptionTextView extends TextView {

    public DescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
