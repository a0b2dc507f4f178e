/*
 * Stand-in for the Parse Android SDK's ParseException: the error handed to callbacks. The local
 * stand-ins never fail, so nothing here throws one.
 */
package com.parse;

public class ParseException extends Exception {
}
