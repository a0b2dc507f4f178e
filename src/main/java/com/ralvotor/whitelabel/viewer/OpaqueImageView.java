/*
 * An ImageView that always reports itself opaque, letting Android skip drawing whatever lies
 * behind it.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.widget.ImageView;

class OpaqueImageView extends ImageView {
private final String TAG="com.ralvotor.app.v3.viewer.OpaqueImageView";
    public OpaqueImageView(Context context) {
            super(context);
    }

    @Override
    public boolean isOpaque() {
            return true;
    }
}
