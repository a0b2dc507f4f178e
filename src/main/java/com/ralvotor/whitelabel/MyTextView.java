/*
 * A TextView subclass whose XML-inflated forms, the two constructors taking an AttributeSet, set
 * the text size to the textsize field's default of 14 (sp, per TextView.setTextSize(float)). The
 * code-only constructor leaves TextView's own size. createTypeface maps style codes 0 to 6 to
 * bundled font assets and a matching size, and obtaintTypeface stores each created Typeface in a
 * static SparseArray keyed by that code.
 */
package com.ralvotor.whitelabel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

public class MyTextView extends TextView {
    private static String TAG = "com.ralvotor.whitelabel.MyTextView";

    private static final int LABEL = 0; //Roboto-Regular
    private static final int HEADING_REGULAR = 1; //Roboto-Regular
    private static final int HEADING_CONDENSED = 2; // titlefont
    private static final int SUBHEADING = 3; //Roboto-Regular
    private static final int SUB_SUBHEADING = 4;//Roboto-Light
    private static final int DESCRIPTION = 5;// Roboto-Light
    private static final int SMALL_DESCRIPTION = 6;// Roboto-Light
    /**
     * Static, so the map is shared by every MyTextView. Its initial capacity of 7 matches the
     * seven style codes 0 to 6.
     */
    private static final SparseArray<Typeface> mTypefaces = new SparseArray<Typeface>(7);

    /**
     * Only parseAttributes applies this value to the view. createTypeface changes the field, but
     * that does not change the size already shown.
     */
    private float textsize = 14.0f;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    /**
     * The attribute set is not read; the only effect is applying the current textsize.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        setTextSize(textsize);
    }

    /**
     * Creates the Typeface on every call and overwrites any entry already stored under the same
     * code.
     */
    private Typeface obtaintTypeface(Context context, int typefaceValue) throws IllegalArgumentException {
        Typeface typeface = createTypeface(context, typefaceValue);
        mTypefaces.put(typefaceValue, typeface);
        return typeface;
    }

    /**
     * For example, code 3 (SUBHEADING) loads Roboto-Regular with size 18, and code 5 (DESCRIPTION)
     * loads Roboto-Light with size 14. Any code outside 0 to 6 falls through to the default
     * branch, which matches DESCRIPTION.
     */
    private Typeface createTypeface(Context context, int typefaceValue) throws IllegalArgumentException {
        Typeface typeface;
        switch (typefaceValue) {
            case LABEL:
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Regular.ttf");
                textsize = 26;
                break;
            case HEADING_REGULAR:
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Regular.ttf");
                textsize = 22;
                break;
            case HEADING_CONDENSED:
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/titlefont.ttf");
                textsize = 22;
                break;
            case SUBHEADING:
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Regular.ttf");
                textsize = 18;
                break;
            case SUB_SUBHEADING:
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Light.ttf");
                textsize = 16;
                break;
            case DESCRIPTION:
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Light.ttf");
                textsize = 14;
                break;
            case SMALL_DESCRIPTION:
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Light.ttf");
                textsize = 12;
                break;
            default:
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Light.ttf");
                textsize = 14;
                break;
        }
        return typeface;
    }
}
