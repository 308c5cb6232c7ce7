package com.ixteza;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixteza.youin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2.1";
  public static final String SERVER_URL = "https://api.vendor.example";
  public static final String BASE_URL = "http://192.168.100.172:3000/";
}
