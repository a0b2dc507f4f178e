package entity;

import android.content.Context;

/**
 * The divider drawn between the rows of the feed lists.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
