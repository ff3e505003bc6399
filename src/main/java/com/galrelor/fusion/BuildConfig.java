package com.galrelor.fusion;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galrelor.fusion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String AGENT = "brglywfcy";
  public static final String VERSION = "1.1";
  public static final Boolean OVERSEAS_SDK = null;
}
