/*
 * Callback that receives a loaded list of ClipBook objects from a loader.
 */
package com.ralvotor.whitelabel.core;

import java.util.ArrayList;

public interface iActivityClipbooklistMediator {

	public void onClipbooklistLoad(ArrayList<ClipBook> clipbooklist);
}
