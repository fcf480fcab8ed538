/*
 * Checks whether the first installed plugin record the Shadow manager returns is complete on disk,
 * and reports the result through the callback. It looks at the loader file, then the runtime file,
 * then each plugin part file, and stops at the first one that is missing. The callback gets false
 * with no record when nothing is installed, false with the record when a file is missing, and true
 * with the record when every file exists.
 */
package com.tencent.xfcg.shadow.manager.versions.data.datasource;

import com.tencent.shadow.core.common.Logger;
import com.tencent.shadow.core.common.LoggerFactory;
import com.tencent.shadow.core.manager.installplugin.InstalledPlugin;
import com.tencent.xfcg.shadow.manager.XfCgPluginManager;
import com.tencent.xfcg.shadow.manager.versions.domain.repository.XfCgPluginDataSource;

import java.util.List;
import java.util.Map;

public class XfCgPluginLocalDataSource implements XfCgPluginDataSource<XfCgPluginManager, XfCgPluginDataSource.OnInstalledPluginCallback> {
    private static final Logger logger = LoggerFactory.getLogger(XfCgPluginLocalDataSource.class);

    /**
     * 本地安装插件对象
     *
     * @param manager  Shadow插件管理
     * @param callback 回调
     */
    @Override
    public void getPlugin(XfCgPluginManager manager, OnInstalledPluginCallback callback) {
        // Only index 0 is examined, so a single record is all that is needed.
        List<InstalledPlugin> installedPlugins = manager.getInstalledPlugins(1);
        // With no record the plugin argument is null, so callbacks must handle that case.
        if (installedPlugins.isEmpty()) {
            callback.onInstalledPlugin(false, null);
            return;
        }
        InstalledPlugin installedPlugin = installedPlugins.get(0);
        // 检查Loader是否存在
        boolean loaderExists = installedPlugin.pluginLoaderFile != null && installedPlugin.pluginLoaderFile.pluginFile != null && installedPlugin.pluginLoaderFile.pluginFile.exists();
        if (!loaderExists) {
            logger.info("插件Loader不存在");
            callback.onInstalledPlugin(false, installedPlugin);
            return;
        }
        // 检查Runtime是否存在
        boolean runtimeExists = installedPlugin.runtimeFile != null && installedPlugin.runtimeFile.pluginFile != null && installedPlugin.runtimeFile.pluginFile.exists();
        if (!runtimeExists) {
            logger.info("插件Runtime不存在");
            callback.onInstalledPlugin(false, installedPlugin);
            return;
        }
        // 检查Plugin是否存在
        if (installedPlugin.plugins == null) {
            logger.info("插件Plugin为空");
            callback.onInstalledPlugin(false, installedPlugin);
            return;
        }
        for (Map.Entry<String, InstalledPlugin.PluginPart> item : installedPlugin.plugins.entrySet()) {
            InstalledPlugin.PluginPart installedPart = item.getValue();
            // A part whose pluginFile is null counts as missing, the same as a file that is
            // absent.
            boolean partExists = installedPart.pluginFile != null && installedPart.pluginFile.exists();
            if (!partExists) {
                logger.info("插件Plugin不存在");
                callback.onInstalledPlugin(false, installedPlugin);
                return;
            }
        }
        logger.info("插件已安装: " + installedPlugin.UUID_NickName + ", " + installedPlugin.UUID);
        callback.onInstalledPlugin(true, installedPlugin);
    }
}
