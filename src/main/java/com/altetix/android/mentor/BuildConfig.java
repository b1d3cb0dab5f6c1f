package com.altetix.android.mentor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.altetix.android.mentor";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 30814;
  public static final String VERSION_NAME = "3.8.14";
}
