/*
 * Contract the host app implements so the SDK can use its storage, navigation, sharing, shortcuts,
 * logging, crash reporting, WebView setup and foreground service. XfCgHostBehaviorProxy implements
 * it by forwarding each call to the implementation passed to its init. The interface also fixes
 * the log level numbers and the Bundle keys for share configuration. It defines three helper
 * types: a share result listener, a chainable navigation request and a chainable log
 * configuration.
 */
package com.tencent.xfcg.loader.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;

/**
 * 外部Host需要实现的XfCgSDK能力接口。
 */
public interface XfCgHostBehavior {

    /**
     * 日志级别
     */
    int LOG_LEVEL_VERBOSE = 0;
    /**
     * Levels rise with severity from VERBOSE 0 through ERROR 4, so a threshold can be applied by
     * numeric comparison.
     */
    int LOG_LEVEL_DEBUG = 1;
    int LOG_LEVEL_INFO = 2;
    int LOG_LEVEL_WARN = 3;
    int LOG_LEVEL_ERROR = 4;
    /**
     * 分享配置的key
     */
    String SHARE_CONFIG_CONTENT = "SHARE_CONFIG_CONTENT";
    /**
     * Unlike the other share keys, this constant's value lacks the SHARE_ prefix, so Bundles must
     * be filled and read through the constant rather than a typed string.
     */
    String SHARE_CONFIG_IMAGE_RES = "CONFIG_IMAGE_RES";
    String SHARE_CONFIG_IMAGE_URL = "SHARE_CONFIG_IMAGE_URL";
    String SHARE_CONFIG_BIG_IMAGE_URL = "SHARE_CONFIG_BIG_IMAGE_URL";
    String SHARE_CONFIG_TITLE = "SHARE_CONFIG_TITLE";
    String SHARE_CONFIG_VIDEO_URL = "SHARE_CONFIG_VIDEO_URL";
    String SHARE_CONFIG_TARGET_URL = "SHARE_CONFIG_TARGET_URL";
    String SHARE_CONFIG_WX_MINI_PROGRAM_ID = "SHARE_CONFIG_WX_MINI_PROGRAM_ID";
    String SHARE_CONFIG_WX_MINI_PROGRAM_PATH = "SHARE_CONFIG_WX_MINI_PROGRAM_PATH";
    String SHARE_CONFIG_QQ_MINI_PROGRAM_ID = "SHARE_CONFIG_QQ_MINI_PROGRAM_ID";
    String SHARE_CONFIG_QQ_MINI_PROGRAM_PATH = "SHARE_CONFIG_QQ_MINI_PROGRAM_PATH";

    /**
     * 添加快捷方式
     */
    void addShortcut(
            long gsid,
            String serverDomain,
            String deviceInfo,
            @XfCgPlayType int playType,
            Object activityToShortcut);

    /**
     * @return 是否是插件包
     */
    boolean amIPlugin();

    /**
     * 根据key获取对应的存储。
     *
     * @param pkgName   包名
     * @param key       值对应的key
     * @param strConfig 默认值
     * @return 存储的对应值或者默认值
     */
    Object getAppStorage(String pkgName, String key, Object strConfig);

    /**
     * 根据key获取对应的字符串存储。
     *
     * @param pkgName 包名
     * @param key     值对应的key
     * @return 存储的对应值
     */
    String getAppStringStorage(String pkgName, String key);

    /**
     * 根据key获取对应的布尔存储。
     *
     * @param key          值对应的key
     * @param defaultValue 默认值
     * @return 存储的对应值
     */
    boolean getAppBooleanStorage(String key, boolean defaultValue);

    /**
     * 根据key设置对应的存储。
     *
     * @param pkgName   包名
     * @param key       值对应的key
     * @param strConfig 值
     */
    void setAppStorage(String pkgName, String key, Object strConfig);

    /**
     * 获取app版本号
     *
     * @return 版本号
     */
    String getAppVersion();

    /**
     * 返回当前为插件包提供的资源ID
     */
    int getResId(String packageName, String type, String resId);

    /**
     * 根据跳转请求导航
     *
     * @param navigator 跳转请求
     */
    void navigate(Navigator navigator);

    /**
     * 启动分配前台服务
     *
     * @param context 上下文
     * @param extra   附加字段
     */
    void startAllocateForegroundService(Context context, Intent extra);

    /**
     * 为h5支付初始化X5 WebView
     */
    void h5PayInitX5(Context context, WebView webView);

    /**
     * 显示分享板
     */
    void share(Context activity, @XfCgShareType int businessType, Bundle bundle, OnShareListener listener);

    /**
     * 初始化日志
     */
    void initLog(LogConfig logConfig);

    /**
     * 强制刷新Log到文件
     *
     * @param now 是否立即同步
     */
    void logFlush(boolean now);

    /**
     * 输出日志
     */
    void log(int level, String tag, String msg, @Nullable Throwable throwable);

    /**
     * 初始化崩溃上报
     */
    void initCrashReport(String userId);

    /**
     * Each callback receives the business type the share was started with; onFailed also carries a
     * message.
     */
    interface OnShareListener {
        void onSuccess(@XfCgShareType int businessType);

        void onFailed(@XfCgShareType int businessType, String msg);

        void onCanceled(@XfCgShareType int businessType);
    }

    /**
     * requestCode and flags start at -1 and change only through the chainable setters. Source and
     * url are set by the constructor but stay public and mutable.
     */
    class Navigator {
        public Object source;
        public String url;
        public int requestCode = -1;
        public int flags = -1;

        /**
         * Only source and url are required; source is an untyped object handed through to the
         * host's navigate implementation.
         */
        public Navigator(Object source, String url) {
            this.source = source;
            this.url = url;
        }

        /**
         * 设置调用之后的requestCode
         *
         * @param requestCode activity跳转需要
         */
        public Navigator setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * 配置flag拉起
         *
         * @param flags activity
         */
        public Navigator setFlags(int flags) {
            // Stores flags as given, replacing any earlier value rather than merging bits.
            this.flags = flags;
            return this;
        }
    }

    /**
     * Log settings handed to initLog. The Context is required and final; every other field is
     * optional and set through chainable setters that return the same instance.
     */
    class LogConfig {
        public final Context context;
        /**
         * Default maxSegmentSize is 60 * 100 = 6000 and maxSplitSize is 60, kept unless the
         * setters override them.
         */
        public int maxSegmentSize = 60 * 100;
        public int maxSplitSize = 60;
        public String packageName;
        public boolean isDebug;
        public String logPath;
        public String appId;

        public LogConfig(Context context) {
            this.context = context;
        }

        public LogConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public LogConfig setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public LogConfig setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public LogConfig setMaxSegmentSize(int maxSegmentSize) {
            this.maxSegmentSize = maxSegmentSize;
            return this;
        }

        public LogConfig setMaxSplitSize(int maxSplitSize) {
            this.maxSplitSize = maxSplitSize;
            return this;
        }

        public LogConfig setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
    }
}
