/*
 * Holds a patch rectangle and a patch view size as static fields.
 */
package com.ralvotor.whitelabel.viewer;

import android.graphics.Point;
import android.graphics.Rect;

public class Clip {
	public static Rect patchArea;

	public static Point mPatchViewSize;
}
