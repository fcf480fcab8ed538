// Stand-in for the Shadow plugin framework's DynamicPluginManager. The plugin runtime (loading a
// plugin-manager APK into its own class loader and running plugins) is not rebuilt: every command
// fails with a FailedException, which the host's callers already handle.
package com.tencent.shadow.dynamic.host;

import android.content.Context;
import android.os.Bundle;

public final class DynamicPluginManager implements PluginManager {

    /** The code of a plugin manager that cannot be loaded. */
    public static final int ERROR_NO_RUNTIME = 1;

    private final PluginManagerUpdater updater;

    public DynamicPluginManager(PluginManagerUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void enter(Context context, long fromId, Bundle bundle, EnterCallback callback) throws FailedException {
        throw new FailedException(ERROR_NO_RUNTIME, "no plugin runtime to load " + updater.getLatest());
    }
}
