package com.solrebex.digitalkey;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.solrebex.digitalkey";
  public static final String BUILD_TYPE = "release";
  public static final String APP_NAME_APP = "Sample Park";
  public static final String ASSABLOY_LOCK_SERVICE_CODE = "1";
  public static final String VERSION_NAME_APP = "1.4.8";
  public static final String FLAVOR_prod = "prod";
  public static final String FLAVOR_key = "nokey";
  public static final String FLAVOR = "prodNokey";
}
