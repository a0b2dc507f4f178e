package com.ralvotor.whitelabel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralvotor.whitelabel.pratahkal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pratahkal";
  public static final int VERSION_CODE = 2015082117;
  public static final String VERSION_NAME = "1.3";
}
