package com.tencent.shadow.core.runtime;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Shadow plugin runtime's registry of loaded plugin parts (the plugin host is not
 * rebuilt). The plugin's classes run inside this build's own process, so every class loader's plugin
 * application is the host application seen through a ShadowApplication.
 */
public class PluginPartInfoManager {

    private static final Map<ClassLoader, PluginPartInfo> sInfos = new HashMap<>();

    public static synchronized PluginPartInfo getPluginInfo(ClassLoader classLoader) {
        PluginPartInfo info = sInfos.get(classLoader);
        if (info == null) {
            info = new PluginPartInfo(new ShadowApplication(currentApplication()), classLoader);
            sInfos.put(classLoader, info);
        }
        return info;
    }

    /** The process's application, as the platform's activity thread holds it. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application in this process", e);
        }
    }
}
