package com.tencent.android.gldrawable.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.android.gldrawable.core";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "4.1.6";
    // Fields from default config.
    public static final String BUILD_TIME= "2022-14-08/11:14:58";
    public static final String COMMIT_MSG= "null";
}
