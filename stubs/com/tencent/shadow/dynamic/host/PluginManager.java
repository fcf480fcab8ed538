// Stand-in for the Shadow plugin framework's PluginManager: the host's one entry into the plugins.
package com.tencent.shadow.dynamic.host;

import android.content.Context;
import android.os.Bundle;

public interface PluginManager {

    /**
     * Runs the plugin manager's command fromId with its extras; the callback hears how it goes.
     */
    void enter(Context context, long fromId, Bundle bundle, EnterCallback callback) throws FailedException;
}
