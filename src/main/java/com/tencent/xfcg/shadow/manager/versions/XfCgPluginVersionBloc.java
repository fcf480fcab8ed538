/*
 * Puts plugin version management behind one object. The constructor builds a check use case over a
 * repository that combines the local and remote plugin data sources, plus a separate update use
 * case. Each public method hands straight off to one of the two. The loaded-plugin state lives in
 * the check use case, so setLoadedPlugin and getLoadedPlugin read and write through it rather than
 * through a field here.
 */
package com.tencent.xfcg.shadow.manager.versions;

import com.tencent.shadow.core.manager.installplugin.InstalledPlugin;
import com.tencent.xfcg.shadow.manager.XfCgPluginManager;
import com.tencent.xfcg.shadow.manager.versions.data.datasource.XfCgPluginLocalDataSource;
import com.tencent.xfcg.shadow.manager.versions.data.datasource.XfCgPluginRemoteDataSource;
import com.tencent.xfcg.shadow.manager.versions.domain.entity.RemotePlugin;
import com.tencent.xfcg.shadow.manager.versions.domain.interactor.XfCgCheckPluginInput;
import com.tencent.xfcg.shadow.manager.versions.domain.interactor.XfCgCheckPluginUseCase;
import com.tencent.xfcg.shadow.manager.versions.domain.interactor.XfCgUpdatePluginUseCase;
import com.tencent.xfcg.shadow.manager.versions.domain.repository.XfCgPluginRepository;

/**
 * 插件的版本管理
 */
public class XfCgPluginVersionBloc {
    private final XfCgCheckPluginUseCase checkPluginUseCase;
    private final XfCgUpdatePluginUseCase updatePluginUseCase;

    public XfCgPluginVersionBloc() {
        checkPluginUseCase = new XfCgCheckPluginUseCase(
                new XfCgPluginRepository(new XfCgPluginLocalDataSource(), new XfCgPluginRemoteDataSource())
        );
        updatePluginUseCase = new XfCgUpdatePluginUseCase();
    }

    /**
     * 安装插件
     *
     * @param pluginManager   Shadow插件管理器
     * @param localPluginPath 本地插件路径
     * @param partKey         插件key
     * @param onCheckCallback 回调
     */
    public void installPlugin(XfCgPluginManager pluginManager, String localPluginPath, String partKey, XfCgCheckPluginUseCase.Callback onCheckCallback) {
        // Packs the manager, path and key into one input so the check use case takes a single
        // argument; results arrive through onCheckCallback.
        checkPluginUseCase.execute(new XfCgCheckPluginInput(pluginManager, localPluginPath, partKey), onCheckCallback);
    }

    /**
     * 升级插件
     *
     * @param remotePlugin         远程插件对象
     * @param onUpdatePluginCallback 回调
     */
    public void updatePlugin(RemotePlugin remotePlugin, XfCgUpdatePluginUseCase.Callback onUpdatePluginCallback) {
        updatePluginUseCase.execute(remotePlugin, onUpdatePluginCallback);
    }

    /**
     * 设置加载完成的插件
     *
     * @param loadedPlugin 已加载完成的插件
     */
    public void setLoadedPlugin(InstalledPlugin loadedPlugin) {
        // Whatever is stored here is what getLoadedPlugin later returns from the same check use
        // case.
        checkPluginUseCase.setLoadedPlugin(loadedPlugin);
    }

    /**
     * 获取加载完成的插件
     *
     * @return 已加载完成的插件
     */
    public InstalledPlugin getLoadedPlugin() {
        return checkPluginUseCase.getLoadedPlugin();
    }
}
