package com.tencent.xfcg.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.mirora";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "plugin";
  public static final int VERSION_CODE = 99999999;
  public static final String VERSION_NAME = "1.15.0.99999999";
}
