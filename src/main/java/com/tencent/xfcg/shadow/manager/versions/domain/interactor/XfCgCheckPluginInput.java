/*
 * Immutable bundle of the plugin manager, local plugin zip path and route key that is passed to a
 * plugin check step.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.interactor;

import com.tencent.xfcg.shadow.manager.XfCgPluginManager;

public class XfCgCheckPluginInput {

    public final String localPluginZipPath;

    public final String partKey;

    public final XfCgPluginManager pluginManager;


    public XfCgCheckPluginInput(XfCgPluginManager pluginManager,
                                String localPluginZipPath,
                                String packageRouteKey) {
        this.pluginManager = pluginManager;
        this.localPluginZipPath = localPluginZipPath;
        // The constructor's packageRouteKey argument is stored under the name partKey.
        this.partKey = packageRouteKey;
    }
}
