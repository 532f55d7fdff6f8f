package com.prisaria.muzhi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prisaria.muzhi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MuZhi_xiaomi";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "2.1.2";
  public static final boolean LOG_ENABLED = false;
}
