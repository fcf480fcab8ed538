/*
 * Immutable request for a remote plugin lookup; XfCgPluginRepository fills pluginVersion with the
 * installed plugin's nickname, or "0.0.0" when none is installed.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.entity;

public class RemotePluginRequest {
    public final String appVersion;
    public final String pluginVersion;
    public final String saveDir;

    public RemotePluginRequest(String appVersion, String pluginVersion, String saveDir) {
        this.appVersion = appVersion;
        this.pluginVersion = pluginVersion;
        this.saveDir = saveDir;
    }
}
