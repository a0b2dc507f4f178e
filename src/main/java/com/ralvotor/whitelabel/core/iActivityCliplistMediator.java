/*
 * Callback with two methods for loaded Clips lists: one for any load and one for a first-time
 * load.
 */
package com.ralvotor.whitelabel.core;

import java.util.ArrayList;

public interface iActivityCliplistMediator {
	
		public void onClipListLoad(ArrayList<Clips> mgotclips);
		public void onClipListFirstTimeLoad(ArrayList<Clips> clips);
	
}
