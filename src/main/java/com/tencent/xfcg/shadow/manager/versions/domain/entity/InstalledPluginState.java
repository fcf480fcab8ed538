/*
 * Annotation type holding three int constants that grade whether a local plugin is missing, needs
 * an update check, or is current.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.entity;

public @interface InstalledPluginState {

    // 本地未安装插件
    int NotInstalled = 0;
    // 本地已安装插件，需要校验最新插件版本
    int NeedUpdate = 1;
    // 本地已安装插件，且为最新版本，不需要对插件包做下载，校验更新工作
    int Latest = 2;
}
