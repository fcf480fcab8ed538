/*
 * Generic source of plugin data, typed by its input and callback, with two callback shapes: one
 * reports an installed plugin and patch flag, the other reports remote discovery, download
 * progress and the saved zip.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.repository;

import com.tencent.shadow.core.manager.installplugin.InstalledPlugin;

public interface XfCgPluginDataSource<INPUT, CALLBACK> {

    interface OnInstalledPluginCallback {
        /**
         * @param patchMode 返回是否是全量插件模式
         * @param plugin    返回安装插件 bean
         */
        void onInstalledPlugin(boolean patchMode, InstalledPlugin plugin);
    }

    interface OnRemotePluginCallback {

        void onLatestPluginFound(String version);

        void onLasterPluginDownload(int progress);

        void onLatestPluginSaved(String version, String pluginZipFilePath);
    }

    void getPlugin(INPUT input, CALLBACK callback);

}
