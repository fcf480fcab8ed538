package com.tencent.shadow.core.runtime;

/**
 * Stand-in for the Shadow plugin runtime's record of one loaded plugin part: its application and
 * class loader (the plugin host is not rebuilt).
 */
public class PluginPartInfo {

    public final ShadowApplication application;
    public final ClassLoader classLoader;

    public PluginPartInfo(ShadowApplication application, ClassLoader classLoader) {
        this.application = application;
        this.classLoader = classLoader;
    }
}
