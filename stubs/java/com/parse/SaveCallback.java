/*
 * Stand-in for the Parse Android SDK's SaveCallback: told when a background save has finished
 * (null on success).
 */
package com.parse;

public abstract class SaveCallback {

    public abstract void done(ParseException e);
}
