// Stand-in for the Shadow plugin framework's PluginManagerUpdater: where the plugin-manager APK is
// and whether a newer one is being fetched.
package com.tencent.shadow.dynamic.host;

import java.io.File;
import java.util.concurrent.Future;

public interface PluginManagerUpdater {

    /** True when the last update did not finish. */
    boolean wasUpdating();

    /** Fetches a newer plugin manager; null when there is nothing to fetch. */
    Future<File> update();

    /** The newest plugin-manager APK there is, or null. */
    File getLatest();

    Future<Boolean> isAvailable(File file);
}
