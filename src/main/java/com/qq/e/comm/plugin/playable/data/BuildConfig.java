package com.qq.e.comm.plugin.playable.data;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String IP_ADDRESS = "203.0.113.10";
    public static final boolean PACKAGE_ALL_AD_PATTERN = true;
    public static final boolean PACKAGE_CANVAS_PATTERN = true;
    public static final boolean PACKAGE_DOWNLOADING_WITH_PLAY_PATTERN = true;
    public static final boolean PACKAGE_HIPPY_DYNAMIC_LANDING_PAGE = true;
    public static final boolean PACKAGE_HIPPY_SDK = true;
    public static final boolean PACKAGE_MOSAIC_SDK = true;
    public static final boolean PACKAGE_MOSAIC_WIDGET_SDK = true;
    public static final boolean PACKAGE_PLAYABLE_PATTERN = true;
    public static final boolean PACKAGE_SOLOADER_SDK = true;
    public static final boolean PACKAGE_TANGRAM_AD_WIDGET = true;
    public static final boolean PACKAGE_VELEN_PATTERN = true;
    public static final boolean PACKAGE_YOGA_SDK = true;
    public static final boolean USE_TURING_BY_SDK = true;
    public static final boolean DEV_ON = false;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.qq.e.comm.plugin.playable.data";
    public static final int PLUGIN_VERSION_CODE = 4741;
}
