package com.ac.master.minds.player;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.ac.master.minds";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final String SERVER_URL = "aHR0cDovL2xpdmUtdHYuYml6";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
