/*
 * Process-wide static zoom geometry, all zero until some caller assigns it.
 */
package com.ralvotor.whitelabel.viewer;

public class ZoomData{
	public static int left=0;
	public static int top=0;
	public static int width=0;
	public static int height=0;
}
