/*
 * Routes plugin lookups to two data sources. Installed-plugin queries go to the local source,
 * keyed by the plugin manager. Latest-version queries go to the remote source as a
 * RemotePluginRequest built from the app version, installed plugin and save directory. Results
 * reach the caller only through the callbacks passed in.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.repository;

import com.tencent.shadow.core.common.Logger;
import com.tencent.shadow.core.common.LoggerFactory;
import com.tencent.shadow.core.manager.installplugin.InstalledPlugin;
import com.tencent.xfcg.shadow.manager.XfCgPluginManager;
import com.tencent.xfcg.shadow.manager.versions.domain.entity.RemotePluginRequest;

/**
 * 插件数据仓库，用于根据管理策略从本地数据仓库和远程数据仓库读取数据，这里不做线程调度
 */
public class XfCgPluginRepository {

    private static final Logger logger = LoggerFactory.getLogger(XfCgPluginRepository.class);

    private final XfCgPluginDataSource<XfCgPluginManager, XfCgPluginDataSource.OnInstalledPluginCallback> localPluginDataSource;

    private final XfCgPluginDataSource<RemotePluginRequest, XfCgPluginDataSource.OnRemotePluginCallback> remotePluginDataSource;

    /**
     * Both sources are fixed at construction and cannot be swapped later.
     */
    public XfCgPluginRepository(XfCgPluginDataSource<XfCgPluginManager, XfCgPluginDataSource.OnInstalledPluginCallback> localDataSource,
                                XfCgPluginDataSource<RemotePluginRequest, XfCgPluginDataSource.OnRemotePluginCallback> remoteDataSource) {
        this.localPluginDataSource = localDataSource;
        this.remotePluginDataSource = remoteDataSource;
    }

    public void getInstallPlugin(XfCgPluginManager pluginManager,
                                 XfCgPluginDataSource.OnInstalledPluginCallback callback) {
        // Pure pass-through; whether the callback fires before this returns depends entirely on
        // the local source.
        localPluginDataSource.getPlugin(pluginManager, callback);
    }

    public void getLatestPlugin(String appVersion,
                                InstalledPlugin mInstallPlugin,
                                String saveDir,
                                XfCgPluginDataSource.OnRemotePluginCallback callback) {
        // A null installed plugin is sent as version "0.0.0"; otherwise its UUID_NickName is used
        // as the version string.
        String loadedPluginVersion = mInstallPlugin != null ? mInstallPlugin.UUID_NickName : "0.0.0";
        this.remotePluginDataSource.getPlugin(new RemotePluginRequest(appVersion, loadedPluginVersion, saveDir), callback);
    }

}
