/*
 * Supplies a title string for each page position in a pager.
 */
package com.ralvotor.whitelabel.viewpagerindicator;

public interface ViewPagerAdapter {
	public String getTitle(int position);
}
