/*
 * Contract for finding installed module versions and paths, and for setting where and whether
 * module updates are fetched online.
 */
package com.tencent.qqlive.tvkplayer.api.moduleupdate;

import java.io.FileNotFoundException;

/**
 * 模块更新器
 */
public interface ITVKModuleUpdater {

    void init();

    String getModuleVersion(String moduleName) throws FileNotFoundException;

    String getModulePath(String models, String version);

    void registerUpdateService(String url, String appVersion);

    void setOnlineUpdateEnabled(boolean enabled);
}
