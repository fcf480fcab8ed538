/*
 * Carries the loader's initialization settings, assembled by a Builder that requires the app
 * version and the plugin process name and lets optional setters override the defaults. build()
 * copies everything into final public fields. Two query methods decide, from the local paths,
 * whether a local plugin or a local plugin manager package is to be used.
 */
package com.tencent.xfcg.loader;

import android.text.TextUtils;

import com.tencent.xfcg.loader.api.XfCgServerType;

public class XfCgInitParams {
    public final String appVersion;
    public final String pluginProcessName;
    @XfCgServerType
    public final int serverType;
    public final String mainChannel;
    public final String completeChannel;
    public final int cgBizNo;
    public final String cgBizId;
    public final String localManagerPath;
    public final String localPluginPath;
    public final String deviceInfo;
    public final String hostInfo;

    /**
     * True when a local plugin path was given; TextUtils.isEmpty treats null and the empty string
     * alike, so both count as absent.
     */
    public boolean isUseLocalPlugin() {
        return !TextUtils.isEmpty(localPluginPath);
    }

    /**
     * Checked independently of the plugin path, so passing a non-empty value for only one of the
     * two arguments of useLocalManagerAndPlugin makes the two queries disagree.
     */
    public boolean isUseLocalPluginManager() {
        return !TextUtils.isEmpty(localManagerPath);
    }

    private XfCgInitParams(Builder builder) {
        appVersion = builder.appVersion;
        pluginProcessName = builder.pluginProcessName;
        serverType = builder.serverType;
        mainChannel = builder.mainChannel;
        completeChannel = builder.completeChannel;
        cgBizNo = builder.cgBizNo;
        cgBizId = builder.cgBizId;
        localManagerPath = builder.localManagerPath;
        localPluginPath = builder.localPluginPath;
        deviceInfo = builder.deviceInfo;
        hostInfo = builder.hostInfo;
    }

    static public class Builder {
        private final String appVersion;
        private final String pluginProcessName;
        /**
         * Left at 0 unless setServerType is called.
         */
        @XfCgServerType
        private int serverType;
        /**
         * The channels default to "custom", cgBizNo defaults to 1 and cgBizId to a fixed default
         * id. setChannel and setCgBiz each replace their values as a pair.
         */
        private String mainChannel = "custom";
        private String completeChannel = "custom";
        private int cgBizNo = 1;
        private String cgBizId = "8F82C07E66D538C7";
        /**
         * The local paths, deviceInfo and hostInfo stay null unless set; with null paths both
         * local-path queries report false.
         */
        private String localManagerPath;
        private String localPluginPath;
        private String deviceInfo;
        private String hostInfo;

        public Builder(String appVersion, String pluginProcessName) {
            this.appVersion = appVersion;
            this.pluginProcessName = pluginProcessName;
        }

        public XfCgInitParams build() {
            return new XfCgInitParams(this);
        }

        public Builder setCgBiz(int cgBizNo, String cgBizId) {
            this.cgBizNo = cgBizNo;
            this.cgBizId = cgBizId;
            return this;
        }

        public Builder setChannel(String mainChannel, String completeChannel) {
            this.mainChannel = mainChannel;
            this.completeChannel = completeChannel;
            return this;
        }

        public Builder setDeviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setHostInfo(String hostInfo) {
            this.hostInfo = hostInfo;
            return this;
        }

        /**
         * 指定当前后台服务类型
         */
        public Builder setServerType(@XfCgServerType int serverType) {
            this.serverType = serverType;
            return this;
        }

        /**
         * 指定当前版本是用本地插件管理器包和插件包初始化
         */
        public Builder useLocalManagerAndPlugin(
                String localManagerPath,
                String localPluginPath) {
            this.localManagerPath = localManagerPath;
            this.localPluginPath = localPluginPath;

            return this;
        }
    }
}
