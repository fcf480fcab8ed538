/*
 * Describes a fixed plugin manifest through static data: the activity, service and provider
 * entries, the application class, theme, component factory and package name. Each getter returns
 * its static field directly, so every caller gets the same array instances.
 */
package com.tencent.shadow.core.manifest_parser;

public class PluginManifest implements com.tencent.shadow.core.runtime.PluginManifest {

    /**
     * Each entry pairs a class name with the numeric attributes that ActivityInfo takes; only
     * PlayActivity has a theme and a non-zero flag value here.
     */
    private final static com.tencent.shadow.core.runtime.PluginManifest.ActivityInfo[] activities = {
        new com.tencent.shadow.core.runtime.PluginManifest.ActivityInfo("com.tencent.xfcg.biz.ui.PlayActivity", androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar, 1073758207, 0, -1),
        new com.tencent.shadow.core.runtime.PluginManifest.ActivityInfo("com.tencent.xfcg.biz.ui.WatchDogActivity", 0, 0, 0, -1),
        new com.tencent.shadow.core.runtime.PluginManifest.ActivityInfo("com.tencent.gamematrix.gubase.zennorio.GmCgBizAuthProxyActivity", 0, 0, 0, -1),
    };

    private final static com.tencent.shadow.core.runtime.PluginManifest.ServiceInfo[] services = {
        new com.tencent.shadow.core.runtime.PluginManifest.ServiceInfo("com.tencent.xfcg.biz.util.ipc.XfCgPluginService"),
    };

    /**
     * Left null rather than empty, so getReceivers returns null and callers must check for it.
     */
    private final static com.tencent.shadow.core.runtime.PluginManifest.ReceiverInfo[] receivers = null;

    /**
     * The second argument is the provider authority, scoped under the plugin's package name.
     */
    private final static com.tencent.shadow.core.runtime.PluginManifest.ProviderInfo[] providers = {
        new com.tencent.shadow.core.runtime.PluginManifest.ProviderInfo("androidx.lifecycle.ProcessLifecycleOwnerInitializer", "com.tencent.mirora.lifecycle-process", false),
    };

    private final static String applicationClassName = "com.tencent.xfcg.app.XfCgApp";

    /**
     * Taken from the plugin's R resources at build time, not read from a manifest at run time.
     */
    private final static int applicationTheme = com.tencent.mirora.R.style.Theme_Transparent;

    private final static String appComponentFactory = "androidx.core.app.CoreComponentFactory";

    private final static String applicationPackageName = "com.tencent.mirora";

    @Override
    public final com.tencent.shadow.core.runtime.PluginManifest.ActivityInfo[] getActivities() {
        // Returns the shared array itself, so writing to its slots would change what every later
        // caller sees.
        return activities;
    }

    @Override
    public final com.tencent.shadow.core.runtime.PluginManifest.ServiceInfo[] getServices() {
        return services;
    }

    @Override
    public final com.tencent.shadow.core.runtime.PluginManifest.ReceiverInfo[] getReceivers() {
        return receivers;
    }

    @Override
    public final com.tencent.shadow.core.runtime.PluginManifest.ProviderInfo[] getProviders() {
        return providers;
    }

    @Override
    public final String getApplicationClassName() {
        return applicationClassName;
    }

    @Override
    public final int getApplicationTheme() {
        return applicationTheme;
    }

    @Override
    public final String getAppComponentFactory() {
        return appComponentFactory;
    }

    @Override
    public final String getApplicationPackageName() {
        return applicationPackageName;
    }

}
