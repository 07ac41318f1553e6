package com.brareria.app;

/**
 * Build constants for the app module.
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.brareria.app";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 10100;
  public static final String VERSION_NAME = "1.1.0";
}
