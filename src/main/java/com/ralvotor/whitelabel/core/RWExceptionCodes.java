/*
 * Fixed viewer error texts; each value is the readable sentence itself, so any comparison against
 * them matches on the full text.
 */
package com.ralvotor.whitelabel.core;

public class RWExceptionCodes {

	public final static String VIEWER_ERROR_PDF="Error in pdf";
	public final static String VIEWER_NULL_VALUES="Some values are null";
	public final static String VIEWER_NULL_PAGE_COUNT="Page count is null";
	public final static String VIEWER_PAGE_NOT_EXISTS="Page not exists";
	public final static String VIEWER_INVALID_PAGE_NO="invalid page number";
}
