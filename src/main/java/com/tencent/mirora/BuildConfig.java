package com.tencent.mirora;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.mirora";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "TVdefault";
    public static final int VERSION_CODE = 4001698;
    public static final String VERSION_NAME = "4.8.2.4001698";
    public static final String SERVER_HOST = "api.service.example";
    public static final String SERVER_NAME = "outer";
    public static final String SERVER_TYPE = "outer";
    public static final String GMCG_BIZ_ID = "YOUR_GMCG_BIZ_ID";
    public static final int GMCG_LOG_TYPE = 1;
    public static final int GMCG_SERVER_TYPE = 0;
}
